package com.jaldavan.npf.sdk.billing.impl

import android.app.Application
import android.os.AsyncTask
import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.a.d.ReadyListenerRegistry
import com.jaldavan.npf.sdk.internal.model.SessionConfig

/**
 * Both values come from providers, so each is obtained when the provider is called rather than
 * fixed at construction.
 */
class CapabilitiesFetcher(
    private val capabilitiesProvider: () -> SessionConfig,
    private val applicationProvider: () -> Application
) : ReadyListenerRegistry {

    companion object {
        private val TAG = "b"

        // Registers this class's native methods.
        init {
            NativeBridge.classes2ab0(186)
        }
    }

    external override fun addReadyListener(callback: () -> Unit)

    /**
     * AsyncTask runs doInBackground on a worker thread and onPostExecute on the main thread, so
     * only the latter may touch UI.
     */
    private class FetchTask(
        private val capabilitiesProvider: () -> SessionConfig,
        private val applicationProvider: () -> Application,
        private val callback: () -> Unit
    ) : AsyncTask<Void, Void, Void>() {

        companion object {
            init {
                NativeBridge.classes2ab0(757)
            }
        }

        external override fun doInBackground(vararg params: Void?): Void?

        external override fun onPostExecute(result: Void?)

    }

}
