/*
 * Converts a mission status to and from JSON. toJson writes all twelve fields and turns the
 * reward-point map into a nested object. fromJson requires missionId, achievedMissionPoint,
 * rewardMayGet, requirementCount and isFinal. requirementAchievementCount, rewardEventCountLimit
 * and finishedAt stay nullable, and the point map is rebuilt in the parsed object's key order.
 */
package com.jaldavan.npf.sdk.json.convert;

import com.jaldavan.npf.sdk.mynintendo.MissionStatus;
import com.nativeloader.NativeBridge;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class MissionStatusJsonConverter extends JsonConverter {
    static {
        NativeBridge.classes2ab0(172);
    }

    /**
     * Typed overload; toJson(Object) casts to MissionStatus first, so any other type fails with
     * ClassCastException.
     */
    public JSONObject toJson(MissionStatus missionStatus) {
        if (missionStatus == null) {
            return null;
        }
        // A null reward-point map stays null. Otherwise new JSONObject copies its entries, so
        // {"a": 5L} becomes {"a": 5}.
        return JSONUtil.create(
                "missionId", missionStatus.getMissionId(),
                "title", missionStatus.getTitle(),
                "description", missionStatus.getDescription(),
                "imageUrl", missionStatus.getImageUrl(),
                "achievedMissionPoint", missionStatus.getAchievedMissionPoint(),
                "rewardMayGet", missionStatus.isRewardMayGet(),
                "requirementAchievementCount", missionStatus.getRequirementAchievementCount(),
                "requirementCount", missionStatus.getRequirementCount(),
                "rewardEventCountLimit", missionStatus.getRewardEventCountLimit(),
                "isFinal", missionStatus.isFinal(),
                "finishedAt", missionStatus.getFinishedAt(),
                "availableRewardPoints", missionStatus.getAvailableRewardPoints() == null
                        ? null : new JSONObject(missionStatus.getAvailableRewardPoints()));
    }

    @Override
    public JSONObject toJson(Object value) {
        // A value of any other type fails the cast with ClassCastException; null passes the cast
        // and gives null.
        return toJson((MissionStatus) value);
    }

    @Override
    public MissionStatus fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        Map<String, Long> availableRewardPoints = null;
        // An absent or JSON-null availableRewardPoints gives a null map, not an empty one. An
        // empty object gives an empty map.
        if (hasValue(json, "availableRewardPoints")) {
            JSONObject points = json.getJSONObject("availableRewardPoints");
            availableRewardPoints = new LinkedHashMap<>();
            // LinkedHashMap keeps keys in the order the parsed object yields them. getLong throws
            // JSONException for a value it cannot read as a number, for example {"a": "x"}.
            for (Iterator<String> keys = points.keys(); keys.hasNext(); ) {
                String key = keys.next();
                availableRewardPoints.put(key, points.getLong(key));
            }
        }
        // getString, getInt and getBoolean throw JSONException when their key is missing. Each
        // optional count or time boxes to Integer or Long, so an absent value arrives as null, not
        // 0. For example, {"missionId": "m1", "achievedMissionPoint": 3, "rewardMayGet": true,
        // "requirementCount": 5, "isFinal": false} parses with title, description and imageUrl
        // null, both optional counts null, finishedAt null and no point map.
        return new MissionStatusImpl(
                json.getString("missionId"),
                json.optString("title", null),
                json.optString("description", null),
                json.optString("imageUrl", null),
                json.getInt("achievedMissionPoint"),
                json.getBoolean("rewardMayGet"),
                hasValue(json, "requirementAchievementCount") ? json.getInt("requirementAchievementCount") : null,
                json.getInt("requirementCount"),
                hasValue(json, "rewardEventCountLimit") ? json.getInt("rewardEventCountLimit") : null,
                json.getBoolean("isFinal"),
                hasValue(json, "finishedAt") ? json.getLong("finishedAt") : null,
                availableRewardPoints);
    }

    @SuppressWarnings("all")
    private static class MissionStatusImpl extends MissionStatus {
        /**
         * Passes its twelve values to the MissionStatus constructor in parameter order. Any change
         * to that constructor must keep this call in step.
         */
        private MissionStatusImpl(
                String missionId,
                String title,
                String description,
                String imageUrl,
                int achievedMissionPoint,
                boolean rewardMayGet,
                Integer requirementAchievementCount,
                int requirementCount,
                Integer rewardEventCountLimit,
                boolean isFinal,
                Long finishedAt,
                Map<String, Long> availableRewardPoints) {
            super(missionId,
                    title,
                    description,
                    imageUrl,
                    achievedMissionPoint,
                    rewardMayGet,
                    requirementAchievementCount,
                    requirementCount,
                    rewardEventCountLimit,
                    isFinal,
                    finishedAt,
                    availableRewardPoints);
        }
    }
}
