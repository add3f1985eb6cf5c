/*
 * Callbacks through which BillingImpl reports readiness, product lists and owned purchases.
 */
package com.mellero.android.billing;

public interface BillingListener
{

	public void onReady();
	public void onProductsListed(String items);
	public void onPurchased(String item);
	public void onInventoryLoaded(String items);

}
