/*
 * Stand-in for media3's FlagSet, the set of events a player reports at once.
 */
package androidx.media3.common;

public final class FlagSet {
}
