/*
 * Opens a browser on a start URL built from the activity's intent data and the NAID token, then
 * handles the intent that brings the user back and ends the activity with RESULT_OK or shows an
 * error dialog. MiiStudioActivity forwards its lifecycle callbacks here. On a fresh start onCreate
 * launches the browser; after recreation the saved "created" flag skips that step. Both the
 * success path and showError set finished, so any later return intent is ignored. The destroyed
 * flag stops the dialog from being shown once the activity has been destroyed.
 */
package com.jaldavan.npf.sdk.internal.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.a.NPFErrorFactory
import com.jaldavan.npf.sdk.json.NaIdClient

/**
 * Mii開発用サイトへの遷移管理
 *
 * @property activity アクティビティ
 * @property naIdToken NAIDトークン
 * @property errorFactory エラー生成
 */
internal class ActivityController(
    private val activity: MiiStudioActivity,
    private val naIdToken: String,
    private val errorFactory: NPFErrorFactory = NPFErrorFactory()
) : ActivityLifecycle {

    /**
     * Saved by onSaveInstanceState and restored in onCreate, so a recreated activity does not open
     * the browser a second time.
     */
    private var created = false
    /**
     * Becomes true once a result or an error has been handled, and never goes back to false.
     */
    private var finished = false
    private var destroyed = false

    /**
     * The client is only built on the first getClient call, through ClientFactory.
     */
    private val clientLazy = lazy(ClientFactory)

    /**
     * エラー表示
     *
     * @param error エラー
     */
    private fun showError(error: NPFError) {
        if (!finished) {
            activity.runOnUiThread {
                // Checked inside the posted block because the activity may be destroyed between
                // posting and running.
                if (!destroyed) {
                    MessageDialog.show(
                        activity, error.externalMessage,
                        "OK", { activity.finish() },
                        "ヘルプ", { ErrorCodePageController.display(activity, error.errorCode) }
                    )
                }
            }
            // Set on the calling thread right after posting, so a second error that arrives before
            // the dialog appears is dropped.
            finished = true
        }
    }

    private fun getClient(): NaIdClient = clientLazy.value

    /**
     * Returns the error carried by the callback URI, or null when the flow succeeded.
     */
    @VisibleForTesting
    fun parseError(uri: Uri): NPFError? {
        // Only the presence of the "error" parameter counts, not its value:
        // ".../joinFlowFinish?error=x" yields UNKNOWN_FLOW_DONE_ERROR, and ".../joinFlowFinish"
        // yields null, which means success.
        if (uri.getQueryParameter("error") == null) {
            return null
        }
        return errorFactory.create(InternalErrorCode.UNKNOWN_FLOW_DONE_ERROR)
    }

    /**
     * Builds the URL opened in the browser to start the flow.
     */
    @VisibleForTesting
    fun createStartUrl(): String {
        // Throws IllegalStateException if the launching intent carries no data URI.
        val flowStartUrl: String = checkNotNull(activity.intent.data).toString()
        // The token is percent-encoded, so a token "a b" becomes "naIdToken=a%20b".
        val query = listOf("naIdToken" to naIdToken).joinToString("&", transform = QueryParameterFormatter)
        return getClient().createFlowStartUrl(flowStartUrl, query)
    }

    private object ClientFactory : () -> NaIdClient {

        override fun invoke(): NaIdClient {
            return NaIdClient()
        }
    }

    private object QueryParameterFormatter : (Pair<String, String>) -> String {

        override fun invoke(pair: Pair<String, String>): String {
            return pair.first + "=" + Uri.encode(pair.second)
        }
    }

    /**
     * ライフサイクルの管理
     */
    override fun onDestroy() {
        destroyed = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // savedInstanceState is null on a first launch, so that launch always takes the else
        // branch.
        if (savedInstanceState?.getBoolean("created", false) == true) {
            created = true
            return
        } else {

            val startUrl = createStartUrl()
            // The BROWSABLE category keeps the start URL to handlers that accept browsable links.
            val intent = Intent("android.intent.action.VIEW", Uri.parse(startUrl)).apply {
                addCategory("android.intent.category.BROWSABLE")
            }
            activity.startActivity(intent)
            created = true
        }
    }

    override fun onNewIntent(intent: Intent?) {
        if (finished) {
            return
        }
        val uri: Uri? = intent?.data

        // A return whose first path segment is "joinFlowFinish" is parsed for an error. Any other
        // path, or an intent with no data, counts as the user coming back early and yields
        // UNKNOWN_FLOW_BACK_ERROR.
        val resultError: NPFError? = if (uri != null && uri.pathSegments.firstOrNull() == "joinFlowFinish") {
            parseError(uri)
        } else {
            errorFactory.create(InternalErrorCode.UNKNOWN_FLOW_BACK_ERROR)
        }

        if (resultError == null) {
            // Success reports RESULT_OK and closes at once without a dialog.
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
            finished = true
        } else {
            showError(resultError)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onResume() {
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        outState?.putBoolean("created", created)
    }

    companion object {
        private const val TAG = "c"
    }
}
