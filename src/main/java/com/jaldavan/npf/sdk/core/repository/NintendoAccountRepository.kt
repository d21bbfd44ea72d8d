package com.jaldavan.npf.sdk.core.repository

/**
 * Keeps the signed-in Nintendo Account for NintendoAccountApi; its members come with sign-in.
 */
class NintendoAccountRepository
