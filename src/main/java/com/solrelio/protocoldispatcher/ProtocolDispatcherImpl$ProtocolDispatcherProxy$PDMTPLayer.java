/*
 * Transport2 variant that serves as the MTP layer on top of the client transport. On attach it
 * resets m_bufferSize to 0 before the base attach runs. It then switches the data layer below to
 * interlocked write mode, with 0 passed as the second argument.
 */
package com.solrelio.protocoldispatcher;

import com.solrelio.mcs.common.Layer;
import com.solrelio.mcs.common.McsException;
import com.solrelio.mcs.common.WriteMode;
import com.solrelio.mcs.packet.Transport2;

/*package*/ class ProtocolDispatcherImpl$ProtocolDispatcherProxy$PDMTPLayer extends Transport2 {
    final ProtocolDispatcherImpl$ProtocolDispatcherProxy proxy;

    public ProtocolDispatcherImpl$ProtocolDispatcherProxy$PDMTPLayer(final ProtocolDispatcherImpl$ProtocolDispatcherProxy parent) throws McsException {
        super();
        proxy = parent;
    }

    @Override
    public void attachToLayer(final Layer dataLayer) {
        m_bufferSize = 0;
        super.attachToLayer(dataLayer);
        if (m_dataLayer != null) {
            m_dataLayer.setWriteMode(WriteMode.eInterlocked, 0);
        }
    }
}
