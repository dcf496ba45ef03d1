/*
 * Reads a whole asset file into memory and decodes it as UTF-8.
 */
package com.hb.paper.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reading bundled files.
 */
public class FileUtils {

	/** The text (UTF-8) of an asset file. */
	public static String getFromAssets(Context context, String fileName) throws IOException {
		InputStream in = context.getAssets().open(fileName);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// read gives -1 only at the end; copying just n bytes keeps a short read from adding
			// stale buffer bytes.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
