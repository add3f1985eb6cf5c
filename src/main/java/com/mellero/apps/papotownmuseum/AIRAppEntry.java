/*
 * Declares an empty AppEntry subclass, so all its behavior comes from AppEntry.
 */
package com.mellero.apps.papotownmuseum;

import air.com.adobe.appentry.AppEntry;

public class AIRAppEntry extends AppEntry {

}
