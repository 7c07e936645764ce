/*
 * Registers with the default EventBus only when not yet registered, since registering the same
 * subscriber twice throws.
 */
package com.zenvivio.electric.utils;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    /**
     * 注册到默认总线；已注册的不再重复注册
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }
}
