/*
 * A tree of theme data with getters only: the theme splits into file, which carries tab bar
 * animations, and image, which carries tab bar icons and two header images. Both branches hold a
 * tab bar with the same five items, each with an icon, active icon and active animation as text.
 * Any level can be null, so callers must check each step down the tree.
 */
package com.ch999.jiujibase.model;

/** The app's theme from the server: the tab bar's icons and animations, the home header images. */
public class AppThemeBean {
    private ThemeBean theme;

    public ThemeBean getTheme() {
        return theme;
    }

    /**
     * Five tabs in fixed fields; a tab the server leaves out reads as null.
     */
    public static class TabBarBean {
        private Item home;
        private Item category;
        private Item service;
        private Item cart;
        private Item member;

        public Item getHome() {
            return home;
        }

        public Item getCategory() {
            return category;
        }

        public Item getService() {
            return service;
        }

        public Item getCart() {
            return cart;
        }

        public Item getMember() {
            return member;
        }

        public static class Item {
            /**
             * Icon and animation references are kept as text and are null when absent.
             */
            private String icon;
            private String activeIcon;
            private String activeLottie;

            public String getIcon() {
                return icon;
            }

            public String getActiveIcon() {
                return activeIcon;
            }

            public String getActiveLottie() {
                return activeLottie;
            }
        }
    }

    public static class FileBean {
        private TabBarBean tabBar;

        public TabBarBean getTabBar() {
            return tabBar;
        }

        /** The same five tabs, each read for its animation (activeLottie). */
        public static class TabBarBean extends AppThemeBean.TabBarBean {
        }
    }

    public static class ThemeBean {
        /**
         * Through its nested TabBarBean, file's tab bar holds the same items as image's but is a
         * separate subtype.
         */
        private FileBean file;
        private ImageBean image;

        public FileBean getFile() {
            return file;
        }

        public ImageBean getImage() {
            return image;
        }
    }

    public static class ImageBean {
        /**
         * Uses the outer TabBarBean, while FileBean.getTabBar returns its nested subtype; both
         * expose the same item getters.
         */
        private TabBarBean tabBar;
        private HeadImageBean mRecommendHead;
        private HeadImageBean mHomeHead;

        public TabBarBean getTabBar() {
            return tabBar;
        }

        /**
         * The getter names keep the m of the field names, so code that finds a property from its
         * getter name must use MRecommendHead and MHomeHead.
         */
        public HeadImageBean getMRecommendHead() {
            return mRecommendHead;
        }

        public HeadImageBean getMHomeHead() {
            return mHomeHead;
        }
    }

    public static class HeadImageBean {
        /**
         * up and down are separate images of one header, as text, and null when absent.
         */
        private String up;
        private String down;

        public String getUp() {
            return up;
        }

        public String getDown() {
            return down;
        }
    }
}
