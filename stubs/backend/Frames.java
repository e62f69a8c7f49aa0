// Backend stand-in (the app's server is not available): the push protocol's frames, server side.
// A frame is a 15-byte header (0xCC 0xCC, int32 total length, flag 1, uint16 command, uint16
// sequence, 4 zero bytes) and a JSON body, TEA-encrypted except for the login (1) and the replies
// 32769/32770. Client frames end with a CRC-16/MODBUS over bytes 2..length-3; the client's reader
// takes everything after the header as the body, so server frames carry no such tail.
package backend;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

final class Frames {

    static final int HEADER = 15;

    /** A client frame: its command and decrypted JSON body. */
    static final class Frame {
        final int cmd;
        final String json;

        Frame(int cmd, String json) {
            this.cmd = cmd;
            this.json = json;
        }
    }

    private static int seq;

    static boolean isPlain(int cmd) {
        return cmd == 1 || cmd == 32769 || cmd == 32770;
    }

    /** Reads one client frame; the checksum must match. */
    static Frame read(DataInputStream in, byte[] key) throws IOException {
        byte[] head = new byte[HEADER];
        in.readFully(head);
        ByteBuffer bb = ByteBuffer.wrap(head);
        if ((head[0] & 0xff) != 0xCC || (head[1] & 0xff) != 0xCC) {
            throw new IOException("not a frame");
        }
        int total = bb.getInt(2);
        int cmd = bb.getShort(7) & 0xffff;
        byte[] rest = new byte[total - HEADER];
        in.readFully(rest);
        byte[] all = ByteBuffer.allocate(total).put(head).put(rest).array();
        int crc = crc16(all, 2, total - 4);
        if (((all[total - 2] & 0xff) << 8 | (all[total - 1] & 0xff)) != crc) {
            throw new IOException("bad checksum in frame " + cmd);
        }
        byte[] body = new byte[total - HEADER - 2];
        System.arraycopy(all, HEADER, body, 0, body.length);
        if (!isPlain(cmd)) {
            body = tea(body, key, false);
        }
        return new Frame(cmd, new String(body, StandardCharsets.UTF_8));
    }

    /** A server frame for the command, its body encrypted with the key unless the command is plain. */
    static synchronized byte[] write(int cmd, String json, byte[] key) {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        if (!isPlain(cmd)) {
            body = tea(body, key, true);
        }
        seq = seq % 65534 + 1;
        ByteBuffer bb = ByteBuffer.allocate(HEADER + body.length);
        bb.put((byte) 0xCC).put((byte) 0xCC).putInt(HEADER + body.length).put((byte) 1)
                .putShort((short) cmd).putShort((short) seq).putInt(0).put(body);
        return bb.array();
    }

    /** CRC-16/MODBUS. */
    static int crc16(byte[] data, int offset, int length) {
        int crc = 0xFFFF;
        for (int i = offset; i < offset + length; i++) {
            crc ^= data[i] & 0xff;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }

    /** TEA, 32 rounds, 8-byte blocks, PKCS#7 padding, big-endian words. */
    static byte[] tea(byte[] data, byte[] key, boolean encrypt) {
        ByteBuffer kb = ByteBuffer.wrap(java.util.Arrays.copyOf(key, 16));
        int k0 = kb.getInt(), k1 = kb.getInt(), k2 = kb.getInt(), k3 = kb.getInt();
        int delta = 0x9E3779B9;
        byte[] buf;
        if (encrypt) {
            int pad = 8 - data.length % 8;
            buf = java.util.Arrays.copyOf(data, data.length + pad);
            java.util.Arrays.fill(buf, data.length, buf.length, (byte) pad);
        } else {
            buf = data.clone();
        }
        ByteBuffer b = ByteBuffer.wrap(buf);
        for (int i = 0; i + 8 <= buf.length; i += 8) {
            int v0 = b.getInt(i), v1 = b.getInt(i + 4);
            if (encrypt) {
                int sum = 0;
                for (int r = 0; r < 32; r++) {
                    sum += delta;
                    v0 += ((v1 << 4) + k0) ^ (v1 + sum) ^ ((v1 >>> 5) + k1);
                    v1 += ((v0 << 4) + k2) ^ (v0 + sum) ^ ((v0 >>> 5) + k3);
                }
            } else {
                int sum = delta * 32;
                for (int r = 0; r < 32; r++) {
                    v1 -= ((v0 << 4) + k2) ^ (v0 + sum) ^ ((v0 >>> 5) + k3);
                    v0 -= ((v1 << 4) + k0) ^ (v1 + sum) ^ ((v1 >>> 5) + k1);
                    sum -= delta;
                }
            }
            b.putInt(i, v0).putInt(i + 4, v1);
        }
        if (encrypt) {
            return buf;
        }
        int pad = buf.length == 0 ? 0 : buf[buf.length - 1];
        return pad < 1 || pad > 8 ? new byte[0] : java.util.Arrays.copyOf(buf, buf.length - pad);
    }
}
