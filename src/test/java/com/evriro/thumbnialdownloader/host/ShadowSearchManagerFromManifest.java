package com.evriro.thumbnialdownloader.host;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xmlpull.v1.XmlPullParser;

/**
 * The host's part (Robolectric's own shadow answers null): reads an activity's searchable
 * configuration from its "android.app.searchable" meta-data, as the platform does, so that the
 * action bar's SearchView submits ACTION_SEARCH intents.
 */
@Implements(SearchManager.class)
public class ShadowSearchManagerFromManifest {
    @Implementation
    protected SearchableInfo getSearchableInfo(ComponentName component) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int xml = context.getPackageManager().getActivityInfo(component, PackageManager.GET_META_DATA)
                .metaData.getInt("android.app.searchable");
        return ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData",
                ClassParameter.from(Context.class, context),
                ClassParameter.from(XmlPullParser.class, context.getResources().getXml(xml)),
                ClassParameter.from(ComponentName.class, component));
    }
}
