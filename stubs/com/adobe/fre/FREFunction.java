// Stand-in for the Adobe AIR runtime's native-extension API, which no registry serves.
package com.adobe.fre;

/** One function that ActionScript calls by name through ExtensionContext.call. */
public interface FREFunction {
    FREObject call(FREContext context, FREObject[] args);
}
