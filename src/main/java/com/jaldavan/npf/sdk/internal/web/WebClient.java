package com.jaldavan.npf.sdk.internal.web;

/**
 * The registry's client for the sign-in web pages; sign-in runs without members here.
 */
public class WebClient {
}
