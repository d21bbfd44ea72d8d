/*
 * Contract behind SubscriptionServiceImpl.updateOwnerships; SubscriptionManager answers version 0
 * and timestamp 0 when the server returns no version.
 */
package com.jaldavan.npf.sdk.a.d

import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.a.c.VersionedTimestamp
import com.jaldavan.npf.sdk.user.BaaSUser

/**
 * Subscription ownerships: updates them and reports their version and timestamp.
 */
interface OwnershipRepository {

    fun updateOwnerships(user: BaaSUser, callback: (VersionedTimestamp, NPFError?) -> Unit)
}
