/*
 * Keeps the suspended state of SharedPreferencesAsyncApiRegistrar.setBool (call context, key and
 * value) between resumptions. Resuming records the result (a failure goes on to the caller instead),
 * sets the sign bit of label to flag re-entry, and calls setBool again with null and false arguments
 * plus this object. registrar must be non-null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package unnamed

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class PrefsContinuation(
    val registrar: SharedPreferencesAsyncApiRegistrar?,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    var callContext: Any? = null
    var key: Any? = null
    var value: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.getOrThrow()
        label = label or Int.MIN_VALUE
        return registrar!!.setBool(null, false, null, this)
    }
}
