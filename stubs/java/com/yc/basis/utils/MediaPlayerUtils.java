// Stand-in for the maker's base library com.yc.basis (not served by any registry): one MediaPlayer for a streamed track.
package com.yc.basis.utils;

import android.media.MediaPlayer;

public class MediaPlayerUtils {
    private MediaPlayer player;
    private String url = "";
    private boolean prepared;

    public void initUrl(String url) {
        if (DataUtils.isEmpty(url)) {
            return;
        }
        if (url.equals(this.url) && player != null) {
            if (prepared) {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
            }
            return;
        }
        this.url = url;
        prepared = false;
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(mp -> {
                prepared = true;
                mp.start();
            });
            player.setOnErrorListener((mp, what, extra) -> {
                MyLog.e("MediaPlayer error " + what + " " + extra);
                prepared = false;
                this.url = "";
                return true;
            });
        }
        try {
            player.reset();
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            MyLog.e("MediaPlayer " + e);
            this.url = "";
        }
    }

    public void setSeekTo(int ms) {
        if (prepared) {
            player.seekTo(Math.max(0, Math.min(ms, player.getDuration())));
        }
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public void close() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        url = "";
    }

    public static String calculateTime(int ms) {
        int s = Math.max(ms, 0) / 1000;
        return DataUtils.addZero(s / 60) + ":" + DataUtils.addZero(s % 60);
    }
}
