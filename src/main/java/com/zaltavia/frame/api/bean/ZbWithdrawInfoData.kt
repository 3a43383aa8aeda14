package com.zaltavia.frame.api.bean

import java.io.Serializable

class ZbWithdrawInfoData : Serializable
