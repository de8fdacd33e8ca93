/*
 * Where incrementCounter emits its key: the collector of its caller.
 */
package unnamed

interface CounterScope {
    suspend fun emit(value: Any?)
}
