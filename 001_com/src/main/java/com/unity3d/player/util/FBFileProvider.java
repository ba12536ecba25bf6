package com.unity3d.player.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shares the app's files with other apps (the package installer) as content:// Uris. The shared
 * roots come from the provider's meta-data "android.support.FILE_PROVIDER_PATHS" (xml/provider_paths):
 * each root-path, files-path, cache-path, external-path, external-files-path and
 * external-cache-path entry maps a name to a folder; a Uri is content://authority/name/relative-path.
 */
public class FBFileProvider extends ContentProvider {
    private static final String META_DATA_FILE_PROVIDER_PATHS = "android.support.FILE_PROVIDER_PATHS";

    public static String getAuthority(Context context) {
        // resolveContentProvider in loadRoots looks the provider up by this string, so the
        // manifest must declare the same authority or no roots are found.
        return context.getPackageName() + ".fileprovider";
    }

    public static void setIntentDataAndType(Context context, Intent intent, String type, File file, boolean writeAble) {
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setDataAndType(getUriForFile(context, file), type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writeAble) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }
    }

    public static Uri getUriForFile(Context context, File file) {
        String path = canonical(file);
        for (Map.Entry<String, File> root : loadRoots(context).entrySet()) {
            String rootPath = canonical(root.getValue());
            // Roots are tried in XML order and the first one containing the file wins. Adding "/"
            // before the prefix test stops /data/files2 from matching a root at /data/files.
            if (path.equals(rootPath) || path.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/")) {
                String relative = path.substring(rootPath.length());
                if (relative.startsWith("/")) {
                    relative = relative.substring(1);
                }
                return new Uri.Builder().scheme("content").authority(getAuthority(context))
                        .appendPath(root.getKey()).appendEncodedPath(Uri.encode(relative, "/")).build();
            }
        }
        // Also thrown when the meta-data is missing, because the roots map is then empty.
        throw new IllegalArgumentException("Failed to find configured root that contains " + path);
    }

    private static Map<String, File> loadRoots(Context context) {
        Map<String, File> roots = new LinkedHashMap<>();
        try {
            ProviderInfo info = context.getPackageManager().resolveContentProvider(getAuthority(context), PackageManager.GET_META_DATA);
            XmlResourceParser parser = info == null ? null : info.loadXmlMetaData(context.getPackageManager(), META_DATA_FILE_PROVIDER_PATHS);
            if (parser == null) {
                return roots;
            }
            int event;
            while ((event = parser.next()) != XmlResourceParser.END_DOCUMENT) {
                if (event != XmlResourceParser.START_TAG) {
                    continue;
                }
                // The enclosing paths element and any unknown tag give a null base and are
                // skipped.
                File base = baseOf(context, parser.getName());
                if (base != null) {
                    String path = parser.getAttributeValue(null, "path");
                    // The path attribute is joined under the base; for example, files-path with
                    // path "apk" gives filesDir/apk, and with no path the base itself is the root.
                    // A repeated name keeps the later folder.
                    roots.put(parser.getAttributeValue(null, "name"), path == null ? base : new File(base, path));
                }
            }
            parser.close();
        } catch (Exception e) {
            // A parse error returns the roots read so far instead of failing the caller.
            e.printStackTrace();
        }
        return roots;
    }

    private static File baseOf(Context context, String tag) {
        switch (tag) {
            case "root-path":
                return new File("/");
            case "files-path":
                return context.getFilesDir();
            case "cache-path":
                return context.getCacheDir();
            case "external-path":
                return Environment.getExternalStorageDirectory();
            case "external-files-path":
                // External folders can be null when storage is unavailable, and such entries are
                // then left out.
                return context.getExternalFilesDir(null);
            case "external-cache-path":
                return context.getExternalCacheDir();
            default:
                return null;
        }
    }

    private static String canonical(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            // Falls back to the absolute path, which does not resolve ".." or links.
            return file.getAbsolutePath();
        }
    }

    private File fileForUri(Uri uri) throws FileNotFoundException {
        String name = uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
        File root = name == null ? null : loadRoots(getContext()).get(name);
        if (root == null) {
            throw new FileNotFoundException("Unable to find configured root for " + uri);
        }
        // The encoded path is "/name/rest", so skipping the name length plus two slashes leaves
        // rest. For the Uri above that is "apk/a%20b.apk", which is decoded to "apk/a b.apk".
        String relative = uri.getEncodedPath().substring(name.length() + 2);
        File file = new File(root, Uri.decode(relative));
        // A relative part such as "../shared_prefs/x" canonicalises outside the root and is
        // rejected before any file is opened.
        if (!canonical(file).startsWith(canonical(root))) {
            throw new SecurityException("Resolved path jumped beyond configured root");
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            File file = fileForUri(uri);
            // Only the display name and size are returned, whatever projection is asked for; an
            // unknown root gives null instead of an exception.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{file.getName(), file.length()});
            return cursor;
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        // The type comes from the last extension only, so "a.tar.gz" looks up "gz". No dot, or an
        // unknown extension, gives application/octet-stream.
        String mime = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1));
        return mime != null ? mime : "application/octet-stream";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // A mode string such as "r" or "rw" is parsed into file descriptor flags after fileForUri
        // has done its root check.
        return ParcelFileDescriptor.open(fileForUri(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            // Returns 1 when the file was removed, and 0 when it could not be deleted or its root
            // is unknown.
            return fileForUri(uri).delete() ? 1 : 0;
        } catch (FileNotFoundException e) {
            return 0;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }
}
