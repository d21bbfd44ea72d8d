/*
 * Serves a bridge request for the purchases that the subscription service reports as unprocessed.
 * execute takes no payload and only starts the service call, passing a callback object bound to
 * this instance. When the service answers, onComplete forwards either the error or the transaction
 * list, converted to protobuf, to the bridge under the stored callback id. The constructor
 * defaults let callers supply only the callback id.
 */
package com.jaldavan.npf.sdk.internal.bridge.unity

import com.google.protobuf.InvalidProtocolBufferException
import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.NPFSDK
import com.jaldavan.npf.sdk.subscription.SubscriptionService
import com.jaldavan.npf.sdk.subscription.SubscriptionTransaction
import com.jaldavan.npf.sdk.internal.bridge.model.toProtoObject
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class SubscriptionServiceCheckUnprocessedPurchases @JvmOverloads constructor(
    private val callbackId: String,
    private val bridgeCore: BridgeCore = BridgeCore,
    private val service: SubscriptionService = NPFSDK.getSubscriptionService()
) {
    @Throws(InvalidProtocolBufferException::class)
    fun execute() {
        service.checkUnprocessedPurchases(UnprocessedPurchasesCallback(this))
    }

    fun onComplete(
        subscriptionTransactions: List<SubscriptionTransaction>?,
        npfError: NPFError?
    )
    {
        // The error wins if both arguments are set. A null transaction list is sent as an empty
        // list message rather than skipped, so each completion produces exactly one send.
        if (npfError != null) {
            bridgeCore.sendError(callbackId, npfError.toProtoObject())
        } else {
            bridgeCore.sendResult(callbackId, subscriptionTransactions.orEmpty().toProtoObject())
        }
    }

    /**
     * The service sees only a two-argument function. invoke routes through invokeOnComplete to the
     * instance held as the bound receiver, and the reported name and signature match onComplete
     * for Kotlin reflection.
     */
    @Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
    private class UnprocessedPurchasesCallback(receiver: SubscriptionServiceCheckUnprocessedPurchases) :
        FunctionReference(2, receiver), Function2<List<SubscriptionTransaction>?, NPFError?, Unit> {
        fun invokeOnComplete(
            subscriptionTransaction: List<SubscriptionTransaction>?,
            npfError: NPFError?
        )
        {
            (boundReceiver as SubscriptionServiceCheckUnprocessedPurchases).onComplete(subscriptionTransaction, npfError)
        }

        override val name: String
            get() = "onComplete"

        override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(SubscriptionServiceCheckUnprocessedPurchases::class.java)

        override fun getSignature(): String = "onComplete(Ljava/util/List;Lcom/jaldavan/npf/sdk/NPFError;)V"

        override fun invoke(
            p1: List<SubscriptionTransaction>?,
            p2: NPFError?
        ) {
            invokeOnComplete(p1, p2)
        }

        companion object {
            init {
                // Binds the native implementations of this class.
                NativeBridge.registerNatives(90)
            }
        }
    }

    companion object {
        init {
            // Binds the native implementations of this class.
            NativeBridge.registerNatives(519)
        }
    }
}
