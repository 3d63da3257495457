/*
 * Plays one raw sound resource at a time through a single static MediaPlayer behind a lazily
 * created singleton. Call loadSound before play. It releases any earlier player, so only one
 * MediaPlayer exists at once.
 */
package com.zalvifen.device.door.smartdoor;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundPlayer {

    private static MediaPlayer mediaPlayer ;
    private static SoundPlayer instance ;

    private SoundPlayer(){

    }

    public static SoundPlayer loadSound(Context context, int id){
        if (null == instance){
            instance = new SoundPlayer();
        }
        if (null != mediaPlayer){
            mediaPlayer.release();
        }
        // MediaPlayer.create returns null if the resource cannot be prepared; play then does
        // nothing and isPlaying returns false.
        mediaPlayer = MediaPlayer.create(context,id);
        return instance;
    }

    public void play(){
        if (null != mediaPlayer){
            mediaPlayer.start();
        }
    }

    public boolean isPlaying(){
        if (null != mediaPlayer) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    public void stopAndRelease(){
        if (null != mediaPlayer){
            mediaPlayer.stop();
            mediaPlayer.release();
            // Clearing the field makes later play, isPlaying and stopAndRelease calls do nothing
            // until loadSound runs again.
            mediaPlayer = null;
        }
    }
}
