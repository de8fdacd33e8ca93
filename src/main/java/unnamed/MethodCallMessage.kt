/*
 * One method call from the UI side: the method's name and its named arguments.
 */
package unnamed

class MethodCallMessage(val method: String, val arguments: Map<String, Any?>?) {
    /** The argument under key, or null when it is missing. */
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = arguments?.get(key) as T?

    /** True when the key is present, even with a null value. */
    fun hasArgument(key: String): Boolean = arguments?.containsKey(key) == true
}
