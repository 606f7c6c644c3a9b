package stubs;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.drararo.wallpaper.payment.PaymentModule;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for PaymentModule's natives in the prebuilt library libp, which talk to the billing app
 * that can't be had here. nativeG connects to BillingService; nativeE runs a purchase, whose
 * answer is the billing app's paid state, delivered as an intent to the module's receiver;
 * nativeF reads that answer. A purchase is always required (nativeH).
 */
@Implements(PaymentModule.class)
public class ShadowPaymentModule {
	static final String ACTION_PAY_RESULT = "drararo.intent.action.PAY_RESULT";
	static final String EXTRA_PAID = "paid";
	private static int purchaseFlows;

	public static int purchaseFlowsStarted() {
		return purchaseFlows;
	}

	public static void reset() {
		purchaseFlows = 0;
	}

	@Implementation
	protected void nativeG(Context context, Object conn) {
		((ServiceConnection) conn).onServiceConnected(
				new ComponentName("com.drararo.billing", "com.drararo.billing.StatusService"),
				new BillingService());
	}

	@Implementation
	protected boolean nativeH() {
		return true;
	}

	@Implementation
	protected void nativeE(Context context, Object receiver, int item) {
		purchaseFlows++;
		Intent answer = new Intent(ACTION_PAY_RESULT).putExtra(EXTRA_PAID, BillingService.isPaid());
		((BroadcastReceiver) receiver).onReceive(context, answer);
	}

	@Implementation
	protected boolean nativeF(Context context, Intent intent) {
		return ACTION_PAY_RESULT.equals(intent.getAction()) && intent.getBooleanExtra(EXTRA_PAID, false);
	}

	@Implementation
	protected void nativeD(Context context, int channelId) {
	}
}
