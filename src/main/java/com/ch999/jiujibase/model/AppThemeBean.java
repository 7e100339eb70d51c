package com.ch999.jiujibase.model;

/** The app's theme from the server: tab bar files and the home header images. */
public class AppThemeBean {
    private ThemeBean theme;

    public ThemeBean getTheme() {
        return theme;
    }

    public static class ThemeBean {
        private FileBean file;
        private ImageBean image;

        public FileBean getFile() {
            return file;
        }

        public ImageBean getImage() {
            return image;
        }
    }

    public static class FileBean {
        private TabBarBean tabBar;

        public TabBarBean getTabBar() {
            return tabBar;
        }

        /** The tab bar's animation files. */
        public static class TabBarBean {
            private String file;
        }
    }

    public static class ImageBean {
        private AppThemeBean.TabBarBean tabBar;
        private HeadImageBean mRecommendHead;
        private HeadImageBean mHomeHead;

        public AppThemeBean.TabBarBean getTabBar() {
            return tabBar;
        }

        public HeadImageBean getMRecommendHead() {
            return mRecommendHead;
        }

        public HeadImageBean getMHomeHead() {
            return mHomeHead;
        }
    }

    /** The tab bar's icons. */
    public static class TabBarBean {
        private String background;
    }

    public static class HeadImageBean {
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
