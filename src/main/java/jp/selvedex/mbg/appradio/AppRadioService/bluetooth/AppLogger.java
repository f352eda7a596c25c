/*
 * Keeps one Bluetooth RFCOMM link as a singleton state machine (NONE, ACCEPT, CONNECTING,
 * CONNECTED) and can mirror its traffic as hex into a timestamped text file. startListen and
 * accept open a server socket on an accept thread, while startToConnect and
 * handleCommunicationException dial a device on a connecting thread. Either path ends in
 * connected(), which starts a reader thread that hands incoming bytes to the registered
 * DataListeners and arms a 15-second inactivity timer. After construction, state changes go
 * through setState, which posts BT_C_MSG to the optional Handler and opens or closes the log file
 * when CONNECTED is entered or left. reset() tears everything down and listens again one second
 * later, and a broadcast receiver reacts to adapter power changes, media unmount and an ACL
 * disconnect of the saved device.
 */
package jp.selvedex.mbg.appradio.AppRadioService.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.StorageAdapter;
import jp.selvedex.mbg.appradio.AppRadioService.event.WindowInfo;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenHelper;

public class AppLogger {

	/**
	 * State codes are carried as arg1 of BT_C_MSG messages. STATE_EXCEPTION is only posted by
	 * connectionLost and is never stored in mState.
	 */
	public static final int STATE_NONE = 0xFF00;
	public static final int STATE_ACCEPT = 0xFF01;
	public static final int STATE_CONNECTING = 0xFF02;
	public static final int STATE_CONNECTED = 0xFF03;
	public static final int STATE_EXCEPTION = 0xFF04;
	/**
	 * Value of "what" on every message sent to mHandler. arg1 holds the state code.
	 */
	public static final int BT_C_MSG = 0xFFF0;
	
	/**
	 * These prefixes come before the hex dump in log-file entries for received and sent data.
	 */
	private final static String FromExtDeviceKey = "From External Device:";
	private final static String ToExtDeviceKey = "To External Device:";
	
	/**
	 * Used both as the SharedPreferences file name and as the key inside it. The value is the peer
	 * address written by onAuthSuccess and compared in the ACL-disconnect handler.
	 */
	public static final String BT_History_Address_Key = "jp.selvedex.mbg.appradio.AppRadioService.bt.Address";

	public static final String MAC_EXP = "([0-9,A-F]{2}:){5}[0-9,A-F]{2}";
	
	/**
	 * Service name registered with the server socket's record, together with MY_UUID.
	 */
	private static final String NAME = "Bluetooth Communication";
	
	/**
	 * Inactivity limit of 15000 ms. Each successful read re-posts the check, so a CONNECTED link
	 * is reset only when no data arrives for this long.
	 */
	private static final int mBTDataTimeOut = 15*1000;
	private Handler mHandler;
	/**
	 * Write failures are counted in the static mWriteException, and reaching 3 calls reset(). The
	 * count is zeroed only when a new connected thread is built, so three failures anywhere in one
	 * connection are enough to trigger it.
	 */
	private static final int mWriteExceptionMax = 3;
	private static int mWriteException = 0;
	/**
	 * Shared by every accept thread. A thread creates it only while it is null, and close() nulls
	 * it, which accept-thread cancel() calls.
	 */
	private BluetoothServerSocket mServerSocket = null;
	/**
	 * Guarded by this object's monitor. The reader thread copies it to an array before
	 * dispatching.
	 */
	private ArrayList<DataListener> mListenerList = new ArrayList<DataListener>();
	private int mState = STATE_NONE;
	private BTComAcceptThread mAcceptThread = null;
	private BTComConnectingThread mConnectingThread = null;
	private BTComConnectedThread mConnectedThread = null;
	private BTComExceptionThread mExceptionThread = null;
	/**
	 * Created per connection in the BTComConnectedThread constructor and torn down by
	 * resetCheckTimeOutRunable.
	 */
	private HandlerThread mCheckTimeOutThread = null;
	private Handler mCheckTimeOutHandler = null;
	
	/**
	 * Runs on the CheckBTTimeout looper. It resets only while still CONNECTED, so a check that
	 * fires after teardown does nothing.
	 */
	private Runnable mTimeOutCheckRunable = new Runnable(){
		@Override
		public void run() {
			if ( mState == STATE_CONNECTED){			
				reset();
			}
		}
	 };
    
	/**
	 * Loaded from the "PreBTLog" preference in the constructor and persisted by setEnabled.
	 */
	private static boolean m_bWriteLogsToFileEnable = false;
    private static final boolean Debug = true;
    private String mflieName = "";
    public static String FilePath;
	/**
	 * misFileOpen and mflieName are read and changed only while holding mBTLogFileLock.
	 */
	private static boolean misFileOpen = false;
	/**
	 * An empty array used only as a lock object.
	 */
	static byte[] mBTLogFileLock = new byte[]{};
	
