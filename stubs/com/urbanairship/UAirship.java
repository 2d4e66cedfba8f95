// A plain stand-in for the Airship push SDK (not served). It registers with no server: the channel
// id is made on this machine, and pushes are delivered through PushManager.deliverPush, or through
// the local push endpoint that take-off opens when the system property "airship.pushPort" is set
// (see PushManager).
package com.urbanairship;

import android.app.Application;
import android.content.Context;

import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.contact.Contact;
import com.urbanairship.push.PushManager;

public class UAirship {
    private static UAirship sharedAirship;
    private static Context applicationContext;

    private final AirshipChannel channel;
    private final Contact contact;
    private final PushManager pushManager;

    private UAirship(Context context) {
        channel = new AirshipChannel(context);
        contact = new Contact(context);
        pushManager = new PushManager(context);
    }

    private static synchronized void takeOff(Application application) {
        if (sharedAirship != null) {
            return;
        }
        applicationContext = application.getApplicationContext();
        sharedAirship = new UAirship(applicationContext);
        sharedAirship.pushManager.openLocalPushEndpoint(System.getProperty("airship.pushPort"));
    }

    /**
     * Takes off with the running application first if nobody did, as the SDK's automatic take-off
     * does when the process starts.
     */
    public static synchronized UAirship shared() {
        if (sharedAirship == null) {
            takeOff(currentApplication());
        }
        return sharedAirship;
    }

    public static Context getApplicationContext() {
        shared();
        return applicationContext;
    }

    public AirshipChannel getChannel() {
        return channel;
    }

    public Contact getContact() {
        return contact;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("Airship needs a running application to take off", e);
        }
    }
}
