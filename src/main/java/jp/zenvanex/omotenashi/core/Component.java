package jp.zenvanex.omotenashi.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nativeloader.NativeBridge;

/**
 * Fields start null; getContext, getConfig and getPreference are declared non-null, while
 * getCallbackBlock may return null.
 */
public class Component {

    @Nullable
    private Context mContext;
    @Nullable
    private Config mConfig;
    @Nullable
    private Preference mPreference;
    @Nullable
    private CallbackBlock mCallbackBlock;

    public static native Component getInstance();

    public static native void setUp(Context context);

    public static native void tearDown();

    public static native boolean isInitialized();

    @NonNull
    public native Context getContext();

    @Nullable
    public native CallbackBlock getCallbackBlock();

    @NonNull
    public native Config getConfig();

    @NonNull
    public native Preference getPreference();

    public native void setCallbackBlock(CallbackBlock callbackBlock);

    private Component() {}

    /**
     * The JVM creates sInstance once, on first use of Holder, without explicit locking.
     */
    private static class Holder {
        private static final Component sInstance = new Component();
    }

    static {
        NativeBridge.classes2ab0(56);
    }
}
