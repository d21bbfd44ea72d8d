/*
 * Request-header language: a non-empty tag passes through unchanged, while null or empty falls
 * back to the device default, e.g. en-US.
 */
package com.jaldavan.npf.sdk.core.network.header;

import java.util.Locale;

/**
 * Language values for request headers.
 */
public final class LocaleHelper {

    private LocaleHelper() {
    }

    /**
     * The given language tag, or the device's when none is given.
     */
    public static String getLanguageTag(String language) {
        if (language != null && !language.isEmpty()) {
            return language;
        }
        return Locale.getDefault().toLanguageTag();
    }
}
