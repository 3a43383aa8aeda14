// Stands in for the ayl device-info SDK's com.ayl.deviceinfo.util.AllInfo (not served): InfoBuilder collects the
// device facts — the device group (client id, brand, model, OS) and the network group — and more groups the app
// adds.
package com.ayl.deviceinfo.util;

import android.content.Context;
import android.os.Build;

import com.ayl.deviceinfo.BaseInfo;
import com.ayl.deviceinfo.NetInfo;

import java.util.ArrayList;
import java.util.List;

public final class AllInfo {
    private AllInfo() {
    }

    public static class InfoBuilder {
        private final Context context;
        private final BaseInfo device = new BaseInfo();
        private final List<BaseInfo> extra = new ArrayList<>();

        public InfoBuilder(Context context) {
            this.context = context;
            com.ayl.deviceinfo.ActivityLifeCycle.remember(context);
            device.getMap().put("brand", Build.BRAND);
            device.getMap().put("model", Build.MODEL);
            device.getMap().put("osVersion", Build.VERSION.RELEASE);
            device.getMap().put("sdkInt", Build.VERSION.SDK_INT);
        }

        public InfoBuilder addClientId(String clientId) {
            device.getMap().put("clientId", clientId);
            return this;
        }

        public InfoBuilder addInfo(BaseInfo info) {
            if (info != null && !extra.contains(info)) extra.add(info);
            return this;
        }

        /** A new list: the device group, the network group, then the groups added with addInfo. */
        public List<BaseInfo> getAllInfo() {
            List<BaseInfo> all = new ArrayList<>();
            all.add(device);
            all.add(new NetInfo(context));
            all.addAll(extra);
            return all;
        }
    }
}
