/*
 * Builds and parses framed binary packets that live in reusable 16384-byte buffers drawn from
 * PacketPool and returned by release. A frame is byte 30, a 2-byte total length, 2 flag bytes, a
 * source and a destination address record, the payload, an optional 2-byte checksum and a closing
 * byte 3. Each address record is a tag byte followed by nothing (tag 0, no address), by 4 IPv4
 * bytes and a 2-byte port (tag 1), or by 16 IPv6 bytes and a port (tag 2). The static factories
 * all go through build to write a frame. parseLength lets a stream reader find frame boundaries,
 * and parse/parseFrom validate a frame and copy it into a packet.
 */
package com.solrelio.mcs.packet;

import com.solrelio.mcs.common.Address2;
import com.solrelio.mcs.inet.InetEndpoint;
import com.solrelio.mcs.utils.ByteUtils;
import java.net.Inet4Address;
import java.net.Inet6Address;

public class Packet 
{
    /**
     * Decides whether build reserves and writes the 2-byte checksum field and sets flag bit 8;
     * parsers follow bit 8 of the received flags instead.
     */
    private static boolean checksumEnabled = false;
    private static int idCounter = 0;
    
    /**
     * Link in PacketPool's free list; only meaningful while the packet sits in the pool.
     */
    Packet nextFree = null;
    private byte[] buffer = null;
    private boolean valid = false;
    private int payloadLength = 0;
    private int payloadOffset = 0;
    private int totalLength = 0;
    /**
     * Bit 0 is the checksum-requested flag, bits 1-3 the protocol, bits 4-7 the priority, bit 8
     * checksum-present and bit 9 extended, as written by build and read by the getters.
     */
    private int flags = 0;
    private Address2 source = null;
    private Address2 destination = null;
    private int id = 0;
    
    public Packet()
    {
        // The buffer is allocated once and kept across pool reuse, so every frame must fit in
        // 16384 bytes.
        buffer = new byte[16384];
        id = ++idCounter;
    }

    public void release()
    {
        valid = false;
        payloadLength = 0;
        payloadOffset = 0;
        totalLength = 0;
        flags = 0;
        source = null;
        destination = null;
        // Fields are cleared before the packet goes back on the free list; the buffer bytes are
        // left as they were, and the caller must not keep using the packet afterwards.
        PacketPool.recycle(this);
    }
    
    public static int maxPacketSize() 
    {
        // This is 100 below the buffer size; the largest header and trailer are 5 + 19 + 19 + 2 +
        // 1 = 46 bytes, so a maximal payload still fits.
        return 16284;
    }
    
    private static int checksum(byte[] buffer, int offset, int length)
    {
        // checksum is not computed; always 0
        return 0;
    }
    
