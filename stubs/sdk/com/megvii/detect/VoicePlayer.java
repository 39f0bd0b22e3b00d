// Stand-in for the liveness SDK's prompt player (vendor SDK, not served): plays a prompt from a
// file when one is given and present, else from a raw resource, and can queue one prompt behind it.
package com.megvii.detect;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.File;

public class VoicePlayer {
    public final Context context;
    public MediaPlayer player;
    public int queuedResId = -1;
    public String queuedPath;

    public VoicePlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Plays at once; -1 and a null or missing file mean no sound. Any queued prompt is dropped. */
    public void playSound(int resId, String path) {
        release();
        try {
            MediaPlayer mp = new MediaPlayer();
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                mp.setDataSource(path);
            } else if (resId > 0) {
                AssetFileDescriptor fd = context.getResources().openRawResourceFd(resId);
                mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
            } else {
                mp.release();
                return;
            }
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer done) {
                    int resId = queuedResId;
                    String path = queuedPath;
                    queuedResId = -1;
                    queuedPath = null;
                    if (resId != -1 || path != null) {
                        playSound(resId, path);
                    }
                }
            });
            mp.prepare();
            mp.start();
            player = mp;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Plays after the prompt now playing, or at once when none plays; (-1, null) clears the queue. */
    public void playOrQueue(int resId, String path) {
        if (player != null && player.isPlaying()) {
            queuedResId = resId;
            queuedPath = path;
        } else {
            queuedResId = -1;
            queuedPath = null;
            if (resId != -1 || path != null) {
                playSound(resId, path);
            }
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void release() {
        stop();
        queuedResId = -1;
        queuedPath = null;
    }
}
