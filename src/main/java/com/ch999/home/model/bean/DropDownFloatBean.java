package com.ch999.home.model.bean;

/** The second floor: its page link, its image and the image size as "width,height". */
public class DropDownFloatBean {
    private String link;
    private String image;
    private String size;

    public String getLink() {
        return link;
    }

    public String getImage() {
        return image;
    }

    public String getSize() {
        return size;
    }
}
