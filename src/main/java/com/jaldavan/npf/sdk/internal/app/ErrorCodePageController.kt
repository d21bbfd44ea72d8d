/*
 * Builds a help address from the session config's accountsBaseUrl and the error code, then opens
 * it from the given activity; for code 5 the address ends in /help/errors/5.
 */
package com.jaldavan.npf.sdk.internal.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.jaldavan.npf.sdk.core.NaIdClient

/**
 * Shows the help page for an error code in the browser.
 */
internal object ErrorCodePageController {
    fun display(activity: Activity, errorCode: Int) {
        // The help pages live on the sign-in server, one page for each error code.
        val page = NaIdClient.INSTANCE.getClient().getSessionConfig().accountsBaseUrl + "/help/errors/" + errorCode
        // ACTION_VIEW hands the address to whichever installed app handles it.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(page)))
    }
}
