package com.jaldavan.npf.sdk.data.mapper

/**
 * Turns the accounts server's JSON into a NintendoAccount; its members come with sign-in.
 */
class NintendoAccountMapper
