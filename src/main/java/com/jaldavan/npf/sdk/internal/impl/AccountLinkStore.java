package com.jaldavan.npf.sdk.internal.impl;

/**
 * What the account linker keeps of the links it made; its members come with account linking.
 */
public class AccountLinkStore {
}
