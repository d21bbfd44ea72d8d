package com.jaldavan.npf.sdk.internal.web;

/**
 * The registry's client for the sign-in web pages; sign-in (J20) runs without members here.
 */
public class WebClient {
}
