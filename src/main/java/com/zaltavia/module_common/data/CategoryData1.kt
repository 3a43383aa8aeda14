package com.zaltavia.module_common.data

import java.io.Serializable

/**
 * Answer of the second recipe-list request in app.api.AppApi (`getSkinCaipuList` taking a token
 * header). No caller reads a field of it; the screens use the CategoryData variant.
 */
class CategoryData1 : Serializable
