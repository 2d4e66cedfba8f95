// A plain stand-in for the device wallet service's TokenStatus (not served).
package com.google.android.gms.tapandpay;

public class TokenStatus {
    private final int tokenState;
    private final boolean isSelected;

    TokenStatus(int tokenState, boolean isSelected) {
        this.tokenState = tokenState;
        this.isSelected = isSelected;
    }

    public int getTokenState() { return tokenState; }
    public boolean isSelected() { return isSelected; }
}
