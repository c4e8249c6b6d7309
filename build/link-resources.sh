#!/usr/bin/env bash
# Build step run by Maven (exec plugin): unpacks the AARs that copy-dependencies put in target/aar,
# puts their classes on the class path, links the app's and the AARs' resources with Debian's aapt
# (R sources and target/resources.ap_) and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
res=() pkgs=()
for aar in "$t"/aar/*/*.aar; do
  out=$t/aar-unpacked/$(basename "$aar" .aar)
  dest=$t/classes
  [[ $aar == */test/* ]] && dest=$t/test-classes
  rm -rf "$out" && mkdir -p "$out" "$dest" && unzip -qo "$aar" -d "$out"
  [ -f "$out/classes.jar" ] && { unzip -qo "$out/classes.jar" '*.class' -d "$dest" || [ $? = 11 ]; }
  if [ -n "$(ls -A "$out/res" 2>/dev/null)" ]; then
    res+=(-S "$out/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$out/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
done
mkdir -p "$t/generated-sources/r" "$t/assets" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.evriro.thumbnialdownloader
PROPS
