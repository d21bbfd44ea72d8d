/*
 * Handles one profanity-check request that arrives over the bridge. execute decodes the protobuf
 * payload into a list of words and passes them to the audit service, which later reports back
 * through a callback object bound to this instance. onComplete then sends either the error or the
 * converted result to the bridge under the same callback id. The constructor defaults let callers
 * pass only the id and payload, while tests can substitute the bridge and the service.
 */
package com.jaldavan.npf.sdk.internal.bridge.unity

import com.google.protobuf.InvalidProtocolBufferException
import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.NPFSDK
import com.jaldavan.npf.sdk.audit.AuditService
import com.jaldavan.npf.sdk.audit.ProfanityWord
import com.jaldavan.npf.sdk.internal.bridge.model.toNpfObject
import com.jaldavan.npf.sdk.internal.bridge.model.toProtoObject
import com.jaldavan.npf.sdk.internal.bridge.protobuf.ProfanityWordList
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class AuditServiceCheckProfanityWord @JvmOverloads constructor(
    private val callbackId: String,
    private val payload: ByteArray?,
    private val bridgeCore: BridgeCore = BridgeCore,
    private val service: AuditService = NPFSDK.getAuditService()
) {
    @Throws(InvalidProtocolBufferException::class)
    fun execute() {
        // A null payload is parsed as zero bytes, which decodes to an empty list, so the service
        // receives no words. Only the word text is forwarded, and each incoming profane flag is
        // dropped.
        val words = ProfanityWordList.parseFrom(payload ?: ByteArray(0)).toNpfObject().map { it.word }
        service.checkProfanityWord(words, ProfanityCheckCallback(this))
    }

    fun onComplete(
        profanityWords: List<ProfanityWord>?,
        npfError: NPFError?
    )
    {
        // An error takes precedence over any list passed with it, and a null list is sent as an
        // empty one.
        if (npfError != null) {
            bridgeCore.sendError(callbackId, npfError.toProtoObject())
        } else {
            bridgeCore.sendResult(callbackId, profanityWords.orEmpty().toProtoObject())
        }
    }

    @Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
    private class ProfanityCheckCallback(receiver: AuditServiceCheckProfanityWord) :
        FunctionReference(2, receiver), Function2<List<ProfanityWord>?, NPFError?, Unit> {
        fun invokeOnComplete(
            profanityWords: List<ProfanityWord>?,
            npfError: NPFError?
        )
        {
            (boundReceiver as AuditServiceCheckProfanityWord).onComplete(profanityWords, npfError)
        }

        override val name: String
            get() = "onComplete"

        override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(AuditServiceCheckProfanityWord::class.java)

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
