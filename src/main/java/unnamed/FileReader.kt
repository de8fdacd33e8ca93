/*
 * Reads the bytes of one file. readStream is a suspending call in its compiled form: the first
 * call opens the file (a missing file fails at once), keeps its state in a StreamContinuation and
 * reads off the caller's thread, closing the stream after; the resumed call completes with the
 * bytes.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package unnamed

import java.io.File
import java.io.FileInputStream
import kotlin.concurrent.thread
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.ContinuationImpl

class FileReader(val file: File) {
    companion object {
        fun readStream(owner: FileReader?, continuation: Continuation<Any?>): Any? {
            val c = continuation as? StreamContinuation
            val state = if (c != null && c.label and Int.MIN_VALUE != 0) c.also { it.label -= Int.MIN_VALUE }
            else StreamContinuation(owner, continuation as ContinuationImpl)
            if (state.label == 1) {
                state.bytes = state.result
                return state.bytes
            }
            val stream = FileInputStream(owner!!.file)
            state.stream = stream
            state.label = 1
            thread { state.resumeWith(runCatching { stream.use { it.readBytes() } }) }
            return COROUTINE_SUSPENDED
        }
    }
}
