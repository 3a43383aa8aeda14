package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Answer of POST /taskCenter/v3 (CommonService.getTaskCenter3Info). Gson fills the fields; each
 * has a default.
 */
class TaskCenter3InfoData : Serializable
