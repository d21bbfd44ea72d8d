package com.jaldavan.npf.sdk.json.convert;

import com.jaldavan.npf.sdk.mynintendo.MissionStatus;
import com.nativeloader.NativeBridge;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class MissionStatusJsonConverter extends JsonConverter {
    static {
        NativeBridge.classes2ab0(172);
    }

    /**
     * Typed overload; a(Object) casts to MissionStatus first, so any other type fails with
     * ClassCastException.
     */
    public native JSONObject a(MissionStatus missionStatus);

    @Override
    public JSONObject a(Object value) {
        return a((MissionStatus) value);
    }

    @Override
    public native MissionStatus a(JSONObject json) throws JSONException;

    @SuppressWarnings("all")
    private static class MissionStatusImpl extends MissionStatus {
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
