/*
 * Stream and descriptor helpers. They close resources without surfacing IOException, copy an
 * InputStream into an OutputStream, and read a whole stream into a byte array. The byte-array
 * readers write into a ByteArrayOutputStream through one of the copy loops. The closeStreams
 * variant closes both streams in a finally block, so they are closed even when the copy throws.
 */
package com.google.android.gms.common.util;

import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.internal.zzbr;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class zzp {
    /**
     * A null argument is ignored. An IOException from close is swallowed, but runtime exceptions
     * still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Copies in 4096-byte chunks until read returns -1 and returns the byte count. Neither stream
     * is closed here.
     */
    private static long zza(InputStream inputStream, OutputStream outputStream) throws IOException {
        zzbr.zzu(inputStream);
        zzbr.zzu(outputStream);
        byte[] buffer = new byte[4096];
        long total = 0;
        while (true) {
            int read = inputStream.read(buffer);
            if (read == -1) {
                return total;
            }
            outputStream.write(buffer, 0, read);
            total += read;
        }
    }

    /**
     * Uses a 1024-byte buffer by default.
     */
    public static long zza(InputStream inputStream, OutputStream outputStream, boolean closeStreams) throws IOException {
        return zza(inputStream, outputStream, closeStreams, 1024);
    }

    /**
     * The total is kept as a long, so counts past 2 GB are reported correctly. The finally block
     * runs on both normal return and exception, so with closeStreams true both streams end up
     * closed either way.
     */
    public static long zza(InputStream inputStream, OutputStream outputStream, boolean closeStreams, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];
        long total = 0;
        try {
            while (true) {
                int read = inputStream.read(buffer, 0, buffer.length);
                if (read == -1) {
                    return total;
                }
                total += read;
                outputStream.write(buffer, 0, read);
            }
        } finally {
            if (closeStreams) {
                closeQuietly(inputStream);
                closeQuietly(outputStream);
            }
        }
    }

    /**
     * Quiet close for a file descriptor, following the same rules as closeQuietly.
     */
    public static void zza(ParcelFileDescriptor parcelFileDescriptor) {
        if (parcelFileDescriptor != null) {
            try {
                parcelFileDescriptor.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * With closeStreams true the input is closed too. Closing a ByteArrayOutputStream does not
     * affect toByteArray, so the bytes are still returned.
     */
    public static byte[] zza(InputStream inputStream, boolean closeStreams) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        zza(inputStream, byteArrayOutputStream, closeStreams);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Reads through the private 4096-byte loop and leaves the input stream open.
     */
    public static byte[] zzi(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        zza(inputStream, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }
}
