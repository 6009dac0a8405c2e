/*
 * Loops one audio URL without a gap by preparing it in two MediaPlayers and handing playback from
 * one to the other near the end of the track. initUrl prepares both players, and player one's
 * onPrepared callback calls play(), which starts the active player and a one-second
 * CountDownTimer. When five seconds remain, that timer gives way to a 50 ms timer. At 3.8 seconds
 * left the 50 ms timer starts the other player almost muted, and 800 ms later it swaps index,
 * restores the volume and rewinds the old player. index picks the player that every call acts on,
 * and type records whether playback is running.
 */
package com.mx.milerex.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;

import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.MyLog;

import java.io.IOException;

public class MediaUtil implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {


    /**
     * 0 : 未播放
     * 1 : 播放中
     * 2 : 恢复播放
     */
    private int type = 0;

    private CountDownTimer timerSecond;//每秒检查是否临近结束
    private CountDownTimer millisecond;//临近结束时每50毫秒检查一次


    /**
     * Empty until initUrl sets it; stop() and close() clear it, so the next initUrl with the same
     * URL prepares again instead of toggling playback.
     */
    private String oldUrl = "";

    /**
     * 1 selects mediaPlayerOne and any other value selects mediaPlayerTwo; only initUrl and the
     * handover runnables write it.
     */
    private int index = 1;//使用判断那个处于开着的

    private MediaPlayer mediaPlayerOne;
    private MediaPlayer mediaPlayerTwo;

    /**
     * Bound to the constructing thread's Looper; it runs the delayed handover, and pause() and
     * close() drop its pending posts.
     */
    private Handler handler = new Handler();

    /**
     * The last volume passed to setVolume, applied to the incoming player once a handover
     * completes.
     */
    private float volume = 1f;