	/**
	 * Eager singleton built at class load, so the application context must already be available
	 * when the class is first touched.
	 */
	private static AppLogger mInstance = new AppLogger();
	/**
	 * The same UUID is used both to listen and to dial, so the peer must use it too.
	 */
	private static final UUID MY_UUID = UUID.fromString("06d12392-19da-11e1-b377-000c29c2b35c");
	
	/**
	 * Fetched again when the adapter reports STATE_ON.
	 */
	private BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
	
	protected BroadcastReceiver mReceiver;
    protected IntentFilter mFilter;
    
	public static AppLogger getInstance(){
		return mInstance;
	}
	
	public void setHandler(Handler handler){
		mHandler = handler;
	}
	
	/**
	 * Returns true at once when already ACCEPT or CONNECTED. Otherwise it calls accept() and
	 * reports whether the server socket was obtained, meaning the state became ACCEPT.
	 */
	public boolean startListen(){
		ExtScreenHelper.ExtLog_Debug(getClass().getSimpleName() + "\tstart to accept");
		if ((getState() != STATE_ACCEPT) && (getState() != STATE_CONNECTED)) {
			accept();
			return getState() == STATE_ACCEPT;
		}
		return true;
	}
	
	/**
	 * Acts in any state other than CONNECTING, including CONNECTED. The existing link is cancelled
	 * and a new dial begins, and the result is true when the state became CONNECTING.
	 */
	public boolean startToConnect(BluetoothDevice device){
		ExtScreenHelper.ExtLog_Debug(getClass().getSimpleName() + "\tstart to connect");
		if (getState() != STATE_CONNECTING) {
			handleCommunicationException(device);
			return getState() == STATE_CONNECTING;
		}
		return true;
	}
	
