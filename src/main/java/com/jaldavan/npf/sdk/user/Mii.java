/*
 * Immutable value object for a Mii. The protected constructor sets every field once and the public
 * getters only read them back, so only this package or a subclass can create one.
 */
package com.jaldavan.npf.sdk.user;

/**
 * A Mii: its name, image and the data it is drawn from, with the account that made it.
 */
public class Mii {
    private final String name;
    private final String imageUrl;
    /**
     * data and imageData are kept as the constructor received them, and the getters hand out that
     * same array, so a caller that writes into it changes this Mii.
     */
    private final byte[] data;
    private final byte[] imageData;
    private final String imageType;
    private final String creatorAccountId;
    private final String creatorMiiName;

    /**
     * No argument is checked, so any field, including the arrays, may be null.
     */
    protected Mii(String name, String imageUrl, byte[] data, byte[] imageData, String imageType,
                  String creatorAccountId, String creatorMiiName) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.data = data;
        this.imageData = imageData;
        this.imageType = imageType;
        this.creatorAccountId = creatorAccountId;
        this.creatorMiiName = creatorMiiName;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public String getImageType() {
        return imageType;
    }

    public String getCreatorAccountId() {
        return creatorAccountId;
    }

    public String getCreatorMiiName() {
        return creatorMiiName;
    }
}
