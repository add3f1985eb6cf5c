// Stand-in for the Adobe AIR runtime's native-extension API, which no registry serves.
package com.adobe.fre;

/** An ActionScript Array or Vector handed to Java. */
public class FREArray extends FREObject {
    private final FREObject[] items;

    public FREArray(FREObject... items) {
        super(items);
        this.items = items;
    }

    public long getLength() {
        return items.length;
    }

    public FREObject getObjectAt(long index) {
        return items[(int) index];
    }
}
