/*
 * Builds a panel dialog of a given pixel width holding a title bar (a drawn close icon and a drawn
 * "Sign in" caption) above an SDKWebView that starts loading the sign-in URL in the constructor.
 * The content stays invisible until LoginWebViewClient calls showPage, which slides it up over 300
 * ms; ShowAnimationListener then clears the animating flag. close() marks the dialog as dismissing
 * and finishes the client, then either dismisses at once or slides the content down and dismisses
 * through DismissAnimationListener and DismissRunnable. closeByUser, reached from the close button
 * and the back key, also reports a USER_CANCEL error to the account auth manager.
 */
package com.jaldavan.npf.sdk.internal.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaldavan.npf.sdk.NPFError;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.core.SdkClient;
import com.jaldavan.npf.sdk.core.network.header.LocaleHelper;
import com.nativeloader.NativeBridge;

import java.util.HashMap;
import java.util.Map;

/**
 * A dialog that shows a web page in an {@link SDKWebView} below a title bar.
 */

public class LoginDialog extends Dialog {

    @SuppressWarnings("unused")
    private static final String TAG = "b";

    private SDKWebView webView;
    private LoginWebViewClient client;
    /**
     * Holds the host activity's system UI flags captured at construction, reapplied each time the
     * dialog gains focus.
     */
    private int systemUiVisibility;
    private LinearLayout rootLayout;
    /**
     * Set once by close() and never cleared, so close, closeByUser and showPage all return early
     * after it.
     */
    private boolean dismissing = false;
    /**
     * True from the start of showPage's slide until ShowAnimationListener clears it.
     */
    private boolean animating = false;
    private final SdkClient settings = SdkClient.instance.getClient();

    static {
        NativeBridge.registerClass(668);
    }

