/*
 * Reports the outcome of one publish call to the task's publisher. onSuccess reports status 200
 * with no message, and onFailure reports the error's code and message. Both pass the task's own
 * events and session, so handleResult removes or requeues exactly that batch.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.google.api.client.googleapis.batch.json.JsonBatchCallback;
import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.http.HttpHeaders;
import com.google.api.services.pubsub.model.PublishResponse;
import com.nativeloader.NativeBridge;

class PublishCallback extends JsonBatchCallback<PublishResponse> {
    final PublishTask task;

    static {
        NativeBridge.classes2ab0(407);
    }

    PublishCallback(PublishTask publishTask) {
        this.task = publishTask;
    }

    @Override // com.google.api.client.googleapis.batch.BatchCallback
    @SuppressWarnings("unchecked")
    public void onSuccess(PublishResponse responseContent, HttpHeaders responseHeaders) {
        task.publisher.handleResult(task.events, 200, null, task.session);
    }

    @Override // com.google.api.client.googleapis.batch.json.JsonBatchCallback
    @SuppressWarnings("unchecked")
    public void onFailure(GoogleJsonError e, HttpHeaders headers) {
        // The code is the one PublishTask set: the HTTP status, or -1 for an I/O failure.
        task.publisher.handleResult(task.events, e.getCode(), e.getMessage(), task.session);
    }
}
