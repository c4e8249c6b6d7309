// Stand-in for the GDPR consent dialog library (not served by any registry): asks once for
// personalized or non-personalized ads, stores the choice and reports it to the activity.
package com.michaelflisar.gdprdialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import com.michaelflisar.gdprdialog.helper.GDPRPreperationData;

public class GDPR {
    private static final GDPR INSTANCE = new GDPR();
    private static final String KEY_CONSENT = "consent";
    private SharedPreferences preferences;

    public interface IGDPRCallback {
        void onConsentNeedsToBeRequested(GDPRPreperationData data);

        void onConsentInfoUpdate(GDPRConsentState consentState, boolean userChangedData);
    }

    public static GDPR getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("gdpr", Context.MODE_PRIVATE);
    }

    /** Reports a stored choice, or asks the activity to request one. The location stays unknown. */
    public <T extends Activity & IGDPRCallback> void checkIfNeedsToBeShown(T activity, GDPRSetup setup) {
        String stored = preferences.getString(KEY_CONSENT, null);
        if (stored == null) {
            activity.onConsentNeedsToBeRequested(new GDPRPreperationData());
        } else {
            activity.onConsentInfoUpdate(new GDPRConsentState(GDPRConsent.valueOf(stored)), false);
        }
    }

    /**
     * The library shows its own consent dialog built from the setup; this stub shows a plain
     * AlertDialog, uses only the privacy policy and forced selection, and ignores the location.
     */
    public <T extends Activity & IGDPRCallback> void showDialog(final T activity, GDPRSetup setup, GDPRLocation location) {
        SpannableString message = new SpannableString("May ads be personalized for you? You can change this later in the menu."
                + "\n\nPrivacy policy: " + setup.privacyPolicy);
        Linkify.addLinks(message, Linkify.WEB_URLS);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Ads and your data")
                .setMessage(message)
                .setPositiveButton("Personalized ads", (d, which) -> choose(activity, GDPRConsent.PERSONAL_CONSENT))
                .setNegativeButton("Non-personalized ads", (d, which) -> choose(activity, GDPRConsent.NON_PERSONAL_CONSENT_ONLY))
                .setCancelable(!setup.forceSelection)
                .show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void choose(IGDPRCallback callback, GDPRConsent consent) {
        preferences.edit().putString(KEY_CONSENT, consent.name()).apply();
        callback.onConsentInfoUpdate(new GDPRConsentState(consent), true);
    }
}
