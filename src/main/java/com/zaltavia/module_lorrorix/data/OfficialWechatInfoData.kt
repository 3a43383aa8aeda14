package com.zaltavia.module_lorrorix.data

import java.io.Serializable

/**
 * Answer of the company WeChat request (AppApi.getOfficialWechatInfo). No caller reads a field of
 * it.
 */
class OfficialWechatInfoData : Serializable
