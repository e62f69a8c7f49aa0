/*
 * Reads a whole text file into a string and writes a string over a file, through two static
 * helpers. Both print and then swallow any exception, so reading gives null on failure and writing
 * fails silently.
 */
package com.dordeno.xiaoying.common.IniProcessor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;

public class NormalFileProcesser {
    public static String getStringFromFile(String filePath) {

        try{

            StringBuffer result = new StringBuffer();

            BufferedReader in = new BufferedReader(new FileReader(filePath));
            // A missing file gives null either way: through the FileReader failure caught below,
            // or through this check.
            boolean bFileExist = new File(filePath).exists();
            if (bFileExist == false) {
                return null;
            }
            while (in.ready()) {
                // Every line gets a CRLF ending whatever its original terminator, so a file
                // holding "a\nb" comes back as "a\r\nb\r\n".
                result.append(in.readLine() + "\r\n");
            }
            in.close();

            return result.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

    }

    public static void setContentToFile(String filePath, String content) {

        try {

            // Both the FileOutputStream and the PrintWriter open this path and truncate it. The
            // text goes out only through the PrintWriter and reaches the file when that writer is
            // closed.
            new File(filePath).createNewFile();
            FileOutputStream outStream = new FileOutputStream(filePath);
            PrintWriter printwr = new PrintWriter(new File(filePath));
            printwr.write(content);

            outStream.close();
            printwr.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
