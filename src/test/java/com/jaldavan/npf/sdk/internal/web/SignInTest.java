/*
 * Runs the LOGIN and SWITCH authorization flows of the account auth manager against a
 * SignInServer. The test plays the browser's part: it fetches the login page, posts the form and
 * hands the redirect back to the dialog's web view client. setUp points accountsBaseUrl at that
 * server before any flow starts. Each flow ends in a callback that sets account, error and done,
 * and await pumps the main looper until done is set. The tests then check where the tokens were
 * kept and that the manager is no longer authorizing.
 */
package com.jaldavan.npf.sdk.internal.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.NPFSDK;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.internal.app.NintendoAccountActivity;
import com.jaldavan.npf.sdk.internal.model.AuthRequest;
import com.jaldavan.npf.sdk.user.NintendoAccount;
import com.jaldavan.npf.stub.SignInServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A sign-in from authorize through the login dialog to the account with its tokens kept. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private SignInServer server;
    private NaIdClient registry;
    private Activity activity;
    private NintendoAccount account;
    private NPFError error;
    /**
     * Set only by the completion callbacks; each flow resets it to false first, so await waits for
     * that flow and not for an earlier one.
     */
    private boolean done;

    @Before
    public void setUp() throws Exception {
        // The address is always read back through server.url(), never built from the 0 passed
        // here.
        server = SignInServer.start(0);
        NPFSDK.init(RuntimeEnvironment.getApplication());
        registry = NaIdClient.INSTANCE.getClient();
        // Set before any authorize call, so the sign-in pages that the dialog loads come from this
        // server.
        registry.getSessionConfig().update(new JSONObject().put("accountsBaseUrl", server.url()));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signsInAndKeepsTheTokens() throws Exception {
        SDKWebView view = authorize();
        // A configuration change is sent through the dialog's view tree before signing in; the
        // flow must survive it and still complete.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().dispatchConfigurationChanged(activity.getResources().getConfiguration());
        signIn(view, "na-1");
        await();
        assertNull(error);
        assertEquals("na-1", account.getNintendoAccountId());
        // The tokens returned on the account must match what the encrypted store holds.
        assertEquals(account.sessionToken, registry.getEncryptedStore().getSessionToken());
        assertEquals(account.idToken, registry.getEncryptedStore().getIdToken());
        assertEquals("na-1", registry.getSdkState().getNintendoAccount().getNintendoAccountId());
        assertFalse(registry.getAccountAuthManager().isAuthorizing());
        // The plain npf_store preferences are dumped as text so that the raw session token can be
        // searched for; it must not appear there.
        String kept = activity.getSharedPreferences("npf_store", 0).getAll().toString();
        assertFalse(kept.contains(account.sessionToken));
    }

    @Test
    public void mismatchTimeoutAndCloseEndTheSignIn() throws Exception {
        // A different account id is linked first, so signing in as na-other must end with
        // MISMATCHED_NA_USER and keep no session token.
        registry.getSdkState().getNintendoAccount().setNintendoAccountId("na-linked");
        signIn(authorize(), "na-other");
        await();
        assertEquals(NPFError.ErrorType.MISMATCHED_NA_USER, error.getErrorType());
        assertNull(registry.getEncryptedStore().getSessionToken());

        // The client's TimeoutTask is run directly on this new flow instead of waiting for a real
        // timeout, and the flow must end with NETWORK_ERROR.
        SDKWebView view = authorize();
        ((LoginWebViewClient) shadowOf(view).getWebViewClient()).new TimeoutTask(activity).run();
        await();
        assertEquals(NPFError.ErrorType.NETWORK_ERROR, error.getErrorType());

        authorize();
        // The first ImageButton found in the dialog is clicked as its close control, which must
        // end the flow as USER_CANCEL.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ImageButton.class).performClick();
        await();
        assertEquals(NPFError.ErrorType.USER_CANCEL, error.getErrorType());

        // A SWITCH opens the page from the activity; coming back to it without a redirect cancels.
        done = false;
        error = null;
        registry.getAccountAuthManager().authorize(AuthRequest.AuthMode.SWITCH, activity, null, null, null, (na, e) -> {
            error = e;
            done = true;
        });
        // The NintendoAccountActivity is built from the intent that the SWITCH call started. It is
        // then paused, resumed and destroyed with no redirect delivered.
        Robolectric.buildActivity(NintendoAccountActivity.class, shadowOf(activity).getNextStartedActivity())
                .setup().pause().resume().destroy();
        await();
        assertEquals(NPFError.ErrorType.USER_CANCEL, error.getErrorType());
        assertFalse(registry.getAccountAuthManager().isAuthorizing());
    }

    /**
     * Starts a LOGIN flow whose callback stores the outcome, then returns the web view in the
     * newest dialog. This relies on authorize showing the dialog before it returns; otherwise find
     * gets an older dialog or none.
     */
    private SDKWebView authorize() {
        done = false;
        registry.getAccountAuthManager().authorize(AuthRequest.AuthMode.LOGIN, activity, null, "game state", null, (na, e) -> {
            account = na;
            error = e;
            done = true;
        });
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), SDKWebView.class);
    }

    /** The browser's part: loads the page, posts its form for the account and hands on the redirect. */
    private void signIn(SDKWebView view, String id) throws Exception {
        // The page is fetched over a real HTTP connection from the URL that the shadow web view
        // last loaded, because the shadow does not load or render it.
        String page = read(new URL(shadowOf(view).getLastLoadedUrl()).openConnection().getInputStream());
        StringBuilder form = new StringBuilder("id=" + id + "&password=secret");
        // Copies every name/value pair on the page, such as hidden form fields, into the form.
        // Values are URL-encoded so that characters like & and = survive; a value of a=b is sent
        // as a%3Db.
        Matcher hidden = Pattern.compile("name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(page);
        while (hidden.find()) {
            form.append('&').append(hidden.group(1)).append('=').append(URLEncoder.encode(hidden.group(2), "UTF-8"));
        }
        HttpURLConnection post = (HttpURLConnection) new URL(server.url() + "/authorize").openConnection();
        // Redirects are not followed, so that the 302's Location header can be handed to the web
        // view client just as a browser would navigate there.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, post.getResponseCode());
        // The client decides from the redirect URL how the flow ends and calls the authorize
        // callback.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, post.getHeaderField("Location"));
    }

    /**
     * Idles the main looper up to 400 times, with 10 ms sleeps, which is about four seconds, and
     * stops as soon as done is set. The sleep gives background work time to post its result to the
     * main thread.
     */
    private void await() throws InterruptedException {
        for (int i = 0; i < 400 && !done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails with this message when done is still false after the loop.
        assertNotNull("the sign-in ended", done ? "" : null);
    }

    /**
     * A depth-first search that returns the first view of the given type, including the root
     * itself, or null when there is none. For a view that is not a group, the loop ends at once.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Reads the whole stream as UTF-8 text; the stream is not closed here.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
