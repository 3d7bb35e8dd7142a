/*
 * Round-trips values through the PacketStreams writers and readers over an in-memory buffer, and
 * checks the exception messages for bad headers and corrupt data. packet turns a writer callback
 * into a readable stream, and fails runs a reader on that stream and returns the
 * CommunicationException message.
 */
package com.alvero.controller;

import static com.alvero.controller.PacketStreams.*;
import static org.junit.Assert.*;

import com.alvero.support.CommunicationException;
import java.io.*;
import org.junit.Test;

public class PacketStreamsTest {
    /**
     * Prefix that every corrupt-data message carries before its specific cause.
     */
    private static final String BAD = "Communication failed.\nThe response contains incorrect data.\n";

    /**
     * Stream action that may throw IOException, so lambdas can call the packet readers and writers
     * directly.
     */
    interface Io<S> {
        void run(S stream) throws IOException;
    }

    private static DataInputStream packet(Io<DataOutputStream> w) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        w.run(out);
        // Flushed through PacketStreams so that every written byte is in the array before it is
        // copied.
        flush(out);
        return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }

    private static String fails(Io<DataOutputStream> w, Io<DataInputStream> r) throws IOException {
        DataInputStream in = packet(w);
        return assertThrows(CommunicationException.class, () -> r.run(in)).getMessage();
    }

    @Test
    public void roundTrip() throws IOException {
        DataInputStream in = packet(out -> {
            writeHeader(out, 33000);
            writeInt(out, 3);
            writeLong(out, -5L << 40);
            writeBoolean(out, true);
            writeBoolean(out, false);
            // A raw byte -7 reads back as true below, so readBoolean treats any non-zero byte as
            // true.
            out.writeByte(-7);
            writeString(out, "Grüße 日本");
            writeNullableString(out, null);
            // An empty string stays distinct from null and comes back as "" through readString.
            writeNullableString(out, "");
        });
        expectPacketType(in, 33000, "m");
        assertEquals(3, readCount(in));
        assertEquals(-5L << 40, readLong(in));
        assertTrue(readBoolean(in));
        assertFalse(readBoolean(in));
        assertTrue(readBoolean(in));
        assertEquals("Grüße 日本", readString(in));
        assertNull(readNullableString(in));
        assertEquals("", readString(in));
        // Reaching end of stream confirms the readers consumed exactly the bytes that were
        // written.
        assertEquals(-1, in.read());
    }

    @Test
    public void badHeaders() throws IOException {
        DataInputStream magic = packet(out -> out.writeLong(1));
        // A leading long that is not the magic value makes readHeader throw an IOException that
        // names the value it read.
        assertEquals("Invalid header magic number:1",
            assertThrows(IOException.class, () -> readHeader(magic, "caller")).getMessage());
        assertEquals("caller\nWrong packet type: 4, expected 5",
            fails(out -> writeHeader(out, 4), in -> expectPacketType(in, 5, "caller")));
        // A type 0 reply carries an error text: readHeader prefixes it with the caller label, but
        // expectPacketType expecting 0 throws the bare text.
        assertEquals("caller\nUnknown packet type: 77", fails(out -> {
            writeHeader(out, 0);
            writeString(out, "Unknown packet type: 77");
        }, in -> readHeader(in, "caller")));
        assertEquals("No class", fails(out -> {
            writeHeader(out, 0);
            writeString(out, "No class");
        }, in -> expectPacketType(in, 0, "caller")));
    }

    @Test
    public void corruptData() throws IOException {
        assertEquals(BAD + "negative count: -1", fails(out -> out.writeInt(-1), PacketStreams::readCount));
        assertEquals(BAD + "Negative string length: -2",
            fails(out -> out.writeInt(-2), PacketStreams::readNullableString));
        assertEquals(BAD + "Unexpected null string", fails(out -> out.writeInt(-1), PacketStreams::readString));
        // A length of Integer.MAX_VALUE is refused as corrupt data before any buffer is allocated.
        assertEquals(BAD + "Cannot allocate 2147483647 bytes",
            fails(out -> out.writeInt(Integer.MAX_VALUE), PacketStreams::readString));
    }
}