	/**
	 * The field is nulled only when close succeeds. If close throws, the old socket stays and the
	 * next accept thread reuses it.
	 */
	public void close(){
		ExtScreenHelper.ExtLog_Debug(getClass().getSimpleName() + "\tclose");
		if (mServerSocket != null) {
			try {
				mServerSocket.close();
				mServerSocket = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Does not re-arm accept; reset() does that.
	 */
	public void stop(){
		// Worker and timeout threads are cancelled before NONE is set, so setState still sees the
		// old state and closes the log file if the link was CONNECTED.
		ExtScreenHelper.ExtLog_Debug(getClass().getSimpleName() + "\tstop");
		cancelAllThread();
		setState(STATE_NONE);
		WindowInfo.setReady(false);
	}
	
	
	/**
	 * Drops every registered listener.
	 */
	public synchronized void init(){
		if (mListenerList != null && mListenerList.size() > 0){
			mListenerList.clear();
		}
	}
	
	/**
	 * Duplicates are detected by identity and ignored, so a listener is never called twice for one
	 * read.
	 */
	public synchronized void addReceiver(DataListener i_Listener){
		for( DataListener listener : mListenerList){
			if (listener == i_Listener){
				return ;
			}
		}
		mListenerList.add(i_Listener);
	}
	
	/**
	 * Breaking straight after remove keeps the for-each loop from continuing over a modified list.
	 */
	public synchronized void removeReceiver(DataListener i_Listener){
		for( DataListener listener : mListenerList){
			if (listener == i_Listener){
				mListenerList.remove(i_Listener);
				break;
			}
		}
	}
	
	
	/**
	 * The thread is fetched under the lock, but the write happens outside it, so a blocking write
	 * does not hold up state changes. When not CONNECTED, the data is silently dropped.
	 */
	public void send(byte[] i_byData) {
		BTComConnectedThread thread;
        synchronized (this) {
            if ( getState() != STATE_CONNECTED )
                return ; 
            thread = mConnectedThread;
        }
        thread.write(i_byData);
	}

	/**
	 * Returns null when there is no connected thread, when its streams could not be opened, or
	 * when it has been cancelled.
	 */
	public String getConnectedAddress(){
		if ( mConnectedThread != null && mConnectedThread.isValid() ){
			return mConnectedThread.getConnectedAddress();
		} else
			return null;
	}
	
	/**
	 * Persists the current peer's address with a synchronous commit. A later ACL disconnect of
	 * this bonded address makes the receiver call reset().
	 */
	public void onAuthSuccess(){
		String ConnectedAddress = getConnectedAddress();
		if (ConnectedAddress != null)
		{
			SharedPreferences accesorySettings = AppRadiaoLauncherApp.getAppContext().getSharedPreferences(BT_History_Address_Key, 0);
			SharedPreferences.Editor prefEditor = accesorySettings.edit();
			prefEditor.putString(BT_History_Address_Key, ConnectedAddress);
			prefEditor.commit();
			ExtScreenHelper.ExtLog_Debug("SaveDeviceAddressToHistory:" + ConnectedAddress);
		}
	}
	
	/**
	 * Reads the file-logging switch and registers the broadcast receiver on the application
	 * context. Initial state is assigned directly, so no message is posted.
	 */
	private AppLogger(){
		
		mState = STATE_NONE;
		
		SharedPreferences btLogSetting = AppRadiaoLauncherApp.getAppContext().getSharedPreferences("jp.appradio.extdevice.service.debugsetting", 0);
		m_bWriteLogsToFileEnable = btLogSetting.getBoolean("PreBTLog", false);
		ExtScreenHelper.ExtLog_Debug("AppLogger m_bWriteLogsToFileEnable:" + m_bWriteLogsToFileEnable);
		
		mFilter = new IntentFilter();
        mFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        mFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        
		mReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent){
				String action = intent.getAction();
				// STATE_TURNING_OFF tears down all threads. STATE_ON fetches the adapter again and
				// listens. Other adapter states are ignored.
				if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)){
					int curState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
				    ExtScreenHelper.ExtLog_Debug("AppLogger onReceive curState:" + curState);
				    if (curState == BluetoothAdapter.STATE_TURNING_OFF) {
				    	cancelAllThread();
				    	setState(STATE_NONE);
				    }
				    else if (curState == BluetoothAdapter.STATE_ON) {
				    	mAdapter = BluetoothAdapter.getDefaultAdapter();
				    	startListen();
				    }
				}
				else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)){
					closeBTLogFile(AppRadiaoLauncherApp.getAppContext().getString(R.string.sdcardUnmount));
				}
				else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)){					
					// Only a disconnect of a bonded device whose address equals the saved one
					// triggers reset. Disconnects of other devices leave the link alone.
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					SharedPreferences accesorySettings = context.getSharedPreferences(BT_History_Address_Key, 0);
					String savedAddress = accesorySettings.getString(BT_History_Address_Key, "");
					if (device.getAddress().contentEquals(savedAddress) && device.getBondState() == BluetoothDevice.BOND_BONDED) {
						reset();
					}
				}
			}
		};
		AppRadiaoLauncherApp.getAppContext().registerReceiver(mReceiver,mFilter);
	}
	
	/**
	 * The log file changes only when CONNECTED is crossed while logging is enabled. ACCEPT to
	 * CONNECTED opens it, CONNECTED to NONE closes it, and CONNECTED to CONNECTED does neither.
	 * The new state is then posted to mHandler.
	 */
	private synchronized void setState(int i_iState){
		ExtScreenHelper.ExtLog_Debug(getClass().getSimpleName() + "\tsetState() " + mState + " -> " + i_iState);
		if (mState == STATE_CONNECTED && i_iState != STATE_CONNECTED && m_bWriteLogsToFileEnable){
			ExtScreenHelper.ExtLog_Debug("setState close");
			closeBTLogFile(AppRadiaoLauncherApp.getAppContext().getString(R.string.StopBTConnect));
		}
		else if (mState != STATE_CONNECTED && i_iState == STATE_CONNECTED && m_bWriteLogsToFileEnable){
			ExtScreenHelper.ExtLog_Debug("setState open");
			openBTLogFile(AppRadiaoLauncherApp.getAppContext().getString(R.string.StartBTConnect));
		}
		mState = i_iState;
		
		// log() returns at once when data is null, so this state line never reaches the file.
		log("BTState setState:" + mState, null, 0);

		if ( mHandler != null ){
			Message msg = mHandler.obtainMessage(BT_C_MSG, mState, 0);
			mHandler.sendMessage(msg);
		}
	}
	
	public synchronized int getState(){
		return mState;
	}
	
	/**
	 * Other threads are cancelled, but a valid accept thread is kept, so repeated calls don't
	 * restart listening. An invalid one is cancelled, which also closes the server socket, and is
	 * replaced.
	 */
	private synchronized void accept(){
		ExtScreenHelper.ExtLog_Debug(getClass().getSimpleName() + "\tbegin to accept");
		if (mConnectingThread != null) {
			mConnectingThread.cancel();
			mConnectingThread = null;
		}

		if (mConnectedThread != null) {
			mConnectedThread.cancel();
			mConnectedThread = null;
		}

		if (mExceptionThread != null) {
			mExceptionThread.cancel();
			mExceptionThread = null;
		}

		if (mAcceptThread == null) {
			mAcceptThread = new BTComAcceptThread();
			mAcceptThread.start();
		} else if (!mAcceptThread.isValid()) {
			mAcceptThread.cancel();
			mAcceptThread = new BTComAcceptThread();
			mAcceptThread.start();
		}

		if ( mAcceptThread.isValid() ){
			setState(STATE_ACCEPT);
		} else {
			setState(STATE_NONE);
		}
	}
	
	/**
	 * Called by startToConnect and by BTComExceptionThread. An old connecting thread is cancelled
	 * only when the state is CONNECTING, and any accept thread keeps running.
	 */
	synchronized void handleCommunicationException(BluetoothDevice i_device){
		ExtScreenHelper.ExtLog_Debug(getClass().getSimpleName() + "\tconnect to " + i_device);
		
		// If some connect threads are executed now, cancel them
		if (getState() == STATE_CONNECTING) {
			if (mConnectingThread != null) {
				mConnectingThread.cancel();
				mConnectingThread = null;
			}
		}
		
		if (mConnectedThread != null) {
			mConnectedThread.cancel();
			mConnectedThread = null;
		}

		if (mExceptionThread != null) {
			mExceptionThread.cancel();
			mExceptionThread = null;
		}
		
		// The thread is started before the validity check. An invalid one returns from run() at
		// once, and the state becomes NONE.
		mConnectingThread = new BTComConnectingThread(i_device);
		mConnectingThread.start();
		if ( mConnectingThread.isValid() ){
			setState(STATE_CONNECTING);
		} else {
			setState(STATE_NONE);
		}
	}
	
	/**
	 * Called on the accept or connecting thread. The new connected thread gets the socket and
	 * records which path produced it.
	 */
	private synchronized void connected(BluetoothSocket i_socket, final int i_iLastState){
		ExtScreenHelper.ExtLog_Debug(getClass().getSimpleName() + "\tconnection established");
		
        // Cancelling the accept thread closes the server socket and ends its loop after this
        // returns. The connecting thread has already nulled its own field, so the socket it just
        // connected is not closed here.
        cancelAllThread();

		mConnectedThread = new BTComConnectedThread(i_socket, i_iLastState);
		mConnectedThread.start();
		if ( mConnectedThread.isValid() ){
			setState(STATE_CONNECTED);
		} else {
			setState(STATE_NONE);
		}
	}

	/**
	 * Posts STATE_EXCEPTION without changing mState. A lost ACCEPT re-arms listening, while a lost
	 * CONNECTING cancels everything and settles on NONE.
	 */
	private synchronized void connectionLost(final BluetoothDevice i_device, final int i_iLastState){
		
		ExtScreenHelper.ExtLog_Debug(getClass().getSimpleName() + "\tconnection lost and last state is " + i_iLastState);
		 
		if ( mHandler != null ){
			Message msg = mHandler.obtainMessage(BT_C_MSG, STATE_EXCEPTION, 0);
			mHandler.sendMessage(msg);
		}
		
		switch (i_iLastState){
		case STATE_ACCEPT:
			accept();
			break;
		case STATE_CONNECTING:
			cancelAllThread();
			setState(STATE_NONE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Every field is nulled after cancel, so calling this again does nothing extra. It also quits
	 * the inactivity-timer thread.
	 */
	private synchronized void cancelAllThread(){
		if (mAcceptThread != null) { 
			mAcceptThread.cancel(); 
			mAcceptThread = null; 
		}

		if (mConnectingThread != null){
			mConnectingThread.cancel(); 
			mConnectingThread = null; 
		}
		
        // Cancel any thread currently running a connection
        if (mConnectedThread != null) {
            mConnectedThread.cancel(); 
            mConnectedThread = null;
        }

       if (mExceptionThread != null) {
    	   mExceptionThread.cancel(); 
    	   mExceptionThread = null;
       }
	
       resetCheckTimeOutRunable();
	}
	
    /**
     * The constructor reuses an existing server socket or creates one. The thread is valid only
     * when a socket is available.
     */
    private class BTComAcceptThread extends Thread {
        private boolean mmbValid = false;
        private boolean mmbQuit = false;

        public boolean isValid(){
        	return mmbValid;
        }
        
        public BTComAcceptThread() {
            // Create a new listening server socket
            if ( mServerSocket == null ){
	            try {
	            	mServerSocket = mAdapter.listenUsingRfcommWithServiceRecord(NAME, MY_UUID);
	            	mmbValid = true;
	            } catch (IOException e) {
	            	ExtScreenHelper.ExtLog_Error(getClass().getSimpleName() + "\tlisten() failed", e);
	            }
            } else {
            	mmbValid = true;
            }
        }

        @Override
        public void run() {
        	if ( !mmbValid ){
        		return ;
        	} else {
        		setName("Bluetooth commnunication accept thread");
        	}
        	
            BluetoothSocket socket = null;

            // Listen to the server socket if we're not connected
            while ( !mmbQuit && (mServerSocket != null) ) {
                try {
                    // This is a blocking call and will only return on a
                    // successful connection or an exception
                    socket = mServerSocket.accept();
                } catch (IOException e) {
                	// Unless this thread is quitting, stop() cancels everything, including this
                	// thread, and sets NONE. Nothing re-listens from here.
                	ExtScreenHelper.ExtLog_Error(getClass().getSimpleName() + "\taccept() failed", e);
                	if (mmbQuit) {
                		return;
                	}
                	stop();
                	if (mmbQuit) {
                		return;
                	}
                }

                // If a connection was accepted
                if (socket != null) {
                    // A socket accepted after the state moved away from ACCEPT, for example to
                    // CONNECTING, is closed rather than used.
                    if (AppLogger.this.getState() != AppLogger.STATE_ACCEPT) {
                        // Normally, it will not enter this case.
                    	try {
							socket.close();
						} catch (IOException e) {
							ExtScreenHelper.ExtLog_Error(getClass().getSimpleName() + "\tCould not close unwanted socket", e);
						}
                    } else {
                        // Situation normal. Deal the socket...
                    	connected(socket, AppLogger.STATE_ACCEPT);
                    }
                }
            }
        }

        /**
         * The flag is set before the server socket closes, so the IOException that unblocks
         * accept() makes run() return without calling stop().
         */
        public void cancel() {
        	mmbQuit = true;

            AppLogger.this.close();
            mmbValid = false;
        }
    }

    /**
     * Dials one device. The socket is created in the constructor, and connect() blocks in run().
     */
    private class BTComConnectingThread extends Thread {
        private boolean mmbValid = false;
        private boolean mmbQuit = false;
        private final BluetoothSocket mmSocket;

        public boolean isValid(){
        	return mmbValid;
        }
        
        public BTComConnectingThread(BluetoothDevice i_device) {
            BluetoothSocket temp = null;

            // Get a BluetoothSocket for a connection with the given BluetoothDevice
            try {
                temp = i_device.createRfcommSocketToServiceRecord(MY_UUID);
                mmbValid = true;
            } catch (IOException e) {
            	ExtScreenHelper.ExtLog_Error(getClass().getSimpleName() + "\tcreate() failed", e);
            }
            // The socket is null when creation failed. run() then returns early and cancel() skips
            // the close.
            mmSocket = mmbValid ? temp : null;
        }

        @Override
        public void run() {
        	if ( !mmbValid ){
        		return ;
        	} else {
        		setName("Bluetooth communication connecting thread");
        	}
        	
            // Always cancel discovery because it will slow down a connection
            mAdapter.cancelDiscovery();

            // Make a connection to the BluetoothSocket
            try {
                // This is a blocking call and will only return on a
                // successful connection or an exception
				if ( mmbQuit ){
					return;
				}
				
                // A cancel before this point returns without dialling. A cancel during connect()
                // closes the socket, which makes connect() throw.
                mmSocket.connect();
            } catch (Exception e1) {
            	// The failed socket is closed first. Loss is reported under the object lock only
            	// when cancel() did not cause the failure.
            	try {
                    mmSocket.close();
                } catch (IOException e2) {
                	ExtScreenHelper.ExtLog_Error(getClass().getSimpleName() + "\tunable to close() socket during connection failure", e2);
                }
            	
                synchronized (AppLogger.this) {
                	if ( !mmbQuit ){
                		connectionLost(mmSocket.getRemoteDevice(), AppLogger.STATE_CONNECTING);
                	}
                }
                return;
            }

            // Reset the BTComConnectingThread because we're done
            synchronized (AppLogger.this) {
            	// Nulled before connected() so that cancelAllThread does not close the socket that
            	// has just connected.
            	mConnectingThread = null;
            }

            // Start the connected thread
         	connected(mmSocket, AppLogger.STATE_CONNECTING);
        }

        public void cancel() {
        	mmbQuit = true;
            try {
            	if ( mmbValid ){
            		mmSocket.close();
            	}
            } catch (IOException e) {
            	ExtScreenHelper.ExtLog_Error(getClass().getSimpleName() + "\tclose() of connect socket failed", e);
            } catch (Exception e){
            	ExtScreenHelper.ExtLog_Error(getClass().getSimpleName() + "\tunable to close() socket during connection failure", e);
            }
        }
    }

    /**
     * Owns the connected socket. It reads in a loop, feeds listeners and the log, and serves
     * writes from send().
     */
    private class BTComConnectedThread extends Thread {
        private boolean mmbValid = false;
        private boolean mmbQuit = false;
        private final BluetoothSocket mmSocket;
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;
        private final int mmLastState;

        public boolean isValid(){
        	return mmbValid;
        }
        
        public BTComConnectedThread(BluetoothSocket i_socket, final int i_iLastState){
            mmSocket = i_socket;
            mmLastState = i_iLastState;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            // Get the BluetoothSocket input and output streams
            try {
                tmpIn = mmSocket.getInputStream();
                tmpOut = mmSocket.getOutputStream();
                mmbValid = true;
            } catch (IOException e) {
            	ExtScreenHelper.ExtLog_Error(getClass().getSimpleName() + "\ttemp sockets not created", e);
            }

            mmInStream = mmbValid ? tmpIn : null;
            mmOutStream = mmbValid ? tmpOut : null;
            // Each connection gets a fresh timeout looper in the shared fields. connected() has
            // already run cancelAllThread, so the previous one was quit.
            mCheckTimeOutThread = new HandlerThread("CheckBTTimeout");
            mCheckTimeOutThread.start();
            mCheckTimeOutHandler = new Handler(mCheckTimeOutThread.getLooper());
            mWriteException = 0;
            // Normal priority is set explicitly for the reader loop.
            this.setPriority(Thread.NORM_PRIORITY);
        }

        public void run() {
        	// With no streams, the socket is closed and the thread ends. connected() has already
        	// set NONE in this case.
        	if ( !mmbValid ){
        		try {
					mmSocket.close();
				} catch (IOException e) {
					ExtScreenHelper.ExtLog_Error(getClass().getSimpleName() + "\tclose() of connect socket failed", e);
				}
        		return ;
        	} else {
            	setName("Bluetooth communication connected thread");
        	}
        	
            // One 2056-byte buffer is reused for every read and passed directly to listeners. Only
            // the first "bytes" entries are valid, and listeners must copy anything they keep.
            byte[] buffer = new byte[2056];
            int bytes;

            
			// Keep listening to the InputStream while connected
			while (true && !mmbQuit) {
				try {
					// Read from the InputStream
					bytes = mmInStream.read(buffer);
					// The debug flag is looked up in resources on every read, and when set, each
					// chunk is also written to the debug log.
					if (AppRadiaoLauncherApp.getAppContext().getResources().getBoolean(R.bool.isDebugForAccessory)){
						ExtScreenHelper.ExtLog_Debug("AppRadio\\" + getHexString(buffer, bytes));
					}
					// Each read cancels the pending check and re-posts it. Data at 0 s and 10 s
					// moves the reset to 25 s.
					if (mCheckTimeOutHandler != null)
					{
						mCheckTimeOutHandler.removeCallbacks(mTimeOutCheckRunable);
						mCheckTimeOutHandler.postDelayed(mTimeOutCheckRunable, mBTDataTimeOut);
					}
					log(FromExtDeviceKey, buffer, bytes);
					DataListener[] listeners;
					synchronized (AppLogger.this) {
						// Snapshot taken under the lock, so listeners can add or remove receivers
						// during receive().
						listeners = mListenerList.toArray(new DataListener[0]);
					}
					for (DataListener listener : listeners) {
						listener.receive(buffer, bytes);
					}
				} catch (IOException e) {
					// A failure after cancel() ends the loop. Any other failure resets the link
					// and re-listens.
					ExtScreenHelper.ExtLog_Error(getClass().getSimpleName() + "\tException during read");
					if (mmbQuit)
						break;
					else { //re-start to accept
						// reset() calls stop(), which cancels this thread and sets
						// mmbQuit, so the continue ends the loop on its next check.
						reset();
						continue;
					}
				}
			}
		}

        /**
         * Runs on the caller's thread. An I/O failure is counted, and the third one resets the
         * link.
         */
        public void write(byte[] buffer){
			if ( mmbQuit ){
				return ;
			}

            try {
                mmOutStream.write(buffer);
                // The entry is logged only after a successful write.
                log(ToExtDeviceKey, buffer, buffer.length);
            } catch (IOException e) {
            	mWriteException++;
            	if (mWriteException >= mWriteExceptionMax)
            	{
            		reset();
            	}
            	ExtScreenHelper.ExtLog_Error(getClass().getSimpleName() + "\tException during write", e);
            }
        }

        /**
         * mmbQuit is set before the streams close, so the IOException this raises in the blocked
         * read() breaks the loop instead of triggering reset().
         */
        public void cancel() {
        	mmbQuit = true;

            try {
            	if ( mmbValid ){
            		mmInStream.close();
					mmOutStream.close();
            	}
                // The socket is closed even when its streams were never obtained.
                mmSocket.close();
            } catch (IOException e) {
            	ExtScreenHelper.ExtLog_Error(getClass().getSimpleName() + "\tclose() of connect socket failed", e);
            }
        }
        
        /**
         * Returns null once cancelled, even though the socket object still exists.
         */
        public String getConnectedAddress(){
        	if ( mmbQuit ){
        		return null;
        	}
        	
            if (mmbValid) {
                return mmSocket.getRemoteDevice().getAddress();
            } else {
            	return null;
            }
        }
    }

    /**
     * Waits the given number of milliseconds, then redials the device unless cancelled. A null
     * device makes it do nothing.
     */
    private class BTComExceptionThread extends Thread {
        private boolean mmbQuit = false;
        private final BluetoothDevice mmDevice;
        private final int mmiSleepTime;
        
        public BTComExceptionThread(BluetoothDevice i_device, int i_iSleepTime){
        	mmDevice = i_device;
        	mmiSleepTime = i_iSleepTime;
        }

        @Override
        public void run() {
        	setName("Bluetooth communication exception thread");
        	if (mmDevice != null){
        		// SystemClock.sleep ignores interrupts. cancel() only sets the flag, which is
        		// checked after waking.
        		SystemClock.sleep(mmiSleepTime);
            	
            	if ( mmbQuit ){
            		return;
            	}
            	AppLogger.this.handleCommunicationException(mmDevice);
        	}
        }
        
        public void cancel() {
        	mmbQuit = true;
        }
        
        public boolean isValid(){
        	return true;
        }
    }	
    
    /**
     * The pending check is removed before the looper quits, so a queued check cannot run
     * afterwards. Both fields are nulled, so a later call does nothing.
     */
    public void resetCheckTimeOutRunable(){
    	if (null != mCheckTimeOutHandler)
     	{
     	  mCheckTimeOutHandler.removeCallbacks(mTimeOutCheckRunable);
     	  mCheckTimeOutHandler = null;
     	}
    	if (null != mCheckTimeOutThread)
    	{
    	  mCheckTimeOutThread.quit();
    	  mCheckTimeOutThread = null;
    	}
    }
    
    /**
     * stop() runs at once on the calling thread, which may be the reader, timeout, write or
     * broadcast path. Listening restarts 1000 ms later on the main looper.
     */
    public void reset(){ //re-start to accept
    	stop();	
    	
    	android.os.Handler handler = new Handler(Looper.getMainLooper());
    	  handler.postDelayed(new Runnable(){
    	    @Override
    	    public void run() {
    		  startListen();
    		  	  
    	    }
    	  }, 1000);
	
    }
    
    /**
     * The file opens or closes only when CONNECTED and the switch actually flips. Off to on opens
     * it, and on to off closes it. The new value is always persisted with a synchronous commit.
     */
    public void setEnabled(boolean bEnable){
    	ExtScreenHelper.ExtLog_Debug("setWriteLogsToFileEnable m_bWriteLogsToFileEnable:" + m_bWriteLogsToFileEnable + ",bEnable:" + bEnable);

    	if ( mState == STATE_CONNECTED && (m_bWriteLogsToFileEnable == false) && (bEnable == true)){
			ExtScreenHelper.ExtLog_Debug("setWriteLogsToFileEnable open");
			openBTLogFile(AppRadiaoLauncherApp.getAppContext().getString(R.string.BTLogOn));
    	}
		else if (mState == STATE_CONNECTED && (m_bWriteLogsToFileEnable == true) && (bEnable == false)){
			ExtScreenHelper.ExtLog_Debug("setWriteLogsToFileEnable close");
			closeBTLogFile(AppRadiaoLauncherApp.getAppContext().getString(R.string.BTLogOff));
		}
		
		m_bWriteLogsToFileEnable = bEnable;
		SharedPreferences btLogSetting = AppRadiaoLauncherApp.getAppContext().getSharedPreferences("jp.appradio.extdevice.service.debugsetting", 0);
		SharedPreferences.Editor prefEditor = btLogSetting.edit();
		prefEditor.putBoolean("PreBTLog", m_bWriteLogsToFileEnable);
		prefEditor.commit();
    }    
    
    /**
     * Reports the file-logging switch, not the link state.
     */
    public boolean isActive(){
    	return m_bWriteLogsToFileEnable;
    }
    
    /**
     * mkdir creates only the last path element, so the parent must exist. A failure is silent, and
     * later WriteFile calls then fail and print their exception.
     */
    public void createFolder(String FolderPath)
    { 
       try
       {
           File f = new File(FolderPath);
           if(!f.exists())
           {             
               if(!f.mkdir()){
                return;
               }
           }
       } 
       catch (Exception e)
       {
    	   e.printStackTrace();
       } 
    }
    
    /**
     * Opens the file in append mode for each call and closes it in finally. Errors are printed,
     * not thrown, so callers cannot tell whether a line was written.
     */
    public void WriteFile(String FileName, String content)
    {
    	FileWriter fw = null;
        try{        
        	fw = new FileWriter(FileName, true);
            fw.append(content);            
            fw.flush();
        }catch (Exception e)
        {
       	 e.printStackTrace();
        } finally {
       	 try {
				if(fw != null)
					 fw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
    }
        
	/**
	 * Adding 0x100 and dropping the first digit gives two lowercase hex digits with a leading
	 * zero. Byte 0x0A gives 10+256=266, which is "10a" and becomes "0a". Byte -1 masks to 255,
	 * gives 511, which is "1ff" and becomes "ff". Values are comma-joined, and len 0 gives "".
	 */
	public String getHexString(byte datdata[], int len) {
		String dat = "";
        for (int i = 0; i < len; i++) {
        	dat = dat + Integer.toString((datdata[i]&0xFF) + 0x100, 16).substring(1);
            if( i < len-1 ) 
            	dat = dat + ",";
        }
        return dat;
    }
	
	/**
	 * Refuses when a file is already open or no app drive exists. The file is named
	 * <drive>/BTLog/<yyyyMMddHHmmss>.txt, and the reason is its first line.
	 */
	private void openBTLogFile(String i_Reason)
	{
		synchronized (AppLogger.mBTLogFileLock) {
			if (misFileOpen) 
			{
				ExtScreenHelper.ExtLog_Debug("openBTLogFile+"  + i_Reason + ",error");
				return;
			}
			if (StorageAdapter.getAppDrive() == null) return;
			FilePath = StorageAdapter.getAppDrive().getPath();
			if (FilePath == null) {
				return;
			}
			FilePath = FilePath + "/BTLog/";
			// 取得目前時間
			Calendar cal = Calendar.getInstance();
			Date date = cal.getTime();
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			String dateStr = formatter.format(date);
			mflieName = FilePath + dateStr;
			mflieName = mflieName + ".txt";
			ExtScreenHelper.ExtLog_Debug(getClass().getSimpleName() + "\tmflieName:" + mflieName);
			createFolder(FilePath);
			// Marked open before the first write, so a failed write still leaves later entries
			// aimed at this name.
			misFileOpen = true;
			WriteFile(mflieName, i_Reason + "\r\n");
			
		} 
	}
	
	/**
	 * Asks the media scanner to index the finished file so it appears in the media store.
	 */
	private void refreshFolder(String FileName){		
		String[] paths = { FileName };
		MediaScannerConnection.scanFile(AppRadiaoLauncherApp.getAppContext(), paths, null, null);
	}
	
	/**
	 * Writes the reason as the last line, triggers a scan, then clears the name and flag so the
	 * next open can start a new file.
	 */
	private void closeBTLogFile(String i_Reason)
	{
		synchronized (AppLogger.mBTLogFileLock) {
			if (misFileOpen) 
			{
				WriteFile(mflieName, i_Reason + "\r\n");
				refreshFolder(mflieName);
				mflieName = null;
				misFileOpen = false;
			}else
				ExtScreenHelper.ExtLog_Debug("closeBTLogFile " + i_Reason + ",error");
		}
		
	}
	
	
	/**
	 * Skipped entirely when no file is open. A line is "MM-dd HH:mm:ss.SSS  " plus the prefix plus
	 * the hex bytes, such as a prefix followed by "0a,ff".
	 */
	public void log(String content, byte[] data, int len) {
		
		synchronized (AppLogger.mBTLogFileLock) {
			// Only entries carrying data are written
			if (data == null) {
				return;
			}
			if (misFileOpen) {
			   // 取得目前時間
		       Calendar cal = Calendar.getInstance();
		       Date date = cal.getTime();
		      
		       SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss.SSS  ");
		       String dateStr = "";
		       dateStr +=  formatter.format(date);
		       dateStr += content;
		       dateStr += getHexString(data, len);
		  	   WriteFile(mflieName, dateStr + "\r\n"); 
		    }
		       
		}

	}
	
	/**
	 * CONNECTING counts as connected here. The two getState calls are separate locks, so the state
	 * can change between them.
	 */
	public boolean isConnected(){
		return  getState() == AppLogger.STATE_CONNECTING ||
				getState() == AppLogger.STATE_CONNECTED;
	}
}
