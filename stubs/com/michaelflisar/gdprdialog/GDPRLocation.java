// Stand-in for the GDPR consent dialog library's user location (see GDPR): always unknown here.
package com.michaelflisar.gdprdialog;

public enum GDPRLocation {
    UNDEFINED
}
