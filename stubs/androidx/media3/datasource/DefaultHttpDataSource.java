/*
 * Stand-in for media3's DefaultHttpDataSource: the header filters of its
 * null-filtering headers map, which pass an entry or a name whose key or name is not null.
 */
package androidx.media3.datasource;

import java.util.Map;

public final class DefaultHttpDataSource {
    public static final class NullFilteringHeadersMap {
        public static boolean b(Map.Entry<?, ?> entry) {
            return entry.getKey() != null;
        }

        public static boolean c(String name) {
            return name != null;
        }
    }
}
