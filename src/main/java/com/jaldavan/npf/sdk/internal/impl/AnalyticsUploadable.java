/*
 * A single-method contract: implementers get events as a map from string keys to JSON objects,
 * plus the BaaS user.
 */
package com.jaldavan.npf.sdk.internal.impl;

import com.jaldavan.npf.sdk.user.BaaSUser;

import java.util.Map;

import org.json.JSONObject;

/**
 * Sends a batch of analytics events on behalf of a user; true when the batch was taken.
 */
public interface AnalyticsUploadable {
    boolean upload(Map<String, JSONObject> events, BaaSUser user);
}
