package com.jaldavan.npf.sdk.uri

import android.net.Uri
import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.internal.model.AuthResultCallback

/**
 * Resolves a [Uri] into an [AuthResultCallback].
 */
class UriResolver {

    companion object {
        // Registers this class's native methods.
        init {
            NativeBridge.classes2ab0(140)
        }
    }

    /**
     * Companion init runs when the class is initialized, so registration
     * always happens before any resolve call.
     */
    fun resolve(uri: Uri): AuthResultCallback =
        AuthResultCallback(QuerySplitter(uri.encodedQuery ?: uri.encodedFragment).toMap())

    /**
     * Splits a query string into key/value pairs.
     */
    internal object QuerySplitter : (String?) -> Sequence<Pair<String, String>> {
        /**
         * Runs on first access to the object, separately from UriResolver's own registration.
         */
        init {
            NativeBridge.classes2ab0(444)
        }

        override fun invoke(query: String?): Sequence<Pair<String, String>> =
            (query ?: "").replace('+', ' ').splitToSequence('&').filter { it.isNotEmpty() }.map {
                val eq = it.indexOf('=')
                if (eq < 0) Uri.decode(it) to "" else Uri.decode(it.substring(0, eq)) to Uri.decode(it.substring(eq + 1))
            }
    }
}
