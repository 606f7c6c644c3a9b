/*
 * Singleton that holds the app's purchase state. Two sources feed it: a PaymentConnection handed
 * to nativeG at init, and a PaymentReceiver handed to nativeE from checkPurchase. Both sources end
 * in onPaymentResult, which stores the flag. init must run before getInstance returns anything but
 * null. The channel id is replaced from the asset only after nativeG has been called.
 */
package com.drararo.wallpaper.payment;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PaymentModule implements PaymentListener {

    /**
     * Public and static. It stays 100008 until init reads the asset, and reportStart passes it to
     * nativeD.
     */
    public static int channelId = 100008;

    private List callbacks;
    private LinkedList listeners;
    private Context context;
    private PaymentReceiver receiver;
    private boolean reportPending = true;
    /**
     * Package-visible so PaymentReceiver can write it directly. It starts true, so checkPurchase
     * returns false until a false result arrives.
     */
    boolean purchased = true;

    private static PaymentModule instance;

    /**
     * Returns null until init has run.
     */
    public static synchronized PaymentModule getInstance() {
        return instance;
    }

    private PaymentModule(Context context) {
        this.context = context;
        this.receiver = new PaymentReceiver(this);
        listeners = new LinkedList();
        callbacks = new ArrayList();
    }

    /**
     * Only the first call has any effect. Later calls, even with another Context, return without
     * change, so the Context kept is the one from that first call.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new PaymentModule(context);
            instance.nativeG(instance.context, new PaymentConnection(instance));
            channelId = readChannelId(context);
        }
    }

    // Reads the channel id from the first line of the "p.txt" asset, falling back to 100008.
    private static int readChannelId(Context context) {
        BufferedReader reader = null;
        try {
            AssetManager assets = context.getAssets();
            reader = new BufferedReader(new InputStreamReader(assets.open("p.txt", AssetManager.ACCESS_BUFFER)));
            // Example: a first line of "100012" yields 100012. A missing asset, an empty file
            // (readLine gives null) or non-numeric text throws; the exception is caught and the
            // method falls through to the default.
            return Integer.valueOf(reader.readLine());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The finally block also runs after the return value has been computed, so the reader
            // is closed on both the success and the failure path.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return 100008;
    }

    public static native int nativeI();

    @Override
    public final void onPaymentResult(boolean result) {
        // Whatever its source, the latest result replaces the earlier one.
        purchased = result;
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i);
        }
        reportPending = true;
    }

    public native boolean nativeF(Context context, Intent intent);

    public native void nativeG(Context context, Object conn);

    public native void nativeE(Context context, Object conn, int i);

    public native void nativeD(Context context, int i);

    public native boolean nativeH();

    /**
     * While reportPending is true, calls nativeD with the current channel id. PondScene.setScene
     * calls this on every host change.
     */
    public final void reportStart() {
        if (reportPending) {
            nativeD(context, channelId);
        }
    }

    /**
     * Returns true only when no purchase is recorded and nativeH agrees. In that case it also
     * hands the receiver to nativeE, with 1 as the last argument.
     */
    public final boolean checkPurchase() {
        if (!purchased && nativeH()) {
            nativeE(context, receiver, 1);
            return true;
        }
        return false;
    }
}
