package com.jaldavan.npf.sdk.service.helper

/**
 * Helps NintendoAccountApi with the stored account; its members come with sign-in.
 */
class NintendoAccountHelper