    /**
     * Maps an address tag byte to the full record length: 1 for tag 0, 7 for tag 1 (1 + 4 + 2) and
     * 19 for tag 2 (1 + 16 + 2); any other tag gives 0 when asserts are off, which parseFrom
     * treats as invalid.
     */
    private static int addressLength(byte packetType)
    {
        int len = 0;
        
        switch(packetType)
        {
            case 0: len = 1;
                    break;
            case 1: len = 7;
                    break;
            case 2: len = 19;
                    break;
            default: assert false;
        }
        
        return len;
    }
    /**
     * Gives the record length an address will occupy: 1 for null, 7 for an IPv4 endpoint, 19 for
     * IPv6, and 0 for anything else, which makes build reject the packet.
     */
    private static int addressSize(Address2 address)
    {
        int len = 0;
        if(address != null)
            if(address instanceof InetEndpoint)
            {
                InetEndpoint endpoint  = (InetEndpoint)address;
                if(endpoint.getAddress() instanceof Inet4Address)
                {
                    len = 7;
                }
                else if(endpoint.getAddress() instanceof Inet6Address)
                {
                    len = 19;
                }
                else
                    assert false;
            }
            else
                assert false;
        else
            len = 1;
        
        return len;
    }
    private static Address2 readAddress(byte[] buffer, int offset)
    {
        InetEndpoint addr = null;
        // Tag 0 decodes to a null address, mirroring writeAddress for a null argument; the port
        // follows the raw address bytes.
        switch(buffer[offset + 0])
        {
            case 0: addr = null; 
                    break;
            case 1: {
                        byte[] rawAddr = new byte[4];
                        System.arraycopy(buffer, offset + 1, rawAddr, 0, 4);
                        addr = new InetEndpoint(rawAddr, ByteUtils.readShort(buffer, offset + 5));
                    }
                    break;
            case 2: {
                        byte[] rawAddr = new byte[16];
                        System.arraycopy(buffer, offset + 1, rawAddr, 0, 16);
                        addr = new InetEndpoint(rawAddr, ByteUtils.readShort(buffer, offset + 17));
                    }
                    break;
            default: assert false;
        }
        
        return addr;
    }
    private static void writeAddress(byte[] buffer, int offset, Address2 address)
    {
        InetEndpoint inetEP;
        // An address that is not an InetEndpoint writes no bytes at all, but build never gets here
        // in that case because addressSize already returned 0.
        if(address != null)
        {
            assert address instanceof InetEndpoint;
            if(address instanceof InetEndpoint)
            {
                inetEP = (InetEndpoint)address;
                if(inetEP.getAddress() instanceof Inet4Address)
                {
                    buffer[offset] = 1;
                    System.arraycopy(inetEP.getAddress().getAddress(), 0, buffer, offset + 1, 4);
                    ByteUtils.writeShort(buffer, offset + 5, inetEP.getPort());
                }
                else if(inetEP.getAddress() instanceof Inet6Address)
                {
                    buffer[offset] = 2;
                    System.arraycopy(inetEP.getAddress().getAddress(), 0, buffer, offset + 1, 16);
                    ByteUtils.writeShort(buffer, offset + 17, inetEP.getPort());
                }
                else
                    assert false;

            }
        }
        else
            buffer[offset] = 0;
    }

    /******************STATIC FACTORIES**************************************************************************************************/
    public static Packet createWithId(int threadId)
    {
        // The thread id is encoded into 4 bytes that serve both as an IPv4-sized source address
        // with port 0 and as the payload; with a null destination the frame is 7 + 5 + 1 + 4 + 1 =
        // 18 bytes when checksums are off.
        final int iThreadIdLength = 4;
        // Passed to build as the priority field, so getPayload and getPayloadText both return null
        // for this packet.
        final int bstartidx = 5;
        /*create payload*/
        byte[] tmp = new byte[iThreadIdLength];
        ByteUtils.writeInt(tmp, 0, threadId);
        /*create packet and return it*/
        return build(new InetEndpoint(tmp, 0), null, tmp, 0, iThreadIdLength, true/*has checksum*/, false/*extended*/, 1/*protocol*/, bstartidx);
    }
    public static Packet createWithAddressId(int id, Address2 dest, int currentId)
    {
        Packet packet = null;
        assert dest != null;
        if(dest != null)
        {
            final int iThreadIdLength = 4;
            /*create payload*/
            byte[] tmp = new byte[iThreadIdLength];
            ByteUtils.writeInt(tmp, 0, id);
            InetEndpoint src = new InetEndpoint(tmp, 0);
            // The same array is rewritten with currentId and then supplies the 4-byte payload.
            ByteUtils.writeInt(tmp, 0, currentId);

            final int bstartidx = 4;
            packet = build(src, dest, tmp, 0, iThreadIdLength, true, false, 1, bstartidx);
        }
        return packet;
    }
    public static Packet createAddressed(int assignReceivedId, Address2 protocolDest, int assignReceivedId0) 
    {
        Packet packet = null;
        if(protocolDest != null)
        {
            final int iThreadIdLength = 4;
            byte []tmp = new byte[iThreadIdLength];
            ByteUtils.writeInt(tmp, 0, assignReceivedId);
            /*source address built from the id*/
            InetEndpoint tmpIn = new InetEndpoint(tmp, 0);
            /*Final payload*/
            int sttidx = 2;
            // Only the first 2 bytes of tmp, holding this short, are copied as payload, since the
            // payload length passed is 2.
            ByteUtils.writeShort(tmp, 0, assignReceivedId0);
            packet = build(tmpIn, protocolDest, tmp, 0, sttidx, /*has checksum*/false, /*extended*/false, 0/*protocol*/, 2);
        }
        return packet;
    }
    public static Packet createEmpty(Address2 dst) 
    {
        Packet packet = null;
        assert dst != null;
        if(dst != null)
        {
            // No source (1-byte record) and no payload, so with checksums off the frame is 5 + 1 +
            // 7 + 1 = 14 bytes for an IPv4 destination.
            packet = build(null, dst, null, 0, 0, true/*has checksum*/, false/*extended*/, 0/*protocol*/, 3);
        }
        return packet;
    }
    public static Packet createText(Address2 source, Address2 destination, String text) 
    {
        Packet pack = null;
        assert text != null;
        if(text != null)
        {
            // getBytes uses the platform default charset, and priority 1 is what lets
            // getPayloadText decode it back; source and destination may be null here.
            byte[] tmp = text.getBytes();
            pack = build(source, destination, tmp, 0, tmp.length, true/*has checksum*/, false/*extended*/, 0/*protocol*/, 1);
        }
        return pack;
    }
    public static Packet create(Address2 src, Address2 dst, byte[] payload, int payloadOffset, int payloadLenght, boolean enableCheksum, boolean extended, int protocolType) 
    {
        Packet packet = null;
        assert src != null && dst != null;
        if(src != null && dst != null)
        {
            /*Build the final buffer*/
            packet = build(src, dst, payload, payloadOffset, payloadLenght, enableCheksum, extended, protocolType, 0/*priority*/);
        }
        return packet;
    }

