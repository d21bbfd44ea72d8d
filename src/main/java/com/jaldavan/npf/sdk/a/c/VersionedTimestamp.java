package com.jaldavan.npf.sdk.a.c;

import com.nativeloader.NativeBridge;

import org.jetbrains.annotations.NotNull;

/**
 * This class represents a tuple consisting of <code>version</code> and <code>timestamp</code>.
 */
public final class VersionedTimestamp {
    private final int version;
    private final long timestamp;

    static {
        NativeBridge.classes2ab0(626);
    }

    /**
     * Constructor.
     *
     * @param version   The version.
     * @param timestamp The value of timestamp.
     */
    public VersionedTimestamp(int version, long timestamp) {
        // Stored as given with no range check; both fields are final, so the tuple cannot change
        // after construction.
        this.version = version;
        this.timestamp = timestamp;
    }

    /**
     * Returns the version.
     *
     * @return The version.
     */
    public final int getVersion() {
        return version;
    }

    /**
     * Returns the value of timestamp.
     *
     * @return The value of timestamp.
     */
    public final long getTimestamp() {
        return timestamp;
    }

    @Override
    @NotNull
    public String toString() {
        return "VersionedTimestamp(version=" + version + ", timestamp=" + timestamp + ")";
    }

    /**
     * Kept paired with hashCode: equal tuples must hash alike for use in maps and sets.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VersionedTimestamp)) {
            return false;
        }
        VersionedTimestamp other = (VersionedTimestamp) o;
        return version == other.version && timestamp == other.timestamp;
    }

    @Override
    public int hashCode() {
        return 31 * version + Long.hashCode(timestamp);
    }
}
