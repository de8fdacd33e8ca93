/*
 * Holds the suspended state of FileReader.readStream between resumptions. Resuming stores the
 * result (a failure goes on to the caller instead), sets the sign bit of label to flag re-entry,
 * and calls readStream again with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package unnamed

import java.io.FileInputStream
import kotlin.coroutines.jvm.internal.ContinuationImpl

class StreamContinuation(
    val owner: FileReader?,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var bytes: Any? = null
    var result: Any? = null
    var label: Int = 0
    var stream: FileInputStream? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.getOrThrow()
        label = label or Int.MIN_VALUE
        return FileReader.readStream(owner, this)
    }
}
