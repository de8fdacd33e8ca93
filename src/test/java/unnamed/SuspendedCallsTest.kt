/*
 * Checks calls written in continuation-passing form. Each call takes a Continuation and either
 * returns its value or returns COROUTINE_SUSPENDED and resumes that continuation later. The run
 * helper starts a block as a bare coroutine and blocks the test thread until the completion stores
 * its Result. The tests cover returned results, failures handed on unchanged, and what
 * incrementCounter counts, emits and posts. The suppression lets the file name the standard
 * library's internal ContinuationImpl.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package unnamed

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar
import android.content.Context
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.concurrent.thread
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.startCoroutine
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SuspendedCallsTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * This is the file the registrar opens when fileName is null (packageName plus
     * "_preferences"), so stored values can be read back here.
     */
    private val prefs = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    /** Runs block as a coroutine, started with the standard library, and waits for its outcome. */
    private fun <T> run(block: suspend () -> T): Result<T> {
        val done = CountDownLatch(1)
        var outcome: Result<T>? = null
        // EmptyCoroutineContext has no dispatcher, so the completion runs on whichever thread
        // resumes the coroutine. The latch makes outcome, written there, visible here.
        block.startCoroutine(Continuation(EmptyCoroutineContext) { outcome = it; done.countDown() })
        // A call that never resumes fails here after 10 seconds instead of hanging the test.
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return outcome!!
    }

    @Test
    fun suspendedCallsResumeThroughTheirContinuationsAndComplete() {
        val caller = Thread.currentThread()
        var resumedOn: Thread? = null
        val written = run {
            // The call receives the coroutine's own continuation. If it returns
            // COROUTINE_SUSPENDED, the block goes on only when that continuation is resumed.
            suspendCoroutineUninterceptedOrReturn<Any?> { PrefsStore(context, "call").write("VE3XYZ", it) }
                .also { resumedOn = Thread.currentThread() }
        }
        assertEquals("VE3XYZ", written.getOrThrow())
        assertEquals("VE3XYZ", prefs.getString("call", null))
        // An immediate return would continue on the test thread. A different thread shows the
        // write suspended and was resumed elsewhere.
        assertTrue(resumedOn !== caller)

        val registrar = SharedPreferencesAsyncApiRegistrar(context)
        val set = run { suspendCoroutineUninterceptedOrReturn<Any?> { registrar.setBool("alerts", true, null, it) } }
        assertEquals(true, set.getOrThrow())
        assertTrue(prefs.getBoolean("alerts", false))

        val file = File.createTempFile("decodes", ".txt").apply { writeText("CQ VE3XYZ FN03") }
        val read = run { suspendCoroutineUninterceptedOrReturn<Any?> { FileReader.readStream(FileReader(file), it) } }
        assertArrayEquals("CQ VE3XYZ FN03".toByteArray(), read.getOrThrow() as ByteArray)

        // Appending .none gives a path that does not exist. The open failure must reach the caller
        // as the Result's exception.
        val missing = run { suspendCoroutineUninterceptedOrReturn<Any?> { FileReader.readStream(FileReader(File(file.path + ".none")), it) } }
        assertTrue(missing.exceptionOrNull() is FileNotFoundException)
    }

    @Test
    fun aFailedStepReachesTheCallerInsteadOfANullResult() {
        val failure = IOException("disk full")
        // Each continuation wraps the test's caller as its completion. It is given label 1, the
        // value the registrar sets just before it suspends.
        val suspendedSteps = listOf<(ContinuationImpl) -> ContinuationImpl>(
            { AsyncContinuation(PrefsStore(context, "call"), it).apply { prefs = this@SuspendedCallsTest.prefs; key = "call"; label = 1 } },
            { PrefsContinuation(SharedPreferencesAsyncApiRegistrar(context), it).apply { callContext = prefs; key = "alerts"; label = 1 } },
            { StreamContinuation(FileReader(File("decodes.txt")), it).apply { label = 1 } })
        for (step in suspendedSteps) {
            val outcome = run {
                suspendCoroutineUninterceptedOrReturn<Any?> { caller ->
                    thread { step(caller as ContinuationImpl).resumeWith(Result.failure(failure)) }
                    COROUTINE_SUSPENDED
                }
            }
            // assertSame demands the very exception object, so a step that wrapped it, replaced it
            // or completed with null would fail.
            assertSame(failure, outcome.exceptionOrNull())
        }
    }

    @Test
    fun incrementCounterCountsEmitsAndPostsOnRequest() {
        val owner = CoroutineOwner()
        val emitted = ArrayList<Any?>()
        val scope = object : CounterScope {
            override suspend fun emit(value: Any?) { emitted += value }
        }
        // One IntRef is shared by every call, so its value carries over: 1 after the first call, 3
        // after the third.
        val count = Ref.IntRef()
        run { incrementCounter(scope, owner, "K1ABC", true, count) }.getOrThrow()
        assertEquals(1, count.element)
        run { incrementCounter(scope, owner, "W1AW", false, count) }.getOrThrow()
        run { incrementCounter(scope, owner, null, true, count) }.getOrThrow()
        assertEquals(3, count.element)
        assertEquals(3, (owner.counterSource().holder.counter as AtomicInteger).get())
        // Every value is emitted in call order, null included, whatever the post flag is.
        assertEquals(listOf("K1ABC", "W1AW", null), emitted)
        // Only calls passed true post an event. K1ABC's event carries its hashCode and count 1.
        // The null call's event carries 0 and count 3. W1AW, passed false, posts nothing.
        assertEquals(listOf(CounterEvent("K1ABC".hashCode(), 1, "K1ABC"), CounterEvent(0, 3, null)), owner.events.toList())
    }
}
