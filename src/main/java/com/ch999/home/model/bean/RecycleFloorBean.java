package com.ch999.home.model.bean;

/** The trade-in floor: its ranking and its recycle entry. */
public class RecycleFloorBean {
    public static class RankVOBean {
        private String title;

        public String getTitle() {
            return title;
        }

        /** A phone offered for trade-in. */
        public static class TradeInBean {
            private String name;
            private String link;

            public String getName() {
                return name;
            }

            public String getLink() {
                return link;
            }
        }
    }

    public static class RecycleVOBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
