/*
 * Bridges an AIR native extension to the billing code: ActionScript calls arrive by name through
 * BillingFunc into execute, which drives a BillingImpl. Billing results return through the
 * BillingListener callbacks as tagged status events. startBillingService must run first, since
 * only it creates the billing field. Owned purchases are re-checked whenever the activity starts
 * or resumes.
 */
package com.mellero.android.billing;

import android.content.res.Configuration;
import android.util.Log;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingContext extends FREContext
        implements BillingListener, AndroidActivityWrapper.StateChangeCallback
{

	private BillingImpl billing;
	public BillingContext()
	{
		AndroidActivityWrapper.GetAndroidActivityWrapper().addActivityStateChangeListner(this);
	}
	
	@Override
	public void dispose()
	{
	}

	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Map<String, FREFunction> funcs = new HashMap<String, FREFunction>();

		String[] funcsToRegister = { "startBillingService", "loadPlayerInventory", "purchaseItem","consume","log"};
		for ( int i = 0; i < funcsToRegister.length; i++ ) {
			String funcName = funcsToRegister[i];
			// Each BillingFunc routes back into execute by this name, so names here must match the
			// switch cases.
			funcs.put(funcName, new BillingFunc(funcName));
		}
		return funcs;
    }
	
    public FREObject execute(String name, FREObject[] objects)
    {
    	Log.d("BillingImpl", "as called "+name);
    	switch (name) {
    		case "startBillingService":
    			// Each call replaces any earlier BillingImpl and its connection.
    			billing = new BillingImpl();
    			billing.init(getActivity(),this);
    			break;
    		case "loadPlayerInventory":
    			billing.check();
    			// check and query both run asynchronously, so Purchase and List events may arrive
    			// in either order.
    			billing.query(objects2List(objects));
    			
    			break;
    		case "purchaseItem":
    			billing.purchase(object2String(objects[0]));
    			break;
    		case "consume":
    			billing.consume(object2String(objects[0]));
    			break;
    		case "log":
    			nativeLog(objects);
    			break;
    	}
    	return null;
    }
    
    private String object2String(FREObject object)
    {
    	// On any read failure the empty initial value is returned.
    	String value="";
    	try {
			value=object.getAsString();
		} catch (Exception e) {
			
		}
    	return value;
    }
    
    private List<String> objects2List(FREObject[] objects)
    {
    	List<String> items = new ArrayList<String>();
		FREArray array=(FREArray)objects[0];
		int num = 0;
    	try {
    		// If the length cannot be read, num stays 0 and the list is empty; elements that fail
    		// to convert are skipped, so the list can be shorter than the array.
    		num=(int) array.getLength();
		} catch (Exception e) {
			
		}
    	for (int i=0;i<num;i++)
    	{
    		try{
    		items.add(array.getObjectAt(i).getAsString());
    		}catch(Exception e){}
    	}
    	return items;
    }
    
    @Override
	public void onProductsListed(String products)
	{
    	callAs("List|"+products);
	}

	@Override
	public void onPurchased(String purchase)
	{
    	callAs("PurchaseItem|"+purchase);
	}

	@Override
	public void onReady()
	{
		callAs("Ready");
	}
	
	private void callAs(String message)
	{
	    Log.d("BillingImpl", "call As "+message);
		// ActionScript receives "AS" as the event code and the tagged text, such as "List|[...]",
		// as the level.
		this.dispatchStatusEventAsync("AS",message);
	}

	@Override
	public void onInventoryLoaded(String items)
	{
    	callAs("Purchase|"+items);
	}
	
	private void nativeLog(FREObject[] objects)
	{
	    Log.d("BillingImpl", "log "+object2String(objects[0]));
	}
	
	@Override
	public void onConfigurationChanged(Configuration configuration) {
		
	}

	@Override
	public void onActivityStateChanged(AndroidActivityWrapper.ActivityState state) {
		switch (state) {
		case STARTED:
		case RESUMED:
			if(billing!=null)
	    		billing.check();
			break;
		}
		
	}

}
