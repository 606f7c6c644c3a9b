/*
 * Broadcast receiver that turns an incoming intent into a purchase flag by asking the module's
 * nativeF. It then pushes that flag through the module's onPaymentResult.
 */
package com.drararo.wallpaper.payment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PaymentReceiver extends BroadcastReceiver {
    private PaymentModule module;

    PaymentReceiver(PaymentModule module) {
        this.module = module;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        module.purchased = module.nativeF(context, intent);
        // onPaymentResult stores the same value again and also sets reportPending back to true.
        module.onPaymentResult(module.purchased);
    }
}
