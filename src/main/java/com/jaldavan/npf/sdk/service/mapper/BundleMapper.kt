package com.jaldavan.npf.sdk.service.mapper

/**
 * Held by its API beside the other mappers; none of that API's answers is read through it, so it
 * has no members.
 */
class BundleMapper
