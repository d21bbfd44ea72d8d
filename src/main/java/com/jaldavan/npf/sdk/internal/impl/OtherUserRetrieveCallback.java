/*
 * Relays the JSON answer of an other-users request, or its error, to
 * OtherUserRetriever.onResponse. It passes along the RetrievingCallback given at construction, so
 * each request keeps its own caller.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.core.network.base.BaseRequest;
import com.jaldavan.npf.sdk.user.OtherUser;

import org.json.JSONObject;

class OtherUserRetrieveCallback implements BaseRequest.JsonResponseCallback {

    static {
        NativeBridge.initRepositoryFromNative(325);
    }

    @Override
    public void a(JSONObject response, NPFError npfError) {
        retriever.onResponse(response, npfError, callback);
    }

    final OtherUserRetriever retriever;
    final OtherUser.RetrievingCallback callback;

    OtherUserRetrieveCallback(OtherUserRetriever retriever, OtherUser.RetrievingCallback callback) {
        this.retriever = retriever;
        this.callback = callback;
    }
}
