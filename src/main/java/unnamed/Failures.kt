/*
 * Throws the IllegalArgumentException whose message the caller builds.
 */
package unnamed

import java.io.File

object Failures {
    fun raiseFor(message: String, file: File) {
        raise(message + file)
    }

    fun raise(message: String) {
        throw IllegalArgumentException(message)
    }
}
