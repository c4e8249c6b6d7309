/*
 * Runs the video search screen. The search widget sends each query through a new intent, and that
 * starts a remote search whose results fill the list. A banner ad and the consent setup are
 * created in onCreate. The consent callbacks save the user's choice through App, and ad requests
 * built afterwards read that choice. The pending search call and its progress dialog are kept in
 * fields so onDestroy can cancel and close them.
 */
package com.evriro.thumbnialdownloader.activities;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evriro.thumbnialdownloader.App;
import com.evriro.thumbnialdownloader.Config;
import com.evriro.thumbnialdownloader.R;
import com.evriro.thumbnialdownloader.data.ApiClient;
import com.evriro.thumbnialdownloader.data.ApiService;
import com.evriro.thumbnialdownloader.data.VideosResponse;
import com.evriro.thumbnialdownloader.moduls.Item;
import com.evriro.thumbnialdownloader.utils.Constants;
import com.evriro.thumbnialdownloader.utils.VideosAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.gdprdialog.GDPRConsentState;
import com.michaelflisar.gdprdialog.GDPRDefinitions;
import com.michaelflisar.gdprdialog.GDPRLocation;
import com.michaelflisar.gdprdialog.GDPRLocationCheck;
import com.michaelflisar.gdprdialog.GDPRSetup;
import com.michaelflisar.gdprdialog.helper.GDPRPreperationData;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements GDPR.IGDPRCallback {

    private static final String TAG = "MainActivity";
    private ApiService service;
    private RecyclerView recyclerView;
    private Call<VideosResponse> searchVideos;
    private ProgressDialog dialog;
    private GDPRSetup setup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        recyclerView = findViewById(R.id.recycler);

        service = ApiClient.getApiService();

        // The banner request built just after this reads whatever consent flag is stored at this
        // moment, which is either the saved value or the default.
        initGDPR();
        initBanner();
    }

    private void initBanner() {
        final AdView adView = new AdView(this);
        // The banner stays hidden until an ad actually loads, so a failed load leaves no empty
        // space in the layout.
        adView.setVisibility(View.GONE);
        adView.setAdSize(AdSize.BANNER);

        // Decodes the stored Base64 text back into the plain ad unit id string that AdView
        // expects.
        byte[] data = Base64.decode(Config.ADMOB_BANNER_ID, Base64.DEFAULT);
        String adId = new String(data);

        adView.setAdUnitId(adId);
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

    private void initGDPR() {
        setup = new GDPRSetup(GDPRDefinitions.ADMOB)
                .withPrivacyPolicy(getString(R.string.privacy_policy_site))
                .withExplicitAgeConfirmation(true)
                .withCheckRequestLocation(GDPRLocationCheck.DEFAULT)
                .withBottomSheet(true)
                .withForceSelection(true)
                .withShortQuestion(true)
                .withLoadAdMobNetworks(getString(R.string.publisher_id))
                .withShowPaidOrFreeInfoText(false);
        // The library reports its result back through the IGDPRCallback methods at the end of this
        // class, so setup has to be assigned before this call.
        GDPR.getInstance().checkIfNeedsToBeShown(this, setup);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main_menu, menu);

        SearchManager manager = (SearchManager) getSystemService(SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.app_bar_search).getActionView();

        // If the search service is unavailable, the search view is left unconfigured and cannot
        // deliver search intents.
        if (manager != null) {
            searchView.setSearchableInfo(manager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(true);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_per_ads) {
            // setup is only null if initGDPR has not run, and in that case the menu tap is
            // consumed without showing anything.
            if (setup != null) {
                GDPR.getInstance().showDialog(this, setup, GDPRLocation.UNDEFINED);
            }

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without an action is ignored, and only ACTION_SEARCH intents carry a query.
        if (intent.getAction() == null) return;
        if (intent.getAction().equals(Intent.ACTION_SEARCH)) {

            String query = intent.getStringExtra(SearchManager.QUERY);
            onSearch(query);
        }

    }

    private void onSearch(String query) {


        // Every branch of both callbacks below ends by dismissing this dialog, unless onDestroy
        // cancelled the search and dismissed it first.
        dialog = new ProgressDialog(this);
        dialog.setSecondaryProgress(0);
        dialog.setMessage("Loading...");

        dialog.show();

        // The call is kept in a field so onDestroy can cancel it if the screen closes while the
        // request is still running.
        searchVideos = service.searchVideos(query, Constants.API_KEY);
        searchVideos.enqueue(new Callback<VideosResponse>() {
            @Override
            public void onResponse(@NonNull Call<VideosResponse> call, @NonNull Response<VideosResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<Item> videos = response.body().getVideos();

                    // A successful response with a null or empty list shows the same toast as a
                    // failed response.
                    if (videos != null && videos.size() != 0) {

                        // The first non-empty result hides the logo and shows the list, and each
                        // later search replaces the adapter.
                        findViewById(R.id.logo).setVisibility(View.GONE);
                        findViewById(R.id.recycler).setVisibility(View.VISIBLE);

                        recyclerView.setAdapter(new VideosAdapter(MainActivity.this, videos));

                    } else {

                        Toast.makeText(MainActivity.this, "No videos founded", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(MainActivity.this, "No videos founded", Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "onResponse: code :" + response.code());
                    Log.d(TAG, "onResponse: message :" + response.message());
                }

                dialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<VideosResponse> call, @NonNull Throwable t) {
                // A cancelled call comes only from onDestroy, which has already dismissed the
                // dialog, so this returns without a toast.
                if (call.isCanceled()) return;
                Toast.makeText(MainActivity.this, "Connection error", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A pending search is cancelled and its dialog closed, so no callback reaches a dead screen.
        if (searchVideos != null) {
            searchVideos.cancel();
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onConsentNeedsToBeRequested(GDPRPreperationData data) {
        // Shows the dialog with an undefined location, using the same setup that was passed to
        // checkIfNeedsToBeShown.
        GDPR.getInstance().showDialog(this, setup, GDPRLocation.UNDEFINED);
    }

    @Override
    public void onConsentInfoUpdate(GDPRConsentState consentState, boolean userChangedData) {
        // Stores only whether consent is personal. A false value makes every later
        // App.getAdRequest add the non-personalized extra.
        App.updatePersonalized(consentState.getConsent().isPersonalConsent());
    }
}
