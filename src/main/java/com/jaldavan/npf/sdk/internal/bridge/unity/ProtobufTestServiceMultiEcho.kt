/*
 * Echoes a protobuf list of profanity words back across the bridge. execute decodes the payload
 * and hands the converted list straight to the callback object with a null error. onComplete
 * therefore runs synchronously and sends the re-encoded list through sendResult under the
 * request's callback id.
 */
package com.jaldavan.npf.sdk.internal.bridge.unity

import com.google.protobuf.InvalidProtocolBufferException
import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.audit.ProfanityWord
import com.jaldavan.npf.sdk.internal.bridge.model.toNpfObject
import com.jaldavan.npf.sdk.internal.bridge.model.toProtoObject
import com.jaldavan.npf.sdk.internal.bridge.protobuf.ProfanityWordList
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class ProtobufTestServiceMultiEcho @JvmOverloads constructor(
    private val callbackId: String,
    private val payload: ByteArray?,
    private val bridgeCore: BridgeCore = BridgeCore
) {
    @Throws(InvalidProtocolBufferException::class)
    fun execute() {
        // An empty or null payload yields an empty list, which is echoed back as an empty list
        // message. Invalid bytes throw before anything is sent.
        MultiEchoCallback(this).invoke(ProfanityWordList.parseFrom(payload ?: ByteArray(0)).toNpfObject(), null)
    }

    fun onComplete(
        profanityWords: List<ProfanityWord>?,
        npfError: NPFError?
    )
    {
        if (npfError != null) {
            bridgeCore.sendError(callbackId, npfError.toProtoObject())
        } else {
            bridgeCore.sendResult(callbackId, profanityWords.orEmpty().toProtoObject())
        }
    }

    /**
     * Acts as a bound reference to onComplete. invoke goes through invokeOnComplete to the
     * instance held as the bound receiver, and name, owner and signature describe that method to
     * Kotlin reflection.
     */
    @Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
    private class MultiEchoCallback(receiver: ProtobufTestServiceMultiEcho) :
        FunctionReference(2, receiver), Function2<List<ProfanityWord>?, NPFError?, Unit> {
        fun invokeOnComplete(
            profanityWords: List<ProfanityWord>?,
            npfError: NPFError?
        )
        {
            (boundReceiver as ProtobufTestServiceMultiEcho).onComplete(profanityWords, npfError)
        }

        override val name: String
            get() = "onComplete"

        override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(ProtobufTestServiceMultiEcho::class.java)

        override fun getSignature(): String = "onComplete(Ljava/util/List;Lcom/jaldavan/npf/sdk/NPFError;)V"

        override fun invoke(
            p1: List<ProfanityWord>?,
            p2: NPFError?
        ) {
            invokeOnComplete(p1, p2)
        }

        companion object {
            init {
                // Binds the native implementations of this class.
                NativeBridge.registerNatives(632)
            }
        }
    }

    companion object {
        init {
            // Binds the native implementations of this class.
            NativeBridge.registerNatives(432)
        }
    }
}
