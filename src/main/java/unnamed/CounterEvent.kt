/*
 * Posted by incrementCounter on request: the key's hash (0 for null), the new count and the key.
 */
package unnamed

data class CounterEvent(val hash: Int, val count: Int, val key: Any?)
