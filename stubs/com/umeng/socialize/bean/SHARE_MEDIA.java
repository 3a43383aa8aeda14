// Stands in for UMeng share/login SDK's com.umeng.socialize.bean.SHARE_MEDIA (not served): the platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, QQ, QZONE, SINA
}
