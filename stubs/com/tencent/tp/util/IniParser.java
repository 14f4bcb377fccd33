// Stand-in for the protection SDK's INI reader: "[section]" headers and "key=value" lines, read
// from a file (isFile) or else from the app's assets.
package com.tencent.tp.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class IniParser
{
    private final Map<String, String> values = new HashMap<String, String>();

    public IniParser(Context context, String path, boolean isFile) throws IOException
    {
        InputStream in = isFile ? new FileInputStream(path) : context.getAssets().open(path);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            String section = "";
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                int eq = line.indexOf('=');
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = line.substring(1, line.length() - 1).trim();
                } else if (eq > 0 && !line.startsWith(";") && !line.startsWith("#")) {
                    values.put(section + "\n" + line.substring(0, eq).trim(),
                            line.substring(eq + 1).trim());
                }
            }
        } finally {
            reader.close();
        }
    }

    /** null when the section has no such key. */
    public String getValue(String section, String key)
    {
        return values.get(section + "\n" + key);
    }
}
