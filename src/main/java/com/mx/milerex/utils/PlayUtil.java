/*
 * Keeps one looping MediaUtil per name and recycles removed ones. remove pauses a player and parks
 * it in delete; add reuses a parked player when there is one and creates a new one otherwise;
 * close releases every player in both groups.
 */
package com.mx.milerex.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayUtil {


    private Map<String, MediaUtil> map = new HashMap<>();
    private List<MediaUtil> delete = new ArrayList<>();

    public void remove(String name) {
        // name must currently be in map. A parked player keeps its URL, so reusing it with that
        // same URL resumes it through play() instead of preparing again.
        MediaUtil mediaUtil = map.remove(name);
        mediaUtil.pause();
        delete.add(mediaUtil);
    }

    public void add(String name, String url) {

        MediaUtil mediaUtil;

        if (delete.size() > 0) {
            mediaUtil = delete.remove(0);
        } else {
            mediaUtil = new MediaUtil();
        }

        mediaUtil.initUrl(url);
        map.put(name, mediaUtil);
    }


    /**
     * 开始播放
     *
     * @param name
     */
    public void start(String name) {
        map.get(name).play();
    }

    /**
     * 暂停播放
     *
     * @param name
     */
    public void stop(String name) {
        map.get(name).pause();
    }


    public void setVolume(String name, float volume) {
        map.get(name).setVolume(volume);
    }


    public void close() {
        for (String key : map.keySet()) {
            MediaUtil mediaUtil = map.get(key);
            mediaUtil.close();
        }
        map.clear();

        for (int i = 0; i < delete.size(); i++) {
            delete.get(i).close();
        }
        delete.clear();
    }


    public int getSize() {
        return map.size();
    }
}
