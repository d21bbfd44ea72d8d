package com.alvorix;

import android.content.Context;

import com.nativeloader.NativeBridge;

public class NativeCrypto {

    public static String ttt;

    static {
        // Flattened control flow: each state string selects the next step until the terminating case is reached.
        String state = "\u06dc\u06e1\u06e7\u06e0\u06e2\u06d6\u06ec\u06d6\u06eb\u06e1\u06d6\u06e0\u06da\u06e1\u06d8\u06e2\u06e8\u06d7\u06df\u06d6\u06e8\u06e2\u06e4\u06da\u06ec\u06d8\u06e8\u06e8\u06d8\u06e2\u06eb\u06e5\u06d8\u06e2\u06e8\u06e1\u06e6\u06d9\u06e5\u06e1\u06d8\u06df\u06e1\u06d7\u06e0\u06d6\u06eb\u06da";
        while (true) {
            // The switch keys only on the state string's hashCode, so each state literal must stay
            // paired with its case value. A string that matches no case spins forever in default,
            // and only case -1019673490 leaves the loop.
            switch (state.hashCode() ^ 0x239 ^ 0x2ba ^ 0x2f3 ^ 0x8c175b4c) {
                case -1948556709:
                    NativeBridge.classes2ab0(0x29);
                    state = "\u06e1\u06e1\u06d6\u06d6\u06dc\u06d9\u06da\u06d7\u06d8\u06e1\u06d8\u06d6\u06d8\u06dc\u06d6\u06d8\u06d8\u06e8\u06ec\u06e8\u06eb\u06d6\u06d8\u06e1\u06e5\u06d9\u06e4\u06d8\u06df\u06e1\u06e7\u06d8\u06e7\u06e4\u06e8\u06db\u06d9\u06df";
                    continue;
                case -1019673490:
                    break;
                case 590243524:
                    // ttt stays null until this case runs. It then holds whatever native a returns
                    // for these six bytes.
                    ttt = a(new byte[]{116, 116, 116, 116, 116, 116});
                    state = "\u06e1\u06e0\u06e8\u06eb\u06d6\u06e7\u06e8\u06e8\u06d8\u06e5\u06da\u06ec\u06e7\u06e2\u06d8\u06e7\u06e4\u06e0\u06ec\u06db\u06e8\u06d7\u06e6\u06e1\u06d8\u06db\u06db\u06db\u06e0\u06ec\u06eb\u06d7\u06e7\u06d9\u06e4\u06e8\u06d8\u06d8\u06eb\u06df\u06da\u06e0\u06e7\u06ec\u06e1\u06d8\u06da\u06e2\u06eb\u06ec\u06d7\u06e6\u06e8\u06e0\u06da";
                    continue;
                default:
                    continue;
            }
            break;
        }
    }

    /**
     * The two a overloads are told apart by parameter type alone.
     */
    public static native String a(byte[] data);

    public static native void a(Context context);

    protected native static byte[] c(byte[] salt, byte[] iv);

    protected native static Object[] dv(byte[] password, byte[] salt) throws Exception;

    protected native static byte[] _d(byte[] encryptedData) throws Exception;
}
