package com.mx.milerex;

import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.PayEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/** Records the flags of the login and pay events the app posts. */
public class Events {
    public final List<String> seen = new ArrayList<>();

    public Events() {
        // Registers as it is built, so create it before the action whose events it must record.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void on(LoginEventEntity e) {
        seen.add(e.flag);
    }

    @Subscribe
    public void on(PayEntity e) {
        seen.add(e.flag);
    }
}
