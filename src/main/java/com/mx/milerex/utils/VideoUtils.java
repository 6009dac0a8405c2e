/*
 * Builds a lookup from localized sound labels to audio file names. The constructor resolves each
 * string resource through the application context held in MyApp and stores the resulting text as a
 * key. MyApp.context must therefore be set before an instance is made, and the keys reflect the
 * locale active at that moment. getUrl then answers a label with its file name, which may be a
 * .wav, .ogg or .mp3 name.
 */
package com.mx.milerex.utils;

import com.mx.milerex.MyApp;
import com.mx.milerex.R;

import java.util.HashMap;
import java.util.Map;

public class VideoUtils {

    /**
     * Keyed by display text, not by resource id. If two resources resolve to identical text, the
     * later put replaces the earlier file name. The map is public and mutable, so callers can add
     * or overwrite entries after construction.
     */
    public Map<String, String> map=new HashMap<>();

    /**
     * Each put calls getString, so building one instance performs one resource lookup per entry.
     * Labels read here will not follow a later locale change, so lookups made with text from the
     * new locale will miss.
     */
    public VideoUtils(){
        map.put(getString(R.string.one_2),"rain_final.ogg");
        map.put(getString(R.string.one_3),"heavyrain.wav");
        map.put(getString(R.string.one_4),"thunder.wav");
        map.put(getString(R.string.one_5),"rainonumbrella.wav");
        map.put(getString(R.string.one_6),"rainonwindow.wav");
        map.put(getString(R.string.one_7),"snowfall_final.ogg");
        map.put(getString(R.string.one_8),"rainonroof.wav");
        map.put(getString(R.string.one_9),"rain_on_tent.mp3");
        map.put(getString(R.string.one_10),"rainonpuddle.wav");
        map.put(getString(R.string.one_12),"ocean.wav");
        map.put(getString(R.string.one_13),"lake.wav");
        map.put(getString(R.string.one_14),"creek.wav");
        map.put(getString(R.string.one_15),"forest.wav");
        map.put(getString(R.string.one_16),"fcsy.wav");
        map.put(getString(R.string.one_17),"wind.wav");
        map.put(getString(R.string.one_18),"waterfall.wav");
        map.put(getString(R.string.one_19),"water_drop.ogg");
        map.put(getString(R.string.one_20),"under_water_loop_final.ogg");
        map.put(getString(R.string.one_21),"farm.mp3");
        map.put(getString(R.string.one_22),"grasshopper_final.ogg");
        map.put(getString(R.string.one_23),"fireplace.wav");
        map.put(getString(R.string.one_25),"bird_singing_final.ogg");
        map.put(getString(R.string.one_26),"birds_2.ogg");
        map.put(getString(R.string.one_27),"f.mp3");
        map.put(getString(R.string.one_28),"seagull_final.ogg");
        map.put(getString(R.string.one_29),"frogs.wav");
        map.put(getString(R.string.one_30),"crickets.wav");
        map.put(getString(R.string.one_31),"cat.wav");
        map.put(getString(R.string.one_32),"whale.mp3");
        map.put(getString(R.string.one_33),"owl_final.ogg");
        map.put(getString(R.string.one_35),"cars_passing.mp3");
        map.put(getString(R.string.one_36),"car.wav");
        map.put(getString(R.string.one_37),"aircraft.wav");
        map.put(getString(R.string.one_39),"cafe.mp3");
        map.put(getString(R.string.one_40),"k.mp3");
        map.put(getString(R.string.one_41),"heart.wav");
        map.put(getString(R.string.one_42),"construction_site.mp3");
        map.put(getString(R.string.one_43),"lullaby1_final.ogg");
        map.put(getString(R.string.one_44),"dryer.wav");
        map.put(getString(R.string.one_45),"conditioner.wav");
        map.put(getString(R.string.one_46),"vacuum_cleaner.mp3");
        map.put(getString(R.string.one_47),"fan.ogg");
        map.put(getString(R.string.one_48),"clock.wav");
        map.put(getString(R.string.one_49),"keyboard_typing.ogg");
        map.put(getString(R.string.one_50),"a0.mp3");
        map.put(getString(R.string.one_52),"al.mp3");
        map.put(getString(R.string.one_53),"q.mp3");
        map.put(getString(R.string.one_54),"ap.mp3");
        map.put(getString(R.string.one_55),"s.mp3");
        map.put(getString(R.string.one_56),"h.mp3");
        map.put(getString(R.string.one_57),"cdyx.mp3");
        map.put(getString(R.string.one_59),"whitenoise.wav");
        map.put(getString(R.string.one_60),"brownnoise.wav");
        map.put(getString(R.string.one_61),"pinknoise.wav");
    }

    /**
     * Delegates to Context.getString, which throws Resources.NotFoundException for an unknown id.
     * It fails with a NullPointerException if MyApp.context is still null.
     */
    private String getString(int id){
        return MyApp.context.getString(id);
    }

    /**
     * Returns a bare file name rather than a full URL. It returns null when the argument is not a
     * key, for example a label in another locale or a null argument.
     */
    public String getUrl(String string){
        return map.get(string);
    }
}
