/*
 * Holds one danmu entry: an optional avatar URL and optional text.
 */
package com.zaltavia.module_lorrorix.view.danmu

data class Danmu(var headerUrl: String? = null, var info: String? = null)
