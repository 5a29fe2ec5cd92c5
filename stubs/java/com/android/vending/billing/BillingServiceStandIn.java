// Stand-in for the Play Store's billing service (not served): it sells the products and prices
// that whoever starts it gives, and reports nothing bought.
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

public class BillingServiceStandIn extends IInAppBillingService.Stub {
    static final int RESULT_OK = 0;
    static final int RESULT_BILLING_UNAVAILABLE = 3;

    private final Map<String, String> prices;

    public BillingServiceStandIn(Map<String, String> prices) {
        this.prices = prices;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle result = new Bundle();
        if (apiVersion < 3) {
            result.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
            return result;
        }
        ArrayList<String> details = new ArrayList<>();
        for (String productId : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            // Only products with a given price are listed, and each entry carries just productId,
            // type and price; Play's own service also sends title, description and price amount
            // fields.
            if (!prices.containsKey(productId)) continue;
            try {
                details.add(new JSONObject().put("productId", productId).put("type", type)
                        .put("price", prices.get(productId)).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }
}
