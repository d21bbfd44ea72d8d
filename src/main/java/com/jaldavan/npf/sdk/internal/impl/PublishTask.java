/*
 * Publishes one batch of events to a Pub/Sub topic on a background thread. doInBackground builds a
 * client for the configured root URL, turns the events into messages through
 * publisher.buildMessages, and sends them synchronously. It then reports through a
 * PublishCallback. id is the topic path "projects/…/topics/…" that the publisher builds.
 */
package com.jaldavan.npf.sdk.internal.impl;

import android.os.AsyncTask;

import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.pubsub.Pubsub;
import com.google.api.services.pubsub.model.PublishRequest;
import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.internal.model.SessionModel;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

class PublishTask extends AsyncTask<Void, Void, Void> {
    final String id;
    final Map events;
    final PubsubEventPublisher publisher;
    final SessionModel session;

    static {
        NativeBridge.classes2ab0(760);
    }

    @Override // android.os.AsyncTask
    @SuppressWarnings("unchecked")
    protected Void doInBackground(Void... voidArr) {
        Pubsub pubsub = new Pubsub.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), null)
                .setRootUrl(NaIdClient.Companion.getInstance().getSessionConfig().getPubsubRootUrl())
                .setApplicationName("npf-sdk")
                .build();
        PublishRequest request = new PublishRequest()
                .setMessages(Arrays.asList(publisher.buildMessages(events, id, session)));
        PublishCallback callback = new PublishCallback(this);
        try {
            // The response headers are not kept; null is passed.
            callback.onSuccess(pubsub.projects().topics().publish(id, request).execute(), null);
        } catch (GoogleJsonResponseException e) {
            // A response without details gets an empty error so that the status code can still be
            // set.
            GoogleJsonError details = e.getDetails() != null ? e.getDetails() : new GoogleJsonError();
            details.setCode(e.getStatusCode());
            callback.onFailure(details, e.getHeaders());
        } catch (IOException e) {
            // Other I/O failures get code -1 and the exception's message; handleResult sees -1 as
            // outside 200–299 and requeues the batch.
            GoogleJsonError details = new GoogleJsonError();
            details.setCode(-1);
            details.setMessage(e.getMessage());
            callback.onFailure(details, null);
        }
        return null;
    }

    PublishTask(PubsubEventPublisher pubsubEventPublisher, SessionModel sessionModel, Map map, String str) {
        this.publisher = pubsubEventPublisher;
        this.session = sessionModel;
        this.events = map;
        this.id = str;
    }
}
