/*
 * Reads one gateway frame from a stream into an immutable packet, with the body decoded as UTF-8.
 */
package com.solsato.protocol;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 网关返回的数据包，格式同 RequestPacket。正文为返回码（如 0000）或推送的 XML。
 */
public class ResponsePacket {

    /**
     * Upper bound of 1 MiB on the declared length, checked before the body buffer is allocated.
     */
    private static final int MAX_LENGTH = 1024 * 1024;

    private final int type;
    private final int subType;
    private final long session;
    private final String body;

    private ResponsePacket(int type, int subType, long session, String body) {
        this.type = type;
        this.subType = subType;
        this.session = session;
        this.body = body;
    }

    /**
     * 读取一个完整的数据包；流已结束时抛出 EOFException
     */
    public static ResponsePacket readFrom(InputStream in) throws IOException {
        DataInputStream dis = new DataInputStream(in);
        int length = dis.readInt();
        // Rejects lengths below the 16 header bytes, which would give a negative body size, and
        // oversized ones; a length of 20 leaves a 4-byte body.
        if (length < RequestPacket.HEADER_LENGTH || length > MAX_LENGTH) {
            throw new IOException("bad packet length " + length);
        }
        int type = dis.readInt();
        int subType = dis.readInt();
        long session = dis.readLong();
        byte[] data = new byte[length - RequestPacket.HEADER_LENGTH];
        // Waits until the whole body has arrived; a stream that ends first raises EOFException.
        dis.readFully(data);
        return new ResponsePacket(type, subType, session, new String(data, "utf-8"));
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    public long getSession() {
        return session;
    }

    public String getBody() {
        return body;
    }
}
