package com.zendarix.helper;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Small helpers for the YouTube upload: an empty-text test and the text of a raw resource (the
 * GData entry templates).
 */
public class Util {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The raw resource resId read as UTF-8 text. */
    public static String readFile(Context context, int resId) throws IOException {
        InputStream in = context.getResources().openRawResource(resId);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
