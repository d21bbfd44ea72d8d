/*
 * Shows a platform AlertDialog on the given activity, with a positive and a neutral button whose
 * click listeners call the matching lambdas.
 */
package com.jaldavan.npf.sdk.internal.app

import android.app.Activity
import android.app.AlertDialog

/**
 * A message with two buttons; each button runs its action when tapped.
 */
internal object MessageDialog {
    fun show(
        activity: Activity,
        message: String?,
        positiveLabel: String,
        onPositive: () -> Unit,
        neutralLabel: String,
        onNeutral: () -> Unit
    ) {
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(positiveLabel) { _, _ -> onPositive() }
            .setNeutralButton(neutralLabel) { _, _ -> onNeutral() }
            .show()
    }
}
