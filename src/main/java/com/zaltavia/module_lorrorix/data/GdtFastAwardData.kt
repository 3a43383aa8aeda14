package com.zaltavia.module_lorrorix.data

import java.io.Serializable

/**
 * Answer of the GDT fast-award (极速领奖) request (AppApi.getGdtFastAward). No caller reads a
 * field of it.
 */
class GdtFastAwardData : Serializable
