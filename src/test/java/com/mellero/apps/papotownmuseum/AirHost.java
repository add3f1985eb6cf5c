package com.mellero.apps.papotownmuseum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The AIR host's part, for the tests and the example: it launches the app as the launcher does,
 * loads an extension's context, and calls its functions by name with FREObject arguments as the
 * app's ActionScript does, keeping the level of each status event that it receives.
 */
public class AirHost {
    public final FREContext context;
    public final List<String> events = new ArrayList<>();

    public AirHost(FREExtension extension) {
        extension.initialize();
        context = extension.createContext("");
        // Only the level of each event is kept, in arrival order; the code is dropped.
        context.setStatusEventListener((code, level) -> events.add(level));
    }

    /** The activity of the manifest's launcher intent, not yet created. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // With no launcher activity in the manifest the intent is null and this throws
        // NullPointerException; a launcher class that is not an Activity makes asSubclass throw
        // ClassCastException.
        Class<? extends Activity> entry = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Built with the launcher intent, so the activity's getIntent() returns it.
        return Robolectric.buildActivity(entry, intent);
    }

    /** Runs what the main looper has due within the given time. */
    public static void idle(long milliseconds) {
        // Moves the looper's clock on by that time; tasks posted for later stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
    }

    /** Strings, ints, booleans and String[] (as an ActionScript Array) become FREObjects. */
    public FREObject call(String function, Object... args) {
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            objects[i] = toObject(args[i]);
        }
        // A function name that the context does not list gives a NullPointerException.
        return context.getFunctions().get(function).call(context, objects);
    }

    public boolean ask(String function, Object... args) {
        return call(function, args).getAsBool();
    }

    private static FREObject toObject(Object arg) {
        if (arg instanceof Integer) return FREObject.newObject((Integer) arg);
        if (arg instanceof Boolean) return FREObject.newObject((Boolean) arg);
        if (arg instanceof String[]) {
            String[] items = (String[]) arg;
            FREObject[] objects = new FREObject[items.length];
            for (int i = 0; i < items.length; i++) objects[i] = FREObject.newObject(items[i]);
            return new FREArray(objects);
        }
        // Anything else is cast to String: null becomes an FREObject holding null, and other types
        // throw ClassCastException.
        return FREObject.newObject((String) arg);
    }
}
