package com.yj.zbsdk.data

/** Result of the installed-app risk check: pass, or the risky app's name and package. */
class CheckAppData {
    var pass: Boolean = true
    var name: String = ""
    var package_name: String = ""
}
