/*
 * A singleton that holds the staff list last loaded, with synchronized get and replace. Each save
 * swaps in a whole new list.
 */
package cache;

import com.ch999.imjiuji.realm.object.IMStaffInfo;

import java.util.ArrayList;
import java.util.List;

/** The staff who answer chats, as last loaded. */
public class StaffManager {
    private static final StaffManager INSTANCE = new StaffManager();
    private List<IMStaffInfo> staffs = new ArrayList<>();

    public static StaffManager getInstance() {
        return INSTANCE;
    }

    public synchronized List<IMStaffInfo> getStaffs() {
        return staffs;
    }

    public synchronized void saveStaffs(List<IMStaffInfo> list) {
        // A null list becomes a new empty list, so getStaffs never returns null.
        staffs = list == null ? new ArrayList<>() : list;
    }
}
