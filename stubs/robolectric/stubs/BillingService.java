package stubs;

import android.os.IBinder;

import com.lannovio.scheduler.status.CoreAppStatusStub;

/**
 * Stand-in for the billing app's status service, which can't be had here. It answers whether this
 * app is paid for: it is not, unless a test's own call to setPaid says so.
 */
public class BillingService extends CoreAppStatusStub {
	private static boolean paid;
	private static int askedItem = -1, askedChannel = -1;

	public static void setPaid(boolean paid) {
		BillingService.paid = paid;
	}

	public static boolean isPaid() {
		return paid;
	}

	/** The last updateState question, as (item, channel); -1 before any. */
	public static int[] lastQuestion() {
		return new int[] { askedItem, askedChannel };
	}

	public static void reset() {
		paid = false;
		askedItem = askedChannel = -1;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public int getState() {
		return paid ? 1 : 0;
	}

	@Override
	public boolean updateState(int item, int channel) {
		askedItem = item;
		askedChannel = channel;
		return paid;
	}
}
