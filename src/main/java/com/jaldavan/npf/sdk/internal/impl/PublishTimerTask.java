/*
 * A TimerTask bound to one PubsubEventPublisher; its native run is what a Timer calls on each tick
 * of its schedule.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;

import java.util.TimerTask;

class PublishTimerTask extends TimerTask {
    final PubsubEventPublisher publisher;

    static {
        NativeBridge.classes2ab0(762);
    }

    PublishTimerTask(PubsubEventPublisher pubsubEventPublisher) {
        this.publisher = pubsubEventPublisher;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public native void run();
}
