/*
 * Each tick, first after 30 seconds and then every 30, has the uploader call flush, sending the
 * stored events not yet in flight.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;

import java.util.TimerTask;

class UploadTimerTask extends TimerTask {
    final AnalyticsEventUploader uploader;

    static {
        NativeBridge.classes2ab0(196);
    }

    UploadTimerTask(AnalyticsEventUploader analyticsEventUploader) {
        this.uploader = analyticsEventUploader;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        uploader.uploadStored();
    }
}
