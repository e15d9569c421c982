package com.ralravel.spacerunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.getcapacitor.Bridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
    private final Bridge bridge = app.get().getBridge();

    @Test
    public void start() {
        assertNotNull(bridge.getPlugin("KeepAwake"));
        assertNotNull(bridge.getPlugin("AudioFocus"));
        assertEquals(bridge.getAppUrl(), shadowOf(bridge.getWebView()).getLastLoadedUrl());
        assertEquals("Space Runner", app.get().getString(R.string.app_name));
    }
}
