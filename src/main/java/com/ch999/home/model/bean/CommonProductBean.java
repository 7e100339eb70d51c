package com.ch999.home.model.bean;

/** A product or advert of a floor: its picture, text, link and background colour; frequency is the hours before an advert shows again. */
public class CommonProductBean {
    private String id;
    private String link;
    private String imagePath;
    private String bgColor;
    private String description;
    private int frequency;

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getDescription() {
        return description;
    }

    public int getFrequency() {
        return frequency;
    }
}
