package com.mellero.android.billing;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The extension that AIR loads; its one context serves every BillingFunc.
 */
public class BillingExt implements FREExtension {

	/**
	 * Each createContext call replaces this field, so only the most recently created context is
	 * reachable through it.
	 */
	public static BillingContext context;

	@Override
	public void initialize() {
	}

	@Override
	public FREContext createContext(String contextType) {
		context = new BillingContext();
		return context;
	}

	@Override
	public void dispose() {
	}

}
