package com.jaldavan.npf.sdk.internal.web;

/**
 * What an authorization callback reports back to in the web sign-in; sign-in runs
 * without members here.
 */
public interface LoginController {
}
