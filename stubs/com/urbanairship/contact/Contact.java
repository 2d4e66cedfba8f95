// A plain stand-in for Airship's contact (the Airship SDK is not served): it keeps the named user
// that the app identified, in this app's preferences.
package com.urbanairship.contact;

import android.content.Context;
import android.content.SharedPreferences;

public class Contact {
    private final SharedPreferences preferences;

    public Contact(Context context) {
        preferences = context.getSharedPreferences("airship_standin", Context.MODE_PRIVATE);
    }

    public void identify(String externalId) {
        preferences.edit().putString("namedUserId", externalId).apply();
    }

    public void reset() {
        preferences.edit().remove("namedUserId").apply();
    }
}
