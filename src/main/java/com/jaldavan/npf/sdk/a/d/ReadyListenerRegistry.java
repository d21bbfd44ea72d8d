/*
 * Registers a no-argument callback returning Unit; when it runs depends on the implementation.
 */
package com.jaldavan.npf.sdk.a.d;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public interface ReadyListenerRegistry {
    void addReadyListener(@NotNull Function0<Unit> completion);
}
