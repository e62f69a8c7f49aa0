/*
 * Static file helpers for the gift cache that copy, read, write, rename and delete files by path
 * string. Most public methods check for an empty path first and report failure through -1, false
 * or null rather than throwing. The writers share one pattern: make any missing parent
 * directories, create the file, then write and return the resulting length. Deletions go through
 * renameToTemp first, so the original name is freed before the delete runs; deleteRecursively does
 * this only for the outermost directory.
 */
package com.telritix.quabevo.common.gift;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FileUtils2 {
    /**
     * Copies through a 4096-byte direct buffer and returns the input file's length. Returns -1
     * when either name is empty, the input is missing, or opening or copying throws. A same-path
     * call returns the length without touching the file, because opening the output would
     * otherwise truncate the very file being read.
     */
    public static long copyFile(String inFileName, String outFileName) {
        if (TextUtils.isEmpty(inFileName)) {
            return -1;
        }
        if (TextUtils.isEmpty(outFileName)) {
            return -1;
        }
        File inFile = new File(inFileName);
        if (!inFile.exists()) {
            return -1;
        }
        if (inFileName.equals(outFileName)) {
            return inFile.length();
        }
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(inFile).getChannel();
            // createFile makes the output's parent directories, then FileOutputStream truncates
            // any existing output before the copy starts.
            outChannel = new FileOutputStream(createFile(outFileName)).getChannel();
            ByteBuffer buffer = ByteBuffer.allocateDirect(4096);
            // Each read fills the buffer from its position; flip limits it to the bytes just read
            // for the write, and clear resets it for the next read. Example: a 10000-byte file is
            // read as 4096, 4096 and 1808 bytes before read returns -1.
            while (inChannel.read(buffer) != -1) {
                ((Buffer) buffer).flip();
                outChannel.write(buffer);
                ((Buffer) buffer).clear();
            }
            return inFile.length();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return -1;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            // Both channels are closed here whichever way the try ends; a close failure is only
            // printed and does not change the value already being returned.
            try {
                if (inChannel != null) {
                    inChannel.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns -1 for an empty path or a missing file, so 0 means an existing empty file.
     */
    public static long getFileLength(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return -1;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return -1;
        }
        return file.length();
    }

    /**
     * Encodes with the platform default charset and delegates to writeBytesToFile; a null content
     * throws NullPointerException here.
     */
    public static long writeStringToFile(String filePath, String content) {
        return writeBytesToFile(content.getBytes(), filePath);
    }

    /**
     * Returns the file's length after writing, or -1 for an empty path, a path with no parent
     * component such as a bare "a.txt", or an IOException. Missing parent directories are created
     * first, and existing contents are replaced because FileOutputStream opens in truncate mode.
     */
    public static long writeBytesToFile(byte[] dataArray, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return -1;
        }
        File file = new File(filePath);
        if (file.getParentFile() == null) {
            return -1;
        }
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            // The inner finally closes the stream even when write throws, and that IOException
            // then reaches the outer catch.
            try {
                fos.write(dataArray);
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        return file.length();
    }

    /**
     * Moves a regular file and creates the destination's parent directories first. Returns false
     * for empty names, a missing or directory source, a destination without a parent, or when
     * File.renameTo fails.
     */
    public static boolean renameFile(String oldFile, String newFile) {
        if (TextUtils.isEmpty(oldFile)) {
            return false;
        }
        if (TextUtils.isEmpty(newFile)) {
            return false;
        }
        File fromFile = new File(oldFile);
        if (fromFile.exists() && fromFile.isFile()) {
            File destinationFile = new File(newFile);
            if (destinationFile.getParentFile() == null) {
                return false;
            }
            if (!destinationFile.getParentFile().exists()) {
                destinationFile.getParentFile().mkdirs();
            }
            return fromFile.renameTo(destinationFile);
        }
        return false;
    }

    /**
     * Returns the File for dest once it exists, or null for an empty path or when createNewFile
     * throws. An existing file is returned untouched, because createNewFile only reports false for
     * it; the catch deletes anything left at the path after a failed create.
     */
    public static File createFile(String dest) {
        if (TextUtils.isEmpty(dest)) {
            return null;
        }
        File file = new File(dest);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            file.createNewFile();
            return file;
        } catch (IOException e) {
            if (file.exists()) {
                file.delete();
            }
            return null;
        }
    }

    /**
     * Copies the stream into filePath in chunks and returns the resulting file length. The method
     * takes ownership of inputStream and closes it on success, on IOException, and before any
     * other Throwable is rethrown. An IOException also deletes the partial file and returns -1.
     */
    public static long writeStreamToFile(InputStream inputStream, String filePath) {
        FileOutputStream fos = null;
        File file = new File(filePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            try {
                file.createNewFile();
                fos = new FileOutputStream(file);
                byte[] buf = new byte[8091];
                while (true) {
                    int buflen = inputStream.read(buf);
                    if (buflen != -1) {
                        fos.write(buf, 0, buflen);
                    } else {
                        long length = file.length();
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return length;
                    }
                }
            } catch (IOException e) {
                if (file.exists()) {
                    file.delete();
                }
                try {
                    inputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
                return -1;
            }
        } catch (Throwable throwable) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            throw throwable;
        }
    }

    /**
     * Reads the whole file into an array sized from File.length, looping because one read may
     * return fewer bytes than asked. Returns null when the file cannot be opened, when end of file
     * comes before the expected count, or on any IOException. An empty file yields a zero-length
     * array, because a read asking for 0 bytes returns 0.
     */
    public static byte[] readBytes(String filePath) {
        try {
            File file = new File(filePath);
            int length = (int) file.length();
            byte[] data = new byte[length];
            FileInputStream in = new FileInputStream(file);
            try {
                int offset = 0;
                while (true) {
                    // Example: a 5000-byte file read as 4096 and then 904 bytes leaves offset 5000
                    // and length 0, which ends the loop.
                    int buflen = in.read(data, offset, length);
                    if (buflen == -1) {
                        return null;
                    }
                    offset += buflen;
                    length -= buflen;
                    if (length == 0) {
                        return data;
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The existence check gives null for a missing file before any stream is opened; the bytes are
     * decoded with the platform default charset.
     */
    public static String readString(String filePath) {
        if (!isFileExist(filePath)) {
            return null;
        }
        byte[] bt = readBytes(filePath);
        return bt == null ? null : new String(bt);
    }

    /**
     * The file is renamed to a temporary sibling name and then deleted. If the rename fails,
     * renameToTemp hands back the original File and it is deleted under its own name. The result
     * is that delete's outcome, or false for an empty or missing path.
     */
    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (file.exists()) {
            return renameToTemp(file).delete();
        }
        return false;
    }

    public static void deleteOnExit(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (file.exists()) {
            file.deleteOnExit();
        }
    }

    public static boolean deleteDir(String dirPath) {
        return deleteRecursively(dirPath, true);
    }

    /**
     * rename is true only for the top call, so only the outermost directory moves to a temp name.
     * succeed starts as whether the directory exists, and it turns false only when a plain file
     * directly inside fails to delete. The recursive calls for subdirectories do not change
     * succeed, and the directory itself is deleted only while succeed holds.
     */
    private static boolean deleteRecursively(String dirPath, boolean rename) {
        File dir = new File(dirPath);
        boolean succeed = dir.exists();
        if (succeed) {
            if (rename) {
                dir = renameToTemp(dir);
            }
            File[] files = dir.listFiles();
            if (files != null) {
                int length = files.length;
                int size = 0;
                while (true) {
                    if (size >= length) {
                        break;
                    }
                    if (files[size].isDirectory()) {
                        deleteRecursively(files[size].getPath(), false);
                    } else if (!files[size].delete()) {
                        succeed = false;
                    }
                    size++;
                }
            }
        }
        if (succeed) {
            dir.delete();
        }
        return succeed;
    }

    /**
     * Builds a sibling name from the current time in milliseconds; for example, parent "/d" at
     * 12345 ms gives "/d/12345_tmp". Returns that File when renameTo succeeds, otherwise the
     * original.
     */
    private static File renameToTemp(File file) {
        String tempName = file.getParent() + "/" + System.currentTimeMillis() + "_tmp";
        File temp = new File(tempName);
        return file.renameTo(temp) ? temp : file;
    }

    public static boolean isFileExist(String filePath) {
        return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
    }

    /**
     * Writes the bitmap as JPEG at quality 80 and returns whether both compression and closing
     * succeeded. Parent directories are not created, so a missing directory ends in
     * FileNotFoundException and false. With recycle true the bitmap is recycled on every path,
     * including before a rethrown Throwable, so the caller must not use it afterwards.
     */
    public static boolean saveBitmap(Bitmap b, String strFileName, boolean recycle) {
        if (b == null || TextUtils.isEmpty(strFileName)) {
            return false;
        }
        FileOutputStream fout = null;
        BufferedOutputStream bos = null;
        try {
            try {
                fout = new FileOutputStream(strFileName);
                bos = new BufferedOutputStream(fout);
                boolean saved = b.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                if (bos != null) {
                    try {
                        // Closing flushes the buffered JPEG bytes, so a close failure can leave
                        // the file incomplete and turns the result to false.
                        bos.close();
                    } catch (IOException e) {
                        saved = false;
                    }
                }
                if (recycle) {
                    b.recycle();
                }
                return saved;
            } catch (FileNotFoundException e) {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException closeError) {
                    }
                }
                if (recycle) {
                    b.recycle();
                }
                return false;
            }
        } catch (Throwable throwable) {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                }
            }
            if (recycle) {
                b.recycle();
            }
            throw throwable;
        }
    }
}
