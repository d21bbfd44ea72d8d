package com.jaldavan.npf.sdk.internal.bridge.unity

import com.google.protobuf.InvalidProtocolBufferException
import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.audit.ProfanityWord
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

/**
 * No service parameter; callers may omit bridgeCore and pass only callbackId and payload.
 */
class ProtobufTestServiceEcho @JvmOverloads constructor(
    private val callbackId: String,
    private val payload: ByteArray?,
    private val bridgeCore: BridgeCore = BridgeCore
) {
    @Throws(InvalidProtocolBufferException::class)
    external fun execute()

    external fun onComplete(
        profanityWord: ProfanityWord?,
        npfError: NPFError?
    )

    /**
     * invoke only forwards both arguments to invokeOnComplete; name, owner and signature are
     * native as well.
     */
    @Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
    private class EchoCallback(receiver: ProtobufTestServiceEcho) :
        FunctionReference(2, receiver), Function2<ProfanityWord?, NPFError?, Unit> {
        external fun invokeOnComplete(
            profanityWord: ProfanityWord?,
            npfError: NPFError?
        )

        override val name: String
            external get

        external override fun getOwner(): KDeclarationContainer

        external override fun getSignature(): String

        override fun invoke(
            p1: ProfanityWord?,
            p2: NPFError?
        ) {
            invokeOnComplete(p1, p2)
        }

        // Runs when this nested class first initializes, not when the outer class does.
        companion object {
            init {
                // Binds the native implementations of this class.
                NativeBridge.registerNatives(534)
            }
        }
    }

    companion object {
        init {
            // Binds the native implementations of this class.
            NativeBridge.registerNatives(530)
        }
    }
}
