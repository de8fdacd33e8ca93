/*
 * Builds a set from varargs: EmptySet for none, a singleton for one, otherwise an
 * insertion-ordered LinkedHashSet presized through MapsKt.a. Duplicates collapse and keep the
 * position of their first occurrence.
 */
package kotlin.collections;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class SetsKt extends SetsKt___SetsKt {
    public static Set a(Object... elements) {
        int length = elements.length;
        if (length == 0) {
            return EmptySet.INSTANCE;
        }
        if (length != 1) {
            LinkedHashSet set = new LinkedHashSet(MapsKt.a(elements.length));
            for (Object element : elements) {
                set.add(element);
            }
            return set;
        }
        Set singleton = Collections.singleton(elements[0]);
        singleton.getClass();
        return singleton;
    }
}
