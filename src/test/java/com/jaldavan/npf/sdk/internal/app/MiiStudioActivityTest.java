/*
 * Tests MiiStudioActivity. Started with a flow URL and an access token extra, it opens that URL
 * with the token appended. It finishes with RESULT_OK on the finish redirect. When the flow
 * returns with no data or with an error parameter, it shows an error dialog whose button opens a
 * help page. setUp sets accountsBaseUrl to the same origin as FLOW. start builds each activity,
 * and back drives one return path through the dialog.
 */
package com.jaldavan.npf.sdk.internal.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.jaldavan.npf.sdk.NPFSDK;
import com.jaldavan.npf.sdk.core.NaIdClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Mii studio flow opens its start URL and ends on its redirect, or shows its error. */
@RunWith(RobolectricTestRunner.class)
public class MiiStudioActivityTest {
    /**
     * accountsBaseUrl gets this origin in setUp, and the help link checked in back is built on it.
     */
    private static final String FLOW = "http://127.0.0.1:18733/mii/studio?lang=en";

    @Before
    public void setUp() throws Exception {
        NPFSDK.init(RuntimeEnvironment.getApplication());
        NaIdClient.INSTANCE.getClient().getSessionConfig().update(new JSONObject().put("accountsBaseUrl", "http://127.0.0.1:18733"));
    }

    private static MiiStudioActivity start() {
        // The token holds a space and a slash so that the encoding shows: "na id/token" becomes
        // na%20id%2Ftoken.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(FLOW)).putExtra("extra.naIdAccessToken", "na id/token");
        return Robolectric.buildActivity(MiiStudioActivity.class, intent).setup().get();
    }

    private static String back(MiiStudioActivity activity, String uri) {
        // A null uri makes an intent with no data, which is the case of coming back without
        // finishing the flow.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, uri == null ? null : Uri.parse(uri)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The neutral button opens the help page. Idling the looper lets that start happen before
        // it is read.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both error cases lead to this same help URL ending in -1.
        assertEquals("http://127.0.0.1:18733/help/errors/-1", shadowOf(activity).getNextStartedActivity().getDataString());
        return message;
    }

    @Test
    public void opensTheFlowAndFinishesOnItsRedirect() {
        MiiStudioActivity activity = start();
        assertEquals(FLOW + "&naIdToken=na%20id%2Ftoken", shadowOf(activity).getNextStartedActivity().getDataString());
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse("com.alvorix.game://mii/joinFlowFinish"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager checks the manifest: this activity takes the
        // redirect scheme as singleTask, so the redirect reaches the running instance via
        // onNewIntent.
        ResolveInfo target = activity.getPackageManager().resolveActivity(redirect, 0);
        assertEquals(MiiStudioActivity.class.getName(), target.activityInfo.name);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, target.activityInfo.launchMode);
        activity.onNewIntent(redirect);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aBackOutAndAnErrorRedirectShowTheirErrors() {
        MiiStudioActivity backedOut = start();
        // Takes the flow-URL start off the queue, so the next started activity read in back is the
        // help page.
        shadowOf(backedOut).getNextStartedActivity();
        assertEquals(InternalErrorCode.UNKNOWN_FLOW_BACK_ERROR.getMessage(), back(backedOut, null));
        MiiStudioActivity failed = start();
        shadowOf(failed).getNextStartedActivity();
        // This redirect uses the npf scheme with error=denied and ends in UNKNOWN_FLOW_DONE_ERROR.
        assertEquals(InternalErrorCode.UNKNOWN_FLOW_DONE_ERROR.getMessage(), back(failed, "npf://mii/joinFlowFinish?error=denied"));
    }
}
