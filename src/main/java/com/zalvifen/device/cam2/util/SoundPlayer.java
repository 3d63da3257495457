/*
 * Plays short shutter and record sounds through one lazily created SoundPool shared across the
 * app. Both clips load once when the instance is built. Each play first stops the previous stream
 * and rechecks the ringer mode, so silent and vibrate modes mute it.
 */
package com.zalvifen.device.cam2.util;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.zalvifen.R;

import java.util.HashMap;

public class SoundPlayer {
    /**
     * These values are keys into soundMap, not SoundPool sample ids.
     */
    public static int SOUND_SHUTTER = 1;
    public static int SOUND_RECORD = 2;

    private static SoundPlayer instance = null;
    private SoundPool soundPool = null;
    private boolean soundEnabled = true;
    private int streamId = 0;
    private Context context = null;

    private HashMap<Integer, Integer> soundMap = null;

    // 实例化
    public static SoundPlayer getInstance(Application application) {
        // The first caller's Application supplies the context; arguments from later calls are
        // ignored.
        if (instance == null) {
            instance = new SoundPlayer(application);
        }
        return instance;
    }

    private SoundPlayer(Application application) {
        context = application.getApplicationContext();
        soundMap = new HashMap<Integer, Integer>();
        // Allows up to 10 streams at once on the music stream. Loading is asynchronous, so a play
        // straight after construction may stay silent.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);

        soundMap.put(SOUND_SHUTTER, soundPool.load(context, R.raw.paizhao, 0));
        soundMap.put(SOUND_RECORD, soundPool.load(context, R.raw.record, 0));
    }

    private void updateRingerMode() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT:
                soundEnabled = false;
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                soundEnabled = true;
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                soundEnabled = false;
                break;
            default:
                break;
        }
    }

    public void stop() {
        // streamId is 0 before any play and after a failed play, and stop then does nothing.
        if (streamId != 0) {
            soundPool.stop(streamId);
        }
    }

    public void play(int soundIndex) {
        // Stopping first makes a new sound cut off the previous one instead of overlapping it.
        stop();
        updateRingerMode();

        if (soundEnabled) {
            streamId = soundPool.play(soundMap.get(soundIndex), 1.0f, 1.0f, 0, 0, 1.0f);
            if (streamId == 0 && (soundIndex == 3 || soundIndex == 4)) {
                streamId = soundPool.play(soundMap.get(soundIndex + 2), 1.0f, 1.0f, 0, 0, 1.0f);
            }
        }
    }
}
