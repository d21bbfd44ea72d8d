package com.jaldavan.npf.sdk.data.remote.client

/**
 * The accounts server's API client for NintendoAccountApi; its members come with sign-in.
 */
class AccountApiClient
