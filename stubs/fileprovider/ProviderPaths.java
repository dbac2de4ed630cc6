package fileprovider;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.util.HashMap;

/**
 * Stands in for androidx FileProvider's private path strategy (SimplePathStrategy): the provider's authority and
 * its named roots, read from the provider's android.support.FILE_PROVIDER_PATHS meta-data as FileProvider reads them.
 */
public final class ProviderPaths {
    public final String authority;
    public final HashMap roots = new HashMap();

    private ProviderPaths(String authority) {
        this.authority = authority;
    }

    public static ProviderPaths getPathStrategy(Context context, String authority) {
        ProviderPaths paths = new ProviderPaths(authority);
        ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (info == null) throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
        XmlResourceParser in = info.loadXmlMetaData(context.getPackageManager(), "android.support.FILE_PROVIDER_PATHS");
        if (in == null) throw new IllegalArgumentException("Missing android.support.FILE_PROVIDER_PATHS meta-data");
        try {
            for (int type; (type = in.next()) != XmlPullParser.END_DOCUMENT; ) {
                if (type != XmlPullParser.START_TAG) continue;
                File base = null;
                // Only these four tags give a root here; androidx FileProvider also accepts
                // root-path, external-cache-path and external-media-path, which this stub skips
                // silently.
                switch (in.getName()) {
                    case "files-path": base = context.getFilesDir(); break;
                    case "cache-path": base = context.getCacheDir(); break;
                    case "external-path": base = Environment.getExternalStorageDirectory(); break;
                    case "external-files-path":
                        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
                        if (dirs.length > 0) base = dirs[0];
                        break;
                }
                String path = in.getAttributeValue(null, "path");
                // An entry without a name is stored under a null key here, where FileProvider
                // throws IllegalArgumentException.
                if (base != null) paths.roots.put(in.getAttributeValue(null, "name"),
                        (path == null ? base : new File(base, path)).getCanonicalFile());
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Failed to parse android.support.FILE_PROVIDER_PATHS meta-data", e);
        } finally {
            in.close();
        }
        return paths;
    }

    public static boolean belongsToRoot(String path, String root) {
        return path.startsWith(root);
    }
}
