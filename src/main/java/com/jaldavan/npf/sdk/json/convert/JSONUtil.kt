/*
 * Builds a JSONObject from alternating keys and values.
 */
package com.jaldavan.npf.sdk.json.convert

import org.json.JSONObject

object JSONUtil {

    /**
     * Builds an object from key, value pairs given in turn; a null value leaves its key out.
     */
    @JvmStatic
    fun create(vararg keysAndValues: Any?): JSONObject {
        val json = JSONObject()
        // Reads pairs in steps of two, so an odd count fails on the missing last value and a
        // non-String key fails the cast.
        for (index in keysAndValues.indices step 2) {
            json.put(keysAndValues[index] as String, keysAndValues[index + 1])
        }
        return json
    }
}
