// Stand-in for the vendor's MCS transport library (not available): told when a layer has data
// to read.
package com.solrelio.mcs.connection;

import com.solrelio.mcs.common.Layer;

public interface DataNotification {
    void onDataReceived(Layer layer);
}
