package org.me.mobiexpensifyg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class StartTest extends AppTestCase {
    @Test
    public void startLoadsTheScriptsRunsMainAndAnswersScripts() {
        // main() opened the first screen
        assertEquals("1", json("yapl.call('yaplNavigationManagerBridge', 'getPagesCount')"));
        assertEquals("false", json("yapl.call('yaplIsInDebugMode')"));
        assertEquals("function", js("typeof _").getStringValue());

        js("yapl.call('yaplLog', 'mine.js', 'check', 'hello from a script', null, 'info')");
        assertTrue(log().contains("hello from a script"));

        // the one resource link serves the app's R: the toast layout holds the text view the toast fills
        View toast = activity.getLayoutInflater().inflate(org.me.mobiexpensifyg.adhoc.R.layout.yapl_toast, null);
        assertNotNull(toast.findViewById(org.me.mobiexpensifyg.adhoc.R.id.text));
    }
}
