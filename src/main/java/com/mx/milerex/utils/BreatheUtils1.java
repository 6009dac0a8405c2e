/*
 * Plays short breathing cue sounds by label through a single-stream SoundPool. The constructor
 * loads three raw clips and maps each fixed label to its sound ID; play looks one up and plays it
 * once at full volume, and release frees the pool.
 */
package com.mx.milerex.utils;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import com.mx.milerex.MyApp;
import com.mx.milerex.R;

import java.util.HashMap;
import java.util.Map;

public class BreatheUtils1 {


    private SoundPool pool;
    private Map<String, Integer> map = new HashMap<>();

    public BreatheUtils1() {


        AudioAttributes.Builder builder = new AudioAttributes.Builder();
        builder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
        pool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(builder.build()).build();


        map.put("吸气", pool.load(MyApp.context, R.raw.breathein, 1));
        map.put("呼气", pool.load(MyApp.context, R.raw.breatheout, 1));
        map.put("保持", pool.load(MyApp.context, R.raw.hold, 1));
    }


    public void play(String name) {

        // name must be one of the three labels; an unknown one yields null, which cannot unbox to
        // the sound ID.
        pool.play(map.get(name), 1f, 1f, 0, 0, 1f);
    }


    public void stop() {

        try {

            // pause() takes stream IDs, not the sound IDs in map, so every playing stream is paused.
            pool.autoPause();
        } catch (Exception e) {
        }
    }


    /**
     * 释放所有资源
     */
    public void release() {

        pool.release();
    }
}
