/*
 * Shows and saves the thumbnail of one video. The video id comes either from an explicit extra or
 * by parsing a shared link. The id builds the image URL, which Glide loads into a zoomable view,
 * and download uses the same id to have DownloadManager fetch the image into a folder named after
 * the app. The download button shows an interstitial first when one is ready and starts the
 * download once it closes; otherwise it downloads at once.
 */
package com.evriro.thumbnialdownloader.activities;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;

import com.evriro.thumbnialdownloader.App;
import com.evriro.thumbnialdownloader.Config;
import com.evriro.thumbnialdownloader.R;
import com.evriro.thumbnialdownloader.utils.GlideApp;
import com.evriro.thumbnialdownloader.utils.MyTransformation;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThumbnailActivity extends AppCompatActivity {

    public static final String EXTRACT_ID_KEY = "v_id_key";
    private static final String TAG = "ThumbnailActivity";
    private String url;
    private InterstitialAd interstitialAd;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_thumbnail);

        Bundle args = getIntent().getExtras();

        // With no extras at all there is no id to show, so the screen closes immediately.
        if (args == null) {
            finish();
            return;
        }

        // An explicit id extra takes priority over shared text, for example a link sent from
        // another app.
        if (args.containsKey(EXTRACT_ID_KEY)) {
            id = args.getString(EXTRACT_ID_KEY);
        } else if (args.containsKey(Intent.EXTRA_TEXT)) {
            id = parsUrl(String.valueOf(args.getCharSequence(Intent.EXTRA_TEXT)));
        }

        // When parsing fails, id stays null, so no image is loaded and download later returns
        // early; the ads are still initialized.
        if (!TextUtils.isEmpty(id)) {
            url = "https://i.ytimg.com/vi/" + id + "/sddefault.jpg";
            updateUI(url);
        }

        initAds();
    }

    private void initAds() {
        interstitialAd = new InterstitialAd(this);

        byte[] data = Base64.decode(Config.ADMOB_INTERSTITIAL_ID, Base64.DEFAULT);
        String adId = new String(data);

        this.interstitialAd.setAdUnitId(adId);
        this.interstitialAd.loadAd(App.getAdRequest());

        final AdView adView = new AdView(this);
        adView.setVisibility(View.GONE);
        adView.setAdSize(AdSize.BANNER);

        byte[] bannerData = Base64.decode(Config.ADMOB_BANNER_ID, Base64.DEFAULT);
        String bannerAdId = new String(bannerData);

        adView.setAdUnitId(bannerAdId);
        adView.loadAd(App.getAdRequest());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                adView.setVisibility(View.GONE);
            }
        });

        LinearLayout livBanner = findViewById(R.id.banner_tv);
        livBanner.addView(adView);

    }

    private void updateUI(String url) {
        GlideApp.with(this).load(url).error(R.drawable.placeholder).placeholder(R.drawable.placeholder).transform(new MyTransformation(90)).into((PhotoView) findViewById(R.id.tv_thumbnail));
    }

    public static String parsUrl(String url) {

        String pattern = "^https?://.*(?:youtu.be/|v/|u/\\w/|embed/|watch\\?v=)([^#&?]*).*$";
        Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = compiledPattern.matcher(url);

        if (matcher.matches()) {
            return matcher.group(1);
        }

        // Returns null for any text that is not an http or https link containing one of the
        // markers, for example plain text.
        return null;
    }

    public void onDownload(View view) {

        // An interstitial that is still loading is not waited for, so the download runs at once.
        if (this.interstitialAd.isLoaded()) {

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    download();

                    // The listener is cleared so a later direct download does not trigger it. The
                    // ad is reloaded for the next tap only if it is neither loading nor loaded.
                    interstitialAd.setAdListener(null);
                    if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
                        interstitialAd.loadAd(App.getAdRequest());
                    }
                }
            });

            this.interstitialAd.show();

        } else {
            download();
        }

    }

    private void download() {
        if (TextUtils.isEmpty(id)) {
            return;
        }

        if (!hasPermissions()) {
            // The download is abandoned for this tap, and the user has to press the button again
            // once the permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return;
        }

        File path = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
        if (!path.exists()) {
            path.mkdirs();
        }

        // Rejects an id that would place the file outside the app folder. For example, id "../x"
        // resolves to the folder's parent, so the parents differ and nothing is downloaded.
        if (!isDirectChild(path, new File(path, id + ".jpg"))) {
            return;
        }

        DownloadManager.Request request;

        DownloadManager downloadManager;
        downloadManager = (DownloadManager) getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);

        request = new DownloadManager.Request(Uri.parse("https://i.ytimg.com/vi/" + id + "/sddefault.jpg"));
        // Downloads over Wi-Fi or mobile data but not while roaming, and lets the media scanner
        // index the saved image.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setDestinationInExternalPublicDir("/" + getString(R.string.app_name), id + ".jpg")
                .setAllowedOverRoaming(false).setTitle(getString(R.string.app_name))
                .setDescription("Download Thumbnail....")
                .allowScanningByMediaScanner();

        downloadManager.enqueue(request);
    }

    private static boolean isDirectChild(File folder, File file) {
        try {
            File parent = file.getCanonicalFile().getParentFile();
            // Comparing canonical forms resolves ".." segments and symbolic links on both sides.
            // Any I/O error during resolution counts as not a direct child.
            return parent != null && parent.equals(folder.getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }

    private boolean hasPermissions() {

        // Below Android M the permission is granted at install time, so only newer versions need
        // the runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return true;

    }
}
