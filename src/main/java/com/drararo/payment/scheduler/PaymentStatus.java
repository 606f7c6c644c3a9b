package com.drararo.payment.scheduler;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Payment status contract. The descriptor string must be identical in PaymentStatusStub and
 * PaymentStatusProxy.
 */
public interface PaymentStatus extends IInterface {
   /**
    * 得到支付状态
    * @return 支付状态
    * @throws android.os.RemoteException
    */
   int getState() throws RemoteException;

   /**
    * 设置支付状态
    * @throws android.os.RemoteException
    */
   boolean updateState(int sec_state, int cant_pay) throws RemoteException;
}
