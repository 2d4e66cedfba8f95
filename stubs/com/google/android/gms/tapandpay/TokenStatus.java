// A plain stand-in for the device wallet service's TokenStatus (not served): the status of a token
// that the wallet holds.
package com.google.android.gms.tapandpay;

public class TokenStatus {
    TokenStatus() {
    }
}
