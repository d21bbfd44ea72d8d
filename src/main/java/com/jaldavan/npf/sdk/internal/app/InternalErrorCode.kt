/*
 * Maps each web-flow outcome to an NPFError type, code and message; both entries use code -1, so
 * only the type tells them apart.
 */
package com.jaldavan.npf.sdk.internal.app

import com.jaldavan.npf.sdk.NPFError

/**
 * The SDK's own errors, with the NPFError each stands for.
 */
enum class InternalErrorCode(val errorType: NPFError.ErrorType, val errorCode: Int, val message: String) {
    UNKNOWN_FLOW_DONE_ERROR(NPFError.ErrorType.NPF_ERROR, -1, "The web flow ended with an error."),
    UNKNOWN_FLOW_BACK_ERROR(NPFError.ErrorType.USER_CANCEL, -1, "The web flow was left before it ended.")
}
