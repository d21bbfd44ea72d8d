/*
 * Both methods name the binary, so one listener can tell apart the answers for several loads.
 */
package jp.co.zenvanex.security;

/**
 * The game's callback for ResourceLoader.load: the binary that was loaded, with the caller's
 * flags, or the binary that failed and why.
 */
public interface LoadCallback {
    void onLoaded(String binary, int flags);

    void onError(String binary, String message);
}
