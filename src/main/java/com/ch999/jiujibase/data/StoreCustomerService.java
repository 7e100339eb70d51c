/*
 * Wraps a store's online customer services under data; each Service pairs a display name with a
 * group id, both as text.
 */
package com.ch999.jiujibase.data;

import java.util.List;

/** The online customer services of a store. */
public class StoreCustomerService {
    /**
     * Null when unset, so callers must check it before iterating.
     */
    private List<Service> data;

    public List<Service> getData() {
        return data;
    }

    public static class Service {
        private String name;
        private String groupId;

        public String getName() {
            return name;
        }

        public String getGroupId() {
            return groupId;
        }
    }
}
