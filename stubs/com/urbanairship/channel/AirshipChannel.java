// A plain stand-in for Airship's channel (the Airship SDK is not served): the channel id is made on
// this machine on first use and kept in this app's preferences.
package com.urbanairship.channel;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AirshipChannel {
    private final SharedPreferences preferences;

    public AirshipChannel(Context context) {
        preferences = context.getSharedPreferences("airship_standin", Context.MODE_PRIVATE);
    }

    public String getId() {
        String id = preferences.getString("channelId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("channelId", id).apply();
        }
        return id;
    }
}
