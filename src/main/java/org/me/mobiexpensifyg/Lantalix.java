package org.me.mobiexpensifyg;

import com.facebook.react.ReactHost;

import yapl.android.Yapl;

/**
 * The app's Application: the YAPL application, which also holds the host of the app's React
 * Native screens.
 */
public class Lantalix extends Yapl {
    private ReactHost reactHost;

    /**
     * Made on first use, one for the whole app.
     */
    public ReactHost getReactHost() {
        if (reactHost == null) {
            reactHost = new ReactHost(this);
        }
        return reactHost;
    }
}
