/*
 * Decides whether an activity result belongs to a purchase: only PURCHASE_REQUEST_CODE on a helper
 * that has not been disposed is accepted, and its result and response codes are then logged.
 */
package bubble.clash.nortarix;

import android.content.Intent;
import android.util.Log;

/**
 * Purchase-flow helper. The store answers a purchase through onActivityResult under
 * PURCHASE_REQUEST_CODE; every other request belongs to someone else.
 */
public class IabHelper {
	static final int PURCHASE_REQUEST_CODE = 10001;
	static final int BILLING_RESPONSE_RESULT_OK = 0;

	private boolean mDisposed = false;

	/**
	 * True when the result was the purchase's, and so is handled here. A disposed helper handles
	 * nothing.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (mDisposed || requestCode != PURCHASE_REQUEST_CODE)
			return false;
		// Null data is logged as response -1; data without a RESPONSE_CODE extra counts as OK (0).
		int response = data == null ? -1 : data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		Log.i("IabHelper", "Purchase finished: result " + resultCode + ", response " + response);
		return true;
	}

	public void dispose() {
		mDisposed = true;
	}
}
