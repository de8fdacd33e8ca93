/*
 * Joins two parts of a message.
 */
package unnamed

object StringConcat {
    fun join(first: String, second: String) = first + second
}
