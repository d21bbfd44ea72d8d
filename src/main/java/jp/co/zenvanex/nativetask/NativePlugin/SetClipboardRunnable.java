/*
 * Puts a fixed text on the system clipboard, using the activity and the text captured at
 * construction.
 */
package jp.co.zenvanex.nativetask.NativePlugin;

import android.app.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.nativeloader.NativeBridge;

final class SetClipboardRunnable implements Runnable {
    final Activity val$activity;
    final String val$copyText;

    static {
        NativeBridge.classes2ab0(501);
    }

    /**
     * Holds a strong reference to the activity until this runnable is discarded, which keeps that
     * activity from being collected.
     */
    SetClipboardRunnable(Activity activity, String copyText) {
        this.val$activity = activity;
        this.val$copyText = copyText;
    }

    @Override
    public void run() {
        // The clipboard service is looked up when this runs, not at construction, through the
        // activity that was given then.
        ClipboardManager clipboardManager = (ClipboardManager) val$activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever the clipboard held with a plain-text clip labelled "text"; copyText is
        // passed on exactly as it was captured.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", val$copyText));
    }

}