    public MediaUtil() {
        try {
            mediaPlayerOne = new MediaPlayer();
            mediaPlayerOne.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Only player one gets the prepared listener, so playback starts as soon as player one
            // is ready, whatever the state of player two.
            mediaPlayerOne.setOnPreparedListener(this);
            mediaPlayerOne.setOnCompletionListener(this);
            mediaPlayerOne.setOnErrorListener(this);


            mediaPlayerTwo = new MediaPlayer();
            mediaPlayerTwo.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayerTwo.setOnCompletionListener(this);
            mediaPlayerTwo.setOnErrorListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void initUrl(String url) {
        // The same non-empty URL again goes through play() as a toggle instead of preparing again,
        // so calling this twice with a playing URL pauses it.
        if (!DataUtils.isEmpty(url) && url.equals(oldUrl)) {
            this.play();
            return;
        }


        this.oldUrl = url;


        // Pauses the current track and cancels its timers and pending handover before both players
        // are reset.
        if (type == 1) {
            this.pause();
        }

        try {

            // Reset before preparing so onPrepared's play() takes the start branch on player one,
            // the one whose preparation it reports.
            type = 0;
            index = 1;
            initOne();
            initTwo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initOne() {
        try {
            mediaPlayerOne.reset();
            mediaPlayerOne.setDataSource(oldUrl);
            // Preparation is asynchronous; onPrepared fires later on player one and starts
            // playback.
            mediaPlayerOne.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void initTwo() {
        try {
            mediaPlayerTwo.reset();
            mediaPlayerTwo.setDataSource(oldUrl);
            mediaPlayerTwo.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public int getType() {
        return type;
    }

    public void play() {

        // Acts as a toggle: type 1 pauses, type 2 resumes, and any other value starts the player
        // chosen by index.
        if (type == 1) {
            pause();
        } else if (type == 2) {
            resume();
        } else {
            type = 1;
            if (index == 1) {
                mediaPlayerOne.start();
            } else  {
                mediaPlayerTwo.start();
            }
            // Starts end-of-track polling; the handover it leads to is what makes the track loop.
            setTimerSecond();
        }
    }

    public void pause() {

        // type drops to 0 only if the active player was actually playing, so pausing a player that
        // is not playing leaves type as it was.
        if (index == 1) {
            if (mediaPlayerOne != null && mediaPlayerOne.isPlaying()) {
                mediaPlayerOne.pause();
                type = 0;
            }
        } else  {
            if (mediaPlayerTwo != null && mediaPlayerTwo.isPlaying()) {
                mediaPlayerTwo.pause();
                type = 0;
            }
        }

        if (timerSecond != null) {
            timerSecond.cancel();
        }

        if (millisecond != null) {
            millisecond.cancel();
        }

        // A pending handover is dropped and the incoming player stopped and rewound.
        handler.removeCallbacksAndMessages(null);
        MediaPlayer incoming = index == 1 ? mediaPlayerTwo : mediaPlayerOne;
        if (incoming != null && incoming.isPlaying()) {
            incoming.pause();
            incoming.seekTo(0);
        }
    }


    private void resume() {
        if (index == 1) {
            if (type == 2 && mediaPlayerOne != null) {
                mediaPlayerOne.start();
                type = 1;
            }
        } else {

            if (type == 2 && mediaPlayerTwo != null) {
                mediaPlayerTwo.start();
                type = 1;
            }
        }
    }


    public void stop() {

        if (index == 1) {

            if (mediaPlayerOne != null) {
                // A stopped MediaPlayer must be prepared before it can start again, so it is
                // prepared synchronously here; only the active player is affected.
                mediaPlayerOne.stop();
                oldUrl = "";
                try {
                    mediaPlayerOne.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {

            if (mediaPlayerTwo != null) {
                mediaPlayerTwo.stop();
                oldUrl = "";
                try {
                    mediaPlayerTwo.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void close() {

        // Both players are released and set to null, so this is the last call to make on the
        // instance.
        if (mediaPlayerOne != null) {
            mediaPlayerOne.stop();
            mediaPlayerOne.release();
            mediaPlayerOne = null;
            type = 0;
            oldUrl = "";
        }

        if (mediaPlayerTwo != null) {
            mediaPlayerTwo.stop();
            mediaPlayerTwo.release();
            mediaPlayerTwo = null;
            type = 0;
            oldUrl = "";
        }

        if (timerSecond != null) {
            timerSecond.cancel();
        }

        if (millisecond != null) {
            millisecond.cancel();
        }

        handler.removeCallbacksAndMessages(null);
    }


    public void setVolume(float volume) {

        this.volume = volume;


        // Only the active player changes; during a handover the incoming player stays at 0.01
        // until the runnable applies the stored volume.
        if (index == 1) {
            mediaPlayerOne.setVolume(volume, volume);
        } else {
            mediaPlayerTwo.setVolume(volume, volume);
        }

    }

    /**
     * @return 播放总时长
     */
    public int getDuration() {
        if (index == 1) {
            return mediaPlayerOne.getDuration();
        }
        return mediaPlayerTwo.getDuration();
    }

    /**
     * @return 目前播放最新进度
     */
    public int getCurrentPosition() {
        if (index == 1) {
            return mediaPlayerOne.getCurrentPosition();
        }
        return mediaPlayerTwo.getCurrentPosition();
    }


    private void setTimerSecond() {

        if (timerSecond != null) {
            timerSecond.cancel();
        }

        // Polls once a second, for at least the whole track, so any track reaches the handover.
        timerSecond = new CountDownTimer(Math.max(getDuration(), 100 * 1000), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // cancel() also nulls the field when polling hands over, so a tick that is already
                // queued does nothing.
                if (timerSecond == null) {
                    return;
                }

                // Example: a 180000 ms track at position 175000 ms has 5000 ms left, so fine
                // polling begins.
                if (getDuration() - getCurrentPosition() <= 5000) {
                    timerSecond.cancel();
                    timerSecond = null;
                    setMillisecond();
                }
            }

            @Override
            public void onFinish() {

            }
        };
        timerSecond.start();
    }


    private void setMillisecond() {

        if (millisecond != null) {
            millisecond.cancel();
        }

        // Lasts five seconds, matching the window that opens at 5000 ms left, and checks every 50
        // ms.
        millisecond = new CountDownTimer(5 * 1000, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisecond == null) {
                    return;
                }

                // 剩余不足3.8秒时启动另一个播放器衔接，800毫秒后切换
                if ((getDuration() - getCurrentPosition()) <= 3800 && (getDuration() - getCurrentPosition()) >= 0) {
                    millisecond.cancel();
                    millisecond = null;

                    // Example with a 180000 ms track: at position 176200 player two starts from
                    // its beginning almost silent. 800 ms later player two becomes active, and
                    // player one, near 177000 ms, is paused and rewound, so the last three seconds
                    // of each pass are not heard.
                    if (index == 1) {
                        if (!mediaPlayerTwo.isPlaying()) {
                            mediaPlayerTwo.start();
                            mediaPlayerTwo.setVolume(0.01f, 0.01f);
                            handler.postDelayed(() -> {
                                index = 2;
                                mediaPlayerTwo.setVolume(volume, volume);
                                mediaPlayerOne.pause();
                                mediaPlayerOne.seekTo(0);
                                // Polling restarts for the new active player, so the handover
                                // repeats on every pass.
                                setTimerSecond();
                            }, 800L);
                        }
                    } else if (index == 2) {
                        if (!mediaPlayerOne.isPlaying()) {
                            mediaPlayerOne.start();
                            mediaPlayerOne.setVolume(0.01f, 0.01f);
                            handler.postDelayed(() -> {
                                index = 1;
                                mediaPlayerOne.setVolume(volume, volume);
                                mediaPlayerTwo.pause();
                                mediaPlayerTwo.seekTo(0);

                                setTimerSecond();
                            }, 800L);
                        }
                    }


                }


            }

            @Override
            public void onFinish() {

            }
        };
        millisecond.start();
    }


    //音频播发完成的回调方法
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Only logs, so if polling is not running the track simply stops at its end.
        MyLog.e("onCompletion " );


    }

    //动态装载完成的回调方法
    @Override
    public void onPrepared(MediaPlayer mp) {
        this.play();
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        MyLog.e("onError  " + what + "   " + extra);
        // Returning true marks the error as handled, so MediaPlayer does not call onCompletion
        // afterwards.
        return true;
    }

}
