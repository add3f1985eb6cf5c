/*
 * Adapts one named extension function: each call forwards its name and arguments to execute on
 * BillingExt's static context, not on the passed context.
 */
package com.mellero.android.billing;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class BillingFunc  implements FREFunction {

	private String name;

	public BillingFunc(String name) {
		this.name = name;
	}

	@Override
	public FREObject call(FREContext context, FREObject[] passedArgs) {
		return BillingExt.context.execute(name, passedArgs);
	}

}
