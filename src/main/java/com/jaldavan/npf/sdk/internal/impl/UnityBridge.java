/*
 * An empty class holding one empty nested callback interface.
 */
package com.jaldavan.npf.sdk.internal.impl;

/**
 * The SDK's side of the Unity bridge; its members come with the bridge.
 */
public class UnityBridge {

    public interface UnityBridgeCallback {
    }
}
