/*
 * Increments the shared atomic counter and stores the new value in count for the caller. It then
 * emits key and, when notify is set, posts a CounterEvent; a null key hashes to 0.
 */
package unnamed

import kotlin.jvm.internal.Ref

internal suspend fun incrementCounter(
    scope: CounterScope,
    owner: CoroutineOwner,
    key: Any?,
    notify: Boolean,
    count: Ref.IntRef,
) {
    val component = owner.counterSource().holder
    // Take the next value of the shared counter
    count.element = component.counter.incrementAndGet()
    scope.emit(key)

    // Post an event with the new count when requested
    if (notify) {
        owner.events.post(CounterEvent(key.hashCode(), count.element, key))
    }
}
