// Stand-in for the GDPR consent dialog library's check result (see GDPR); the location is unknown.
package com.michaelflisar.gdprdialog.helper;

public class GDPRPreperationData {
}
