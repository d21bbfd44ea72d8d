package com.jaldavan.npf.sdk.internal.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
    private int systemUiVisibility;
    private LinearLayout rootLayout;
    private boolean dismissing = false;
    private boolean animating = false;
    private final SdkClient settings = SdkClient.instance.getClient();

    static {
        NativeBridge.registerClass(668);
    }

    public LoginDialog(Activity activity, int width, String urlString, boolean apnsTimeout,
                       String scope) {
        // Uses the Theme_Panel base theme. Window background and size are set after the content is
        // added.
        super(activity, android.R.style.Theme_Panel);
        // Captures the host activity's current system UI flags before this dialog shows.
        systemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();

        // The default Dialog path cannot cancel it by back key or outside touch; onBackPressed is
        // overridden.
        setCancelable(false);

        // Sizes scale from a 320-wide base. Width 640 gives scaleRate 2.0, baseHeight 88 and a
        // logo scale of about 0.853.
        float scaleRate = width / 320.0f;

        float logoImageScaleRate = 0.42666667f * scaleRate;
        float baseHeight = 44f * scaleRate;

        // Must come before setContentView, or Android throws AndroidRuntimeException.
        requestWindowFeature(1); // FEATURE_NO_TITLE = 1

        // Check if activity is fullscreen and apply flag if it is.
        boolean isFullscreen =
                (activity.getWindow().getAttributes().flags
                        & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                        != 0;
        Window window = getWindow();
        // Copies fullscreen from the host only when it is set there, so the dialog matches the
        // activity.
        if (isFullscreen && window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        rootLayout = new LinearLayout(activity);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // Starts invisible, so nothing is shown until its visibility is changed.
        rootLayout.setVisibility(View.INVISIBLE);

        // Add Border On The Top
        int statusBarHeight = this.a(activity);

        // A result of 0 or less adds no border, and the title bar then sits at the top.
        if (0 < statusBarHeight) {
            ViewGroup.LayoutParams borderLayoutParams =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            // Overrides MATCH_PARENT, so the strip is exactly statusBarHeight tall.
            borderLayoutParams.height = statusBarHeight;

            View borderView = new View(activity);
            // Same colour as the title bar, so the border and the bar read as one block.
            borderView.setBackgroundColor(Color.rgb(0xE6, 0x00, 0x12));
            borderView.setLayoutParams(borderLayoutParams);

            rootLayout.addView(borderView);
        }

        RelativeLayout titleLayout = new RelativeLayout(activity);
        titleLayout.setBackgroundColor(Color.rgb(0xE6, 0x00, 0x12));
        titleLayout.setPadding(0, 0, 0, 0);

        ImageButton closeButton = new ImageButton(activity);
        closeButton.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // Padding is computed from closeIcon, but the button shows the bitmap from a second d()
        // call. d() must therefore return images of the same size.
        Bitmap closeIcon = d();
        closeButton.setImageBitmap(d());
        ViewGroup.LayoutParams closeLayoutParams =
                new ViewGroup.LayoutParams((int) baseHeight, (int) baseHeight);
        closeButton.setLayoutParams(closeLayoutParams);
        // Centres the scaled icon in the square button. At baseHeight 88 with a 60-px icon at
        // scale 0.853: (88 - 51.2) / 2 = 18.4, truncated to 18. An icon scaled larger than
        // baseHeight gives negative padding.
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
            public native void onClick(View view);
        });
        titleLayout.addView(closeButton);

        ImageView titleImage = new ImageView(activity);
        Bitmap backgroundImage = e();
        titleImage.setImageBitmap(backgroundImage);
        // Centres vertically the same way. Horizontal centring comes from CENTER_IN_PARENT.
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

        rootLayout.addView(titleLayout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) baseHeight));

        FrameLayout webViewLayout = new FrameLayout(activity);

        // The client is built before loadUrl, so its 20-second timer is already running when the
        // request starts.
        webView = new SDKWebView(activity);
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

        // Called after requestWindowFeature, as the window requires.
        setContentView(
                rootLayout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        if (window != null) {
            // Transparent background. The window is width pixels wide and full height.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(width, WindowManager.LayoutParams.MATCH_PARENT);
        }

        Map<String, String> header = new HashMap<String, String>();
        // The header map is passed to loadUrl, so it goes with this request.
        header.put("Accept-Language", LocaleHelper.getLanguageTag(scope));
        webView.loadUrl(urlString, header);
    }

    /**
     * Creates the close button icon shown in the title bar.
     *
     * @return the close button icon
     */
    private native Bitmap d();

    /**
     * Creates the logo image shown in the title bar.
     *
     * @return the logo image
     */
    private native Bitmap e();

    public native void a(final boolean loading);

    public native void a(boolean resume, boolean gestureMode);

    public native void b();

    public native void c();

    @Override
    public native void onBackPressed();

    @Override
    public native void onWindowFocusChanged(boolean hasFocus);

    /**
     * The result sets the top border height; 0 or less adds none.
     */
    @TargetApi(Build.VERSION_CODES.P)
    private native int a(Activity activity);
}
