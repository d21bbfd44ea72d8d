package com.jaldavan.npf.sdk.internal.impl;

import com.google.api.client.googleapis.batch.json.JsonBatchCallback;
import com.google.api.client.googleapis.json.GoogleJsonError;
import com.google.api.client.http.HttpHeaders;
import com.google.api.services.pubsub.model.PublishResponse;
import com.nativeloader.NativeBridge;

/**
 * The Google API client batch calls exactly one of onSuccess or onFailure for each queued request.
 * The PublishTask is kept for both outcomes.
 */
class PublishCallback extends JsonBatchCallback<PublishResponse> {
    final PublishTask task;

    static {
        NativeBridge.classes2ab0(407);
    }

    PublishCallback(PublishTask publishTask) {
        this.task = publishTask;
    }

    @Override // com.google.api.client.googleapis.batch.BatchCallback
    public native void onSuccess(PublishResponse responseContent, HttpHeaders responseHeaders);

    @Override // com.google.api.client.googleapis.batch.json.JsonBatchCallback
    public native void onFailure(GoogleJsonError e, HttpHeaders headers);
}
