/*
 * Starts an OkHttp download that writes to a temporary path and can re-send a failed call a set
 * number of times, and supplies the helpers for that download. The public download resets the
 * retry counters, then enqueues a DownloadCallback that receives this object, the target path plus
 * ".tmp", the final path and the hash flag. SaveFile copies a response stream to disk while taking
 * its MD5, and Base32ToString turns the digest into unpadded base32 text. The counters live on the
 * instance, so one object serves one download at a time.
 */
package jp.co.zenvanex.okhttplibrary;

import com.nativeloader.NativeBridge;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;

public class OkHttpRequest {

    int retry;
    int retryCount;

    /**
     * Sets the retry limit and zeroes the count before the first send, so calling it again on the
     * same object restarts the count.
     */
    public void download(Call call, final String savePath, final boolean isBase32Hash, final int retry, final OkHttpCallback callback) {
        this.retry = retry;
        this.retryCount = 0;
        download(call, savePath, isBase32Hash, callback);
    }

    private void download(Call call, final String savePath, final boolean isBase32Hash, final OkHttpCallback callback) {
        call.enqueue(new DownloadCallback(this, callback, savePath + ".tmp", isBase32Hash, savePath));
    }

    /**
     * Feeds each byte into buffer and emits one character per 5 bits, high bits first; leftover
     * bits are padded with zeros on the right, and no '=' is added. For one byte 0xFF: buffer is
     * 255 and bits is 8, so (255>>3)&31 = 31 gives '7' with 3 bits left, then (255<<2)&31 = 28
     * gives '4', for "74". A 16-byte MD5 digest gives 26 characters. buffer is never masked, so
     * old bits shift out of the int, which is harmless because only its low bits are read.
     */
    String Base32ToString(byte[] bytes, boolean lowCase) {
        StringBuilder sb = new StringBuilder();
        int buffer = 0;
        int bits = 0;
        for (byte b : bytes) {
            buffer = (buffer << 8) | (b & 0xff);
            bits += 8;
            while (bits >= 5) {
                bits -= 5;
                sb.append(Base32ValueToChar((byte) ((buffer >> bits) & 31)));
            }
        }
        if (bits > 0) {
            sb.append(Base32ValueToChar((byte) ((buffer << (5 - bits)) & 31)));
        }
        return lowCase ? sb.toString().toLowerCase(Locale.ROOT) : sb.toString();
    }

    /**
     * Returns false once retryCount has reached retry, so retry = 2 allows two re-sends. Otherwise
     * it counts the attempt and enqueues a clone, because an OkHttp Call can be executed only
     * once.
     */
    boolean Retry(Call call, final Callback callback) {
        if (retryCount >= retry) {
            return false;
        }
        retryCount++;
        call.clone().enqueue(callback);
        return true;
    }

    /**
     * Values 0 to 25 map to 'A' to 'Z' and 26 to 31 map to '2' to '7', the RFC 4648 base32
     * alphabet; for example, 26 gives '2'.
     */
    char Base32ValueToChar(byte value) {
        return (char) (value < 26 ? 'A' + value : '2' + value - 26);
    }

    /**
     * DigestInputStream updates the MD5 with every byte read, so the hash covers exactly the bytes
     * written. Try-with-resources closes both streams, and with them is, even on failure. An
     * exception propagates and can leave a partly written file at savePath.
     */
    String SaveFile(InputStream is, String savePath) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        try (InputStream in = new DigestInputStream(is, md5); OutputStream out = new FileOutputStream(savePath)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return Base32ToString(md5.digest(), true);
    }

    static {
        NativeBridge.classes2ab0(35);
    }
}
