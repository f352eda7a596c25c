// Stand-in for the vendor's MCS transport library (not available): an IP address and a port.
// new InetEndpoint(port) names the port on any address (0.0.0.0).
package com.solrelio.mcs.inet;

import java.net.InetAddress;
import java.net.UnknownHostException;

import com.solrelio.mcs.common.Address2;

public class InetEndpoint extends Address2 {
    private final InetAddress address;
    private final int port;

    public InetEndpoint(int port) {
        this(new byte[4], port);
    }

    public InetEndpoint(byte[] rawAddr, int port) {
        InetAddress addr;
        try {
            addr = InetAddress.getByAddress(rawAddr);
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException("bad address length " + rawAddr.length);
        }
        this.address = addr;
        this.port = port;
    }

    public InetAddress getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        return address.getHostAddress() + ":" + port;
    }
}
