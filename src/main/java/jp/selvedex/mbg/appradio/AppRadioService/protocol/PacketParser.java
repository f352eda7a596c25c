/*
 * Validates and unpacks one frame of exactly 1024 bytes. The frame holds header magic, a
 * big-endian length, protocol version, client SDK, packet id, payload, trailer magic and checksum,
 * in that order. parse fills the instance fields and sets valid. protocolVersion is static, so all
 * parsers share the last value read, even one from a frame that fails a later check.
 */
package jp.selvedex.mbg.appradio.AppRadioService.protocol;

import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

public class PacketParser {
    /**
     * n个字节的引导头
     */
    private static final byte[] headerMagic = new byte[] {(byte) 0x89, (byte) 0x89};
    private static final byte[] trailerMagic = new byte[] {(byte) 0x98, (byte) 0x98};
    private static final int sdkInt = Build.VERSION.SDK_INT;
    // 当前协议版本
    public static int protocolVersion = 0;
    // 包ID
    public int packetId = 0;
    // 内部数据
    public byte[] payload = null;
    // 客户端版本
    public int clientSdk = 0;
    // 验证有效性
    public boolean valid = false;


    /**
     * Sums the first len bytes as signed values, so bytes 0x80–0xFF subtract; for example, each
     * 0x89 header byte adds -119. Returns 0 for null or empty input, or when len runs past the
     * end.
     */
    private int checksum(byte[] ary, int len) {
        int ret = 0;
        if (ary == null || ary.length == 0 || len > ary.length) {
            return ret;
        }

        for (int i = 0; i < len; i++) {
            ret += ary[i];
        }

        return ret;
    }

    private boolean readClientSdk(DataInputStream dis) throws IOException {
        // 读取4个字节的sdk
        clientSdk = dis.readInt();
        return true;
    }

    private boolean readTrailerMagic(DataInputStream dis) throws IOException {
        byte[] checkRight = new byte[2];
        dis.read(checkRight);
        boolean equals = Arrays.equals(checkRight, trailerMagic);
        return equals;
    }

    private boolean readHeaderMagic(DataInputStream dis) throws IOException {
        byte[] checkRight = new byte[2];
        dis.read(checkRight);
        boolean equals = Arrays.equals(checkRight, headerMagic);
        return equals;
    }

    /**
     * Returns true only when every check passes; bytes after the declared length are never read.
     */
    public boolean parse(byte[] l) {
        boolean ret = false;

        if (l == null || l.length == 0 || l.length != 1024) {
            return ret;
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(l);
        DataInputStream dis = new DataInputStream(bais);

        // header
        try {
            // 获得头魔数
            if (!readHeaderMagic(dis)) {
                return ret;
            }

            // 获得长度，协议版本，客户端版本，包序列和
            int length = dis.readInt();
            // length counts the whole frame through the checksum: 18 header bytes, the payload, 2
            // trailer bytes and 4 checksum bytes. That makes 24 the minimum, for an empty payload.
            if (length < 22 + 2 || length > 1000) {
                return ret;
            }

            // 读取协议版本
            protocolVersion = dis.readInt();
            // 读取sdk的版本
            if (!readClientSdk(dis)) {
                throw new IllegalArgumentException(String.format("Client data with sdk %d is unmatched with Server's sdk %d", clientSdk, sdkInt));
            }

            // 读取网络包序列号
            packetId = dis.readInt();

            // 读取数据内容
            payload = new byte[length - 22 - 2];
            // Example: length 30 gives a 6-byte payload at offsets 18–23, the trailer at 24–25 and
            // the checksum at 26–29.
            dis.read(payload);

            // trailer
            // 读取尾魔数
            if (!readTrailerMagic(dis)) {
                return ret;
            }
            int cs = dis.readInt();
            // The sum covers bytes 0 to length-5, everything before the checksum field; a mismatch
            // clears payload, packetId and clientSdk.
            if (cs != checksum(l, length - 4)) {
                valid = false;

                payload = null;
                packetId = 0;
                clientSdk = 0;
            } else {
                valid = true;
                ret = true;
            }
        } catch (IOException e) {
            e.printStackTrace();

            valid = false;

            payload = null;
            packetId = 0;
            clientSdk = 0;
        }

        return ret;
    }

}
