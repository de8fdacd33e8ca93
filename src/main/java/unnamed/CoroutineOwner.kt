/*
 * Owns the shared counter that incrementCounter advances, and the events it posts, kept in the
 * order they come.
 */
package unnamed

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger

class CoroutineOwner {
    class Holder(val counter: AtomicInteger = AtomicInteger())

    class Source(val holder: Holder = Holder())

    class Events : ConcurrentLinkedQueue<CounterEvent>() {
        fun post(event: CounterEvent) = add(event)
    }

    private val source = Source()
    val events = Events()

    fun counterSource() = source
}
