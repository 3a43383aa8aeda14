package com.zaltavia.module_mine.data

import java.io.Serializable

/**
 * The daily sentences of the asset mine_sentence.json, parsed with Gson: a list of pairs, each an
 * English line ([Sentence.eng]) and its Chinese rendering ([Sentence.chn]). The user centre picks
 * one at random once a day.
 */
class SentenceData : Serializable {

    var sentence: List<Sentence> = emptyList()

    class Sentence(
        var eng: String = "",
        var chn: String = ""
    ) : Serializable
}
