// Stand-in for the Adobe AIR runtime's native-extension API, which no registry serves.
package com.adobe.fre;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;

import java.util.Map;
import java.util.function.BiConsumer;

/** An extension's context: its functions by name, and the status events that it sends to ActionScript. */
public abstract class FREContext {
    private BiConsumer<String, String> statusEventListener;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
    }

    /** Set by the ActionScript side, as its StatusEvent.STATUS listener on the ExtensionContext. */
    public void setStatusEventListener(BiConsumer<String, String> listener) {
        statusEventListener = listener;
    }

    /**
     * Runs the listener at once here; AIR delivers it asynchronously.
     */
    public void dispatchStatusEventAsync(String code, String level) {
        if (statusEventListener != null) statusEventListener.accept(code, level);
    }
}
