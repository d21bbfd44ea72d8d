/*
 * Echoes a single protobuf-encoded profanity word back across the bridge, so the bridge's encode
 * and decode paths can be exercised without a real service. execute decodes the payload, converts
 * it to the SDK type and feeds it straight through the callback object with no error. onComplete
 * therefore runs synchronously on the calling thread and re-encodes the word for sendResult under
 * the same callback id.
 */
package com.jaldavan.npf.sdk.internal.bridge.unity

import com.google.protobuf.InvalidProtocolBufferException
import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.audit.ProfanityWord
import com.jaldavan.npf.sdk.internal.bridge.model.toNpfObject
import com.jaldavan.npf.sdk.internal.bridge.model.toProtoObject
import com.jaldavan.npf.sdk.internal.bridge.protobuf.ProfanityWord as ProtoProfanityWord
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class ProtobufTestServiceEcho @JvmOverloads constructor(
    private val callbackId: String,
    private val payload: ByteArray?,
    private val bridgeCore: BridgeCore = BridgeCore
) {
    @Throws(InvalidProtocolBufferException::class)
    fun execute() {
        // Malformed bytes throw InvalidProtocolBufferException here, before any message is sent
        // for this callback id. A null payload decodes as the default word instead.
        EchoCallback(this).invoke(ProtoProfanityWord.parseFrom(payload ?: ByteArray(0)).toNpfObject(), null)
    }

    fun onComplete(
        profanityWord: ProfanityWord?,
        npfError: NPFError?
    )
    {
        if (npfError != null) {
            bridgeCore.sendError(callbackId, npfError.toProtoObject())
        } else {
            // This branch is the only one reached from execute, since execute always passes a null
            // error. A null word would be sent as the protobuf default instance.
            bridgeCore.sendResult(callbackId, profanityWord?.toProtoObject() ?: ProtoProfanityWord.getDefaultInstance())
        }
    }

    /**
     * invoke only forwards both arguments to invokeOnComplete; name, owner and signature are
     * plain members too.
     */
    @Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
    private class EchoCallback(receiver: ProtobufTestServiceEcho) :
        FunctionReference(2, receiver), Function2<ProfanityWord?, NPFError?, Unit> {
        fun invokeOnComplete(
            profanityWord: ProfanityWord?,
            npfError: NPFError?
        )
        {
            (boundReceiver as ProtobufTestServiceEcho).onComplete(profanityWord, npfError)
        }

        override val name: String
            get() = "onComplete"

        override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(ProtobufTestServiceEcho::class.java)

        override fun getSignature(): String = "onComplete(Lcom/jaldavan/npf/sdk/audit/ProfanityWord;Lcom/jaldavan/npf/sdk/NPFError;)V"

        override fun invoke(
            p1: ProfanityWord?,
            p2: NPFError?
        ) {
            invokeOnComplete(p1, p2)
        }

        companion object {
            init {
                // Binds the native implementations of this class.
                NativeBridge.registerNatives(534)
            }
        }
    }

    /**
     * Class initialization runs this registration before any instance is created.
     */
    companion object {
        init {
            // Binds the native implementations of this class.
            NativeBridge.registerNatives(530)
        }
    }
}
