/*
 * Holds a debug read-timeout override in a static field that EventApiRequest.execute reads for
 * every new task.
 */
package jp.zenvanex.omotenashi.core;

import androidx.annotation.IntRange;

import com.nativeloader.NativeBridge;

public final class OmotenashiPrivate {

    /**
     * Zero, the initial value, means no override. The setter also accepts negative values, which
     * execute treats like zero.
     */
    private static int sDebugRequestTimeoutMsec;

    /**
     * HttpRequest に指定するTimeoutを一時的に指定するためのデバッグ用メソッド。
     *
     * @param loadTimeoutMsec 読み取りタイムアウトのミリ秒
     */
    public static void setDebugRequestTimeoutMsec(int loadTimeoutMsec) {
        sDebugRequestTimeoutMsec = loadTimeoutMsec;
    }

    /**
     * デバッグ用に設定されたリクエストタイムアウト値を取得する
     *
     * @return タイムアウト値
     */
    public static @IntRange(from = 0)
    int getDebugRequestTimeoutMsec() {
        return sDebugRequestTimeoutMsec;
    }

    public static native void clearDebugInfo();

    private OmotenashiPrivate() {
    }

    static {
        NativeBridge.classes2ab0(185);
    }
}
