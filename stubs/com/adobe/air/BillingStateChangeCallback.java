// Stand-in for the Adobe AIR runtime, which no registry serves.
package com.adobe.air;

import android.content.res.Configuration;

/** Told by AndroidActivityWrapper of the AIR activity's state changes. */
public interface BillingStateChangeCallback {
    void onActivityStateChanged(AndroidActivityWrapper.ActivityState state);

    void onConfigurationChanged(Configuration configuration);
}
