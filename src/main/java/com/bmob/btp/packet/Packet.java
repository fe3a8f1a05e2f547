/*
 * Holds one network packet (code, type, payload) and turns it into a byte buffer made of a
 * five-byte header followed by the payload. The header is a two-byte length, the two-byte code and
 * one byte for the type value. getSize gives the total length that toByteBuffer allocates, so the
 * two must agree on the header layout.
 */
package com.bmob.btp.packet;

import cn.bmob.v3.util.bytes.ByteUtils;

import com.bmob.btp.constant.PacketType;

import java.nio.ByteBuffer;

/**
 *
 * The basic call of network packet
 *
 */
public class Packet
        implements PacketData {
    private short code;
    private PacketType type;
    private byte[] payload;
    private short cachedSize;

    public ByteBuffer toByteBuffer() {
        byte[] codeBytes = ByteUtils.shortToBytes(this.code);
        byte typeValue = (byte) this.type.getValue();
        int payloadLength = this.payload != null ? this.payload.length : 0;
        // The length field counts code, type and payload but not itself: a 10-byte payload writes
        // 13 here while the whole buffer is 15 bytes.
        byte[] sizeBytes = ByteUtils.shortToBytes(payloadLength + 3);
        byte[] result = new byte[getSize()];
        result[0] = sizeBytes[0];
        result[1] = sizeBytes[1];
        result[2] = codeBytes[0];
        result[3] = codeBytes[1];
        result[4] = typeValue;

        int i;
        // A null payload is sent as a bare five-byte header.
        if (this.payload != null) {
            for(i = 0; i < payloadLength; ++i) {
                // Payload bytes start right after the header, at offset 5.
                result[i + 5] = this.payload[i];
            }
        }

        return ByteBuffer.wrap(result);
    }

    @Override
    public byte[] getPayload() {
        return payload;
    }

    @Override
    public PacketType getType() {
        return type;
    }

    @Override
    public short getCode() {
        return code;
    }

    public Packet(short code, PacketType type, byte[] payload) {
        this.code = code;
        this.type = type;
        this.payload = payload;
    }

    public short getSize() {
        // Zero means not yet computed; the size is at least 5, so it is worked out once and
        // reused.
        if (this.cachedSize == 0) {
            this.cachedSize = (short)(5 + (this.payload != null ? this.payload.length : 0));
        }

        return this.cachedSize;
    }
}
