package com.ch999.jiujibase.model;

/** The app's theme from the server: the tab bar's icons and animations. */
public class AppThemeBean {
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
            private String icon;
            private String activeIcon;

            public String getIcon() {
                return icon;
            }

            public String getActiveIcon() {
                return activeIcon;
            }
        }
    }

    public static class FileBean {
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
                private String activeLottie;

                public String getActiveLottie() {
                    return activeLottie;
                }
            }
        }
    }
}
