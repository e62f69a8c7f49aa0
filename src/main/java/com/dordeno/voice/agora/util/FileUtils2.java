/*
 * Reads whole files into byte arrays and writes byte arrays to files, creating the target
 * directory when needed. readFileBytes opens the stream, hands it to readStream to drain, and
 * closes it in finally even if reading throws. writeFileBytes reports I/O failures only by
 * printing the stack trace and then returns normally.
 */
package com.dordeno.voice.agora.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils2 {

    public static byte[] readFileBytes(String fileFullName) throws IOException {
        InputStream inputStream = new FileInputStream(fileFullName);
        byte[] bytes;
        try {
            bytes = readStream(inputStream);
        } finally {
            inputStream.close();
        }

        return bytes;
    }

    /**
     * Reads in 4 KB chunks until read returns -1, copying only the n bytes actually filled,
     * because the last chunk is usually short. For example, a 5000-byte file takes two reads: 4096
     * bytes, then 904. An empty stream gives an empty array.
     */
    static byte[] readStream(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024 * 4];
        int n = 0;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        while (-1 != (n = inputStream.read(buffer))) {
            output.write(buffer, 0, n);
        }
        return output.toByteArray();
    }

    public static void writeFileBytes(String filePath, String fileName, byte[] bytes) {
        try {
            File dir = new File(filePath);
            if (!dir.exists()) {
                // The result of mkdirs is not checked; if the directory is still missing, opening
                // the file throws FileNotFoundException, which the catch below handles.
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            OutputStream outputStream = new FileOutputStream(file);
            try {
                outputStream.write(bytes, 0, bytes.length);

                outputStream.flush();
            } finally {
                // Closing in finally releases the file handle even when write or flush throws.
                outputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
