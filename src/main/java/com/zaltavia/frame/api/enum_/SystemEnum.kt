package com.zaltavia.frame.api.enum_

/**
 * The apps of the family that share this code base, each with the app id the server knows it by
 * (ConfigManager.getAppId() answers one of these ids).
 */
enum class SystemEnum(@get:JvmName("idValue") val id: String) {
    CAIPU("1"),
    YYQ("2"),
    YZ("3"),
    ZQB("4"),
    TJZ("5"),
    YK("6"),
    YXJL("7"),
    ZZB("8"),
    ZQK("9"),
    LSDD("10"),
    HBKD("11"),
    HBKD2("12"),
    YWZ("13"),
    XZ("14"),
    PIA1("15"),
    PIA2("16"),
    PIA3("17"),
    KXZH("18"),
    KKZ("19"),
    KKZ47("20"),
    JKZS("21"),
    YW("22"),
    YXJL2("23"),
    SCZH("24"),
    LDL("25"),
    XZMNQ("26"),
    XQDS("27"),
    XQ("28"),
    XKWY("29"),
    WIFIMMQ("30"),
    WIFIJSGJ("31"),
    TTXXX("32"),
    TTDDZ("33"),
    PPBY("34"),
    MMY("35"),
    JJXLD("36"),
    JJLCG("37"),
    HXDDZ("38"),
    HCYTF("39"),
    CNSLM("40"),
    DTDDZ("41");

    fun getId(): String = id
}
