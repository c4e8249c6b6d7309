/*
 * Opens MainActivity as a user would and saves a picture of its window to target/screen.png. Given
 * a "query" system property, it starts the local SearchServer, types the query into the action
 * bar's SearchView, feeds the resulting ACTION_SEARCH intent back to the activity, then prints the
 * rows or the toast; without one it captures only the first screen. Native graphics mode lets the
 * decor view draw real pixels into the bitmap.
 */
package com.evriro.thumbnialdownloader;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.evriro.thumbnialdownloader.activities.MainActivity;
import com.evriro.thumbnialdownloader.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import searchserver.SearchServer;

import static org.robolectric.Shadows.shadowOf;

/** The README's start (see there), which the ordinary test run leaves out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        String query = System.getProperty("query");
        // Without a query no server starts and the property stays unset, so ApiClient keeps its
        // default base URL.
        SearchServer server = query == null ? null : new SearchServer(Paths.get("stubs/searchserver/catalogue.tsv"));
        if (server != null) System.setProperty("api.base.url", server.url());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, Host.launchIntent()).setup();
        MainActivity activity = controller.get();
        Host.idleUntil(() -> true);
        // On a first run the consent dialog is open; it is reported and left unanswered.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("The ad consent dialog is showing.");
        }
        if (server != null) {
            // search_bar is a child of the SearchView, so its parent is the view to drive.
            SearchView searchView = (SearchView) activity.findViewById(android.support.v7.appcompat.R.id.search_bar).getParent();
            searchView.setIconified(false);
            // Submitting makes the SearchView start an ACTION_SEARCH activity, which Robolectric
            // records instead of delivering.
            searchView.setQuery(query, true);
            // Android hands the ACTION_SEARCH intent to the running singleTop activity.
            Intent search = shadowOf(activity).getNextStartedActivity();
            controller.newIntent(search);
            RecyclerView list = activity.findViewById(R.id.recycler);
            // Same wait as in the tests: rows for a hit or a toast otherwise, at most 10 seconds.
            Host.idleUntil(() -> list.getChildCount() > 0 || ShadowToast.getLatestToast() != null);
            for (int i = 0; i < list.getChildCount(); i++) {
                System.out.println("Row: " + ((TextView) list.getChildAt(i).findViewById(R.id.v_title)).getText());
            }
            if (ShadowToast.getLatestToast() != null) System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            server.close();
        }
        View decor = activity.getWindow().getDecorView();
        // An ARGB_8888 bitmap the size of the decor view takes the drawing; PNG ignores the
        // quality value of 100.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
