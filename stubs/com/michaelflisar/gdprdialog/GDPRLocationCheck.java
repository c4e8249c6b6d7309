// Stand-in for the GDPR consent dialog library's location check setting (see GDPR).
package com.michaelflisar.gdprdialog;

public enum GDPRLocationCheck {
    DEFAULT
}
