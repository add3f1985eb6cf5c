// Stand-in for the Adobe AIR runtime, which no registry serves.
package com.adobe.air;

import android.app.Activity;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

/** AIR's hold on its activity: extensions reach the activity here and listen to its state. */
public class AndroidActivityWrapper {
    /**
     * Only two states in this stub; AIR's ActivityState also has PAUSED, STOPPED and DESTROYED.
     */
    public enum ActivityState { STARTED, RESUMED }

    /** Told of the AIR activity's state changes. */
    public interface StateChangeCallback {
        void onActivityStateChanged(ActivityState state);

        void onConfigurationChanged(Configuration configuration);
    }

    private static AndroidActivityWrapper wrapper = new AndroidActivityWrapper(null);
    private final Activity activity;
    private final List<StateChangeCallback> listeners = new ArrayList<>();

    private AndroidActivityWrapper(Activity activity) {
        this.activity = activity;
    }

    /** Called by AIR's entry activity when it is created; the listeners of an earlier activity are dropped with it. */
    public static void CreateAndroidActivityWrapper(Activity activity) {
        wrapper = new AndroidActivityWrapper(activity);
    }

    public static AndroidActivityWrapper GetAndroidActivityWrapper() {
        return wrapper;
    }

    public Activity getActivity() {
        return activity;
    }

    public void addActivityStateChangeListner(StateChangeCallback listener) {
        listeners.add(listener);
    }

    public void onActivityStateChanged(ActivityState state) {
        for (StateChangeCallback listener : new ArrayList<>(listeners)) {
            listener.onActivityStateChanged(state);
        }
    }
}
