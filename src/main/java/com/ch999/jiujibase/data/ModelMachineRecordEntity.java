package com.ch999.jiujibase.data;

import java.util.ArrayList;
import java.util.List;

/** One day's record of how long each demo product was shown on this device. */
public class ModelMachineRecordEntity {
    private String date;
    private List<RecordBean> recordBeans = new ArrayList<>();

    public String getDate() {
        return date;
    }

    public List<RecordBean> getRecordBeans() {
        return recordBeans;
    }

    public static class RecordBean {
        private String ppid;
        private String shopid;
        /** Milliseconds. */
        private long duration;

        public String getPpid() {
            return ppid;
        }

        public String getShopid() {
            return shopid;
        }

        public long getDuration() {
            return duration;
        }
    }
}
