/*
 * Narrow view of the started SDK for code that needs only a Context. Holder stores nothing and
 * reads NaIdClient.INSTANCE on every call, so both holders always agree.
 */
package com.jaldavan.npf.sdk.core;

import android.content.Context;

import com.jaldavan.npf.sdk.internal.util.LazyValue;

/**
 * What the settings and the web classes read from the started SDK: its context. The registry that
 * NPFSDK starts is the SdkClient that {@link #instance} hands out.
 */
public interface SdkClient {

    Holder instance = new Holder();

    Context getContext();

    final class Holder {

        private Holder() {
        }

        /**
         * The SDK that NPFSDK started, or null before it starts.
         */
        public SdkClient getClient() {
            return NaIdClient.INSTANCE.getClient();
        }

        /**
         * A holder that asks for the client on its first read, so it may be made before the SDK
         * starts.
         */
        public LazyValue<SdkClient> getLazy() {
            // Each call makes a new LazyValue whose compute reads the holder when it runs, not
            // when getLazy is called, so it finds the registry if init ran in between.
            return new LazyValue<SdkClient>() {
                @Override
                protected SdkClient compute() {
                    return getClient();
                }
            };
        }
    }
}
