// Stand-in for the ads SDK (not served by any registry): no ad server is reached. Every load fails
// with no fill unless a test calls setFill(true).
package com.google.android.gms.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
    private static boolean fill;

    /** For tests only: makes later loads succeed (true) or fail with no fill (false). */
    public static void setFill(boolean fill) {
        AdRequest.fill = fill;
    }

    /** Hands the result of a load (true when it filled) later to the main thread, as the SDK does. */
    static void load(final Consumer<Boolean> result) {
        final boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(() -> result.accept(filled));
    }

    static void report(AdListener listener, boolean filled) {
        if (listener == null) return;
        if (filled) listener.onAdLoaded();
        else listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
    }

    public static final class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
