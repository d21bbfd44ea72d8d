package com.jaldavan.npf.sdk.data.remote.client

/**
 * The accounts server's client for NintendoAccountApi; its members come with sign-in.
 */
class AccountClient
