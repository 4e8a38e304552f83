/*
 * Builds one outgoing gateway frame and writes it to a stream in big-endian order, flushing at the
 * end.
 */
package com.solsato.protocol;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 发往网关的数据包：长度(int)、主类型(int)、子类型(int)、会话号(long)，然后是 UTF-8 的 XML 正文。
 * 长度为其后三项头部和正文的字节数。
 */
public class RequestPacket {

    /**
     * Covers type, subtype and session; the length field does not count itself, so a 4-byte body
     * gives length 20 and 24 bytes on the wire.
     */
    static final int HEADER_LENGTH = 4 + 4 + 8;

    private final String body;
    private final int type;
    private final int subType;
    private final long session;

    public RequestPacket(String body, int type, int subType, Long session) {
        this.body = body;
        this.type = type;
        this.subType = subType;
        // A null session is sent as 0.
        this.session = session == null ? 0 : session;
    }

    public void writeTo(OutputStream out) throws IOException {
        byte[] data = body == null ? new byte[0] : body.getBytes("utf-8");
        DataOutputStream dos = new DataOutputStream(out);
        dos.writeInt(HEADER_LENGTH + data.length);
        dos.writeInt(type);
        dos.writeInt(subType);
        dos.writeLong(session);
        dos.write(data);
        dos.flush();
    }
}
