package com.jaldavan.npf.sdk.service.mapper

/**
 * Turns the server's JSON into the models of the API that holds it; its members come with that
 * API's job.
 */
class PurchaseMapper
