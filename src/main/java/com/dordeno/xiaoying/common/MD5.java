/*
 * Computes MD5 digests of a string or of a file's bytes and renders them as hex through
 * Utils.toHexString. Both methods swallow any exception and return null when hashing fails.
 */
package com.dordeno.xiaoying.common;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5 {
    /**
     * Do the MD5 digestion for input string
     */
    public static String md5(String plainText){
        // Stays null when the digest throws, for example when plainText is null.
        String result = null;

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII text hashes to whatever
            // bytes that charset produces.
            byte[] data = plainText.getBytes();
            md.update(data,0,data.length);
            result = Utils.toHexString(md.digest(), null);
        }catch (Exception e) {
        }

        return result;
    }

    public static String md5sum(String filename) {
        InputStream fis = null;
        byte[] buffer = new byte[1024];
        int numRead;
        MessageDigest md5;
        try{
            fis = new FileInputStream(filename);
            md5 = MessageDigest.getInstance("MD5");
            // Reads in chunks of up to 1024 bytes until read returns -1 at end of stream; a
            // 3000-byte file feeds 1024, 1024 and then 952 bytes.
            while((numRead=fis.read(buffer)) > 0) {
                md5.update(buffer,0,numRead);
            }
            fis.close();

            return Utils.toHexString(md5.digest(), null);
        } catch (Exception e) {
        } finally {
            // Closes the stream on the failure path; after a successful read it is already closed,
            // and closing it again does nothing.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only when an exception was caught.
        return null;
    }

}
