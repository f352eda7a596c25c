/*
 * Keeps an ordered collection of listeners and offers each incoming message to them in turn,
 * stopping at the first listener that reports it handled.
 */
package com.solrelio.mcs.packet;

import com.solrelio.mcs.core.Connection;
import com.solrelio.mcs.core.Listener;
import com.solrelio.mcs.utils.IndexedList;

/*package*/class HandlerList extends IndexedList 
{
    final private Transport2 transport;
    
    /*package*/HandlerList(Transport2 transp)
    {
        transport = transp;
    }
    /** Registers the given listener. */
    public void add(Listener list)
    {
        super.Register(list);
    }
    
    public boolean dispatch(Connection conn, int type, String sender)
    {
        boolean handled = false;

        // The loop ends when a listener returns true or when the lookup yields null, so dispatch
        // returns false if no listener claims the message.
        for (int idx = this.Start(); !handled; idx = this.GetNext(idx)) 
        {
            Listener l = (Listener) this.GetObject(idx);

            if (l == null)
                break;
            handled = l.handle(conn, type, sender);
        }
        
        return handled;
    }    
}