    public LoginDialog(Activity activity, int width, String urlString, boolean apnsTimeout,
                       String scope) {
        super(activity, android.R.style.Theme_Panel);
        systemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();

        // The back key is handled by onBackPressed instead, which routes to closeByUser.
        setCancelable(false);

        // Sizes scale against a 320-unit design width: a width of 1080 gives scaleRate 3.375,
        // baseHeight 148.5 px and an image scale of 0.42666667 × 3.375 = 1.44.
        float scaleRate = width / 320.0f;

        float logoImageScaleRate = 0.42666667f * scaleRate;
        float baseHeight = 44f * scaleRate;

        requestWindowFeature(1); // FEATURE_NO_TITLE = 1

        // Check if activity is fullscreen and apply flag if it is.
        boolean isFullscreen =
                (activity.getWindow().getAttributes().flags
                        & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                        != 0;
        Window window = getWindow();
        // Copies the activity's fullscreen flag so the dialog does not bring the status bar back
        // over a fullscreen activity.
        if (isFullscreen && window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        rootLayout = new LinearLayout(activity);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // Stays invisible until showPage runs. close() checks this visibility to choose between
        // dismissing at once and sliding out.
        rootLayout.setVisibility(View.INVISIBLE);

        // Add Border On The Top
        int statusBarHeight = this.getCutoutTop(activity);

        // On a display with a top cutout, a strip in the title color and as tall as the cutout's
        // inset fills the area above the title bar.
        if (0 < statusBarHeight) {
            ViewGroup.LayoutParams borderLayoutParams =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            borderLayoutParams.height = statusBarHeight;

            View borderView = new View(activity);
            borderView.setBackgroundColor(Color.rgb(0xE6, 0x00, 0x12));
            borderView.setLayoutParams(borderLayoutParams);

            rootLayout.addView(borderView);
        }

        RelativeLayout titleLayout = new RelativeLayout(activity);
        titleLayout.setBackgroundColor(Color.rgb(0xE6, 0x00, 0x12));
        titleLayout.setPadding(0, 0, 0, 0);

        ImageButton closeButton = new ImageButton(activity);
        closeButton.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // Padding is computed from closeIcon, but the button shows the bitmap from a second createCloseIcon()
        // call. createCloseIcon() must therefore return images of the same size.
        Bitmap closeIcon = createCloseIcon();
        closeButton.setImageBitmap(createCloseIcon());
        ViewGroup.LayoutParams closeLayoutParams =
                new ViewGroup.LayoutParams((int) baseHeight, (int) baseHeight);
        closeButton.setLayoutParams(closeLayoutParams);
        // Worked example with scale 1.44: the 60 px icon draws at 86.4 px, so the margin is (148.5
        // − 86.4) / 2 = 31.05, giving 31 px of padding on each side of the 148 px button. The icon
        // is square, so the side and top paddings are equal.
        float imgViewMargin = (baseHeight - (float) closeIcon.getWidth() * logoImageScaleRate) / 2;
        float imgViewMarginTop = (baseHeight - (float) closeIcon.getHeight() * logoImageScaleRate) / 2;
        int closePadding = (int) (imgViewMargin);
        int closePaddingTop = (int) (imgViewMarginTop);
        closeButton.setPadding(closePadding, closePaddingTop, closePadding, closePaddingTop);
        closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        closeButton.setOnClickListener(new View.OnClickListener() {
            static {
                NativeBridge.registerClass(426);
            }

            @Override
            public void onClick(View view) {
                closeByUser();
            }
        });
        titleLayout.addView(closeButton);

        ImageView titleImage = new ImageView(activity);
        Bitmap backgroundImage = createLogo();
        titleImage.setImageBitmap(backgroundImage);
        // Uses the same vertical padding rule as the close icon: the 60 px logo height at scale
        // 1.44 also gives 31 px. The image is centered in the bar by CENTER_IN_PARENT.
        titleImage.setPadding(
                0,
                (int) ((baseHeight - ((float) backgroundImage.getHeight() * logoImageScaleRate)) / 2),
                0,
                (int) ((baseHeight - ((float) backgroundImage.getHeight() * logoImageScaleRate)) / 2));
        RelativeLayout.LayoutParams titleImageParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        titleImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLayout.addView(titleImage, titleImageParams);

        // The title bar has a fixed height of baseHeight; the web view frame below it takes the
        // rest of the vertical layout.
        rootLayout.addView(titleLayout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) baseHeight));

        FrameLayout webViewLayout = new FrameLayout(activity);

        webView = new SDKWebView(activity);
        // The client starts its 20-second timeout timer in its constructor, so the timeout counts
        // from the construction of the dialog.
        client =
                new LoginWebViewClient(activity, this, apnsTimeout);
        webView.setWebViewClient(client);
        webView.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webViewLayout.addView(webView);
        rootLayout.addView(webViewLayout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        setContentView(
                rootLayout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        if (window != null) {
            // A transparent window background means only the layout is drawn; the window takes the
            // caller's width and the full height.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(width, WindowManager.LayoutParams.MATCH_PARENT);
        }

        Map<String, String> header = new HashMap<String, String>();
        header.put("Accept-Language", LocaleHelper.getLanguageTag(scope));
        // Loading starts here, before show() is called. Page events go to client, which calls
        // showPage when the page has loaded.
        webView.loadUrl(urlString, header);
    }

    /**
     * Creates the close button icon shown in the title bar.
     *
     * @return the close button icon
     */
    private Bitmap createCloseIcon() {
        // Draws a 60×60 transparent bitmap with two white 6 px diagonals inset by 12 px, which
        // form an X. Every call returns a new bitmap of the same size.
        Bitmap icon = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(6);
        Canvas canvas = new Canvas(icon);
        canvas.drawLine(12, 12, 48, 48, paint);
        canvas.drawLine(48, 12, 12, 48, paint);
        return icon;
    }

    /**
     * Creates the logo image shown in the title bar.
     *
     * @return the logo image
     */
    private Bitmap createLogo() {
        // Draws a 240×60 bitmap with the caption centered at x = 120 on a baseline at y = 44.
        Bitmap logo = Bitmap.createBitmap(240, 60, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(36);
        paint.setTextAlign(Paint.Align.CENTER);
        new Canvas(logo).drawText("Sign in", 120, 44, paint);
        return logo;
    }

    /**
     * Marks the dialog as animating (loading) or settled.
     */
    public void setAnimating(final boolean loading) {
        animating = loading;
    }

    /**
     * Shows the page, sliding it in unless it is shown, animating or closing.
     */
    public void showPage(boolean resume, boolean gestureMode) {
        // Starts only one slide, even when onPageFinished fires more than once. It also never
        // starts a slide after close has begun.
        if (animating || dismissing || rootLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        setAnimating(true);
        rootLayout.setVisibility(View.VISIBLE);
        // With resume false, the content moves from one of its own heights below up to its place.
        // With resume true it starts in place, so nothing moves, but the 300 ms still pass before
        // animating clears.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, resume ? 0 : 1,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        animation.setAnimationListener(new ShowAnimationListener(this, resume, gestureMode));
        rootLayout.startAnimation(animation);
    }

    /**
     * Closes the dialog: a shown page slides out first, a page not shown yet closes at once.
     */
    public void close() {
        if (dismissing) {
            return;
        }
        // Set first so that any later call to close or closeByUser returns at once.
        dismissing = true;
        // Cancels the client's timeout and makes the client ignore later page errors and
        // page-finished events.
        client.setFinished(true);
        // A page that was never shown has nothing to slide out, so the dialog is dismissed
        // directly.
        if (rootLayout.getVisibility() != View.VISIBLE) {
            dismiss();
            return;
        }
        // Slides the content from its place to one of its own heights below; the dialog is
        // dismissed only after this animation ends.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        animation.setDuration(300);
        animation.setAnimationListener(new DismissAnimationListener(this));
        rootLayout.startAnimation(animation);
    }

    /**
     * The user closed the page: the dialog closes and the pending sign-in ends as canceled.
     */
    public void closeByUser() {
        // Without this check, a second tap or back press would skip the close but still report the
        // cancel error again.
        if (dismissing) {
            return;
        }
        close();
        // Reported after close(), so the client is already marked finished and does not report a
        // second error of its own.
        NaIdClient.INSTANCE.getClient().getAccountAuthManager().onError(new NPFError(NPFError.ErrorType.USER_CANCEL, -1,
                "The user closed the sign-in page"));
    }

    @Override
    public void onBackPressed() {
        closeByUser();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Keeps the host activity's system UI flags while the dialog has the focus.
        if (hasFocus && getWindow() != null) {
            getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        }
    }

    @TargetApi(Build.VERSION_CODES.P)
    private int getCutoutTop(Activity activity) {
        // Display cutouts exist from API 28; on older versions this returns 0, so no strip is
        // added.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        // getRootWindowInsets returns null while the decor view is not attached, which is why null
        // is handled.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets != null ? insets.getDisplayCutout() : null;
        return cutout != null ? cutout.getSafeInsetTop() : 0;
    }
}
