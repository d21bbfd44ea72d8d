/*
 * Implements ActivityLifecycle with empty bodies for all six callbacks, so an activity that
 * forwards its events to this class gets no added behaviour from it.
 */
package com.jaldavan.npf.sdk.internal.app

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * アクティビティ作成のデリゲーター
 *
 * @param activity アクティビティ
 */
internal class ActivityDelegate(
    private val activity: Activity
) : ActivityLifecycle {

    override fun onDestroy() {}

    override fun onCreate(savedInstanceState: Bundle?) {}

    override fun onNewIntent(intent: Intent?) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun onResume() {}

    override fun onSaveInstanceState(outState: Bundle?) {}
}
