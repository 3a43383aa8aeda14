package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /taskCenter/v4 (CommonService.getTaskCenter4Info). Gson fills the fields; each
 * has a default.
 */
class TaskCenter4InfoData : Serializable
