/*
 * Wraps each reply in a BridgeReply protobuf holding the caller's callback id and either a
 * serialized result or an error, then sends it to the NPFBridge game object's OnReply method.
 */
package com.jaldavan.npf.sdk.internal.bridge.unity

import android.util.Base64
import com.google.protobuf.MessageLite
import com.jaldavan.npf.sdk.internal.bridge.protobuf.BridgeReply
import com.jaldavan.npf.sdk.internal.bridge.protobuf.NPFError
import com.unity3d.player.UnityPlayer

/**
 * Carries the bridge's replies to Unity.
 */
object BridgeCore {

    /** The game object and method in the game's scripts that take the bridge's replies. */
    const val GAME_OBJECT = "NPFBridge"
    const val METHOD = "OnReply"

    /** Replies to the call callbackId with its result message. */
    fun sendResult(callbackId: String, result: MessageLite) {
        // The result travels only as its serialized bytes, so the Unity side must know which
        // message type the callback id expects.
        send(BridgeReply.newBuilder().setCallbackId(callbackId).setResult(result.toByteString()).build())
    }

    /** Replies to the call callbackId with its error. */
    fun sendError(callbackId: String, error: NPFError) {
        send(BridgeReply.newBuilder().setCallbackId(callbackId).setError(error).build())
    }

    /** The reply goes to Unity as Base64 text, since UnitySendMessage carries a string. */
    private fun send(reply: BridgeReply) {
        // NO_WRAP keeps the Base64 text on a single line with no line breaks.
        UnityPlayer.UnitySendMessage(GAME_OBJECT, METHOD, Base64.encodeToString(reply.toByteArray(), Base64.NO_WRAP))
    }
}
