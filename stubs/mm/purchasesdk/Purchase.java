// Stand-in for the MM billing service: there is none here, so every order answers unpaid.
package mm.purchasesdk;

import android.content.Context;

public class Purchase {
	/** The answer to every order: no billing service, nothing paid. */
	public static final int UNPAID = 401;
	private static final Purchase instance = new Purchase();

	public static Purchase getInstance() {
		return instance;
	}

	public static String getReason(int code) {
		return code == UNPAID ? "no billing service, unpaid" : "code " + code;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, OnPurchaseListener listener) {
	}

	public void order(Context context, String payCode, int count, String tradeId, boolean thirdParty, OnPurchaseListener listener) {
		listener.onBillingFinish(UNPAID, null);
	}
}
