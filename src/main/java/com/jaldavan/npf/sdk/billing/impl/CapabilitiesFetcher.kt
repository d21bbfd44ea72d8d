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

    // Listeners that wait for the settings, and whether they are loaded; read on the main thread.
    private val waiting = mutableListOf<() -> Unit>()
    private var ready = false

    /**
     * Calls back at once when the settings are loaded; otherwise waits, and the first waiting
     * listener starts the FetchTask that loads them.
     */
    override fun addReadyListener(callback: () -> Unit) {
        if (ready) {
            callback()
            return
        }
        waiting.add(callback)
        if (waiting.size == 1) {
            FetchTask(capabilitiesProvider, applicationProvider, ::onReady).execute()
        }
    }

    private fun onReady() {
        ready = true
        val listeners = waiting.toList()
        waiting.clear()
        listeners.forEach { it() }
    }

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

        override fun doInBackground(vararg params: Void?): Void? {
            val config = capabilitiesProvider()
            if (!config.isInitialized()) {
                config.load(applicationProvider())
            }
            return null
        }

        override fun onPostExecute(result: Void?) {
            callback()
        }

    }

}
