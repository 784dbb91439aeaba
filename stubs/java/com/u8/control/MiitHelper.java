/*
 * Stand-in for the MSA (移动安全联盟) OAID device-id service behind MiitHelper, which no registry serves.
 * It hands the updater this device's id: one random id made on first use and kept in the app's own
 * preferences file, as the service keeps one id per device.
 */
package com.u8.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import java.util.UUID;

public class MiitHelper {

    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String ids);
    }

    private final AppIdsUpdater updater;

    public MiitHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getDeviceIds(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("miit_device_ids", Context.MODE_PRIVATE);
        String oaid = prefs.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString("oaid", oaid).apply();
        }
        if (updater != null) {
            updater.OnIdsAvalid(oaid);
        }
    }
}
