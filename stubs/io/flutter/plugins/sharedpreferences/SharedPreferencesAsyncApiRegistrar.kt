/*
 * Stand-in for the shared-preferences plugin's asynchronous API, which no registry serves here:
 * setBool only. It is a suspending call in its compiled form: the first call keeps its state in a
 * PrefsContinuation and commits off the caller's thread; the resumed call reads the stored value
 * back and completes with it. fileName null means the app's default preferences file.
 */
package io.flutter.plugins.sharedpreferences

import android.content.Context
import android.content.SharedPreferences
import kotlin.concurrent.thread
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import unnamed.PrefsContinuation

class SharedPreferencesAsyncApiRegistrar(val context: Context) {
    fun setBool(key: String?, value: Boolean, fileName: String?, continuation: Continuation<Any?>): Any? {
        val c = continuation as? PrefsContinuation
        val state = if (c != null && c.label and Int.MIN_VALUE != 0) c.also { it.label -= Int.MIN_VALUE }
        else PrefsContinuation(this, continuation)
        if (state.label == 1) return (state.callContext as SharedPreferences).getBoolean(state.key as String, false)
        val prefs = context.getSharedPreferences(fileName ?: (context.packageName + "_preferences"), Context.MODE_PRIVATE)
        state.callContext = prefs
        state.key = key
        state.value = value
        state.label = 1
        thread { state.resumeWith(Result.success(prefs.edit().putBoolean(key, value).commit())) }
        return COROUTINE_SUSPENDED
    }
}
