/*
 * Keeps up to two video players in static fields that the whole app shares: a primary one, and a
 * secondary one that is used only while a second player plays alongside it. getActivePlayer
 * prefers the secondary player whenever it is set. releasePlayers releases the secondary player
 * first, then the primary, and clears both fields.
 */
package com.zalvifen.widget.jcvideoplayer;

/**
 * 结构管理该表：仅限于两者视频播放共存时的情况使用，一般情况下secondaryPlayer都是null
 * 一般情况下播放大屏播放器playPlayer，若点击进入某子视频详情页面进行播放时，则playPlayer为大屏的子视频播放器，secondaryPlayer
 * 为点击后的子视频详情页面中的视频播放器。
 */
public class JCVideoPlayerManager {

    public static JCVideoPlayer primaryPlayer;
    public static JCVideoPlayer secondaryPlayer;

    public static JCVideoPlayer getPrimaryPlayer() {
        return primaryPlayer;
    }

    public static void setPrimaryPlayer(JCVideoPlayer primaryPlayer) {
        JCVideoPlayerManager.primaryPlayer = primaryPlayer;
    }

    public static JCVideoPlayer getSecondaryPlayer() {
        return secondaryPlayer;
    }

    public static void setSecondaryPlayer(JCVideoPlayer secondaryPlayer) {
        JCVideoPlayerManager.secondaryPlayer = secondaryPlayer;
    }

    /**
     * 返回当前正在播放的视频
     */
    public static JCVideoPlayer getActivePlayer() {
        // Falls back to the primary player only when the secondary is null, so this returns null
        // when neither is set.
        return getSecondaryPlayer() != null ? getSecondaryPlayer() : getPrimaryPlayer();
    }

    /**
     * 退出当前页面，退出全屏或直接退出)，释放两个JCVideoPlayer
     * 包含两中用法：
     * （1）从全屏退出到竖屏界面时，需要释放当前界面的视频播放器
     * （2）当前Activity销毁时，释放当前界面的视频播放器
     */
    public static void releasePlayers() {
        if (secondaryPlayer != null) {
            secondaryPlayer.release();//释放secondaryPlayer
            // Clearing the field right after release keeps getActivePlayer from returning a player
            // that was already released.
            secondaryPlayer = null;
        }
        if (primaryPlayer != null) {
            primaryPlayer.release();//释放primaryPlayer
            primaryPlayer = null;
        }
    }
}
