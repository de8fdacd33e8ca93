/*
 * Takes one value and gives back the value made from it.
 */
package unnamed

interface Receiver {
    fun apply(o: Any?): Any?
}
