/*
 * Serves the method calls that come in on one channel from the UI side.
 */
package unnamed

interface MethodCallHandler {
    fun onMethodCall(call: MethodCallMessage, result: MethodResult)
}
