// Stand-in for the GDPR consent dialog library's choices (see GDPR).
package com.michaelflisar.gdprdialog;

public enum GDPRConsent {
    NON_PERSONAL_CONSENT_ONLY,
    PERSONAL_CONSENT;

    public boolean isPersonalConsent() {
        return this == PERSONAL_CONSENT;
    }
}
