package com.zaltavia.module_part_time.data

import java.io.Serializable

/** A question of the part-time Q&A feed with its answers ([ans_list]). */
data class FeedQuestion(
    var question: Question = Question(),
    var ans_list: ArrayList<Ans> = ArrayList()
) : Serializable {

    /** The question itself: its [title] and who asked it (may be unknown). */
    data class Question(
        var title: String = "",
        var user: Ans.User? = null
    ) : Serializable
}
