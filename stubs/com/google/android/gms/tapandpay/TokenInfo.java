// A plain stand-in for the device wallet service's TokenInfo (not served).
package com.google.android.gms.tapandpay;

public class TokenInfo {
    private final String issuerTokenId;
    private final String fpanLastFour;
    private final String displayName;
    private final int tokenState;

    TokenInfo(String issuerTokenId, String fpanLastFour, String displayName, int tokenState) {
        this.issuerTokenId = issuerTokenId;
        this.fpanLastFour = fpanLastFour;
        this.displayName = displayName;
        this.tokenState = tokenState;
    }

    public String getIssuerTokenId() { return issuerTokenId; }
    public String getFpanLastFour() { return fpanLastFour; }
    public String getIssuerName() { return displayName; }
    public int getTokenState() { return tokenState; }
}
