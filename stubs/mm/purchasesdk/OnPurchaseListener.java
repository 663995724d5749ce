// Stand-in for the MM billing service's listener: the callbacks that the game receives.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onInitFinish(int code);
	void onBeforeApply();
	void onAfterApply();
	void onAfterDownload();
	void onBeforeDownload();
	void onBillingFinish(int code, HashMap result);
	void onQueryFinish(int code, HashMap result);
	void onUnsubscribeFinish(int code);
}
