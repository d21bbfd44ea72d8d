package com.jaldavan.npf.sdk.billing.impl

import android.app.Application
import com.android.billingclient.api.Purchase
import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.a.NPFErrorFactory
import com.jaldavan.npf.sdk.domain.contract.PromoCodeService
import com.jaldavan.npf.sdk.domain.model.PromoCodeOrderResult
import com.jaldavan.npf.sdk.internal.billing.GoogleBillingManager
import com.jaldavan.npf.sdk.internal.model.SessionConfig
import com.jaldavan.npf.sdk.promo.PromoCodeBundle
import com.jaldavan.npf.sdk.service.api.PromoCodeApi
import com.jaldavan.npf.sdk.purchasereport.DefaultPurchaseReporter
import com.jaldavan.npf.sdk.user.BaaSUser

/**
 * The API and billing manager are supplied as factories, so instances are obtained by calling them
 * later rather than fixed at construction.
 */
class PromoCodeRepository(
    private val helper: DefaultPurchaseReporter,
    private val application: Application,
    private val capabilities: SessionConfig,
    private val api: () -> PromoCodeApi,
    private val billingManagerFactory: () -> GoogleBillingManager,
    private val orderCacheRepository: OrderCache,
    private val errorFactory : NPFErrorFactory
) : PromoCodeService {

    companion object {
        // Registers this class's native methods.
        init {
            NativeBridge.classes2ab0(122)
        }
    }

    private var restoring: Boolean = false

    external override fun fetchPromoCodeBundles(
        user: BaaSUser,
        callback: (List<PromoCodeBundle>?, NPFError?) -> Unit
    )

    external override fun refreshPromoCodeBundles(
        user: BaaSUser,
        callback: (List<PromoCodeBundle>?, NPFError?) -> Unit
    )

    /**
     * First link of a nested callback chain. Each inner class keeps the one that created it, so
     * the deepest step can still reach the repository, callback, manager and user.
     */
    private class ErrorCallback(
        private val repository: PromoCodeRepository,
        private val callback: (List<PromoCodeBundle>?, NPFError?) -> Unit,
        private val manager: GoogleBillingManager,
        private val user: BaaSUser
    ) : (NPFError?) -> Unit {

        companion object {
            init {
                NativeBridge.classes2ab0(598)
            }
        }

        external override fun invoke(error: NPFError?)

        private class PurchasesCallback(
            private val errorCallback: ErrorCallback
        ) : (List<Purchase>?, NPFError?) -> Unit {

            companion object {
                init {
                    NativeBridge.classes2ab0(386)
                }
            }

            external override fun invoke(purchases: List<Purchase>?, error: NPFError?)

            // Holds the purchase list from the previous step next to the chain link, so both are
            // in scope when bundles arrive.
            private class BundlesCallback(
                private val purchasesCallback: PurchasesCallback,
                private val list: List<Purchase>
            ) : (List<PromoCodeBundle>?, NPFError?) -> Unit {

                companion object {
                    init {
                        NativeBridge.classes2ab0(645)
                    }
                }

                external override fun invoke(bundles: List<PromoCodeBundle>?, error: NPFError?)

                // Carries the bundle list and a String-keyed map from the step above into
                // order-result handling.
                private class OrderResultCallback(
                    private val bundlesCallback: BundlesCallback,
                    private val list: List<PromoCodeBundle>?,
                    private val map: Map<String, Any?>
                ) : (PromoCodeOrderResult?, NPFError?) -> Unit {

                    companion object {
                        init {
                            NativeBridge.classes2ab0(48)
                        }
                    }

                    external override fun invoke(result: PromoCodeOrderResult?, error: NPFError?)

                    // Last link of the chain. It keeps the order result so that result is still
                    // available when the error map arrives.
                    private class OrderErrorsCallback(
                        private val orderResultCallback: OrderResultCallback,
                        private val result: PromoCodeOrderResult?
                    ) : (Map<String, NPFError>?) -> Unit {

                        companion object {
                            init {
                                NativeBridge.classes2ab0(504)
                            }
                        }

                        external override fun invoke(errors: Map<String, NPFError>?)
                    }
                }
            }
        }
    }

    /**
     * Keeps the billing manager with the caller's callback so both are at hand when bundles or an
     * error arrive.
     */
    private class RefreshCallback(
        private val repository: PromoCodeRepository,
        private val manager: GoogleBillingManager,
        private val callback: (List<PromoCodeBundle>?, NPFError?) -> Unit
    ) : (List<PromoCodeBundle>?, NPFError?) -> Unit {

        companion object {
            init {
                NativeBridge.classes2ab0(600)
            }
        }

        external override fun invoke(bundles: List<PromoCodeBundle>?, error: NPFError?)
    }

    /**
     * A second chain with the same four fields as ErrorCallback. Its bundle step holds a
     * Set<String> instead of a purchase list.
     */
    private class ErrorHandler(
        private val repository: PromoCodeRepository,
        private val callback: (List<PromoCodeBundle>?, NPFError?) -> Unit,
        private val manager: GoogleBillingManager,
        private val user: BaaSUser
    ) : (NPFError?) -> Unit {

        companion object {
            init {
                NativeBridge.classes2ab0(648)
            }
        }

        external override fun invoke(error: NPFError?)

        private class PurchasesHandler(
            private val errorHandler: ErrorHandler
        ) : (List<Purchase>?, NPFError?) -> Unit {

            companion object {
                init {
                    NativeBridge.classes2ab0(86)
                }
            }

            external override fun invoke(purchases: List<Purchase>?, error: NPFError?)

            private class BundleHandler(
                private val purchasesHandler: PurchasesHandler,
                private val set: Set<String>
            ) : (List<PromoCodeBundle>?, NPFError?) -> Unit {

                companion object {
                    init {
                        NativeBridge.classes2ab0(445)
                    }
                }

                external override fun invoke(bundles: List<PromoCodeBundle>?, error: NPFError?)
            }
        }
    }

    /**
     * Pairs the billing manager with the caller's callback. As with every callback here, both the
     * value and the error are nullable.
     */
    private class RestoreCallback(
        private val manager: GoogleBillingManager,
        private val callback: (List<PromoCodeBundle>?, NPFError?) -> Unit
    ) : (List<PromoCodeBundle>?, NPFError?) -> Unit {

        companion object {
            init {
                NativeBridge.classes2ab0(652)
            }
        }

        external override fun invoke(bundles: List<PromoCodeBundle>?, error: NPFError?)
    }
}
