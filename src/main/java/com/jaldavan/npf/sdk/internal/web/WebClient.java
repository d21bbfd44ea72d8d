package com.jaldavan.npf.sdk.internal.web;

/**
 * The registry's client for the sign-in web pages; its members come with sign-in (J20).
 */
public class WebClient {
}
