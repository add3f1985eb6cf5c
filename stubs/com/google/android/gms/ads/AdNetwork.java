// Not a class of the Google Mobile Ads SDK: the stand-in's ad network, shared by its ad formats.
// Every answer comes on the main looper, a load's after a short delay as a network's would.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.function.Consumer;

public final class AdNetwork {
    public static final long LOAD_DELAY_MS = 200;

    private AdNetwork() {}

    /** Serves an ad for any non-empty ad unit id; an empty one is an invalid request. */
    public static void load(String adUnitId, Runnable onLoaded, Consumer<LoadAdError> onFailed) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                onFailed.accept(new LoadAdError(1, "Invalid request: the ad unit id is empty"));
            } else {
                onLoaded.run();
            }
        }, LOAD_DELAY_MS);
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
