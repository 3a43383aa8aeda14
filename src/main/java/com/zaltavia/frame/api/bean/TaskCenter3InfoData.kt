package com.zaltavia.frame.api.bean

import java.io.Serializable

class TaskCenter3InfoData : Serializable
