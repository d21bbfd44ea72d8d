/*
 * Each tick calls reportEvents, which posts the session; AnalyticsManager schedules this at once
 * and then every 60 seconds.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;

import java.util.TimerTask;

class ReportTimerTask extends TimerTask {
    final AnalyticsManager manager;

    static {
        NativeBridge.classes2ab0(98);
    }

    ReportTimerTask(AnalyticsManager manager) {
        this.manager = manager;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        manager.reportEvents();
    }
}
