/*
 * Recycles Packet objects through a singly linked free list threaded via each packet's nextFree
 * field, guarded by the class lock.
 */
package com.solrelio.mcs.packet;

public class PacketPool 
{
    private static Packet freeList = null;
    public static Packet obtain() 
    {
        synchronized(PacketPool.class)
        {
            Packet packet = null;
            if(freeList != null)
            {
                packet = freeList;
                freeList = packet.nextFree;
                // Unlinking stops a handed-out packet from still pointing into the free list; when
                // the list is empty a fresh packet is created.
                packet.nextFree = null;
            }
            else
                packet = new Packet();
            
            return packet;
        }
    }
    public static void recycle(Packet packet)
    {
        assert packet != null;
        if(packet != null)
        {
            synchronized(PacketPool.class)
            {
                packet.nextFree = freeList;
                freeList = packet;
            }
        }
    }
}
