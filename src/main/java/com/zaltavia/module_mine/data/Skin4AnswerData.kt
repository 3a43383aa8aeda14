package com.zaltavia.module_mine.data

import java.io.Serializable

/**
 * One two-choice question of the skin-4 quiz, read from the skin4_answer_*.json assets:
 * the question text, the two answers, and which of them (1 or 2) is right.
 */
class Skin4AnswerData(
    var problem: String = "",
    var answer1: String = "",
    var answer2: String = "",
    var right: Int = 0
) : Serializable
