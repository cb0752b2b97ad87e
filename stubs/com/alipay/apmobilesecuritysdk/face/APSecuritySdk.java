/*
 * Stand-in for the payment security SDK's APSecuritySdk: only the listener and result types that
 * the app's peers use.
 */
package com.alipay.apmobilesecuritysdk.face;

public class APSecuritySdk {
    public interface InitResultListener {
        void onResult(TokenResult result);
    }

    public static class TokenResult {
        public String apdid;
        public String apdidToken;
        public String umidToken;
        public String clientKey;

        @Override
        public String toString() {
            return "TokenResult{apdidToken=" + apdidToken + "}";
        }
    }
}
