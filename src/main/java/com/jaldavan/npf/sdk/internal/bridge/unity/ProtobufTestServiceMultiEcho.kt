package com.jaldavan.npf.sdk.internal.bridge.unity

import com.google.protobuf.InvalidProtocolBufferException
import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.audit.ProfanityWord
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

/**
 * Same shape as the single echo, but the result is a list of words.
 */
class ProtobufTestServiceMultiEcho @JvmOverloads constructor(
    private val callbackId: String,
    private val payload: ByteArray?,
    private val bridgeCore: BridgeCore = BridgeCore
) {
    @Throws(InvalidProtocolBufferException::class)
    external fun execute()

    external fun onComplete(
        profanityWords: List<ProfanityWord>?,
        npfError: NPFError?
    )

    /**
     * Bound to its outer instance with arity 2; each invoke hands both nullable arguments to
     * invokeOnComplete unchanged.
     */
    @Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
    private class MultiEchoCallback(receiver: ProtobufTestServiceMultiEcho) :
        FunctionReference(2, receiver), Function2<List<ProfanityWord>?, NPFError?, Unit> {
        external fun invokeOnComplete(
            profanityWords: List<ProfanityWord>?,
            npfError: NPFError?
        )

        override val name: String
            external get

        external override fun getOwner(): KDeclarationContainer

        external override fun getSignature(): String

        override fun invoke(
            p1: List<ProfanityWord>?,
            p2: NPFError?
        ) {
            invokeOnComplete(p1, p2)
        }

        // Separate registration, because loading the outer class does not initialize this one.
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
