/*
 * Stores either callback shape as an untyped Function and picks the call at delivery time by
 * checking its arity.
 */
package com.jaldavan.npf.sdk.internal.util

import com.jaldavan.npf.sdk.NPFError

/**
 * Hands a repository's outcome to a service caller's callback, whether that callback takes a
 * result and an error or the error alone.
 */
class CallbackHandler private constructor(private val callback: Function<Unit>) {

    constructor(callback: (NPFError?) -> Unit) : this(callback as Function<Unit>)

    constructor(callback: (Nothing, NPFError?) -> Unit) : this(callback as Function<Unit>)

    @Suppress("UNCHECKED_CAST")
    fun <T> deliver(result: T, error: NPFError?) {
        // A two-argument callback gets both result and error; a one-argument one gets only the
        // error, and the result is dropped.
        if (callback is Function2<*, *, *>) {
            (callback as (T, NPFError?) -> Unit).invoke(result, error)
        } else {
            (callback as (NPFError?) -> Unit).invoke(error)
        }
    }
}
