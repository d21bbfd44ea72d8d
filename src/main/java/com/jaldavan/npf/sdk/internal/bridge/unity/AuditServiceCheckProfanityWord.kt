package com.jaldavan.npf.sdk.internal.bridge.unity

import com.google.protobuf.InvalidProtocolBufferException
import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.NPFSDK
import com.jaldavan.npf.sdk.audit.AuditService
import com.jaldavan.npf.sdk.audit.ProfanityWord
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

class AuditServiceCheckProfanityWord @JvmOverloads constructor(
    private val callbackId: String,
    private val payload: ByteArray?,
    private val bridgeCore: BridgeCore = BridgeCore,
    private val service: AuditService = NPFSDK.getAuditService()
) {
    /**
     * Declared so Java callers must handle a payload that fails to parse as protobuf.
     */
    @Throws(InvalidProtocolBufferException::class)
    external fun execute()

    external fun onComplete(
        profanityWords: List<ProfanityWord>?,
        npfError: NPFError?
    )

    /**
     * Arity 2 with the outer instance as bound receiver, so this acts as a two-argument function
     * reference on it.
     */
    @Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
    private class ProfanityCheckCallback(receiver: AuditServiceCheckProfanityWord) :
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

        companion object {
            /**
             * A nested class initializes apart from its outer class, so it registers its own
             * natives.
             */
            init {
                // Binds the native implementations of this class.
                NativeBridge.registerNatives(457)
            }
        }
    }

    companion object {
        init {
            // Binds the native implementations of this class.
            NativeBridge.registerNatives(106)
        }
    }
}
