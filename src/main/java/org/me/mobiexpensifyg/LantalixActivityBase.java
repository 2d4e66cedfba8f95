package org.me.mobiexpensifyg;

import yapl.android.YaplActivityBase;

/**
 * The app's launcher activity. All of its behaviour is YaplActivityBase's.
 */
public class LantalixActivityBase extends YaplActivityBase {
}
