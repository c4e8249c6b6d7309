// Stand-in for the GDPR consent dialog library's ad network names (see GDPR).
package com.michaelflisar.gdprdialog;

public final class GDPRDefinitions {
    public static final String ADMOB = "AdMob";
}
