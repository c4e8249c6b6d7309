// Stand-in for the GDPR consent dialog library's reported state (see GDPR).
package com.michaelflisar.gdprdialog;

public class GDPRConsentState {
    private final GDPRConsent consent;

    GDPRConsentState(GDPRConsent consent) {
        this.consent = consent;
    }

    public GDPRConsent getConsent() {
        return consent;
    }
}
