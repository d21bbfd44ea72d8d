package com.jaldavan.npf.sdk.internal.impl;

/**
 * Holds the Nintendo Account authorization requests in progress; its members come with sign-in.
 */
public class AuthRequestHolder {
}
