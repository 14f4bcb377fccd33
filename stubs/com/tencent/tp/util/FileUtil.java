// Stand-in for the protection SDK's file helper: paths in the app's files folder.
package com.tencent.tp.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class FileUtil
{
    public static String getLocalPath(Context context, String name) throws IOException
    {
        File dir = context.getFilesDir();
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            throw new IOException("no files folder for " + name);
        }
        return new File(dir, name).getPath();
    }

    /** The last path segment of a URL, without its query. */
    public static String getFileName(String url)
    {
        String name = url;
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    public static boolean delete(String path)
    {
        return new File(path).delete();
    }
}
