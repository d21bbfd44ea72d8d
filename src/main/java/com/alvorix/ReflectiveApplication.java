package com.alvorix;

import android.app.Application;
import android.content.Context;

import com.nativeloader.NativeBridge;

import java.lang.reflect.InvocationTargetException;

public class ReflectiveApplication extends Application {
    private String applicationDescriptor = "[(Lapplication)]";

    static {
        // Flattened control flow: each state string selects the next step until the terminating case is reached.
        String state = "\u06d9\u06d8\u06d6\u06d8\u06db\u06e6\u06e6\u06e8\u06e7\u06df\u06e0\u06e1\u06e8\u06ec\u06d6\u06e8\u06e7\u06e5\u06df\u06d8\u06e5\u06dc\u06d8\u06d8\u06d6\u06dc\u06e4\u06e5\u06e2\u06da\u06e4\u06dc\u06dc\u06dc\u06d8\u06d9\u06e5\u06e6\u06d6\u06d9\u06e5\u06d8\u06d7\u06db\u06e6\u06e8\u06d6\u06e5\u06e0\u06e6\u06db\u06e5\u06e1\u06e7\u06d8\u06db\u06dc\u06e6\u06d8";
        while (true) {
            // Same rule as the loop above: each state string is bound to its case value by
            // hashCode. Case -378418307 is the only exit, and any unmatched value loops in
            // default.
            switch (state.hashCode() ^ 0xa8 ^ 0x188 ^ 0x10f ^ 0xb57bb46a) {
                case -378418307:
                    break;
                case 487348611:
                    // This runs during class initialization, before any instance exists or
                    // attachBaseContext can be called.
                    NativeBridge.classes2ab0(0x70);
                    state = "\u06e4\u06df\u06e5\u06d8\u06dc\u06d6\u06db\u06d6\u06e6\u06d8\u06db\u06da\u06e6\u06e2\u06e6\u06e1\u06e0\u06e8\u06e7\u06d8\u06ec\u06e0\u06e4\u06dc\u06eb\u06eb\u06d7\u06e4\u06e5\u06d8\u06e8\u06e7\u06dc\u06d8\u06e0\u06e8\u06e7\u06d8\u06d6\u06d9\u06d7\u06ec\u06e5\u06e5\u06dc\u06d8";
                    continue;
                default:
                    continue;
            }
            break;
        }
    }

    /**
     * Argument order differs between these helpers: s takes field before instance, g takes
     * instance before field. Callers must match each order.
     */
    private native void s(String clazz, String field, Object instance, Object value) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException;

    private native Object g(String clazz, Object instance, String field) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException;

    private native Object i(String clazz, String method, Object instance, Class[] paramTypes, Object[] args) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException;

    private native Object is(String clazz, String method, Class[] paramTypes, Object[] args) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException;

    private static native String s(byte[] data);

    /**
     * Android calls attachBaseContext before onCreate, so whatever this native setup does is in
     * place before the application's own startup code.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
