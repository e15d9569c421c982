/*
 * Keeps audio focus for the game and reports focus changes to JS. load() looks up the AudioManager
 * and requests focus, and handleOnResume() requests it again on every return to the app. On
 * Android O and later a single AudioFocusRequest is built on first use and reused; older versions
 * use the stream-based request with the same listener. mode() lets JS read the current audio mode.
 */
package com.ralravel.spacerunner;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

// Запрашивает аудио-фокус при загрузке и при каждом возврате в приложение;
// изменения фокуса передаются в JS событием "focus".
@CapacitorPlugin(name = "AudioFocus")
public class AudioFocusPlugin extends Plugin {

    private AudioManager audio;
    private AudioFocusRequest request;

    // Пересылает каждое изменение фокуса слушателям на стороне JS.
    private final AudioManager.OnAudioFocusChangeListener listener = change -> {
        JSObject info = new JSObject();
        // Only AUDIOFOCUS_GAIN gives true; transient losses, ducking and other codes all give
        // false, so JS must read "change" to tell them apart.
        info.put("has", change == AudioManager.AUDIOFOCUS_GAIN);
        info.put("change", change);
        notifyListeners("focus", info);
    };

    @Override
    public void load() {
        audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // audio must be set first, because acquire() silently does nothing while it is null.
        acquire();
    }

    // Повторно запрашивает фокус при возврате в приложение.
    @Override
    protected void handleOnResume() {
        acquire();
    }

    private void acquire() {
        if (audio == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Built once so every later request passes the same object and listener to the system.
            if (request == null) {
                AudioAttributes attrs = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
                request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(attrs)
                    .setOnAudioFocusChangeListener(listener)
                    .build();
            }
            // The grant result is discarded, so JS hears about focus only from later change
            // callbacks.
            audio.requestAudioFocus(request);
        } else {
            audio.requestAudioFocus(listener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    // Возвращает текущий аудио-режим или -1, если AudioManager недоступен.
    @PluginMethod
    public void mode(PluginCall call) {
        JSObject ret = new JSObject();
        // -1 stands in when load() found no AudioManager.
        ret.put("mode", audio == null ? -1 : audio.getMode());
        call.resolve(ret);
    }
}
