/*
 * The constructor checks nothing; HttpURLConnection treats 0 as no limit and rejects negative
 * values.
 */
package jp.zenvanex.omotenashi.core.http;

/**
 * Milliseconds that ApiTask waits to connect and to read the answer.
 */
public class ReadTimeout {

    public static final int DEFAULT_MSEC = 10000;
    private final int mMsec;

    public ReadTimeout(int msec) {
        mMsec = msec;
    }

    public int getMsec() {
        return mMsec;
    }
}
