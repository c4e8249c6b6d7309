// Stand-in for the GDPR consent dialog library's setup (see GDPR). Options that only change the
// dialog's look are kept and not used.
package com.michaelflisar.gdprdialog;

public class GDPRSetup {
    String privacyPolicy = "";
    boolean forceSelection;

    public GDPRSetup(String... networks) {
    }

    public GDPRSetup withPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
        return this;
    }

    public GDPRSetup withForceSelection(boolean forceSelection) {
        this.forceSelection = forceSelection;
        return this;
    }

    public GDPRSetup withExplicitAgeConfirmation(boolean explicitAgeConfirmation) {
        return this;
    }

    public GDPRSetup withCheckRequestLocation(GDPRLocationCheck check) {
        return this;
    }

    public GDPRSetup withBottomSheet(boolean bottomSheet) {
        return this;
    }

    public GDPRSetup withShortQuestion(boolean shortQuestion) {
        return this;
    }

    public GDPRSetup withLoadAdMobNetworks(String publisherId) {
        return this;
    }

    public GDPRSetup withShowPaidOrFreeInfoText(boolean show) {
        return this;
    }
}