    /**
     * Returns null when an address type is unsupported, the payload exceeds maxPacketSize or the
     * pool yields nothing. Example with an IPv4 source, null destination, 10-byte payload and
     * checksums off: totalLength = 7 + 5 + 1 + 10 + 1 = 24, payloadOffset = 13, end marker at
     * index 23.
     */
    private static Packet build(Address2 src, Address2 dst, byte[] payload, int payloadOffset, int payloadLength, boolean hasChecksum, boolean extended, int protocolType, int priority) 
    {
        Packet packet = null;
        int savedBytesSize = addressSize(src);
        int destinationBytesSize = addressSize(dst);
        assert savedBytesSize > 0 && destinationBytesSize > 0 && payloadLength <= Packet.maxPacketSize();
        if(savedBytesSize > 0 && destinationBytesSize > 0 && payloadLength <= Packet.maxPacketSize())
        {
            packet = PacketPool.obtain();
            assert packet != null;
            if(packet != null)
            {
                int flags = 0;
                flags = ByteUtils.setBits(flags, 0, 1, hasChecksum ? 1 : 0);/*set the checksum bit*/
                flags = ByteUtils.setBits(flags, 1, 3, protocolType);/*set the protocol*/
                // Priority gets 4 bits, so only values 0 to 15 fit.
                flags = ByteUtils.setBits(flags, 4, 4, priority);/*packet priority*/
                flags = ByteUtils.setBits(flags, 8, 1, checksumEnabled ? 1 : 0);/*checksum enabled*/
                flags = ByteUtils.setBits(flags, 9, 1, extended ? 1 : 0);/* extended*/
                // The packet stays marked invalid while its buffer is being filled and is flagged
                // valid only after the end marker is written.
                packet.valid = false;
                packet.totalLength = (checksumEnabled ? 2 : 0) + (savedBytesSize + 5 + destinationBytesSize + payloadLength/*payload*/) + 1 /*end marker*/;
                packet.flags = flags;
                packet.payloadLength = payloadLength;
                packet.payloadOffset = savedBytesSize + 5 /*escape + total + flags*/ + destinationBytesSize;
                packet.source = src;
                packet.destination = dst;
                //now we have the buffer, fill it
                packet.buffer[0] = /*escape chars*/30;
                ByteUtils.writeShort(packet.buffer, 1, packet.totalLength);
                ByteUtils.writeShort(packet.buffer, 3, flags);
                writeAddress(packet.buffer, 5, src);
                writeAddress(packet.buffer, 5 + savedBytesSize, dst);
                if(payloadLength > 0)
                {
                    System.arraycopy(payload, payloadOffset, packet.buffer, packet.payloadOffset, payloadLength);
                }
                //calc checksum
                if(checksumEnabled)
                {
                    // The checksum covers every byte before its own field, which sits at
                    // totalLength - 3 and - 2, just ahead of the end marker.
                    int checksumValue = checksum(packet.buffer, 0, packet.totalLength - 3);
                    ByteUtils.writeShort(packet.buffer, packet.totalLength - 3, checksumValue);
                }
                
                packet.buffer[packet.totalLength - 1] = /*escape chars*/3;
                packet.valid = true;
            }
        }

        return packet;
    }
    
