/*
 * Receives a bound service's binder, asks it for a status through one of two status interfaces,
 * and hands the boolean answer to a PaymentListener. The listener is fixed at construction. The
 * disconnect callback does nothing, so the listener keeps the last result it was given.
 */
package com.drararo.wallpaper.payment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lannovio.scheduler.status.CoreAppStatus;
import com.lannovio.scheduler.status.CoreAppStatusStub;
import com.drararo.payment.scheduler.PaymentStatus;
import com.drararo.payment.scheduler.PaymentStatusStub;

public final class PaymentConnection implements ServiceConnection {

    /**
     * Receives every result. With PaymentModule as the listener, each result overwrites its
     * purchased flag.
     */
    private PaymentListener listener;

    public PaymentConnection(PaymentListener listener) {
        this.listener = listener;
    }

    // Tries both service interfaces in turn; if neither answers, reports success.
    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder binder) {
        try {
            CoreAppStatus state = CoreAppStatusStub.asInterface(binder);
            // Any exception here, whether from the cast or from the remote call, falls through to
            // the second interface.
            listener.onPaymentResult(state.updateState(1, 99999));
        } catch (Exception ex) {
            try {
                PaymentStatus state = PaymentStatusStub.asInterface(binder);
                listener.onPaymentResult(state.updateState(1, 99999));
            } catch (Exception ex1) {
                listener.onPaymentResult(true);
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname) {
    }
}
