/*
 * Gets the UI side's reply to a message sent to it.
 */
package unnamed

interface Callback {
    fun onReply(reply: Any?)
}
