/*
 * Keeps the suspended state of PrefsStore.write (prefs, key and value) between resumptions.
 * Resuming saves the result (a failure goes on to the caller instead), sets the sign bit of label
 * to flag re-entry, and calls write again with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

class AsyncContinuation(
    val owner: PrefsStore?,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var prefs: Any? = null
    var key: Any? = null
    var value: Any? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.getOrThrow()
        label = label or Int.MIN_VALUE
        return owner!!.write(null, this)
    }
}
