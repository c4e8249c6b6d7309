/*
 * Runs MainActivity against the local SearchServer, whose address reaches ApiClient through the
 * "api.base.url" property set before each test and cleared after it. search() hands the activity
 * an ACTION_SEARCH intent, then idles the main looper until rows or a toast appear, since Retrofit
 * delivers its reply there from a network thread. The tests cover the first screen, a hit list
 * with a tap into ThumbnailActivity, empty, failed and refused searches, and cancelling on
 * destroy.
 */
package com.evriro.thumbnialdownloader;

import android.app.SearchManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evriro.thumbnialdownloader.activities.MainActivity;
import com.evriro.thumbnialdownloader.activities.ThumbnailActivity;
import com.evriro.thumbnialdownloader.host.Host;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;

import retrofit2.Call;

import searchserver.SearchServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private SearchServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void startServer() throws Exception {
        // The path is relative, so it resolves against the working directory of the test run.
        server = new SearchServer(Paths.get("stubs/searchserver/catalogue.tsv"));
        // ApiClient reads this when it builds a client, so it has to be set before the activity
        // searches.
        System.setProperty("api.base.url", server.url());
    }

    @After
    public void stopServer() {
        server.close();
        // Clearing it lets later tests fall back to ApiClient's default base URL.
        System.clearProperty("api.base.url");
    }

    private MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class, Host.launchIntent()).setup();
        return controller.get();
    }

    private void search(String query) throws InterruptedException {
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
        RecyclerView list = controller.get().findViewById(R.id.recycler);
        // Stops on either outcome, rows for a hit or a toast for an empty or failed search;
        // Host.idleUntil gives up after 10 seconds.
        Host.idleUntil(() -> list.getChildCount() > 0 || ShadowToast.getLatestToast() != null);
    }

    @Test
    public void launchShowsLogoHiddenListSearchAndBanner() throws Exception {
        MainActivity activity = launch();
        // A condition that is already true idles the looper once, running work already posted,
        // such as the ad stub's load result.
        Host.idleUntil(() -> true);
        assertTrue(activity.getApplication() instanceof App);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler).getVisibility());
        assertNotNull(activity.findViewById(android.support.v7.appcompat.R.id.search_bar));
        View banner = ((ViewGroup) activity.findViewById(R.id.banner_tv)).getChildAt(0);
        assertTrue(banner instanceof AdView);
        // The ad stub fails every load by default, and the banner is expected to stay hidden then.
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void searchShowsRowsAndTapOpensThumbnail() throws Exception {
        MainActivity activity = launch();
        search("CAT");
        RecyclerView list = activity.findViewById(R.id.recycler);
        assertEquals(View.GONE, activity.findViewById(R.id.logo).getVisibility());
        assertEquals(3, list.getChildCount());
        assertEquals("Dog meets cat for the first time", ((TextView) list.getChildAt(1).findViewById(R.id.v_title)).getText().toString());

        list.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThumbnailActivity.class.getName(), started.getComponent().getClassName());
        // The tapped row's video id travels to ThumbnailActivity as the EXTRACT_ID_KEY extra.
        assertEquals("Lm5nB3cVz8F", started.getStringExtra(ThumbnailActivity.EXTRACT_ID_KEY));
    }

    @Test
    public void emptyResultAndHttpErrorToastNoVideos() throws Exception {
        MainActivity activity = launch();
        search("zebra");
        // A reply with no videos and an HTTP error must both show this same toast, with the logo
        // left visible.
        assertEquals("No videos founded", ShadowToast.getTextOfLatestToast());
        // Cleared so the second search waits for a new toast instead of stopping at the old one.
        ShadowToast.reset();
        search(null); // no q: the server answers 400
        assertEquals("No videos founded", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logo).getVisibility());
    }

    @Test
    public void refusedConnectionToastsConnectionError() throws Exception {
        server.close(); // nothing listens on its port now
        launch();
        search("cat");
        // Failing to connect gives a different toast from an HTTP error.
        assertEquals("Connection error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingDuringSearchCancelsItQuietly() throws Exception {
        launch();
        // Sent without search(), so the call is still in flight when the activity is torn down.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "cat"));
        controller.pause().stop().destroy();
        // Reads the activity's private searchVideos call by reflection; destroying the activity
        // must have cancelled it.
        assertTrue(ReflectionHelpers.<Call<?>>getField(controller.get(), "searchVideos").isCanceled());
        Thread.sleep(500);
        Host.idleUntil(() -> true);
        // Retrofit reports a cancelled call through onFailure, so this checks that the activity
        // shows no toast for it, after time for any late reply.
        assertNull(ShadowToast.getLatestToast());
    }
}
