/*
 * Activity that builds an ActivityController from the "extra.naIdAccessToken" string extra and
 * forwards each lifecycle callback to it, after calling super where the override does.
 */
package com.jaldavan.npf.sdk.internal.app

import android.app.Activity
import android.content.Intent
import android.os.Bundle

internal class MiiStudioActivity : Activity() {

    private lateinit var presenter: ActivityLifecycle

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new controller is built on every onCreate, including after recreation. The controller
        // reads the saved "created" flag so it does not relaunch the browser. checkNotNull throws
        // if the extra is missing.
        presenter = ActivityController(this, checkNotNull(intent.getStringExtra("extra.naIdAccessToken")))
        presenter.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    public override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        presenter.onNewIntent(intent)
    }

    public override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.onSaveInstanceState(outState)
    }
}
