/*
 * Carries the signed-in user's profile fields, the cart count and search hints, along with the
 * types for a birthday dialog: text made of coloured runs, plus a button and a tip that each pair
 * a label with a link.
 */
package com.ch999.jiujibase.data;

import java.util.List;

/** The signed-in user's profile as the server sends it, with the birthday greeting it may hold. */
public class BaseUserInfoData {
    private String nickname;
    private String userName;
    private String mobileHide;
    /**
     * Hints for the search box; the list may be null when absent.
     */
    private List<String> searchHints;
    /**
     * The cart count defaults to 0 when the data omits it.
     */
    private int cartCount;

    public String getNickname() {
        return nickname;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobileHide() {
        return mobileHide;
    }

    public List<String> getSearchHints() {
        return searchHints;
    }

    public int getCartCount() {
        return cartCount;
    }

    public static class BirthdayDialog {
        /**
         * Each inner list is one paragraph of runs, and each run has its own colour.
         */
        private List<List<TextParagraphBean>> textParagraph;
        private LinkBean btn;
        private LinkBean tip;

        public List<List<TextParagraphBean>> getTextParagraph() {
            return textParagraph;
        }

        public LinkBean getBtn() {
            return btn;
        }

        public LinkBean getTip() {
            return tip;
        }
    }

    /**
     * Used by both the button and the tip: label text and the link it opens.
     */
    public static class LinkBean {
        private String text;
        private String link;

        public String getText() {
            return text;
        }

        public String getLink() {
            return link;
        }
    }

    public static class TextParagraphBean {
        private String text;
        /**
         * The colour is kept as a string exactly as received.
         */
        private String color;

        public String getText() {
            return text;
        }

        public String getColor() {
            return color;
        }
    }
}
