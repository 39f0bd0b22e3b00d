// Stand-in for the Tencent navix TTS module (a device SDK not run here): it hands each text on to the platform's
// android.speech.tts.TextToSpeech and records it (getSpokenTexts). A text "ends" on the next main-looper turn, or at
// once, interrupted, when stop() or another play() comes first.
package com.tencent.navix.tts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.tencent.navix.tts.api.TTSPlayListener;
import com.tencent.navix.tts.api.TTSPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultTTSPlayer implements TTSPlayer {
    private static final List<String> SPOKEN = new CopyOnWriteArrayList<>();
    private static int lastId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TTSPlayListener> listeners = new CopyOnWriteArrayList<>();
    private int playingId = -1;
    private String playingText;
    private TextToSpeech speech;
    private Context speechContext;

    public static List<String> getSpokenTexts() { return new ArrayList<>(SPOKEN); }

    public static void clearSpokenTexts() { SPOKEN.clear(); }

    public void addTTSPlayListener(TTSPlayListener listener) { listeners.add(listener); }

    public void removeTTSPlayListener(TTSPlayListener listener) { listeners.remove(listener); }

    public void play(final String text, int priority) {
        if (text == null) return;
        stop();
        SPOKEN.add(text);
        Context app = application();
        if (app != null && app != speechContext) {
            speechContext = app;
            speech = new TextToSpeech(app, null);
        }
        if (speech != null) speech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "nav-tts");
        final int id = ++lastId;
        playingId = id;
        playingText = text;
        for (TTSPlayListener listener : listeners) listener.onBegin(id, text);
        handler.post(new Runnable() {
            public void run() {
                if (playingId != id) return;
                playingId = -1;
                playingText = null;
                for (TTSPlayListener listener : listeners) listener.onEnd(id, text, false);
            }
        });
    }

    /** The running application: the SDK player is made without a context. */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public void stop() {
        if (speech != null) speech.stop();
        if (playingId == -1) return;
        int id = playingId;
        String text = playingText;
        playingId = -1;
        playingText = null;
        for (TTSPlayListener listener : listeners) listener.onEnd(id, text, true);
    }
}
