// A plain stand-in for the device wallet service (Google Pay's TapAndPay API, not served). It keeps
// one wallet and its tokens in this app's preferences on this machine; nothing is provisioned.
package com.google.android.gms.tapandpay;

import android.content.Context;

public class TapAndPay {
    public static final int TOKEN_PROVIDER_VISA = 4;
    public static final int CARD_NETWORK_VISA = 4;
    public static final int TOKEN_STATE_ACTIVE = 5;

    /** Status code of a call made while the device has no wallet yet. */
    public static final int TAP_AND_PAY_NO_ACTIVE_WALLET = 15002;
    /** Status code of a token lookup that finds no token. */
    public static final int TAP_AND_PAY_TOKEN_NOT_FOUND = 15003;

    /** The extra of a push-tokenize result that holds the new token's reference id. */
    public static final String EXTRA_ISSUER_TOKEN_ID = "extra_issuer_token_id";

    public interface DataChangedListener {
        void onDataChanged();
    }

    public static TapAndPayClient getClient(Context context) {
        return TapAndPayClient.get(context);
    }
}
