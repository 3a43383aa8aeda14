// Stands in for the ayl device-info SDK's com.ayl.deviceinfo.BaseInfo (not served): one group of device facts as a
// key/value map.
package com.ayl.deviceinfo;

import java.util.HashMap;
import java.util.Map;

public class BaseInfo {
    protected final Map<String, Object> map = new HashMap<>();

    public Map<String, Object> getMap() {
        return map;
    }
}
