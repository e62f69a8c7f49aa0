// Stand-in for the APK channel reader library (com.leon.channel.helper.ChannelReaderUtil), not served
// here: reads the distribution channel written into the installed APK's signing block (ID 0x71777777, a
// JSON object whose "channel" names it); null when the APK carries none.
package com.leon.channel.helper;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class ChannelReaderUtil {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;

    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) return null;
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long centralDirectory = centralDirectoryOffset(file);
            if (centralDirectory < 32) return null;
            ByteBuffer footer = read(file, centralDirectory - 24, 24);
            long blockSize = footer.getLong(0);
            if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) return null;
            ByteBuffer block = read(file, centralDirectory - blockSize - 8, (int) blockSize - 16);
            block.position(8);
            while (block.remaining() >= 12) {
                long length = block.getLong();
                int id = block.getInt();
                byte[] value = new byte[(int) length - 4];
                block.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    return new JSONObject(new String(value, StandardCharsets.UTF_8)).optString("channel", null);
                }
            }
        } catch (IOException | JSONException | RuntimeException e) {
            return null;
        }
        return null;
    }

    /** The central directory's offset from the end-of-central-directory record (no archive comment). */
    private static long centralDirectoryOffset(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < 22) return -1;
        ByteBuffer end = read(file, length - 22, 22);
        if (end.getInt(0) != 0x06054b50) return -1;
        return end.getInt(16) & 0xffffffffL;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
