/*
 * Checks that WallpaperServiceProxy carries a ComponentName through a Parcel to a
 * WallpaperServiceStub, null included, by routing the proxy's calls into the stub's transact.
 */
package com.drararo.wallpaper.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class WallpaperServiceProxyTest {

	@Test
	public void setComponentArrivesIntactAcrossAParcelNullIncluded() throws RemoteException {
		List<ComponentName> received = new ArrayList<>();
		// The stub is its own binder, and setComponent only records what was unmarshalled, in call
		// order.
		WallpaperServiceStub stub = new WallpaperServiceStub() {
			@Override
			public IBinder asBinder() {
				return this;
			}

			@Override
			public void setComponent(ComponentName wallpaper) {
				received.add(wallpaper);
			}
		};
		// A binder from "another process": no local interface, every call goes through transact.
		IBinder remote = new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
					throws RemoteException {
				// Hands the raw parcels to the stub, so the stub's own unmarshalling code decodes
				// each call.
				return stub.transact(code, data, reply, flags);
			}
		};
		WallpaperServiceProxy proxy = new WallpaperServiceProxy(remote);
		ComponentName component = new ComponentName("com.drararo.snowplum",
				"com.drararo.snowplum.SnowPlumService");
		proxy.setComponent(component);
		// A null argument must arrive as null, not as an empty component.
		proxy.setComponent(null);
		assertEquals(2, received.size());
		assertEquals(component, received.get(0));
		// The value is rebuilt from the parcel, not passed by reference, so equal but not the same
		// object.
		assertNotSame(component, received.get(0));
		assertNull(received.get(1));
	}
}
