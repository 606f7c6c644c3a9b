/*
 * Tests PaymentConnection, which on connecting asks the service it is handed one updateState
 * question and passes a boolean to the callback given in its constructor. One test uses a
 * CoreAppStatus service and another a PaymentStatus service followed by a binder whose every
 * transaction fails. The last test drives both stub interfaces through proxies, checking
 * arguments, results and descriptors.
 */
package com.drararo.wallpaper.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.drararo.payment.scheduler.PaymentStatus;
import com.drararo.payment.scheduler.PaymentStatusStub;
import com.lannovio.scheduler.status.CoreAppStatus;
import com.lannovio.scheduler.status.CoreAppStatusStub;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class PaymentConnectionTest {
	/**
	 * Each boolean the connection reports, in order; JUnit builds a new test object per test, so
	 * it starts empty each time.
	 */
	private final List<Boolean> results = new ArrayList<>();
	private final PaymentConnection connection = new PaymentConnection(results::add);

	@Test
	public void connectionReportsCoreAppStatusAnswer() {
		CoreStatus core = new CoreStatus();
		connection.onServiceConnected(null, core);
		// One updateState(1, 99999) call; answer is false by default, so false is reported.
		assertEquals(List.of(1, 99999), core.asked);
		assertEquals(List.of(false), results);
	}

	@Test
	public void connectionFallsBackToPaymentStatusThenToPaid() {
		PayStatus pay = new PayStatus();
		connection.onServiceConnected(null, pay);
		// A PaymentStatus service gets the same question, so the connection also accepts this
		// interface.
		assertEquals(List.of(1, 99999), pay.asked);
		connection.onServiceConnected(null, new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
					throws RemoteException {
				// Every call fails as if the remote process had died.
				throw new DeadObjectException();
			}
		});
		// The PaymentStatus call reported its default false; the dead binder was reported as true.
		assertEquals(List.of(false, true), results);
	}

	@Test
	public void bothInterfacesMarshalAcrossAParcel() throws RemoteException {
		CoreStatus core = new CoreStatus();
		CoreAppStatus coreProxy = CoreAppStatusStub.asInterface(remote(core));
		assertEquals(7, coreProxy.getState());
		assertFalse(coreProxy.updateState(3, 5));
		// Switching the answer checks that true also survives the trip back through the reply
		// parcel.
		core.answer = true;
		assertTrue(coreProxy.updateState(9, 1));
		assertEquals(List.of(3, 5, 9, 1), core.asked);
		// The descriptors differ, which is why a CoreAppStatus proxy on the PayStatus binder is
		// refused below.
		assertEquals("com.android.coreapp.scheduler.IWallpaperCoreAppStatus", descriptor(core));

		PayStatus pay = new PayStatus();
		PaymentStatus payProxy = PaymentStatusStub.asInterface(remote(pay));
		assertEquals(7, payProxy.getState());
		assertFalse(payProxy.updateState(4, 6));
		pay.answer = true;
		assertTrue(payProxy.updateState(8, 2));
		// Each stub takes only calls made under its own descriptor.
		assertThrows(SecurityException.class,
				() -> CoreAppStatusStub.asInterface(remote(pay)).updateState(1, 2));
		// The refused call added nothing, so only the four values from accepted calls are
		// recorded.
		assertEquals(List.of(4, 6, 8, 2), pay.asked);
		assertEquals("com.drararo.payment.scheduler.IWallpaperPaymentStatus", descriptor(pay));
	}

	/** A binder from "another process": no local interface, every call goes through transact. */
	private static IBinder remote(Binder stub) {
		return new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
					throws RemoteException {
				return stub.transact(code, data, reply, flags);
			}
		};
	}

	/**
	 * Sends INTERFACE_TRANSACTION, which a Binder answers by writing its interface descriptor into
	 * the reply.
	 */
	private static String descriptor(Binder stub) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			assertTrue(remote(stub).transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0));
			return reply.readString();
		} finally {
			// Recycling in finally returns both parcels to the pool even when the assertion fails.
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * Fixed state 7, a settable answer, and a log of every updateState argument pair, in order.
	 */
	private static final class CoreStatus extends CoreAppStatusStub {
		final List<Integer> asked = new ArrayList<>();
		boolean answer;

		@Override
		public IBinder asBinder() {
			// The stub is itself the binder handed to the connection or wrapped by remote.
			return this;
		}

		@Override
		public int getState() {
			return 7;
		}

		@Override
		public boolean updateState(int first, int second) {
			asked.add(first);
			asked.add(second);
			return answer;
		}
	}

	/**
	 * Same shape as CoreStatus for the other interface, so each test can see which service the
	 * question reached.
	 */
	private static final class PayStatus extends PaymentStatusStub {
		final List<Integer> asked = new ArrayList<>();
		boolean answer;

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public int getState() {
			return 7;
		}

		@Override
		public boolean updateState(int secState, int cantPay) {
			asked.add(secState);
			asked.add(cantPay);
			return answer;
		}
	}
}
