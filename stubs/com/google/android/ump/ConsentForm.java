// Stand-in for the User Messaging Platform SDK, which no registry serves. Answers come on the main looper.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** The consent form: showing it stands for the user answering it, and then it is dismissed. */
public final class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    ConsentForm() {}

    public void show(Activity activity, OnConsentFormDismissedListener onDismissed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ConsentInformation.answer(activity);
            onDismissed.onConsentFormDismissed(null);
        });
    }
}
