/*
 * Writes one string preference of the app under its key. write is a suspending call in its
 * compiled form: the first call keeps its state in an AsyncContinuation and commits off the
 * caller's thread; the resumed call reads the stored value back and completes with it.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package unnamed

import android.content.Context
import android.content.SharedPreferences
import kotlin.concurrent.thread
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.ContinuationImpl

class PrefsStore(val context: Context, val key: String) {
    fun write(value: String?, continuation: Continuation<Any?>): Any? {
        val c = continuation as? AsyncContinuation
        val state = if (c != null && c.label and Int.MIN_VALUE != 0) c.also { it.label -= Int.MIN_VALUE }
        else AsyncContinuation(this, continuation as ContinuationImpl)
        if (state.label == 1) return (state.prefs as SharedPreferences).getString(state.key as String, null)
        val prefs = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        state.prefs = prefs
        state.key = key
        state.value = value
        state.label = 1
        thread { state.resumeWith(Result.success(prefs.edit().putString(key, value).commit())) }
        return COROUTINE_SUSPENDED
    }
}
