package com.zaltavia.module_mine.data

import java.io.Serializable

/** The jokes of the asset mine_joke.json, parsed with Gson; the user centre shows one a day. */
class JokeData : Serializable {

    var joke: List<Joke> = emptyList()

    class Joke(
        var text: String = ""
    ) : Serializable
}
