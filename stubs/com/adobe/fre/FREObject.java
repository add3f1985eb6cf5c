// Stand-in for the Adobe AIR runtime's native-extension API, which no registry serves.
package com.adobe.fre;

/** An ActionScript value handed to or from Java; reading it as another type throws, as AIR's type mismatch does. */
public class FREObject {
    private final Object value;

    protected FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(String value) {
        return new FREObject(value);
    }

    public static FREObject newObject(int value) {
        return new FREObject(value);
    }

    public static FREObject newObject(boolean value) {
        return new FREObject(value);
    }

    public String getAsString() {
        return (String) value;
    }

    public int getAsInt() {
        // Throws ClassCastException here; AIR throws FRETypeMismatchException.
        return (Integer) value;
    }

    public boolean getAsBool() {
        return (Boolean) value;
    }
}
