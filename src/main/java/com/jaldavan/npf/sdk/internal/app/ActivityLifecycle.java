/*
 * Declares the six Android activity events an implementer receives, each with the same parameters
 * as the Activity method of that name.
 */
package com.jaldavan.npf.sdk.internal.app;

import android.content.Intent;
import android.os.Bundle;

/**
 * The activity callbacks that the SDK's activities hand to their controller.
 */
interface ActivityLifecycle {
    void onDestroy();

    void onCreate(Bundle savedInstanceState);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onResume();

    void onSaveInstanceState(Bundle outState);
}
