package com.zaltavia.frame.api.bean

import java.io.Serializable

class TaskCenter4InfoData : Serializable
