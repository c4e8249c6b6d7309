/*
 * Tests ThumbnailActivity: how it gets a video id (the EXTRACT_ID_KEY extra or a link shared as
 * ACTION_SEND text), which image it loads, the permission check and DownloadManager request behind
 * the download button, the banner and interstitial from the ads stub, and DownloadReceiver's
 * toast. open() idles the main looper once so that Glide's request and posted ad results have run.
 * The ad stub's fill flag is static, so noFill() resets it after each test.
 */
package com.evriro.thumbnialdownloader;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;
import com.evriro.thumbnialdownloader.activities.ThumbnailActivity;
import com.evriro.thumbnialdownloader.host.Host;
import com.evriro.thumbnialdownloader.utils.DownloadReceiver;
import com.google.android.gms.ads.AdRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's shadow of this manager records enqueued requests, which the tests count and
     * inspect.
     */
    private final DownloadManager downloads = app.getSystemService(DownloadManager.class);

    @After
    public void noFill() {
        AdRequest.setFill(false);
    }

    private static ThumbnailActivity open(Intent intent) throws InterruptedException {
        ThumbnailActivity activity = Robolectric.buildActivity(ThumbnailActivity.class, intent).setup().get();
        Host.idleUntil(() -> true);
        return activity;
    }

    private static Object loadedModel(ThumbnailActivity activity) {
        // The view's tag holds Glide's Request; its private model field is what was loaded, here a
        // URL string, and no tag means no load started.
        Request request = (Request) activity.findViewById(R.id.tv_thumbnail).getTag();
        return request == null ? null : ReflectionHelpers.getField(request, "model");
    }

    private static void clickDownload(ThumbnailActivity activity) {
        ((ViewGroup) activity.findViewById(R.id.tv_thumbnail).getParent()).getChildAt(1).performClick();
    }

    private static View banner(ThumbnailActivity activity) {
        // The banner AdView is the first child of the banner_tv container.
        return ((ViewGroup) activity.findViewById(R.id.banner_tv)).getChildAt(0);
    }

    @Test
    public void idShowsSddefaultThumbnailWithPlaceholderAndHiddenBanner() throws Exception {
        ThumbnailActivity activity = open(new Intent().putExtra(ThumbnailActivity.EXTRACT_ID_KEY, "abc123"));
        // The image URL is built from the id with the sddefault size.
        assertEquals("https://i.ytimg.com/vi/abc123/sddefault.jpg", loadedModel(activity));
        assertNotNull(((ImageView) activity.findViewById(R.id.tv_thumbnail)).getDrawable());
        assertEquals(View.GONE, banner(activity).getVisibility());
    }

    @Test
    public void sharedLinkGivesIdAndOtherTextShowsNothing() throws Exception {
        // Three link forms, a watch link with more parameters, a youtu.be link and an embed link
        // with a query, must each give the bare id.
        for (String link : new String[]{"https://www.youtube.com/watch?v=abc123&t=5", "http://youtu.be/abc123", "https://youtube.com/embed/abc123?rel=0"}) {
            assertEquals("abc123", ThumbnailActivity.parsUrl(link));
        }
        // The shared text is a SpannableString, not a String, so the activity must read any
        // CharSequence extra.
        ThumbnailActivity shared = open(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, new SpannableString("http://youtu.be/abc123")));
        assertEquals("https://i.ytimg.com/vi/abc123/sddefault.jpg", loadedModel(shared));

        ThumbnailActivity text = open(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "look at this"));
        // Text without a link loads nothing and leaves the view empty.
        assertNull(loadedModel(text));
        assertNull(((ImageView) text.findViewById(R.id.tv_thumbnail)).getDrawable());

        // An intent with neither an id nor shared text makes the activity finish.
        assertTrue(open(new Intent()).isFinishing());
    }

    @Test
    public void downloadAsksPermissionThenEnqueuesIntoAppFolder() throws Exception {
        ThumbnailActivity activity = open(new Intent().putExtra(ThumbnailActivity.EXTRACT_ID_KEY, "abc123"));
        clickDownload(activity);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Without the grant the click only requests WRITE_EXTERNAL_STORAGE and enqueues nothing.
        assertEquals(0, shadowOf(downloads).getRequestCount());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickDownload(activity);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
        assertEquals(Uri.parse("https://i.ytimg.com/vi/abc123/sddefault.jpg"), request.getUri());
        // The file lands in the Thumbnail Downloader folder under external storage, named after
        // the id.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Thumbnail Downloader/abc123.jpg").getPath(), request.getDestination().getPath());

        // An id that would climb out of that folder, such as "../x", must add no request, so the
        // count stays at one.
        clickDownload(open(new Intent().putExtra(ThumbnailActivity.EXTRACT_ID_KEY, "../x")));
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void loadedInterstitialShowsFirstThenDownloadsOnce() throws Exception {
        // The ad stub now fills, so the banner shows and an interstitial can load.
        AdRequest.setFill(true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ThumbnailActivity activity = open(new Intent().putExtra(ThumbnailActivity.EXTRACT_ID_KEY, "abc123"));
        assertEquals(View.VISIBLE, banner(activity).getVisibility());
        clickDownload(activity);
        Host.idleUntil(() -> true);
        // The stub closes the interstitial at once; the download must still come to exactly one
        // request, not one on click and another on close.
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void receiverToastsOnlyOnSuccessfulDownload() throws Exception {
        long done = downloads.enqueue(new DownloadManager.Request(Uri.parse("https://i.ytimg.com/vi/a/sddefault.jpg")));
        long failed = downloads.enqueue(new DownloadManager.Request(Uri.parse("https://i.ytimg.com/vi/b/sddefault.jpg")));
        // The shadow marks one request successful and the other failed so the two completions
        // differ.
        shadowOf(shadowOf(downloads).getRequest(done)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(shadowOf(downloads).getRequest(failed)).setStatus(DownloadManager.STATUS_FAILED);

        // A completion broadcast for the failed id must stay silent.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, failed));
        // Calling the receiver directly with another action checks that it looks at the action,
        // not only the id: no toast even for the successful download.
        new DownloadReceiver().onReceive(app, new Intent(Intent.ACTION_VIEW).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, done));
        Host.idleUntil(() -> true);
        assertNull(ShadowToast.getLatestToast());

        // Only the completion broadcast for the successful id gives the toast.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, done));
        Host.idleUntil(() -> true);
        assertEquals("Thumbnail downloaded successfully\n Please check your Gallery!", ShadowToast.getTextOfLatestToast());
    }
}
