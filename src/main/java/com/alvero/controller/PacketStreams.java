/*
 * Reads and writes the framed binary packets exchanged with the IDE plugin over DataInputStream
 * and DataOutputStream. Every packet opens with a header of a long magic constant followed by an
 * int packet type. readHeader checks the magic and turns an error packet into a
 * CommunicationException carrying the peer's text. Strings travel as an int byte length followed
 * by that many bytes from TextUtils, with -1 reserved for null, so each writer has a matching
 * reader that must be called in the same order. None of the writers flush; callers call flush once
 * a whole packet has been written.
 */
package com.alvero.controller;

import com.alvero.support.CommunicationException;
import com.alvero.support.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PacketStreams {

    /**
     * Written as the first 8 bytes of every header; readHeader rejects any stream whose first long
     * differs.
     */
    public static final long packetMagic = 987654321L;

    /**
     * Private constructor, because the class only offers static helpers.
     */
    private PacketStreams() {
    }

    /**
     * The header is 12 bytes: an 8-byte big-endian magic, then a 4-byte type. Nothing is flushed
     * here.
     */
    public static void writeHeader(@NotNull DataOutputStream dataOutputStream, int packetType) throws IOException {
        if (dataOutputStream == null) {
            throw new IllegalArgumentException("Parameter 1 must not be null");
        }

        writeLong(dataOutputStream, packetMagic);
        writeInt(dataOutputStream, packetType);
    }

    /**
     * Returns the packet type. errorMessage is the caller's message and is attached only to an
     * unknown-packet-type error from the peer.
     */
    public static int readHeader(@NotNull DataInputStream dataInputStream, @NotNull String errorMessage) throws IOException {
        if (dataInputStream == null) {
            throw new IllegalArgumentException("Parameter 1 must not be null");
        }
        if (errorMessage == null) {
            throw new IllegalArgumentException("Parameter 2 must not be null");
        }

        // Blocks until 8 bytes arrive, and throws EOFException if the stream ends first.
        long magic = dataInputStream.readLong();
        if (packetMagic != magic) {
            // The type is never read once the magic fails, so the stream is left inside a packet
            // of unknown size.
            throw new IOException("Invalid header magic number:" + magic);
        }
        int packetType = dataInputStream.readInt();
        // packet type 0 carries an error message instead of a payload
        if (packetType == PluginProtocol.errorPacket) {
            // The error payload must be a non-null string; a -1 length makes readString throw its
            // own CommunicationException instead.
            String message = readString(dataInputStream);
            // Error text other than an unknown-packet-type reply becomes the exception on its own,
            // without errorMessage.
            if (!message.startsWith("Unknown packet type:")){
                throw new CommunicationException(message);
            }
            // Both texts are passed on, e.g. errorMessage "Lookup failed" with peer text "Unknown
            // packet type: 33000" yields CommunicationException("Lookup failed", "Unknown packet
            // type: 33000").
            throw new CommunicationException(errorMessage, message);
        }

        // Any type other than errorPacket is returned unchecked, including values PluginProtocol
        // does not define.
        return packetType;
    }

    /**
     * Reads the header, then demands an exact type match, so an error packet is reported through
     * readHeader's exceptions before the comparison is reached.
     */
    public static void expectPacketType(@NotNull DataInputStream dataInputStream, int expectedType, @NotNull String errorMessage) throws IOException {
        if (dataInputStream == null) {
            throw new IllegalArgumentException("Parameter 1 must not be null");
        }
        if (errorMessage == null) {
            throw new IllegalArgumentException("Parameter 3 must not be null");
        }

        int packetType = readHeader(dataInputStream, errorMessage);
        if (packetType != expectedType) {
            // The payload of the unexpected packet stays unread, so the stream is positioned just
            // after its header.
            throw new CommunicationException(errorMessage, "Wrong packet type: " + packetType + ", expected " + expectedType);
        }
    }

    public static void writeInt(@NotNull DataOutputStream dataOutputStream, int value) throws IOException {
        if (dataOutputStream == null) {
            throw new IllegalArgumentException("Parameter 1 must not be null");
        }

        dataOutputStream.writeInt(value);
    }

    public static int readInt(@NotNull DataInputStream dataInputStream) throws IOException {
        if (dataInputStream == null) {
            throw new IllegalArgumentException("Parameter 1 must not be null");
        }

        return dataInputStream.readInt();
    }

    /**
     * Zero is allowed, but any negative value such as -1 is rejected, because counts have no null
     * marker the way strings do.
     */
    public static int readCount(@NotNull DataInputStream dataInputStream) throws IOException {
        if (dataInputStream == null) {
            throw new IllegalArgumentException("Parameter 1 must not be null");
        }

        int count = readInt(dataInputStream);
        if (count < 0) {
            throw new CommunicationException(PluginProtocol.communicationFailedMessage, "negative count: " + count);
        }
        return count;
    }

    public static void writeBoolean(@NotNull DataOutputStream dataOutputStream, boolean value) throws IOException {
        if (dataOutputStream == null) {
            throw new IllegalArgumentException("Parameter 1 must not be null");
        }

        // Exactly one byte is written, 1 for true and 0 for false.
        dataOutputStream.writeByte(value ? 1 : 0);
    }

    public static boolean readBoolean(@NotNull DataInputStream dataInputStream) throws IOException {
        if (dataInputStream == null) {
            throw new IllegalArgumentException("Parameter 1 must not be null");
        }

        int value = dataInputStream.readByte();
        // Any nonzero byte reads as true, not only 1, so a byte 0xFF (read as -1) is also true.
        return value != 0;
    }

    public static void writeLong(@NotNull DataOutputStream dataOutputStream, long value) throws IOException {
        if (dataOutputStream == null) {
            throw new IllegalArgumentException("Parameter 1 must not be null");
        }

        dataOutputStream.writeLong(value);
    }

    public static long readLong(@NotNull DataInputStream dataInputStream) throws IOException {
        if (dataInputStream == null) {
            throw new IllegalArgumentException("Parameter 1 must not be null");
        }

        return dataInputStream.readLong();
    }

    public static void writeNullableString(@NotNull DataOutputStream dataOutputStream, @Nullable String s) throws IOException {
        if (dataOutputStream == null) {
            throw new IllegalArgumentException("Parameter 1 must not be null");
        }

        // a length of -1 marks a null string
        if (s == null) {
            dataOutputStream.writeInt(-1);
        } else {
            writeString(dataOutputStream, s);
        }
    }

    public static void writeString(@NotNull DataOutputStream dataOutputStream, @NotNull String s) throws IOException {
        if (dataOutputStream == null) {
            throw new IllegalArgumentException("Parameter 1 must not be null");
        }
        if (s == null) {
            throw new IllegalArgumentException("Parameter 2 must not be null");
        }

        // The length written is the byte count from TextUtils.toBytes, not s.length(), so it grows
        // when characters encode to more than one byte.
        byte[] bytes = TextUtils.toBytes(s);
        dataOutputStream.writeInt(bytes.length);
        // Bytes are written one at a time; the result on the wire is the same as a single
        // write(bytes).
        for (byte b : bytes) {
            dataOutputStream.writeByte(b);
        }
    }

    @Nullable
    public static String readNullableString(@NotNull DataInputStream dataInputStream) throws IOException {
        if (dataInputStream == null) {
            throw new IllegalArgumentException("Parameter 1 must not be null");
        }

        // -1 is the null marker written by writeNullableString.
        int length = dataInputStream.readInt();
        if (length == -1) {
            return null;
        }
        // Every other negative length, e.g. -2, counts as corrupt data.
        if (length < 0) {
            throw new CommunicationException(PluginProtocol.communicationFailedMessage, "Negative string length: " + length);
        }
        byte[] bs;
        try {
            // The length comes from the peer and is allocated before any byte is read, so a value
            // such as Integer.MAX_VALUE can fail here; that OutOfMemoryError is reported as a
            // CommunicationException.
            bs = new byte[length];
        } catch (OutOfMemoryError outOfMemoryError) {
            throw new CommunicationException(PluginProtocol.communicationFailedMessage, "Cannot allocate " + length + " bytes");
        }
        // If the stream ends before length bytes arrive, readByte throws EOFException.
        for (int i = 0; i < bs.length; ++i) {
            bs[i] = dataInputStream.readByte();
        }
        return TextUtils.fromBytes(bs);
    }

    @NotNull
    public static String readString(@NotNull DataInputStream dataInputStream) throws IOException {
        if (dataInputStream == null) {
            throw new IllegalArgumentException("Parameter 1 must not be null");
        }

        // readString is readNullableString with a null result rejected.
        String nullableString = readNullableString(dataInputStream);
        if (nullableString == null) {
            throw new CommunicationException(PluginProtocol.communicationFailedMessage, "Unexpected null string");
        }
        return nullableString;
    }

    public static void flush(@NotNull DataOutputStream dataOutputStream) throws IOException {
        if (dataOutputStream == null) {
            throw new IllegalArgumentException("Parameter 1 must not be null");
        }

        dataOutputStream.flush();
    }
}
