/*
 * Holds a recognition result. words_result has fourteen keyed entries, and each entry is a
 * one-field object whose words string holds that entry's text. Every level defaults to an empty
 * object, so on a default-built instance a chain such as words_result.dz.words yields "" rather
 * than null.
 */
package com.zaltavia.frame.api.bean

import java.io.Serializable

/**
 * Data of the app server read by the screens (Gson fills the fields; each has a default).
 */
data class ScanBusinessLicenseData(
    var words_result: Words_result = Words_result()
) : Serializable {

    /**
     * Each property name is its JSON key, since no serialized-name annotation is given. Renaming a
     * property breaks its match with the server's key.
     */
    data class Words_result(
        var jyfw: Jyfw = Jyfw(),
        var zcxs: Zcxs = Zcxs(),
        var fr: Fr = Fr(),
        var zjbh: Zjbh = Zjbh(),
        var zczb: Zczb = Zczb(),
        var dwmc: Dwmc = Dwmc(),
        var shxydm: Shxydm = Shxydm(),
        var sszb: Sszb = Sszb(),
        var hzrq: Hzrq = Hzrq(),
        var clrq: Clrq = Clrq(),
        var swdjh: Swdjh = Swdjh(),
        var dz: Dz = Dz(),
        var djjg: Djjg = Djjg(),
        var lx: Lx = Lx()
    ) : Serializable

    data class Jyfw(
        var words: String = ""
    ) : Serializable

    data class Zcxs(
        var words: String = ""
    ) : Serializable

    data class Fr(
        var words: String = ""
    ) : Serializable

    data class Zjbh(
        var words: String = ""
    ) : Serializable

    data class Zczb(
        var words: String = ""
    ) : Serializable

    data class Dwmc(
        var words: String = ""
    ) : Serializable

    data class Shxydm(
        var words: String = ""
    ) : Serializable

    data class Sszb(
        var words: String = ""
    ) : Serializable

    data class Hzrq(
        var words: String = ""
    ) : Serializable

    data class Clrq(
        var words: String = ""
    ) : Serializable

    data class Swdjh(
        var words: String = ""
    ) : Serializable

    data class Dz(
        var words: String = ""
    ) : Serializable

    data class Djjg(
        var words: String = ""
    ) : Serializable

    /**
     * Lx, like every wrapper here, is its own type even though all of them share one shape, so
     * each key's entry can change on its own.
     */
    data class Lx(
        var words: String = ""
    ) : Serializable
}
