package com.jaldavan.npf.sdk.service.api

import com.jaldavan.npf.sdk.a.NPFErrorFactory
import com.jaldavan.npf.sdk.service.mapper.BundleMapper
import com.jaldavan.npf.sdk.service.mapper.PurchasesMapper

/**
 * The PromoCodeApi with its own mappers, as the registry's supplier hands it out.
 */
class PromoCodeClient(errorFactory: NPFErrorFactory) :
    PromoCodeApi(BundleMapper(), PurchasesMapper(), errorFactory)
