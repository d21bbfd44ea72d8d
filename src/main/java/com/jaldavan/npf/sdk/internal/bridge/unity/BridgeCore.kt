package com.jaldavan.npf.sdk.internal.bridge.unity

/**
 * Carries the bridge's replies to Unity.
 */
object BridgeCore
