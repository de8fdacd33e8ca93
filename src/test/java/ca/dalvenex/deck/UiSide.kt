package ca.dalvenex.deck

import unnamed.MethodCallMessage
import unnamed.MethodResult

/** Plays the UI side of the channel shackdeck/ft8bg: sends a call and keeps each answer to it. */
class UiSide(val activity: MainActivity) {
    class Reply : MethodResult {
        val answers = ArrayList<String>()
        var value: Any? = null

        override fun success(result: Any?) {
            value = result
            answers += "success($result)"
        }

        override fun error(code: String, message: String?, details: Any?) {
            answers += "error($code, $message)"
        }

        override fun notImplemented() {
            answers += "notImplemented"
        }

        override fun toString() = answers.joinToString()
    }

    fun call(method: String, vararg args: Pair<String, Any?>) =
        Reply().also { activity.deliver(activity.channelName, MethodCallMessage(method, mapOf(*args)), it) }
}
