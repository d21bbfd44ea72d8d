package com.jaldavan.npf.sdk.internal.web;

/**
 * What an authorization callback reports back to in the web sign-in; its members come with
 * sign-in (J20).
 */
public interface LoginController {
}
