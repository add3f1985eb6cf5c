// Stand-in for the User Messaging Platform SDK, which no registry serves. Answers come on the main looper.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * The user's consent as the last update found it. Consent is required only in the EEA, which here
 * is the EEA debug geography; the form's answer is kept in the app's preferences until reset().
 */
public final class ConsentInformation {
    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private static boolean updateFails;
    private final SharedPreferences preferences;
    /**
     * Null until an update succeeds on this instance, so the status starts UNKNOWN; the SDK keeps
     * the last status across launches.
     */
    private Boolean inEea;

    ConsentInformation(Context context) {
        preferences = context.getSharedPreferences("ump", Context.MODE_PRIVATE);
    }

    /** For a test: the updates that follow fail, as they do with no network. */
    public static void setUpdateFails(boolean fails) {
        updateFails = fails;
    }

    static void answer(Context context) {
        context.getSharedPreferences("ump", Context.MODE_PRIVATE).edit().putBoolean("answered", true).apply();
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        boolean fails = updateFails;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fails) {
                onFailure.onConsentInfoUpdateFailure(new FormError("Error making request: no network"));
                return;
            }
            ConsentDebugSettings debug = parameters.debugSettings;
            inEea = debug != null && debug.debugGeography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public int getConsentStatus() {
        if (inEea == null) return ConsentStatus.UNKNOWN;
        if (!inEea) return ConsentStatus.NOT_REQUIRED;
        return preferences.getBoolean("answered", false) ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
    }

    public boolean isConsentFormAvailable() {
        return getConsentStatus() == ConsentStatus.REQUIRED;
    }

    /** Forgets the answer and what the last update found. */
    public void reset() {
        preferences.edit().remove("answered").apply();
        inEea = null;
    }
}
