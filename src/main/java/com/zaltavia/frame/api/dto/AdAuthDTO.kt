package com.zaltavia.frame.api.dto

import java.io.Serializable

class AdAuthDTO : Serializable {

    class AdAuth : Serializable
}
