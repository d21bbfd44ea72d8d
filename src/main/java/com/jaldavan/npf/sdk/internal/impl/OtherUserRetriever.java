/*
 * Looks up other users by their account ids. retrieveOtherUsers POSTs {"npAccountIds": [...]} to
 * /users/others through a fresh SocialApiClient. OtherUserRetrieveCallback routes the answer back
 * to onResponse, which converts its "users" array or passes on the error. The callback always gets
 * either a user list or an error, never both.
 */
package com.jaldavan.npf.sdk.internal.impl;

import androidx.annotation.NonNull;

import com.nativeloader.NativeBridge;
import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.a.NPFErrorFactory;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.json.convert.JSONUtil;
import com.jaldavan.npf.sdk.json.convert.OtherUserJsonConverter;
import com.jaldavan.npf.sdk.user.OtherUser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherUserRetriever {

    static {
        NativeBridge.initRepositoryFromNative(667);
    }

    private static final String TAG = "n";

    public void retrieveOtherUsers(@NonNull List<String> npAccountIds, final OtherUser.RetrievingCallback callback) {
        // The ids are wrapped in a JSONArray. An empty list is still sent, as an empty array.
        new SocialApiClient(errorFactory).send("POST", "/users/others",
                JSONUtil.create("npAccountIds", new JSONArray(npAccountIds)), new OtherUserRetrieveCallback(this, callback));
    }

    /**
     * Passes the users of the answer, or the error, to callback.
     */
    @SuppressWarnings("unchecked")
    void onResponse(JSONObject response, NPFError error, OtherUser.RetrievingCallback callback) {
        if (error != null) {
            callback.onComplete(null, error);
            return;
        }
        List<OtherUser> users;
        try {
            // A missing or non-array "users" field throws JSONException. It is reported through
            // the error factory as an unreadable answer instead of escaping to the network
            // callback.
            users = userConverter.fromJsonArray(response.getJSONArray("users"));
        } catch (JSONException e) {
            callback.onComplete(null, errorFactory.unreadableAnswer(e));
            return;
        }
        callback.onComplete(users, null);
    }

    @NonNull
    private final NPFErrorFactory errorFactory;

    /**
     * One converter is shared by every response this retriever handles.
     */
    private final OtherUserJsonConverter userConverter = new OtherUserJsonConverter();
    private final NaIdClient registry = NaIdClient.Companion.getInstance();

    public OtherUserRetriever(@NonNull NPFErrorFactory errorFactory) {
        this.errorFactory = errorFactory;
    }
}
