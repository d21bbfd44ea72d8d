package com.jaldavan.npf.sdk.impl.api;

import com.jaldavan.npf.sdk.promo.PromoCodeService;

/**
 * The promo code API that the registry builds and hands out: the a.d repository contract and the
 * game's PromoCodeService, which share their two methods.
 */
public interface PromoCodeApi extends com.jaldavan.npf.sdk.a.d.PromoCodeApi, PromoCodeService {
}
