/*
 * Marks a callback object that is registered with a library and may be taken off it again.
 */
package unnamed

interface Unregisterable
