/*
 * Launches the app through AirHost under Robolectric and checks that create yields an AIRAppEntry
 * held by the AIR wrapper, then that start and resume reach a listener on that wrapper as STARTED
 * then RESUMED.
 */
package com.mellero.apps.papotownmuseum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Configuration;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.AndroidActivityWrapper.ActivityState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherIntentStartsAIRAppEntryAndItsStartAndResumeReachTheListeners() throws Exception {
        ActivityController<? extends Activity> app = AirHost.launch().create();
        assertTrue(app.get() instanceof AIRAppEntry);
        AndroidActivityWrapper wrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
        assertSame(app.get(), wrapper.getActivity());

        List<ActivityState> states = new ArrayList<>();
        // The listener must go on the wrapper fetched after create, because creating an activity
        // swaps in a new wrapper and listeners on an older one hear nothing.
        wrapper.addActivityStateChangeListner(new AndroidActivityWrapper.StateChangeCallback() {
            @Override
            public void onActivityStateChanged(ActivityState state) {
                states.add(state);
            }

            @Override
            public void onConfigurationChanged(Configuration configuration) {
            }
        });
        app.start().resume();
        // An exact list, so a repeated, missing or out-of-order state fails the test.
        assertEquals(Arrays.asList(ActivityState.STARTED, ActivityState.RESUMED), states);
    }
}
