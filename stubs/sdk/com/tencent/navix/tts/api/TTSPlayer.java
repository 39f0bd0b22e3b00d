// Stand-in for the Tencent navix TTS module (a device SDK not run here): a speech player.
package com.tencent.navix.tts.api;

public interface TTSPlayer {
    void stop();
}
