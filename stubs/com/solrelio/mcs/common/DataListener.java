// Stand-in for the vendor's MCS transport library (not available): the dispatcher's name for a
// DataNotification.
package com.solrelio.mcs.common;

import com.solrelio.mcs.connection.DataNotification;

public interface DataListener extends DataNotification {
}
