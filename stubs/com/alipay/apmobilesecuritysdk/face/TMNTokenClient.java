/*
 * Stand-in for the payment security SDK's TMNTokenClient: only the listener that the app's peer
 * implements.
 */
package com.alipay.apmobilesecuritysdk.face;

public class TMNTokenClient {
    public interface InitResultListener {
        void onResult(String token, int resultCode);
    }
}
