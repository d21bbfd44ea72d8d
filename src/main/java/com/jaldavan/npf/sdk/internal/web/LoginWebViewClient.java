package com.jaldavan.npf.sdk.internal.web;

import android.app.Activity;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.core.SdkClient;
import com.jaldavan.npf.sdk.uri.UriResolver;
import com.nativeloader.NativeBridge;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Provides hooks to intercept the events of the login web page.
 */
public class LoginWebViewClient extends WebViewClient {

  private static final String TAG = "a";

  /**
   * errored starts false explicitly; finished also starts false, as the default.
   */
  private boolean errored = false;
  private boolean finished;
  /**
   * Fetched from SdkClient.instance each time a client is constructed.
   */
  private final SdkClient settings = SdkClient.instance.getClient();
  private Timer timer;
  private LoginDialog dialog;

  static {
    NativeBridge.registerClass(666);
  }

  /**
   * Create a new web client for Login WebViews.
   *
   * @param activity the activity in which the WebView is created
   * @param loginDialog the login dialog containing the WebView
   * @param apnsTimeout not used by this constructor
   */
  public LoginWebViewClient(Activity activity,
                            LoginDialog loginDialog,
                            boolean apnsTimeout) {
    this.dialog = loginDialog;

    // new Timer() starts its own background thread, so TimeoutTask.run executes off the UI thread.
    // The task is scheduled to fire once.
    timer = new Timer();
    // 20 * 1000 = 20000 ms, so the task runs 20 seconds after this constructor.
    int delay = 20 * 1000;
    timer.schedule(new TimeoutTask(activity), delay);
  }

  /**
   * Marks the sign-in as finished or not; either way the timer stops.
   */
  public void setFinished(boolean finished) {
    this.finished = finished;
    timer.cancel();
  }

  /**
   * The page did not load in time.
   */
  public void onTimeout() {
    fail(new NPFError(NPFError.ErrorType.NETWORK_ERROR, -1, "The sign-in page timed out"));
  }

  /**
   * Ends the sign-in with error once, unless it has finished: the dialog closes and the handler
   * hears the error.
   */
  private void fail(NPFError error) {
    if (errored || finished) {
      return;
    }
    errored = true;
    dialog.close();
    NaIdClient.INSTANCE.getClient().getAccountAuthManager().onError(error);
  }

  /**
   * Called when the page has finished loading.
   * @param view the view that loaded the page
   * @param url the loaded URL
   */
  @Override
  public void onPageFinished(WebView view, String url) {
    if (!errored && !finished) {
      timer.cancel();
      dialog.showPage(false, false);
    }
  }

  /**
   * @param view the view requesting the URL load
   * @param url the new URL to be loaded
   * @return true if the URL is intercepted and should not be loaded, false otherwise
   */
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    NaIdClient client = NaIdClient.INSTANCE.getClient();
    if (!url.startsWith(client.getSessionConfig().getRedirectUri())) {
      return false;
    }
    // The redirect ends the page: the dialog closes and the handler takes what it carries.
    setFinished(true);
    dialog.close();
    client.getAccountAuthManager().addResultCallback(new UriResolver().resolve(Uri.parse(url)));
    return true;
  }

  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    handler.cancel();
    fail(new NPFError(NPFError.ErrorType.NETWORK_ERROR, error.getPrimaryError(),
        "The sign-in page's certificate was refused"));
  }

  @Override
  public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
                                               String host, String realm) {
    handler.cancel();
    fail(new NPFError(NPFError.ErrorType.NETWORK_ERROR, -1,
        "The sign-in page asked for HTTP authentication"));
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description,
                                     String failingUrl) {
    fail(new NPFError(NPFError.ErrorType.NETWORK_ERROR, errorCode, description));
  }

  /**
   * Timer task scheduled when the client is created.
   */
  class TimeoutTask extends TimerTask {
    /**
     * Kept so the timer callback can reach the activity. Being an inner class, the task also holds
     * its enclosing client.
     */
    Activity activity;

    static {
      NativeBridge.registerClass(461);
    }

    TimeoutTask(Activity activityArg) {
      this.activity = activityArg;
    }

    @Override
    public void run() {
      activity.runOnUiThread(new TimeoutRunnable(this));
    }

    void timeOut() {
      onTimeout();
    }
  }

}
