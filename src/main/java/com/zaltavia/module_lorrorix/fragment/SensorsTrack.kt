package com.zaltavia.module_lorrorix.fragment

import app.report.ReportManager

/** Tracks the home's clicks: each event goes to the server's action report under its code. */
class SensorsTrack private constructor() {

    /** The income-detail entry of the cash home was tapped. */
    fun h0023() = ReportManager.reportAction("h0023")

    companion object {
        private val shared by lazy { SensorsTrack() }

        @JvmStatic
        fun getInstance(): SensorsTrack = shared
    }
}
