/*
 * A process-wide singleton that reads two values from the app preferences. One is the demo-device
 * records, stored as a JSON array under "demoRecords" and parsed by Gson anew on each call; the
 * other is the id stored under "UUID".
 */
package com.ch999.jiujibase.util;

import com.ch999.jiujibase.data.ModelMachineRecordEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import config.PrefsUtils;

/** The demo-device records kept on this device, and the device's id. */
public class DemoMachineRecorder {
    private static final DemoMachineRecorder INSTANCE = new DemoMachineRecorder();

    public static DemoMachineRecorder getInstance() {
        return INSTANCE;
    }

    public List<ModelMachineRecordEntity> getRecords() {
        // With nothing stored, the default "[]" parses to an empty list rather than null.
        return new Gson().fromJson(PrefsUtils.getString("demoRecords", "[]"),
                new TypeToken<List<ModelMachineRecordEntity>>() {}.getType());
    }

    public String getDeviceId() {
        return PrefsUtils.getString("UUID", "");
    }
}
