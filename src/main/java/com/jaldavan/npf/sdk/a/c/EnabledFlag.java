package com.jaldavan.npf.sdk.a.c;

import com.nativeloader.NativeBridge;

import org.jetbrains.annotations.NotNull;

/**
 * This class represents an enabled flag.
 */
public final class EnabledFlag {
    private final boolean enabled;

    static {
        NativeBridge.classes2ab0(623);
    }

    /**
     * Constructor
     *
     * @param enabled True if enabled.
     */
    public EnabledFlag(boolean enabled) {
        // The field is final, so a flag never changes after construction.
        this.enabled = enabled;
    }

    /**
     * Returns true if enabled.
     *
     * @return True if enabled.
     */
    public final boolean a() {
        return enabled;
    }

    @Override
    @NotNull
    public String toString() {
        return "EnabledFlag(enabled=" + enabled + ")";
    }

    /**
     * Overridden together with hashCode; equal flags must return equal hash codes.
     */
    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof EnabledFlag && enabled == ((EnabledFlag) o).enabled);
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(enabled);
    }
}
