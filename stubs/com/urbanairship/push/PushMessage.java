// A plain stand-in for Airship's PushMessage (the Airship SDK is not served).
package com.urbanairship.push;

import android.os.Bundle;

/**
 * A received push: its extras, with the alert under "com.urbanairship.push.ALERT" and the title
 * under "com.urbanairship.title" as the SDK delivers them.
 */
public class PushMessage {
    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";
    public static final String EXTRA_TITLE = "com.urbanairship.title";

    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle;
    }

    public Bundle getPushBundle() {
        return pushBundle;
    }
}
