package jp.zenvanex.omotenashi.core;

/**
 * The app's callback that Omotenashi.setCallbackBlock hands to Component.
 */
public interface CallbackBlock {
}
