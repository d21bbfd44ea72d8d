/*
 * Shared base for the accounts-server requests. url joins the configured accounts base address
 * with a path, and body builds a JSON string that starts with the configured client id. a(account)
 * supplies the bearer header map. Both url and body read the session settings from the NaIdClient
 * singleton on each call, so a settings change applies to the next request built.
 */
package com.jaldavan.npf.sdk.auth.request;

import androidx.annotation.NonNull;

import com.jaldavan.npf.sdk.a.NPFErrorFactory;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.core.network.base.BaseRequest;
import com.jaldavan.npf.sdk.user.NintendoAccount;
import com.nativeloader.NativeBridge;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBase extends BaseRequest {

    protected boolean secure;
    protected String endpoint;

    static {
        NativeBridge.classes2ab0(317);
    }

    protected RequestBase(@NonNull NPFErrorFactory errorFactory) {
        super(errorFactory);
    }

    public native void a(boolean first, String path, String query, boolean last);


    protected Map<String, String> a(NintendoAccount account) {
        return new AuthHeaderMap(this, account);
    }

    /**
     * The address of path on the sign-in server that the settings name.
     */
    protected String url(String path) {
        // This is plain concatenation with no separator added, so the path brings its own leading
        // slash and "/me" is appended directly after the base.
        return NaIdClient.INSTANCE.getClient().getSessionConfig().getAccountsBaseUrl() + path;
    }

    /**
     * A JSON body of name/value pairs, with the client id of the settings first.
     */
    protected String body(String... pairs) {
        JSONObject json = new JSONObject();
        try {
            json.put("client_id", NaIdClient.INSTANCE.getClient().getSessionConfig().getClientId());
            // pairs is read as name, value, name, value. An odd count makes pairs[i + 1] run past
            // the end and throw ArrayIndexOutOfBoundsException. A repeated name, including
            // client_id, replaces the earlier value.
            for (int i = 0; i < pairs.length; i += 2) {
                json.put(pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            // With only String values, put throws here only for a null name. That case is reported
            // as a bad argument.
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }

}
