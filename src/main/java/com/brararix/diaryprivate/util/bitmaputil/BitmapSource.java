/*
 * Wraps one of several image sources (an image-table row id, a file path, a byte array, a content
 * URI or a file descriptor) behind a single decode call. Each constructor records the source and
 * its kind. decode switches on that kind and passes the source and the caller's Options to the
 * matching BitmapFactory call. decode may be called more than once: BitmapUtil.createBitmap calls
 * it first with inJustDecodeBounds to read the size, then again for the pixels.
 */
package com.brararix.diaryprivate.util.bitmaputil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;

import com.brararix.diaryprivate.note.ImageTableOperator;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class is in order to adapt all kinds of bitmap source
 */
public class BitmapSource {

    /**
     * Kind of object held in src; decode uses it to choose the cast and the decoder.
     */
    private enum Type {
        DATABASE_ID, PATH, BYTE_ARRAY, URI, FILE_DESCRIPTOR, STREAM
    }

    private Type type;
    /**
     * Holds a Long, String, byte[], Uri or FileDescriptor matching type; a long id is boxed here
     * and unboxed when decode casts it back to Long.
     */
    private Object src;

    /**
     * source type: database id
     */
    public BitmapSource(long dbId) {
        this.type = Type.DATABASE_ID;
        this.src = dbId;
    }

    /**
     * source type: bitmap path
     */
    public BitmapSource(String path) {
        this.type = Type.PATH;
        this.src = path;
    }

    /**
     * source type: byte array
     */
    public BitmapSource(byte[] byteArray) {
        this.type = Type.BYTE_ARRAY;
        this.src = byteArray;
    }

    /**
     * source type: uri
     */
    public BitmapSource(Uri uri) {
        this.type = Type.URI;
        this.src = uri;
    }

    /**
     * source type: FileDescriptor
     */
    public BitmapSource(FileDescriptor fileDescriptor) {
        this.type = Type.FILE_DESCRIPTOR;
        this.src = fileDescriptor;
    }

    /**
     * Options pass straight through, so with inJustDecodeBounds set the result is null and only
     * the size fields of opts are filled. Otherwise a null result means the source could not be
     * read or decoded, or memory ran out.
     */
    public Bitmap decode(Context context, Options opts) {
        switch (this.type) {
            case DATABASE_ID:
                return decodeFromDataBaseId(context, (Long) this.src, opts);

            case PATH:
                return decodeFromPath((String) this.src, opts);

            case BYTE_ARRAY:
                return decodeFromByteArray((byte[]) this.src, opts);

            case URI:
                return decodeFromUri(context, (Uri) this.src, opts);

            case FILE_DESCRIPTOR:
                return decodeFromFileDescriptor((FileDescriptor) this.src, opts);

            case STREAM:
                return decodeFromStream((InputStream) this.src, opts);
        }

        return null;
    }

    private Bitmap decodeFromPath(String path, Options opts) {
        // Running out of memory gives a null result, so callers treat it like a failed decode.
        try {
            return BitmapFactory.decodeFile(path, opts);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private Bitmap decodeFromByteArray(byte[] byteArray, Options opts) {
        try {
            return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, opts);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private Bitmap decodeFromFileDescriptor(FileDescriptor fileDescriptor, Options opts) {
        try {
            return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, opts);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private Bitmap decodeFromStream(InputStream inputStream, Options opts) {
        try {
            return BitmapFactory.decodeStream(inputStream, null, opts);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private Bitmap decodeFromDataBaseId(Context context, long dbId, Options opts) {
        byte[] byteArray = ImageTableOperator.get(context, dbId);
        // A missing row gives null here, before the byte-array decoder would read the array's
        // length.
        if (byteArray == null) {
            return null;
        }

        return decodeFromByteArray(byteArray, opts);
    }

    private Bitmap decodeFromUri(Context context, Uri uri, Options opts) {
        InputStream input = null;
        try {
            // Each call opens a fresh stream, so both decode passes on one URI read from the start
            // of the data.
            input = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return null;
        }
        if (input == null) {
            return null;
        } else {
            Bitmap bitmap = decodeFromStream(input, opts);
            // The stream is closed whether or not a bitmap came back; a close failure is only
            // logged and the bitmap is still returned.
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }
    }

}
