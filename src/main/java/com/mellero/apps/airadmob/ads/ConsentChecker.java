/*
 * Runs the User Messaging Platform consent check and reports, through one callback, whether the
 * app may go ahead. init builds request parameters, optionally with debug settings for a test
 * device, then asks for a consent info update. When a form is available, loadForm loads it and
 * keeps showing it while consent stays REQUIRED; otherwise the result comes straight from the
 * current consent status. One shared instance holds the consent information and the callback from
 * the latest init, so reset needs init to have run first.
 */
package com.mellero.apps.airadmob.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentChecker {
    private static ConsentChecker instance;
    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static ConsentChecker getInstance(){
        if(instance==null)
        {
            instance=new ConsentChecker();
        }
        return instance;
    }
    private ConsentInformation consentInformation;
    private ConsentForm consentForm;
    private Callback callback;

    public interface Callback{
        void onChecked(boolean canProceed);
    }


    public void init(final Activity activity,String testDeviceID,final Callback cb)
    {
        // Kept in a field so loadForm, which runs later from the success path, can report the
        // result; a second init replaces it.
        this.callback=cb;
        ConsentRequestParameters params;
        // A non-empty test device id turns on debug settings that make that device behave as if it
        // were in the EEA, so the form can be tested from any location.
        if(!TextUtils.isEmpty(testDeviceID)) {
            ConsentDebugSettings debugSettings=
                    new ConsentDebugSettings.Builder(activity)
                            .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                            .addTestDeviceHashedId(testDeviceID)
                            .build();
            params = new ConsentRequestParameters.Builder().setConsentDebugSettings(debugSettings).build();
        }else{
            params = new ConsentRequestParameters.Builder().build();
        }
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // With no form to show, the check ends here; a failed update still lets
                        // the app go ahead.
                        if (consentInformation.isConsentFormAvailable()) {
                            loadForm(activity);
                        } else {
                            // The result is true for any status except REQUIRED, so NOT_REQUIRED
                            // or OBTAINED lets the app go ahead.
                            callback.onChecked(consentInformation.getConsentStatus() != ConsentInformation.ConsentStatus.REQUIRED);
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        Log.d("Consent","failed to update "+formError.getMessage());
                        cb.onChecked(true);
                    }
                });

    }

    private void loadForm(final Activity activity)
    {
UserMessagingPlatform.loadConsentForm(
        activity,
        new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
            @Override
            public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        // The form is shown only when consent is REQUIRED. Once a form is dismissed, a fresh one
        // is loaded; it is shown again only while the status stays REQUIRED, and otherwise the
        // check ends.
        if(consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            Log.d("Consent","show form");
            consentForm.show(
                    activity,
                    new ConsentForm.OnConsentFormDismissedListener() {
                        @Override
                        public void onConsentFormDismissed(FormError formError) {
                            // Handle dismissal by reloading form.
                            loadForm(activity);
                        }
                    });
        } else {
            // Any status other than REQUIRED counts as done, so the callback receives true here.
            callback.onChecked(true);
        }
    }
    },
    new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
        @Override
        public void onConsentFormLoadFailure(FormError formError) {
            Log.d("Consent","LoadConsentForm failed");
        }
    });
    }

    public void reset()
    {
        // consentInformation is set only inside init, so calling this before init throws a
        // NullPointerException.
        consentInformation.reset();
    }
}
