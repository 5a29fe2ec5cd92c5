/*
 * Queries the bound billing service for details of the products in R.array.inapp_products and
 * records each returned price in prices under its product id. The constructor also creates a new
 * IabHelper in the static mHelper, so every new instance replaces the helper that earlier callers
 * held.
 */
package bubble.clash.nortarix;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's in-app products (R.array.inapp_products). Their prices are asked of the billing
 * service once it is bound, and kept by product id.
 */
public class InAppPurchases {
	public static IabHelper mHelper;

	final Map<String, String> prices = new HashMap<String, String>();

	public InAppPurchases() {
		mHelper = new IabHelper();
	}

	/**
	 * Needs BubbleShooterOriginal.mService. A product the store does not list gets no price.
	 */
	public void GetAllPrices() {
		Bundle query = new Bundle();
		query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(Arrays.asList(
				BubbleShooterOriginal._activity.getResources().getStringArray(R.array.inapp_products))));
		try {
			Bundle details = BubbleShooterOriginal.mService.getSkuDetails(3,
					BubbleShooterOriginal._activity.getPackageName(), "inapp", query);
			// A non-OK response leaves prices untouched; a RemoteException or malformed JSON ends
			// the loop but keeps the prices already stored.
			if (details.getInt("RESPONSE_CODE") != IabHelper.BILLING_RESPONSE_RESULT_OK)
				return;
			for (String json : details.getStringArrayList("DETAILS_LIST")) {
				JSONObject sku = new JSONObject(json);
				prices.put(sku.getString("productId"), sku.getString("price"));
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
