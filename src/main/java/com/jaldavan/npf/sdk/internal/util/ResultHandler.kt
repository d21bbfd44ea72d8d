/*
 * Wraps a callback of (T, NPFError) so that results and errors are routed through it. Instances
 * come from the ResultHandlerBuilder companion, since the constructor is private. adapt pairs the
 * handler with a one-argument block in a ResultMapLambda and hands it back as a two-argument
 * callback. The pair is then handled in external bodies, which the companion's initializer
 * registers for both the handler and the builder.
 */
package com.jaldavan.npf.sdk.internal.util

import com.nativeloader.NativeBridge
import com.jaldavan.npf.sdk.NPFError

internal class ResultHandler<T> private constructor(
        private val callback: (T, NPFError) -> Unit
) {

    external fun toCallback(): (T, NPFError) -> Unit

    fun <S> adapt(block: (S) -> Unit): (S, NPFError) -> Unit {
        // The casts are unchecked and S is erased, so the lambda passes any value on to block. A
        // value of the wrong type fails only inside block, as a ClassCastException.
        return ResultMapLambda(this as ResultHandler<Any?>, block as (Any?) -> Unit) as (S, NPFError) -> Unit
    }

    external fun handleError(error: NPFError, onSuccess: () -> Unit)

    external fun handle(result: T, error: NPFError)

    external fun <S> handleWith(result: S, error: NPFError, block: (S) -> Unit)

    private class ResultHandlerLambda(
        private val handler: ResultHandler<Any?>
    ) : (Any?, NPFError?) -> Unit {
        external override fun invoke(p1: Any?, p2: NPFError?)

        companion object {
            init {
                // Registers the native bodies of this class's external members.
                NativeBridge.classes2ab0(87)
            }
        }
    }

    private class ResultMapLambda(
        private val handler: ResultHandler<Any?>,
        private val block: (Any?) -> Unit
    ) : (Any?, NPFError?) -> Unit {
        external override fun invoke(p1: Any?, p2: NPFError?)

        companion object {
            init {
                // Registers the native bodies of this class's external members.
                NativeBridge.classes2ab0(89)
            }
        }
    }

    companion object ResultHandlerBuilder {
        init {
            // Registers the native bodies of the handler's and the builder's external members.
            NativeBridge.classes2ab0(472)
            NativeBridge.classes2ab0(85)
        }

        external fun onError(callback: (NPFError) -> Unit): ResultHandler<Any?>

        external fun <T> onResult(callback: (T, NPFError) -> Unit): ResultHandler<T>

        /**
         * Keeps an error-only block behind a two-argument callback whose first argument is Void?
         * and carries no value.
         */
        private class BuilderErrorLambda(
            private val block: (NPFError) -> Unit
        ) : (Void?, NPFError?) -> Unit {
            external override fun invoke(p1: Void?, p2: NPFError?)

            companion object {
                init {
                    // Registers the native bodies of this class's external members.
                    NativeBridge.classes2ab0(373)
                }
            }
        }
    }
}
