package com.yj.zbsdk.module.cpa

/** A named job: [run] runs [block] on the calling thread, under [name] as the thread's name while it runs. */
class TimerTask(private val name: String, private val block: () -> Unit) : Runnable {
    override fun run() {
        val thread = Thread.currentThread()
        val previous = thread.name
        thread.name = name
        try {
            block()
        } finally {
            thread.name = previous
        }
    }
}
