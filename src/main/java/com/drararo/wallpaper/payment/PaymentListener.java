/*
 * Callback through which the connection and receiver code pass a boolean payment result onward.
 */
package com.drararo.wallpaper.payment;

public interface PaymentListener {
    void onPaymentResult(boolean result);
}
