/*
 * Stand-in for androidx.core's FileProvider, whose served build lacks the members this app calls:
 * the path strategy of a provider, read from the paths resource that the manifest names for its
 * authority (files-path entries), and trailing-slash trimming. It serves no content itself.
 */
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FileProvider extends ContentProvider {
    /** The provider's authority and its roots: each name to the canonical folder it stands for. */
    public static final class SimplePathStrategy {
        public final String authority;
        public final HashMap<String, File> roots = new HashMap<>();

        SimplePathStrategy(String authority) {
            this.authority = authority;
        }
    }

    public static SimplePathStrategy c(Context context, String authority, int flags)
            throws IOException, XmlPullParserException {
        SimplePathStrategy strategy = new SimplePathStrategy(authority);
        PackageManager pm = context.getPackageManager();
        ProviderInfo info = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA | flags);
        XmlResourceParser in = info.loadXmlMetaData(pm, "android.support.FILE_PROVIDER_PATHS");
        for (int type = in.next(); type != XmlPullParser.END_DOCUMENT; type = in.next()) {
            if (type == XmlPullParser.START_TAG && "files-path".equals(in.getName())) {
                File root = new File(context.getFilesDir(), in.getAttributeValue(null, "path"));
                strategy.roots.put(in.getAttributeValue(null, "name"), root.getCanonicalFile());
            }
        }
        return strategy;
    }

    public static String a(String path) {
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
