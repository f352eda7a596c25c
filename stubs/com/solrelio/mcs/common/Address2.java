// Stand-in for the vendor's MCS transport library (not available): an address of one end of an
// MCS connection. InetEndpoint is the only kind the dispatcher uses.
package com.solrelio.mcs.common;

public abstract class Address2 {
}
