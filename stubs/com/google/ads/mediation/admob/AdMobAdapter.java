// Stand-in for the ads SDK's mediation adapter: only a key for network extras (see AdRequest).
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
