package com.zaltavia.frame.api.bean

import java.io.Serializable

class ScanBankData : Serializable
