package com.jaldavan.npf.sdk.billing.impl

import android.content.Context
import com.android.billingclient.api.Purchase
import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.a.d.VersionApi
import com.jaldavan.npf.sdk.a.c.VersionedTimestamp
import com.jaldavan.npf.sdk.internal.billing.GoogleBillingManager
import com.jaldavan.npf.sdk.service.api.SubscriptionApi
import com.jaldavan.npf.sdk.purchasereport.PurchaseEventTracker
import com.jaldavan.npf.sdk.user.BaaSUser

/**
 * The API and billing manager come from factories called later rather than being created at
 * construction.
 */
class PurchaseRestorer(
    private val helper: PurchaseEventTracker,
    private val context: Context,
    private val api: () -> SubscriptionApi,
    private val billingManagerFactory: () -> GoogleBillingManager
) : VersionApi {

    companion object {
        // Registers this class's native methods.
        init {
            NativeBridge.classes2ab0(117)
        }
    }

    /**
     * The user is nullable here, and FetchStep carries it down the chain as nullable.
     */
    external override fun fetchVersion(
        user: BaaSUser?,
        callback: (VersionedTimestamp?, NPFError?) -> Unit
    )

    /**
     * Chain of nested steps from FetchStep through FailureHandler to PurchasesStep. Each holds its
     * parent, so the last step reaches the restorer, callback, manager and user.
     */
    private class FetchStep(
        private val restorer: PurchaseRestorer,
        private val callback: (VersionedTimestamp?, NPFError?) -> Unit,
        private val manager: GoogleBillingManager,
        private val user: BaaSUser?
    ) : (NPFError?) -> Unit {

        companion object {
            init {
                NativeBridge.classes2ab0(164)
            }
        }

        external override fun invoke(error: NPFError?)

        private class FailureHandler(
            private val step: FetchStep
        ) : (NPFError?) -> Unit {

            companion object {
                init {
                    NativeBridge.classes2ab0(160)
                }
            }

            external override fun invoke(error: NPFError?)

            private class PurchasesStep(
                private val handler: FailureHandler
            ) : (List<Purchase>?, NPFError?) -> Unit {

                companion object {
                    init {
                        NativeBridge.classes2ab0(24)
                    }
                }

                external override fun invoke(purchases: List<Purchase>?, error: NPFError?)
            }
        }
    }

    /**
     * Wraps the caller's callback together with the billing manager, keeping the manager reachable
     * while the version result is pending.
     */
    private class VersionCallback(
        private val manager: GoogleBillingManager,
        private val callback: (VersionedTimestamp?, NPFError?) -> Unit
    ) : (VersionedTimestamp?, NPFError?) -> Unit {

        companion object {
            init {
                NativeBridge.classes2ab0(165)
            }
        }

        external override fun invoke(
            version: VersionedTimestamp?,
            error: NPFError?
        )
    }
}
