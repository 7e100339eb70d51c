package com.ch999.home.model.bean;

import java.util.Objects;

/** What a tab's header carries besides floors: whether it has a banner, and its top-right entry. */
public class HomeFloorExtraBean {
    private boolean hasBanner;
    private TopRight topRight = new TopRight();

    public boolean getHasBanner() {
        return hasBanner;
    }

    public TopRight getTopRight() {
        return topRight;
    }

    public static class TopRight {
        private String image;
        private String link;

        @Override
        public boolean equals(Object o) {
            return o instanceof TopRight && Objects.equals(image, ((TopRight) o).image) && Objects.equals(link, ((TopRight) o).link);
        }

        @Override
        public int hashCode() {
            return Objects.hash(image, link);
        }
    }
}
