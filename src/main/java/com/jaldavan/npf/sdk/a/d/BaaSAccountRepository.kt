/*
 * Contract for getting a valid user before each server call. SubscriptionManager fulfils it by
 * reusing the logged-in user or by logging in, and block runs only on success.
 */
package com.jaldavan.npf.sdk.a.d

import com.jaldavan.npf.sdk.NPFError
import com.jaldavan.npf.sdk.user.BaaSUser

/**
 * The BaaS account: runs a block once the user is valid, or reports the user failure to the
 * caller's callback (a list callback gets an empty list with the error).
 */
interface BaaSAccountRepository {

    fun <T> waitValidBaaSUser(block: (BaaSUser) -> Unit, callback: (List<T>, NPFError?) -> Unit)

    fun waitValidBaaSUser(block: (BaaSUser) -> Unit, callback: (NPFError?) -> Unit)

    fun getValidBaaSUser(callback: (BaaSUser, NPFError?) -> Unit)
}