    /**
     * Returns -1 for a malformed frame (no leading 30, declared length of 5 or less, missing end
     * byte 3, checksum mismatch, null data), 0 when more bytes are needed (5 or fewer available,
     * or declared length larger than available), and otherwise the full frame length.
     */
    public static int parseLength(byte[] data, int offset, int length)
    {
        int totalPacketLength = -1;
        assert data != null && data.length >= offset + length;
        if(data != null)
        {
            assert data[offset + 0] == /*escape*/30;
            if(data[offset + 0] == /*escape*/30)
            {
                if(length > 5)
                {
                    totalPacketLength = ByteUtils.readShort(data, offset + 1);
                    if(totalPacketLength <= 5)
                    {
                        totalPacketLength = -1;
                    }
                    else if(totalPacketLength <= length)
                    {   
                        if(data[offset + totalPacketLength - 1] != /*escape*/3)
                        {
                            totalPacketLength = -1;
                            assert false;
                        }
                        else
                        {
                            boolean checksumEnabled = ByteUtils.getBits(ByteUtils.readShort(data, offset + 3), 8, 1) != 0;
                            boolean validPacket = true;
                            if(checksumEnabled)
                            {
                                int pckCheckSum = ByteUtils.readShort(data, offset + totalPacketLength - 3);
                                int calculatedCheckSum = checksum(data, offset, (totalPacketLength - 3));
                                validPacket = pckCheckSum == calculatedCheckSum;
                            }
                            assert validPacket;
                            if(!validPacket)
                                totalPacketLength = -1;
                        }
                    }
                    else
                    {
                        // The declared length exceeds the bytes at hand, so the caller should wait
                        // for more data rather than discard the stream.
                        totalPacketLength = 0;
                    }
                }
                else
                {
                    totalPacketLength = 0;
                }
            }
        }
        else
            assert false;
        
        return totalPacketLength;
    }
    public static Packet parse(byte[] data, int offset, int length)
    {
        // A failed parse hands the packet straight back to the pool, so callers get either a fully
        // valid packet or null.
        Packet packet = PacketPool.obtain();
        assert packet != null;
        if(packet != null)
        {
            if(!packet.parseFrom(data, offset, length))
            {
                packet.release();
                packet = null;
            }
        }
        
        return packet;
    }

