/*
 * Map builders that return EmptyMap for no pairs and otherwise an insertion-ordered LinkedHashMap,
 * presized through a for load factor 0.75.
 */
package kotlin.collections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

public abstract class MapsKt extends MapsKt___MapsKt {
    /**
     * For example, 2 gives 3, and 3 gives (int)(3 / 0.75 + 1) = 5. Values from 2^30 up give
     * Integer.MAX_VALUE to avoid overflow, and negative values pass through unchanged.
     */
    public static int a(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < 1073741824) {
            return (int) ((expectedSize / 0.75f) + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    public static Map c(ArrayList pairs) {
        int size = pairs.size();
        if (size == 0) {
            return EmptyMap.INSTANCE;
        }
        int i = 0;
        if (size != 1) {
            Map map = new LinkedHashMap(a(pairs.size()));
            int count = pairs.size();
            while (i < count) {
                Object element = pairs.get(i);
                i++;
                Pair pair = (Pair) element;
                // A repeated key overwrites the earlier value but keeps the key's first position.
                map.put(pair.getFirst(), pair.getSecond());
            }
            return map;
        }
        Pair single = (Pair) pairs.get(0);
        single.getClass();
        Map singletonMap = Collections.singletonMap(single.getFirst(), single.getSecond());
        singletonMap.getClass();
        return singletonMap;
    }

    /**
     * Unlike c, a single pair still gives a mutable LinkedHashMap.
     */
    public static Map b(Pair... pairs) {
        if (pairs.length <= 0) {
            return EmptyMap.INSTANCE;
        }
        Map map = new LinkedHashMap(a(pairs.length));
        for (Pair pair : pairs) {
            map.put(pair.getFirst(), pair.getSecond());
        }
        return map;
    }
}
