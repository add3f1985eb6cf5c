package com.mellero.apps.airadmob;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The extension that AIR loads; the ad classes reach its one context through the static field.
 */
public class AirAdmobExtension implements FREExtension {

    public static AirAdmobContext context;

    @Override
    public void initialize() {
    }

    @Override
    public FREContext createContext(String contextType) {
        // Each created context replaces this field; AirAdmobFunc and the ad classes always use the
        // latest one.
        context = new AirAdmobContext();
        return context;
    }

    @Override
    public void dispose() {
    }
}
