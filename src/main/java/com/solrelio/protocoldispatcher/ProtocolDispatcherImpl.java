/*
 * Holds the state shared by the two binder interfaces and the proxy: the active app's pid, session
 * ID and video port, the lock-guarded transport flags, and the logger. It also owns the handler on
 * which the posted notices run. start() and stop() only forward to the proxy.
 */
package com.solrelio.protocoldispatcher;

import android.content.Context;
import android.os.Handler;

import com.solrelio.mcs.logging.LogSink;

public class ProtocolDispatcherImpl
{
	private static final String TAG = "ProtocolDispatcher";
	
	LogSink m_logger;
	
	int m_appPid = 0, m_prevAppPid = 0;
	int m_appVideoPort = 0;
	int m_sessionID= 0;
	/**
	 * Static, so session IDs keep increasing across instances. Starting at 1 keeps 0 free to mean
	 * no session, which setPortNumber rejects.
	 */
	static int ms_nextSessionID = 1;
	
	private boolean m_enableTCPIP = false;
	private boolean m_enableAOA = true;
	private Object m_syncObject = new Object(); 
	
	/**
	 * Bound to the thread that builds this object, which must have a Looper; every posted notice
	 * and delayed check runs there.
	 */
	Handler 	m_handler = new Handler();
	
	final boolean getInternalIsTCPIPEnabled() { synchronized (m_syncObject) { return m_enableTCPIP; } } 
	final boolean getInternalIsAOAEnabled() 	{ synchronized (m_syncObject) { return m_enableAOA; } } 
	final void setInternalIsTCPIPEnabled(boolean enableTCPIP) { synchronized (m_syncObject) { m_enableTCPIP = enableTCPIP; } } 
	final void setInternalIsAOAEnabled(boolean enableAOA) 	{ synchronized (m_syncObject) { m_enableAOA = enableAOA; } } 
	
	final ProtocolDispatcherImpl$PublicProtocolDispatcherImpl m_publicIntf = new ProtocolDispatcherImpl$PublicProtocolDispatcherImpl(this);
	final ProtocolDispatcherImpl$PrivateProtocolDispatcherImpl m_privateIntf = new ProtocolDispatcherImpl$PrivateProtocolDispatcherImpl(this);
	final ProtocolDispatcherImpl$ProtocolDispatcherProxy m_proxy;

	public ProtocolDispatcherImpl (Context context) 
	{
		m_proxy = new ProtocolDispatcherImpl$ProtocolDispatcherProxy(this, context);
	}
	
	public IPProtocolDispatcherPrivate getPrivatePDInterface()
	{
		return m_privateIntf;
	}
	
	public IPProtocolDispatcher getPublicPDInterface()
	{
		return m_publicIntf;
	}
	
	public void start()
	{ 
		m_proxy.start();
	}
	
	public void stop()
	{ 
		m_proxy.stop();
	}

}
