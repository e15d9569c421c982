/*
 * Robolectric tests that build MainActivity and drive its Capacitor bridge as the page would, by
 * posting JSON messages to the WebView's androidBridge interface. Each reply is read back from the
 * last JavaScript the bridge evaluated. Keep-awake state is read from the window flags, and audio
 * focus from the ShadowAudioManager.
 */
package com.ralravel.spacerunner;

import static android.media.AudioManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Looper;
import android.view.WindowManager;
import com.getcapacitor.Bridge;
import com.getcapacitor.MessageHandler;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own freshly
     * set-up activity and bridge.
     */
    private final ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
    private final Bridge bridge = app.get().getBridge();
    private final AudioManager audio = app.get().getSystemService(AudioManager.class);
    private final ShadowAudioManager focus = shadowOf(audio);

    // Posts as the page does (' for "); returns the page's last reply.
    private String call(String plugin, String method, String options) throws Exception {
        ((MessageHandler) shadowOf(bridge.getWebView()).getJavascriptInterface("androidBridge")).postMessage(("{'callbackId':'1',"
            + "'pluginId':'" + plugin + "','methodName':'" + method + "','options':" + options + "}").replace('\'', '"'));
        // Queue a countdown on the bridge's task thread behind the posted message, so the wait
        // ends only after that plugin call has been handled.
        CountDownLatch done = new CountDownLatch(1);
        bridge.execute(done::countDown);
        done.await();
        return page();
    }

    private String page() {
        // Replies reach the WebView through main-looper work, which must run before the last
        // evaluated script is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Swapping double quotes for single ones lets the assertions use the same ' form as
        // call().
        return String.valueOf(shadowOf(bridge.getWebView()).getLastEvaluatedJavascript()).replace('"', '\'');
    }

    private boolean keptOn() {
        return (app.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void start() {
        assertNotNull(bridge.getPlugin("KeepAwake"));
        assertNotNull(bridge.getPlugin("AudioFocus"));
        assertEquals(bridge.getAppUrl(), shadowOf(bridge.getWebView()).getLastLoadedUrl());
        assertEquals("Space Runner", app.get().getString(R.string.app_name));
    }

    @Test
    public void keepAwake() throws Exception {
        // Options without on must clear the flag again.
        assertTrue(call("KeepAwake", "set", "{'on':true}").contains("'success':true") && keptOn());
        call("KeepAwake", "set", "{}");
        assertFalse(keptOn());
    }

    @Test
    public void focusAtStartAndOnResume() {
        // Focus is already requested by starting the activity.
        var first = focus.getLastAudioFocusRequest();
        assertEquals(AUDIOFOCUS_GAIN, first.audioFocusRequest.getFocusGain());
        assertEquals(AudioAttributes.USAGE_GAME, first.audioFocusRequest.getAudioAttributes().getUsage());
        // A resume must issue a new request that reuses the same AudioFocusRequest object.
        app.pause().resume();
        assertNotSame(first, focus.getLastAudioFocusRequest());
        assertSame(first.audioFocusRequest, focus.getLastAudioFocusRequest().audioFocusRequest);
    }

    @Test
    public void focusEvents() throws Exception {
        call("AudioFocus", "addListener", "{'eventName':'focus'}");
        // AUDIOFOCUS_GAIN is 1 and AUDIOFOCUS_GAIN_TRANSIENT is 2, so change echoes the raw value,
        // while has is true only for the full gain.
        focus.getLastAudioFocusRequest().listener.onAudioFocusChange(AUDIOFOCUS_GAIN);
        assertTrue(page().contains("{'has':true,'change':1}"));
        focus.getLastAudioFocusRequest().listener.onAudioFocusChange(AUDIOFOCUS_GAIN_TRANSIENT);
        assertTrue(page().contains("{'has':false,'change':2}"));
    }

    @Test
    public void mode() throws Exception {
        // MODE_IN_CALL is 2, so the mode reply reports AudioManager's current mode.
        audio.setMode(MODE_IN_CALL);
        assertTrue(call("AudioFocus", "mode", "{}").contains("{'mode':2}"));
    }
}
