/*
 * Wraps the Play Billing client for in-app products: init builds the client and connects, query
 * loads product details, and purchase launches the purchase flow. check and onPurchasesUpdated
 * both feed owned purchases into handlePurchase, and consume uses the tokens recorded there. init
 * must run first because it creates the client and the maps the other methods use. query,
 * purchase, check and consume each pass through isReady first, which drops the call while the
 * client is not connected and reconnects after a disconnect. Results reach the listener as JSON
 * strings from the client's asynchronous callbacks.
 */
package com.mellero.android.billing;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillingImpl implements PurchasesUpdatedListener
{
	private static final String TAG = "BillingImpl";
    private boolean isFirst = true;
    private BillingListener listener;
    private BillingClient billingClient;
    private Activity activity;
    private boolean disconnected;
    /**
     * Filled only by the SkuDetails fallback in query and replaced on each such query; stays null
     * if that path never ran, which purchase checks for.
     */
    private Map<String,SkuDetails> products;
    /**
     * Filled by the ProductDetails path of query; entries accumulate across queries and are never
     * removed.
     */
    private Map<String, ProductDetails> productDetailsMap;
    /**
     * Maps each purchased product id to its latest purchase token, recorded by handlePurchase and
     * read by consume.
     */
    private Map<String,String> purchaseTokens;
	

	public void init(Activity activity,BillingListener listener)
	{
		this.listener=listener;
		this.purchaseTokens = new HashMap<String,String>();
		this.productDetailsMap = new HashMap<String, ProductDetails>();
		this.activity=activity;
		// Registers this object as the PurchasesUpdatedListener, so results of launched purchase
		// flows arrive in onPurchasesUpdated.
		billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();

		isFirst=true;
		// start connection
		connect();
	}

    // Connect to Google play service
    private void connect()
    {
    	// Cleared before connecting so that isReady does not start a second connection while this
    	// one is still pending.
    	disconnected = false;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(TAG, "Connected");
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                {
                	listener.onReady();
                }
                else {
                    // A failed setup only logs; disconnected stays false, so isReady will not
                    // reconnect until the service reports a disconnect.
                    Log.d(TAG, "setup response code:" + billingResult.getResponseCode()+", msg ="+billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            	Log.d(TAG, "Disconnected!");
            	// Lets the next isReady call start a fresh connection.
            	disconnected = true;
            }
        });

        return;
    }
    
    private boolean isReady()
    {
    	if (!billingClient.isReady())
		{
    		Log.d(TAG,"billing not ready !!!");
    		if (disconnected)
    		{
    			// try to reconnect
    			connect();
    		}
			// Returns false even after starting a reconnect, so the current request is dropped and
			// must be issued again once the client is ready.
			return false;
		}
    	return true;
    }
    
    public void query(final List<String> items)
    {
    	if (!isReady())
    	{
    		return;
    	}
    	Log.d(TAG, "query list "+TextUtils.join(",", items));
    	// Prefers the ProductDetails API when the device supports it, otherwise falls back to
    	// SkuDetails with the same product ids.
    	BillingResult billingResult =
                billingClient.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS);
    	if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
    	{
    		// get product details
    		List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            for(String item:items)
            {
        		productList.add(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(item)
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build());
        	}
    		
    		QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                .build();
	    	billingClient.queryProductDetailsAsync(
	    		    queryProductDetailsParams,
	    		    new ProductDetailsResponseListener() {
	    		        public void onProductDetailsResponse(final BillingResult billingResult,
	    		            final List<ProductDetails> productDetailsList) {
	    		        	Log.d(TAG, "query detail result " +billingResult.getResponseCode());
	    		        	// The list is handled whatever the response code, as long as it is not
	    		        	// null.
	    		        	if (productDetailsList!=null)
	    		        	{
	    		        		JSONArray array = new JSONArray();
	                    	for (ProductDetails details:productDetailsList)
	                    	{
                                productDetailsMap.put(details.getProductId(),details);
	                    		// send the products to application
		                    	try{
			                    	JSONObject obj = new JSONObject();
			                    	obj.put("itemId", details.getProductId());
			                    	// If the product has no one-time offer this line throws; the
			                    	// exception is swallowed, so that product is left out of the
			                    	// JSON but stays in productDetailsMap.
			                    	obj.put("price", details.getOneTimePurchaseOfferDetails().getFormattedPrice());
			                    	array.put(obj);
			                   } catch (Exception e) {
							
		                	   }
	                   }
                          // Sends a JSON array such as [{"itemId":"gem_pack","price":"$0.99"}],
                          // which BillingContext tags as List.
                          listener.onProductsListed(array.toString());
	                      }
	                }
	              });
    	}
    	else
    	{
	    	// start new query invetory
	    	SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
	        params.setSkusList(items).setType(BillingClient.SkuType.INAPP);
	        billingClient.querySkuDetailsAsync(params.build(),
	            new SkuDetailsResponseListener() {
	                @Override
	                public void onSkuDetailsResponse(BillingResult billingResult,
	                                                 List<SkuDetails> skuDetailsList) {
	                	
	                	Log.d(TAG, "query detail result2 " +billingResult.getResponseCode());
	                    // Process the result.
	                	JSONArray array = null;
	                	if (skuDetailsList!=null)
	                	{
		                	array = new JSONArray();
		                	// A new map replaces the previous one, so SKUs from earlier fallback
		                	// queries are forgotten.
		                	products = new HashMap<String, SkuDetails>();
		                	for (SkuDetails details:skuDetailsList)
		                	{
		                		products.put(details.getSku(), details);
		                		// send the products to application
		                		try{
			                		JSONObject obj = new JSONObject();
			                		obj.put("itemId", details.getSku());
			                		obj.put("price", details.getPrice());
			                		array.put(obj);
		                		} catch (Exception e) {
		                		Log.d(TAG,String.valueOf(e.getStackTrace()));
		                		}
		                	}
		                	// Emits the same itemId/price JSON shape as the ProductDetails path,
		                	// so the ActionScript side sees no difference.
		                	listener.onProductsListed(array.toString());
	                	}
	                }
	            });
    	}
    }
    
    public void purchase(String item)
    {
    	if (!isReady())
    	{
    		return;
    	}
    	// check item exists or not
    	if (productDetailsMap.containsKey(item))
    	{
    		List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
    				new ArrayList<BillingFlowParams.ProductDetailsParams>();
    		productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetailsMap.get(item))
                    .build()
            );
   		BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
    	// The purchase outcome arrives later in onPurchasesUpdated; this result only tells whether
    	// the flow could be launched.
    	BillingResult result = billingClient.launchBillingFlow(activity, billingFlowParams);
		Log.d(TAG, "result code="+result.getResponseCode() +": msg="+result.getDebugMessage());
    	}else if(products != null && products.containsKey(item))
    	{
	    	BillingFlowParams flowParams = BillingFlowParams.newBuilder()
	                .setSkuDetails(products.get(item))
	                .build();
	        int responseCode = billingClient.launchBillingFlow(activity, flowParams).getResponseCode();
	        if (responseCode != BillingClient.BillingResponseCode.OK) {
	            // Handle error.
	            Log.d(TAG, "start purchase flow failed!");
	        }
    	}else
    	{
    		Log.d(TAG,"the product is wrong");
    	}
    }
    
    public void check() {
    	if (!isReady())
    	{
    		return;
    	}
        Log.d(TAG, "check");
        // Only in-app products are queried, matching the product type used by query.
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build();
        billingClient.queryPurchasesAsync(
            queryPurchasesParams,
            new PurchasesResponseListener() {
                public void onQueryPurchasesResponse(
                    BillingResult billingResult, List<Purchase> purchases) {
                    Log.d(TAG, "query purchase result "+billingResult.getResponseCode());
                    // check billingResult
                    if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK) {
                    	// Only an OK result is forwarded; any other code is logged and dropped.
                    	handlePurchase(purchases);
                    }
                }
            }
        );
    }
    
    // handle purchase
    private void handlePurchase(List<Purchase> purchases)
    {
    	Log.d(TAG, "handle purchase ");
    	if (purchases==null)
    		return;
    	JSONArray array = new JSONArray();
    	for(Purchase purchase:purchases)
    	{
    		// Pending or other non-PURCHASED states are skipped: no token is stored, no id is sent
    		// and nothing is acknowledged.
    		if (purchase.getPurchaseState()==Purchase.PurchaseState.PURCHASED)
    		{
    			// purchases of "charge_" products are not acknowledged here
				boolean canAck = false;
				for (String sku:purchase.getProducts())
				{
					Log.d(TAG, "found purchase " +sku);
					// A later purchase of the same product overwrites the stored token, so consume
					// uses the one handled last for that id.
					purchaseTokens.put(sku, purchase.getPurchaseToken());
					
					// Matches anywhere in the id, so "x_charge_y" counts as well as "charge_100".
					if (sku.contains("charge_"))
					{
						Log.d(TAG, "contain");
						canAck = true;
					}
					else
					{
						Log.d(TAG, "not contain");
					}
	
					try
					{
						array.put(sku);
					}
					catch (Exception e)
					{

					}
				}

    			Log.d(TAG, "can ack "+canAck);
				// canAck becomes true when any product in the purchase matched, so one matching id
				// keeps the whole purchase unacknowledged; e.g. products [charge_10, bonus] are
				// not acknowledged, while [bonus] alone is, unless already acknowledged.
				if (!canAck && !purchase.isAcknowledged())
					acknowledgePurchase(purchase.getPurchaseToken());
    		}
    	}
    	Log.d(TAG," purchased list " +array.length());
    	// The listener is called only when at least one purchased product was found, so an empty
    	// inventory sends no event.
    	if (array.length()>0)
    		listener.onInventoryLoaded(array.toString());
    	return;
    }
    
    // acknowledge purchase
    private void acknowledgePurchase(String purchaseToken)
    {
    	AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
    	billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener(){
			@Override
			public void onAcknowledgePurchaseResponse(BillingResult res) {
				Log.d(TAG, "acknowledge result "+res.getResponseCode()+","+res.getDebugMessage());
			}
    		
    	});
    }

	
	@Override
	public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
		Log.d(TAG, "purchase update");
        switch (result.getResponseCode()) {
        case BillingClient.BillingResponseCode.OK:
        	// Results of flows launched by purchase take the same path as check, so a new purchase
        	// is reported through onInventoryLoaded, not onPurchased.
        	handlePurchase(purchases);
        break;
        case BillingClient.BillingResponseCode.USER_CANCELED:
        	Log.d(TAG,"use canceled");
            // Handle an error caused by a user cancelling the purchase flow.
        break;
        default:
        	Log.d(TAG,"result : "+result.getDebugMessage());
        	// Handle any other error code.
        }
	}
	
    public void consume(String item) {
    	if (!isReady())
    	{
    		return;
    	}
        // The item must have a token recorded by handlePurchase, from check or a completed
        // purchase, before it can be consumed.
        ConsumeParams params = ConsumeParams.newBuilder()
            .setPurchaseToken(purchaseTokens.get(item))
            .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
            	
            	Log.d(TAG, "consume result "+billingResult.getResponseCode()+","+purchaseToken);
            	
            }
        };

        // The outcome is only logged; the stored token is not removed after consuming.
        billingClient.consumeAsync(params, listener);
    }
    
   private boolean verify()
   {
	   return false;
   }
	
}
