package org.me.mobiexpensifyg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
    }
}
