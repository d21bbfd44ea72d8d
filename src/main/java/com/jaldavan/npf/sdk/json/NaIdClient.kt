/*
 * Appends a query string to a start address, using & when the address already holds a ? and ?
 * otherwise.
 */
package com.jaldavan.npf.sdk.json

/**
 * Builds the addresses of the web flows that Nintendo Account pages run.
 */
class NaIdClient {

    /**
     * Adds the query to the flow's start address.
     */
    fun createFlowStartUrl(flowStartUrl: String, query: String): String {
        // For a?x=1 and y=2 this gives a?x=1&y=2; for a alone it gives a?y=2.
        return flowStartUrl + (if (flowStartUrl.contains('?')) "&" else "?") + query
    }
}
