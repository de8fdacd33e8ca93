/*
 * Collection factories and join helpers. The list and set builders pick the cheapest shape by
 * size: a shared empty instance, a singleton, or a fresh mutable copy. Joining goes through
 * CollectionsKt___CollectionsKt.joinTo. Mask arguments choose defaults for omitted parameters.
 */
package kotlin.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;

public abstract class CollectionsKt extends CollectionsKt___CollectionsKt {
    public static void c(Object... elements) {
        if (elements.length == 0) {
            new ArrayList();
        } else {
            new ArrayList(new ArrayAsCollection(elements, false));
        }
    }

    public static int d(Iterable iterable) {
        iterable.getClass();
        // A non-Collection iterable cannot report its size without iterating, so it gets a fixed
        // estimate of 10.
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }

    public static void e(ArrayList list, StringBuilder builder) {
        // The same join as f, with a newline separator, empty prefix and postfix, and no
        // transform.
        CollectionsKt___CollectionsKt.joinTo(list, builder, "\n", "", "", -1, "...", null);
    }

    public static String f(Collection collection, String separator, String prefix, String postfix, Function1 transform, int mask) {
        // Mask bit 2 clears the prefix, bit 4 clears the postfix and bit 32 drops the transform.
        // For example, mask 6 clears both prefix and postfix but keeps the transform.
        if ((mask & 2) != 0) {
            prefix = "";
        }
        if ((mask & 4) != 0) {
            postfix = "";
        }
        if ((mask & 32) != 0) {
            transform = null;
        }
        collection.getClass();
        StringBuilder builder = new StringBuilder();
        CollectionsKt___CollectionsKt.joinTo(collection, builder, separator, prefix, postfix, -1, "...", transform);
        return builder.toString();
    }

    public static List g(Object element) {
        List singletonList = Collections.singletonList(element);
        singletonList.getClass();
        return singletonList;
    }

    public static List h(Object... elements) {
        if (elements.length <= 0) {
            return EmptyList.INSTANCE;
        }
        // Arrays.asList is a fixed-size view backed by the array, so writes through the list
        // change the array.
        List asList = Arrays.asList(elements);
        asList.getClass();
        return asList;
    }

    public static List i(Collection collection) {
        collection.getClass();
        int size = collection.size();
        if (size == 0) {
            return EmptyList.INSTANCE;
        }
        if (size != 1) {
            return new ArrayList(collection);
        }
        // A single element becomes an immutable singleton. Lists are read by index rather than
        // through an iterator.
        return g(collection instanceof List ? ((List) collection).get(0) : collection.iterator().next());
    }

    public static Set j(Iterable iterable) {
        iterable.getClass();
        // Without a known size, elements are first gathered into a LinkedHashSet and then shrunk
        // to the empty or singleton form. For example, an iterable yielding a, a becomes a
        // singleton.
        if (!(iterable instanceof Collection)) {
            LinkedHashSet set = new LinkedHashSet();
            CollectionsKt___CollectionsKt.toCollection(iterable, set);
            int size = set.size();
            if (size != 0) {
                return size != 1 ? set : Collections.singleton(set.iterator().next());
            }
            return EmptySet.INSTANCE;
        }
        Collection collection = (Collection) iterable;
        int count = collection.size();
        if (count == 0) {
            return EmptySet.INSTANCE;
        }
        if (count != 1) {
            // Presized through MapsKt.a so that filling the set does not trigger a rehash.
            LinkedHashSet set = new LinkedHashSet(MapsKt.a(collection.size()));
            CollectionsKt___CollectionsKt.toCollection(iterable, set);
            return set;
        }
        Set singleton = Collections.singleton(iterable instanceof List ? ((List) iterable).get(0) : collection.iterator().next());
        singleton.getClass();
        return singleton;
    }
}
