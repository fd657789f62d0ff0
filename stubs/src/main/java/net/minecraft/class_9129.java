package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for Minecraft's RegistryByteBuf (class_9129): a growable byte buffer with a reader and a writer index,
 * and the game's registries for codecs that write registry values. Reads past the written bytes throw
 * IndexOutOfBoundsException.
 */
public class class_9129 {
    private final class_7225.class_7874 registries;
    private byte[] bytes = new byte[64];
    private int writer;
    private int reader;

    public class_9129(class_7225.class_7874 registries) { this.registries = registries; }

    /** getRegistryManager: the registries this buffer encodes against. */
    public class_7225.class_7874 method_56349() { return registries; }

    /** Bytes written and not yet read. */
    public int readableBytes() { return writer - reader; }

    public class_9129 writeByte(int b) {
        if (writer == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2);
        bytes[writer++] = (byte) b;
        return this;
    }

    public byte readByte() {
        if (reader >= writer) throw new IndexOutOfBoundsException("Read past the end of the buffer (" + writer + " bytes)");
        return bytes[reader++];
    }

    public class_9129 writeInt(int v) {
        for (int s = 24; s >= 0; s -= 8) writeByte(v >>> s);
        return this;
    }

    public int readInt() {
        int v = 0;
        for (int i = 0; i < 4; i++) v = (v << 8) | (readByte() & 0xFF);
        return v;
    }

    public class_9129 writeLong(long v) {
        writeInt((int) (v >>> 32));
        return writeInt((int) v);
    }

    public long readLong() { return ((long) readInt() << 32) | (readInt() & 0xFFFFFFFFL); }


    /** VarInt: 7 bits a byte, low bits first, high bit set when more follow. */
    public class_9129 writeVarInt(int v) {
        while ((v & ~0x7F) != 0) {
            writeByte((v & 0x7F) | 0x80);
            v >>>= 7;
        }
        return writeByte(v);
    }

    public int readVarInt() {
        int v = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = readByte();
            v |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
        }
        throw new IllegalStateException("VarInt too big");
    }

    /** A string: its UTF-8 length as a VarInt, then the bytes. */
    public class_9129 writeString(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(b.length);
        for (byte x : b) writeByte(x);
        return this;
    }

    public String readString() {
        int n = readVarInt();
        if (n > readableBytes()) throw new IndexOutOfBoundsException("String of " + n + " bytes past the end of the buffer");
        String s = new String(bytes, reader, n, StandardCharsets.UTF_8);
        reader += n;
        return s;
    }

    /** A compound, written as its SNBT string (read back with class_2522). */
    public class_9129 writeNbt(class_2487 nbt) { return writeString(nbt.toString()); }

    public class_2487 readNbt() { return class_2522.method_10718(readString()); }
}
