package com.jaldavan.npf.sdk.billing.impl

import android.app.Application
import com.nativeloader.NativeBridge
import org.json.JSONObject
import java.math.BigDecimal

/**
 * [OrderCache] implementation for the given application.
 */
class OrderDetailsProvider(
    private val application: Application
) : OrderCache {

    companion object {
        private val TAG = "c"

        // Registers this class's native methods.
        init {
            NativeBridge.classes2ab0(187)
        }
    }

    /**
     * Every argument may be null, and the Boolean is the only outcome returned to the caller.
     */
    external override fun recordPurchase(
        productId: String?,
        price: BigDecimal?,
        currency: String?,
        orderId: String?,
        purchase: String?
    ): Boolean

    /**
     * A null list is accepted, and the result is keyed by order ID as String.
     */
    external override fun getOrderDetails(orderIds: List<String>?): Map<String, JSONObject>

}
