// Stands in for the Xianwan task SDK's com.xianwan.sdklibrary.helper.XWADPage (not served): jumpToAD opens the
// SDK's task page, shown here as a plain placeholder (standin.sdk.SdkScreen) over the app's top activity.
package com.xianwan.sdklibrary.helper;

import com.zaltavia.utils.Utils;

import standin.sdk.SdkScreen;

public final class XWADPage {

    private XWADPage() {
    }

    public static void jumpToAD(XWADPageConfig config) {
        String page = config.advertID != null ? "ad " + config.advertID : "page type " + config.pageType;
        SdkScreen.open(Utils.getTopActivity(), "Xianwan", page + " for user " + config.userId);
    }
}
