// Plain stand-in for Minecraft's RegistryFriendlyByteBuf: a growing byte buffer with var-ints and floats.
package net.minecraft.network;

import java.util.Arrays;

/**
 * This buffer carries no registry access and wraps no Netty buffer, unlike Minecraft's, whose
 * constructor takes both.
 */
public class RegistryFriendlyByteBuf {
    private byte[] bytes = new byte[16];
    private int writerIndex;
    private int readerIndex;

    public void writeByte(int value) {
        if (writerIndex == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2);
        bytes[writerIndex++] = (byte) value;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("Read past the end of the buffer");
        return bytes[readerIndex++];
    }

    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    /** Seven bits a byte, lowest first; the top bit says that another byte follows. */
    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte next = readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) return value;
        }
        throw new IllegalStateException("VarInt longer than 5 bytes");
    }

    /** Four bytes, high first. */
    public void writeFloat(float value) {
        int bits = Float.floatToIntBits(value);
        for (int shift = 24; shift >= 0; shift -= 8) writeByte(bits >>> shift);
    }

    public float readFloat() {
        int bits = 0;
        for (int i = 0; i < 4; i++) bits = (bits << 8) | (readByte() & 0xFF);
        return Float.intBitsToFloat(bits);
    }
}
