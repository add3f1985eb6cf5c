// Stand-in for the Adobe AIR runtime's native-extension API, which no registry serves.
package com.adobe.fre;

/** What AIR loads for a native extension: it asks it for the context that serves the ActionScript calls. */
public interface FREExtension {
    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
