package com.solrelio.mcs.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solrelio.mcs.inet.InetEndpoint;

import java.util.Arrays;

import org.junit.Test;

/** The MCS frame: 0x1E, length, flags, two addresses, payload, 0x03. */
public class PacketTest {
    private static InetEndpoint ep(int port) {
        return new InetEndpoint(new byte[] {127, 0, 0, 1}, port);
    }

    @Test
    public void dataFrameRoundTripsAndNeedsAllItsBytes() {
        Packet p = Packet.create(ep(12347), ep(40000), new byte[] {9, 1, 2, 3}, 1, 3, false, false, 0);
        byte[] frame = Arrays.copyOf(p.getBuffer(), p.getTotalLength());
        assertEquals(5 + 7 + 7 + 3 + 1, frame.length);
        assertEquals(30, frame[0]);
        assertEquals(3, frame[frame.length - 1]);
        assertEquals(0, Packet.parseLength(frame, 0, frame.length - 1));
        assertEquals(frame.length, Packet.parseLength(frame, 0, frame.length));

        Packet q = Packet.parse(frame, 0, frame.length);
        assertEquals(12347, ((InetEndpoint) q.getSource()).getPort());
        assertEquals(40000, ((InetEndpoint) q.getDestination()).getPort());
        assertArrayEquals(new byte[] {1, 2, 3}, q.getPayload());
        assertNull(q.getPayloadText());
    }

    @Test
    public void textFrameCarriesTextOnly() {
        Packet p = Packet.createText(ep(1), ep(2), "close");
        Packet q = Packet.parse(p.getBuffer(), 0, p.getTotalLength());
        assertEquals(1, q.getPriority());
        assertEquals("close", q.getPayloadText());
        assertNull(q.getPayload());
    }
}
