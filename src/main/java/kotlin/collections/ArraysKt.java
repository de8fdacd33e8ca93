/*
 * Static array helpers for range copies through System.arraycopy, a checked slice and
 * first-element access. The getClass() calls serve as null checks and throw NullPointerException
 * on a null argument.
 */
package kotlin.collections;

import java.util.Arrays;
import java.util.NoSuchElementException;

import unnamed.IllegalStateLogger;

public abstract class ArraysKt extends ArraysKt___ArraysKt {
    public static void a(int destOffset, int start, int end, int[] source, int[] destination) {
        source.getClass();
        destination.getClass();
        // Copies end - start elements. For example, start 2 and end 5 copy three elements to
        // destination starting at destOffset.
        System.arraycopy(source, start, destination, destOffset, end - start);
    }

    // Bit 4 of the mask resets the start index to 0.
    public static void c(int start, int end, int mask, Object[] source, Object[] destination) {
        if ((mask & 4) != 0) {
            start = 0;
        }
        // The destination offset is always 0 here.
        b(0, start, end, source, destination);
    }

    public static Object[] d(Object[] array, int from, int to) {
        array.getClass();
        int size = array.length;
        // Only the upper bound is checked here; it logs and returns null instead of throwing.
        // Other bad ranges fail inside copyOfRange.
        if (to > size) {
            IllegalStateLogger.log("toIndex (", to, ") is greater than size (", size, ").");
            return null;
        }
        Object[] copy = Arrays.copyOfRange(array, from, to);
        copy.getClass();
        return copy;
    }

    public static void b(int destOffset, int start, int end, Object[] source, Object[] destination) {
        source.getClass();
        destination.getClass();
        System.arraycopy(source, start, destination, destOffset, end - start);
    }

    public static Object e(Object[] array) {
        array.getClass();
        if (array.length == 0) {
            throw new NoSuchElementException("Array is empty.");
        }
        return array[0];
    }
}
