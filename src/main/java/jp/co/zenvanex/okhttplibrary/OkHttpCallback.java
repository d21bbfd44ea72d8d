/*
 * onSuccess receives the final path, never the temporary one; onFailure receives an exception's
 * toString text.
 */
package jp.co.zenvanex.okhttplibrary;

/**
 * The game's callback for OkHttpRequest.download: the saved file, or why the download failed
 * after its retries.
 */
public interface OkHttpCallback {
    void onSuccess(String savePath);

    void onFailure(String message);
}
