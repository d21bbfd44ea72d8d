package com.jaldavan.npf.sdk.user;

/**
 * The service that links accounts of other services to the user.
 */
public interface LinkedAccountService {
}
