package com.hb.prefakestudy;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * What the host (the device) does around the camera in the face-check tests: its media scanner, which the platform
 * asks to register a camera output file, and the photo files its camera and crop screens write.
 */
public final class HostPhotos {

    private HostPhotos() {
    }

    /** The user has granted the camera and storage; the host's media scanner keeps the file's own address. */
    public static void install() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaScanner.class, "media");
    }

    /** The colour of the seed user's reference photo. */
    public static final int REFERENCE_COLOUR = 0xce8745;

    /** Writes a black JPEG photo of that size where the camera or crop screen was told to put it. */
    public static void writeJpeg(Uri uri, int width, int height) throws Exception {
        writeJpeg(uri, width, height, 0);
    }

    /** Writes a JPEG photo of that size and one colour where the camera or crop screen was told to put it. */
    public static void writeJpeg(Uri uri, int width, int height, int rgb) throws Exception {
        File file = new File(uri.getPath());
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ImageIO.write(image, "jpg", file);
    }

    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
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
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
