/*
 * An immutable value object: the protected constructor sets every field once, public getters
 * return them, and there are no setters. Since the constructor is protected, instances come from
 * this package or from subclasses.
 */
package com.jaldavan.npf.sdk.mynintendo;

import java.util.Map;

/**
 * The state of one My Nintendo mission for the user.
 */
public class MissionStatus {
    private final String missionId;
    private final String title;
    private final String description;
    private final String imageUrl;
    /**
     * achievedMissionPoint and requirementCount are primitive ints, so they always hold a number
     * and are never null.
     */
    private final int achievedMissionPoint;
    private final boolean rewardMayGet;
    /**
     * requirementAchievementCount and rewardEventCountLimit are boxed Integers, so their getters
     * may return null.
     */
    private final Integer requirementAchievementCount;
    private final int requirementCount;
    private final Integer rewardEventCountLimit;
    private final boolean isFinal;
    /**
     * A boxed Long, so getFinishedAt may return null.
     */
    private final Long finishedAt;
    /**
     * Stored and returned as the caller passed it, so later changes to that map show through
     * getAvailableRewardPoints.
     */
    private final Map<String, Long> availableRewardPoints;

    /**
     * Takes the twelve values in field order and checks none of them, so every reference field may
     * arrive null.
     */
    protected MissionStatus(String missionId, String title, String description, String imageUrl,
                            int achievedMissionPoint, boolean rewardMayGet,
                            Integer requirementAchievementCount, int requirementCount,
                            Integer rewardEventCountLimit, boolean isFinal, Long finishedAt,
                            Map<String, Long> availableRewardPoints) {
        this.missionId = missionId;
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.achievedMissionPoint = achievedMissionPoint;
        this.rewardMayGet = rewardMayGet;
        this.requirementAchievementCount = requirementAchievementCount;
        this.requirementCount = requirementCount;
        this.rewardEventCountLimit = rewardEventCountLimit;
        this.isFinal = isFinal;
        this.finishedAt = finishedAt;
        this.availableRewardPoints = availableRewardPoints;
    }

    public String getMissionId() {
        return missionId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getAchievedMissionPoint() {
        return achievedMissionPoint;
    }

    public boolean isRewardMayGet() {
        return rewardMayGet;
    }

    public Integer getRequirementAchievementCount() {
        return requirementAchievementCount;
    }

    public int getRequirementCount() {
        return requirementCount;
    }

    public Integer getRewardEventCountLimit() {
        return rewardEventCountLimit;
    }

    public boolean isFinal() {
        return isFinal;
    }

    public Long getFinishedAt() {
        return finishedAt;
    }

    public Map<String, Long> getAvailableRewardPoints() {
        return availableRewardPoints;
    }
}
