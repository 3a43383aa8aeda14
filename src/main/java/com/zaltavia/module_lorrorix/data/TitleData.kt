/*
 * A title entry whose var fields, such as select, can be changed in place.
 */
package com.zaltavia.module_lorrorix.data

data class TitleData(var select:Boolean,var title:String,var describe:String)
