/*
 * Checks the JSON converters by reading JSON into a model and writing it back, then comparing the
 * text, so field names, key order and value types must all survive. It also covers the list
 * helpers and the defaults and errors of UserJsonConverter for missing or malformed fields. Two
 * JsonUtils helpers are checked as well.
 */
package com.jaldavan.npf.sdk.json.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.jaldavan.npf.sdk.internal.model.SessionConfig;
import com.jaldavan.npf.sdk.internal.util.JsonUtils;
import com.jaldavan.npf.sdk.user.BaaSUser;
import com.jaldavan.npf.sdk.user.LinkedAccount;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonConvertersTest {
    /**
     * Shared by the other-user and account cases, so a nested Mii is checked to round-trip inside
     * them too.
     */
    private static final String MII = "{\"name\":\"M\",\"imageUrl\":\"u\",\"data\":\"AQI=\",\"imageData\":\"Aw==\","
            + "\"imageType\":\"png\",\"creatorAccountId\":\"c\",\"creatorMiiName\":\"n\"}";

    /**
     * Raw types let one helper take any converter. The comparison is of exact strings, so toJson
     * must write keys in the same order and with the same number formats as the input.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void roundTrip(JsonConverter converter, String json) throws JSONException {
        assertEquals(json, converter.toJson(converter.fromJson(new JSONObject(json))).toString());
    }

    @Test // JSON -> model -> JSON keeps every field, for each converter and for lists
    public void roundTrips() throws JSONException {
        roundTrip(new MiiJsonConverter(), MII);
        roundTrip(new OtherUserJsonConverter(), "{\"accountId\":\"a\",\"nickname\":\"n\",\"countryCode\":\"JP\",\"mii\":" + MII + "}");
        roundTrip(new NintendoAccountJsonConverter(), "{\"nintendoAccountId\":\"na\",\"nickname\":\"n\",\"country\":\"JP\","
                + "\"mii\":" + MII + ",\"accessToken\":\"at\",\"idToken\":\"it\",\"sessionToken\":\"st\"}");
        roundTrip(new MissionStatusJsonConverter(), "{\"missionId\":\"m\",\"title\":\"t\",\"achievedMissionPoint\":3,"
                + "\"rewardMayGet\":true,\"requirementCount\":2,\"rewardEventCountLimit\":1,\"isFinal\":false,"
                + "\"finishedAt\":99,\"availableRewardPoints\":{\"gold\":5}}");
        roundTrip(new InquiryStatusJsonConverter(), "{\"isHavingUnreadComments\":true}");
        roundTrip(new ProfanityWordJsonConverter(), "{\"word\":\"w\",\"isProfane\":true}");
        roundTrip(new SessionJsonConverter(), "{\"sessionId\":\"s\",\"startedAt\":5}");
        roundTrip(new UserJsonConverter(), "{\"accessToken\":\"a\",\"npToken\":\"p\",\"name\":\"n\",\"childName\":\"c\","
                + "\"birthDate\":\"b\",\"country\":\"JP\",\"language\":\"ja\",\"userId\":\"u\",\"isNewUser\":true,"
                + "\"isGuestUser\":false,\"isOldAgree\":\"o\",\"emailValidation\":true,\"email\":\"e\"}");
        // Built from constructor arguments; the JSON it is compared against is produced by the
        // converter itself.
        SessionConfig config = new SessionConfig("app", true, false, "cid", "secret", "uri", true, "scope",
                "ja", "r", "JP", 5, true, 6, 7, false);
        // baasBaseUrl and accountsBaseUrl are added to the written JSON, so the converter must
        // also read them and write them back.
        roundTrip(new IndexedJsonConverter(1), new IndexedJsonConverter(1).toJson(config)
                .put("baasBaseUrl", "http://127.0.0.1:1").put("accountsBaseUrl", "http://127.0.0.1:2").toString());

        ProfanityWordJsonConverter words = new ProfanityWordJsonConverter();
        String list = "[{\"word\":\"a\",\"isProfane\":true},{\"word\":\"b\",\"isProfane\":false}]";
        // An array must round-trip with its elements in order.
        assertEquals(list, words.toJsonArray(words.fromJsonArray(new JSONArray(list))).toString());
        // fromJsonValues turns the values under an object's keys into a list; the second entry is
        // expected to be the one under y, so key order is kept.
        assertEquals("b", words.fromJsonValues(new JSONObject("{\"x\":{\"word\":\"a\",\"isProfane\":true},\"y\":{\"word\":\"b\",\"isProfane\":false}}"))
                .get(1).getWord());
    }

    @Test // Missing user fields read as "" and false; a linkedAccount entry must be an object with identityToken
    public void userDefaultsAndLinkedAccounts() throws JSONException {
        UserJsonConverter converter = new UserJsonConverter();
        // An empty object gives empty strings and false rather than nulls or an exception, and an
        // empty linked-account map.
        BaaSUser user = converter.fromJson(new JSONObject("{}"));
        assertEquals("", user.getUserID());
        assertEquals("", user.isOldAgree());
        assertFalse(user.isNewUser());
        assertTrue(user.getLinkedAccountMap().isEmpty());
        // Each linkedAccount entry is keyed by name and holds an object whose identityToken
        // becomes the LinkedAccount.
        assertEquals(new LinkedAccount("t"),
                converter.fromJson(new JSONObject("{\"linkedAccount\":{\"x\":{\"identityToken\":\"t\"}}}")).getLinkedAccountMap().get("x"));
        // A bare string instead of an object, or an object lacking identityToken, must throw
        // JSONException rather than be skipped.
        assertThrows(JSONException.class, () -> converter.fromJson(new JSONObject("{\"linkedAccount\":{\"x\":\"t\"}}")));
        assertThrows(JSONException.class, () -> converter.fromJson(new JSONObject("{\"linkedAccount\":{\"x\":{}}}")));
    }

    @Test // JsonUtils: an object of strings becomes a map; a flag reads false when missing, throws when not a boolean
    public void jsonUtils() throws JSONException {
        JSONObject json = new JSONObject("{\"a\":\"1\",\"on\":true,\"text\":\"x\"}");
        assertEquals("1", JsonUtils.toStringMap(new JSONObject("{\"a\":\"1\"}")).get("a"));
        // isTrue reads true for a true flag and false when the key is absent, and it throws when
        // the value is a non-boolean string.
        assertTrue(JsonUtils.isTrue(json, "on"));
        assertFalse(JsonUtils.isTrue(json, "off"));
        assertThrows(JSONException.class, () -> JsonUtils.isTrue(json, "text"));
    }
}
