/*
 * Lets JS keep the screen on or let it sleep by toggling FLAG_KEEP_SCREEN_ON on the activity
 * window.
 */
package com.ralravel.spacerunner;

import android.view.WindowManager;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

// Включает или снимает FLAG_KEEP_SCREEN_ON у окна активности.
@CapacitorPlugin(name = "KeepAwake")
public class KeepAwakePlugin extends Plugin {
    @PluginMethod
    public void set(PluginCall call) {
        // A missing "on" defaults to false, and equals() also turns a null into false.
        boolean on = Boolean.TRUE.equals(call.getBoolean("on", false));
        getActivity().runOnUiThread(() -> {
            if (on) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            // Resolving inside the UI-thread task means a JS await returns only after the flag has
            // changed.
            call.resolve();
        });
    }
}
