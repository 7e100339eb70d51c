/*
 * Models the settings list as three nested levels: groups, their rows, and each row's child
 * entries. A child entry carries its title, description, device and type, and a flag marking the
 * about entry, which is the only one that can show the new-version dot.
 */
package com.ch999.jiujibase.data;

import com.ch999.upgrade.UpgradeManager;

import java.util.List;

/** The settings list: groups of rows, each row with its child rows. */
public class CopyWriteListData {
    /**
     * Top level: one entry per group of rows.
     */
    private List<ItemsBeanX> items;

    public List<ItemsBeanX> getItems() {
        return items;
    }

    public static class ItemsBeanX {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            /**
             * Children are the entries actually displayed under a row.
             */
            private List<ChildrenBean> children;

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public static class ChildrenBean {
                private String title;
                private String description;
                private String device;
                private String type;
                /**
                 * Only the about entry sets this flag.
                 */
                private boolean aboutUs;

                public String getTitle() {
                    return title;
                }

                public String getDescription() {
                    return description;
                }

                public String getDevice() {
                    return device;
                }

                public String getType() {
                    return type;
                }

                public boolean isAboutUs() {
                    return aboutUs;
                }

                /** The about row carries the new-version dot while a newer version exists. */
                public boolean showNewVersionDot() {
                    // Evaluated on each call, so the dot follows UpgradeManager's state when the
                    // row binds; for entries that are not about, the && returns false without
                    // consulting UpgradeManager.
                    return aboutUs && UpgradeManager.INSTANCE.hasNewVersion();
                }
            }
        }
    }
}
