// Stand-in for the Tencent navix TTS module (a device SDK not run here): hears when a text starts and ends.
package com.tencent.navix.tts.api;

public interface TTSPlayListener {
    void onBegin(int messageId, String text);

    void onEnd(int messageId, String text, boolean interrupted);
}
