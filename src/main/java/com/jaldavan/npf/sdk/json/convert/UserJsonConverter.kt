/*
 * Converts BaaSUser to and from a JSONObject with fixed keys, some of which differ from the
 * property names: userName becomes "name", userID becomes "userId" and isEmailValidation becomes
 * "emailValidation". The linked-account map is nested as an object keyed by the map's own keys,
 * and each value is an object that holds only "identityToken". fromJson rebuilds that map through
 * JsonPairMapper, JsonPairPredicate and LinkedAccountPairMapper, in that order. A null input gives
 * null in both directions.
 */
package com.jaldavan.npf.sdk.json.convert

import com.jaldavan.npf.sdk.user.BaaSUser
import com.jaldavan.npf.sdk.user.LinkedAccount
import org.json.JSONException
import org.json.JSONObject

internal class UserJsonConverter : JsonConverter<@JvmSuppressWildcards BaaSUser>() {

    override fun toJson(value: BaaSUser?): JSONObject? {
        if (value == null) return null
        return JSONUtil.create(
            "accessToken", value.accessToken,
            "npToken", value.npToken,
            "name", value.userName,
            "childName", value.childName,
            "birthDate", value.birthDate,
            "country", value.country,
            "language", value.language,
            "userId", value.userID,
            "isNewUser", value.isNewUser,
            "isGuestUser", value.isGuestUser,
            "isOldAgree", value.isOldAgree,
            "emailValidation", value.isEmailValidation,
            "email", value.email,
            "linkedAccount", value.linkedAccountMap.takeIf { it.isNotEmpty() }
                ?.let { map -> JSONObject(map.mapValues { JSONUtil.create("identityToken", it.value.identityToken) }) }
        )
    }

    @Throws(JSONException::class)
    override fun fromJson(json: JSONObject?): BaaSUser? {
        if (json == null) return null
        return BaaSUser(
            accessToken = json.optString("accessToken"),
            npToken = json.optString("npToken"),
            userName = json.optString("name"),
            childName = json.optString("childName"),
            birthDate = json.optString("birthDate"),
            country = json.optString("country"),
            language = json.optString("language"),
            userID = json.optString("userId"),
            isNewUser = json.optBoolean("isNewUser", false),
            isGuestUser = json.optBoolean("isGuestUser", false),
            isOldAgree = json.optString("isOldAgree"),
            isEmailValidation = json.optBoolean("emailValidation", false),
            email = json.optString("email"),
            linkedAccountMap = json.optJSONObject("linkedAccount")?.let { linkedAccountJson ->

                linkedAccountJson.keys().asSequence().map(JsonPairMapper(linkedAccountJson)).filter(JsonPairPredicate).map(LinkedAccountPairMapper).toMap()

            }.orEmpty())
    }

    private class JsonPairMapper(private val json: JSONObject) : (String) -> Pair<String, JSONObject> {

        override fun invoke(key: String): Pair<String, JSONObject> {
            // Throws JSONException when the entry under this key is not a JSON object.
            return key to json.getJSONObject(key)
        }
    }

    private object JsonPairPredicate : (Pair<String, JSONObject>) -> Boolean {

        override fun invoke(pair: Pair<String, JSONObject>): Boolean {
            // Keeps every pair.
            return true
        }
    }

    private object LinkedAccountPairMapper : (Pair<String, JSONObject>) -> Pair<String, LinkedAccount> {

        override fun invoke(pair: Pair<String, JSONObject>): Pair<String, LinkedAccount> {
            // Throws JSONException when an entry has no "identityToken" string.
            return pair.first to LinkedAccount(pair.second.getString("identityToken"))
        }
    }
}
