package com.jaldavan.npf.sdk.internal.impl;

import android.os.AsyncTask;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.internal.model.SessionModel;

import java.util.Map;

/**
 * doInBackground runs on a worker thread, and an AsyncTask instance can be executed only once, so
 * each publish needs a new PublishTask.
 */
class PublishTask extends AsyncTask<Void, Void, Void> {
    final String id;
    final Map events;
    final PubsubEventPublisher publisher;
    final SessionModel session;

    static {
        NativeBridge.classes2ab0(760);
    }

    @Override // android.os.AsyncTask
    protected native Void doInBackground(Void... voidArr);

    PublishTask(PubsubEventPublisher pubsubEventPublisher, SessionModel sessionModel, Map map, String str) {
        this.publisher = pubsubEventPublisher;
        this.session = sessionModel;
        this.events = map;
        this.id = str;
    }
}
