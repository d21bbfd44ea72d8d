package com.jaldavan.npf.sdk.internal.impl;

/**
 * The sign-in state that the Nintendo Account handler keeps between its steps; its members come
 * with sign-in.
 */
public class LoginStateHolder {
}