    /**
     * Copies the frame into this packet's own buffer, so the caller's array may be reused
     * afterwards; on failure the fields are left unchanged and false is returned.
     */
    public boolean parseFrom(byte[] data, int offset, int length) 
    {
        boolean isValid = false;
        if(length > 5)
        {
            if(data[offset + 0] == /*escape*/30)
            {
                int totalLength = ByteUtils.readShort(data, offset + 1);
                assert totalLength <= 16384;
                // The 16384 cap matches the buffer size, so the later arraycopy cannot overrun it.
                if(totalLength > 5 && totalLength <= 16384 && totalLength <= length)
                {    
                    if(data[offset + totalLength - 1] == /*escape*/3)
                    {
                        /*validate checksum*/
                        int flags = ByteUtils.readShort(data, offset + 3);
                        boolean checksumEnabled = ByteUtils.getBits(flags, 8, 1) != 0;

                        if(checksumEnabled)
                        {
                            isValid = ByteUtils.readShort(data, offset + totalLength - 3) == checksum(data, offset, totalLength - 3);
                        }
                        else
                            isValid = true;
                        
                        if(isValid)    
                        {
                            //read both addresses
                            int firstAddressLen = addressLength(data[offset + 5]);
                            // The second tag is read only when it lies inside the frame; an
                            // unknown first tag yields 0 here too, and both cases fail the check
                            // below.
                            int secondAddressLen = (firstAddressLen > 0 && 5 + firstAddressLen < totalLength)
                                    ? addressLength(data[offset + 5 + firstAddressLen]) : 0;
                            assert firstAddressLen > 0 && secondAddressLen > 0;
                            // Smallest frame that can hold both address records, the header, the
                            // end byte and any checksum, so payloadLength below cannot go
                            // negative.
                            int minLength = 5 + firstAddressLen + secondAddressLen + 1 + (checksumEnabled ? 2 : 0);
                            if(firstAddressLen > 0 && secondAddressLen > 0 && totalLength >= minLength)
                            {
                                isValid = true;
                            }
                            else
                                isValid = false;
                            
                            if(isValid)
                            {
                                /*copy the packet into the own buffer*/
                                System.arraycopy(data, offset, buffer, 0, totalLength);
                                valid = true;
                                this.totalLength = totalLength;
                                
                                this.flags = flags;
                                source = readAddress(buffer, 5);
                                destination = readAddress(buffer,5 + firstAddressLen);
                                payloadOffset = firstAddressLen + 5 + secondAddressLen;
                                // Example: totalLength 24 with a 7-byte source and 1-byte
                                // destination gives payloadOffset 13 and payloadLength 24 - 13 - 1
                                // = 10, less 2 more when a checksum is present.
                                payloadLength = totalLength - payloadOffset - 1;
                                if(checksumEnabled){payloadLength -= 2;}
                            }
                        }
                    }
                }
            }
        }
        assert isValid;
        return isValid;
    }
    /********************************************************************************/

    public int getPriority()
    {
        // Reads bits 4-7, which the factories fill with their last build argument.
        return ByteUtils.getBits(flags, 4, 4);
    }
    public boolean hasChecksum() 
    {
        return ByteUtils.getBits(flags, 0, 1) != 0;
    }
    public boolean isExtended() 
    {
        return ByteUtils.getBits(flags, 9, 1) != 0;
    }
    public int getProtocolType()
    {
        return ByteUtils.getBits(flags, 1, 3);
    }
    public byte[] getBuffer()
    {
        // Returns the pooled internal array itself; only the first getTotalLength bytes belong to
        // the frame, and they are valid only until release.
        return buffer; 
    }
    public int getTotalLength() 
    {
        return totalLength;
    }
    public int getPayloadLength() 
    {  
        return payloadLength;
    }
    public int getPayloadOffset() 
    {
        return payloadOffset;
    }

    public Address2 getSource() 
    {
        return source;
    }
    public Address2 getDestination() 
    {
        return destination;
    }

    public byte[] getPayload() 
    {
        byte[] payload = null;
        // bits 4-7 select the payload format: 0 raw bytes, 1 text
        if(getPriority() == 0)
        {
            payload = new byte[payloadLength];
            if(payloadLength > 0)
            {
                System.arraycopy(buffer, payloadOffset, payload, 0, payloadLength);
            }
        }
        return payload; 
    }
    public String getPayloadText() 
    {
        String text = null;
        // Decodes with the platform default charset, matching createText; any priority other than
        // 1 returns null.
        if(getPriority() == 1)
        {
            text = new String(buffer, payloadOffset, payloadLength);
        }
        return text; 
    }
}
