/*
 * Predicate object that forwards each test to one of two static checks in
 * DefaultHttpDataSource.NullFilteringHeadersMap, chosen by the kind fixed at construction.
 */
package androidx.media3.datasource;

import java.util.Map;

import com.google.common.base.Predicate;

public final class a implements Predicate {
    public final int e;

    public a(int kind) {
        this.e = kind;
    }

    // Kind 0 tests a header entry, any other kind tests a header name.
    @Override
    public final boolean apply(Object obj) {
        switch (e) {
            case 0:
                return DefaultHttpDataSource.NullFilteringHeadersMap.b((Map.Entry) obj);
            default:
                return DefaultHttpDataSource.NullFilteringHeadersMap.c((String) obj);
        }
    }
}
