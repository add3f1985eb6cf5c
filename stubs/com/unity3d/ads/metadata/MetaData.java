// Stand-in for the Unity Ads SDK, which no registry serves.
package com.unity3d.ads.metadata;

import android.content.Context;
import android.content.SharedPreferences;

/** Settings for the SDK, such as privacy.mode, kept in the app's preferences once committed. */
public class MetaData {
    private final SharedPreferences.Editor changes;

    public MetaData(Context context) {
        this.changes = context.getSharedPreferences("unityads-metadata", Context.MODE_PRIVATE).edit();
    }

    public void set(String key, Object value) {
        changes.putString(key, String.valueOf(value));
    }

    public void commit() {
        changes.apply();
    }
}
