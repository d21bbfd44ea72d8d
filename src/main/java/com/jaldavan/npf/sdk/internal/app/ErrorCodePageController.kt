package com.jaldavan.npf.sdk.internal.app

import android.app.Activity

/**
 * Shows the help page for an error code; the body comes with the Mii studio flow (J33).
 */
internal object ErrorCodePageController {
    fun display(activity: Activity, errorCode: Int) {
        TODO("Mii studio flow (J33)")
    }
}
