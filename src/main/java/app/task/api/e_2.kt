package app.task.api

/** The crowdsourcing SDK entry under its short name (`e_2.f()` is [ZbSdk.getInstance]). */
typealias e_2 = ZbSdk
