/*
 * Singleton that tracks an AOA link through four states (NONE, LISTEN, ESTABLISHED, CONNECTED),
 * owns the current AoaTransport session, and can mirror activity into a timestamped text log file.
 * setState is the hub: crossing from NONE or LISTEN into ESTABLISHED or CONNECTED opens the log
 * file when logging is enabled, and crossing back closes it. Every change is also logged and sent
 * to the registered handler. sendData and receiveData forward to the session only while the link
 * is up, and stop tears the session down and resets to NONE. The logging flag persists in
 * SharedPreferences, and the static log fields are guarded by the lock array.
 */
package jp.selvedex.mbg.appradio.AAM2Service.aoa;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import jp.selvedex.ce.aam2.AAM2Kit.common.AppLog;
import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.AppRadioLauncher.debug.DebugStorage;
import jp.selvedex.mbg.appradio.AAM2Service.app.SppAuthManager;
import jp.selvedex.mbg.appradio.AAM2Service.event.DisplayInfo;

public class AoaConnection {
	/**
	 * Message what code for state notifications; arg1 carries the new state.
	 */
	public static final int MSG_LEGACY_STATE = 65520;

	/** The values run 65280..65283. */
	public static final int STATE_NONE = 65280;
	public static final int STATE_LISTEN = STATE_NONE + 1;
	public static final int STATE_ESTABLISHED = STATE_NONE + 2;
	public static final int STATE_CONNECTED = STATE_NONE + 3;

	static int counter = 0;
	// singleton
	private static AoaConnection instance = new AoaConnection();

	/**
	 * Preference file and key under which the log-to-file flag is persisted.
	 */
	private final static String PREF_HISTORY = "jp.appradio.extdevice.service.debugsetting";
	private final static String KEY = "PreBTLog";
	/**
	 * Read once by the constructor and changed only through setWriteLogsToFileEnable; static, so
	 * it is shared with writeLog.
	 */
	private static boolean logToFileEnabled = false;
	/**
	 * True only between a successful openLogFile and the next closeLogFile; writeLog silently
	 * drops lines while it is false.
	 */
	private static boolean logFileOpen = false;

	public static String logDir = null;
	/**
	 * Zero-length array used purely as a monitor, so that opening, writing and closing the log
	 * never interleave between threads.
	 */
	static byte[] lock = new byte[0];
	private static String logFileName = "";

	// Member fields
	private Handler handler;

	HandlerThread handlerThread = null;
	Handler timeoutHandler = null;
	Runnable timeoutCheck = new TimeoutCheckTask(this);

	ArrayList<DataListener> listeners = new ArrayList<DataListener>();

	/**
	 * Guarded by this object's monitor in setState and getState.
	 */
	int state = STATE_NONE;

	private AoaTransport session = null;

	/**
	 * Each byte is masked to 0..255 and 0x100 is added, giving three hex digits; substring(1)
	 * drops the leading 1, so every byte becomes two lowercase digits. For example, {0x0A, 0xFF}
	 * with length 2 gives "0a,ff", and length 0 gives "". length must not exceed data.length.
	 */
	public static String bytesToHex(byte[] data, int length) {
		String str_return = "";

		for (int i = 0; i < length; i++) {
			str_return += Integer.toString((data[i] & 0xff) + 0x100, 16)
					.substring(1);

			if (i < length - 1) {
				str_return += ",";
			}
		}

		return str_return;
	}

	public static AoaConnection getInstance() {
		return instance;
	}

	/**
	 * Runs during static initialisation, so the application context must already exist when this
	 * class is first touched.
	 */
	private AoaConnection() {
		state = STATE_NONE;

		SharedPreferences sharedPreferences = AppRadiaoLauncherApp
				.getAppContext().getSharedPreferences(PREF_HISTORY,
						Context.MODE_PRIVATE);
		logToFileEnabled = sharedPreferences.getBoolean(KEY, false);
		AppLog.debug("BluetoothCommunication m_bWriteLogsToFileEnable:"
				+ logToFileEnabled);
	}

	/**
	 * Opens in append mode on every call, creating the file if its directory exists; any failure
	 * is printed and swallowed, so logging never throws to callers.
	 */
	static public void appendToFile(String logFile, String text) {
		FileWriter fileWriter = null;
		try {
			fileWriter = new FileWriter(logFile, true);
			fileWriter.append(text);
			fileWriter.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileWriter != null)
				try {
					fileWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * Each line is "MM-dd HH:mm:ss.SSS  ", then the title, then an optional comma-separated hex
	 * dump, then CRLF.
	 */
	public static void writeLog(String title, byte[] bytesDebugInfo,
			int lengthDebugInfo) {
		synchronized (lock) {
			if (logFileOpen) {
				String timeStamp = new SimpleDateFormat("MM-dd HH:mm:ss.SSS  ")
						.format(java.util.Calendar.getInstance().getTime());

				String dump = timeStamp + "";

				dump = dump + title;

				if (bytesDebugInfo != null) {
					dump = dump + bytesToHex(bytesDebugInfo, lengthDebugInfo);
				}

				dump = dump + "\r\n";
				appendToFile(logFileName, dump);
			}

		}
	}

	/**
	 * Opens a new log file and writes the title to it.
	 */
	private void openLogFile(String title) {
		synchronized (lock) {

			// A second open is refused so the file already in use is not replaced.
			if (logFileOpen) {
				AppLog.debug("openAOALogFile+" + title + ",error");

				return;
			} else {
				Calendar calendar;
				// Without a storage root the method returns before logFileOpen is set, so later
				// writeLog calls write nothing.
				if (null != DebugStorage.getStorageRoot()) {
					logDir = DebugStorage.getStorageRoot().getPath();
					if (logDir != null) {

						logDir = logDir + "/" + "AOALog/";

						calendar = Calendar.getInstance();
						Date date2 = calendar.getTime();
						String timeStamp = new SimpleDateFormat(
								"yyyyMMddHHmmss").format(date2);
						// The name is the open time as yyyyMMddHHmmss plus ".txt" under AOALog;
						// two opens within the same second share a file and append to it.
						logFileName = logDir + timeStamp;
						logFileName = logFileName + ".txt";
						AppLog.debug(this.getClass().getSimpleName()
								+ "\tmflieName:" + logFileName);

						// mkdir creates only the last level, so the storage root itself must
						// already exist.
						createDirectory(logDir);

					} else {
						return;
					}
				} else {
					return;
				}

				logFileOpen = true;

				String timeStamp = new SimpleDateFormat("MM-dd HH:mm:ss.SSS  ")
						.format(calendar.getTime());

				String dump = timeStamp + "";

				dump = dump + title;

				dump = dump + "\r\n";

				appendToFile(logFileName, dump);
			}

		}
	}

	private void scanMediaFile(String path) {
		String[] paths = new String[1];
		paths[0] = path;
		MediaScannerConnection.scanFile(
				AppRadiaoLauncherApp.getAppContext(), paths, null, null);
	}

	private void closeLogFile(String title) {
		synchronized (lock) {

			if (logFileOpen) {
				Date date = Calendar.getInstance().getTime();
				String timeStamp = new SimpleDateFormat("MM-dd HH:mm:ss.SSS  ")
						.format(date);

				String dump = timeStamp + "";

				dump = dump + title;

				dump = dump + "\r\n";
				appendToFile(logFileName, dump);

				// Registers the finished file with the media scanner so it shows up in media
				// listings.
				scanMediaFile(logFileName);

				// Clearing the name together with the flag keeps later writes from reaching a
				// closed file.
				logFileName = null;
				logFileOpen = false;
			} else {
				AppLog.debug("closeAOALogFile " + title + ",error");
			}
		}
	}

	/**
	 * Drops any existing session before switching to LISTEN, so no transport outlives the return
	 * to listening.
	 */
	private synchronized void listen() {
		AppLog.debug(this.getClass().getSimpleName() + "\tbegin to accept");

		// Stop any existing session
		if (session != null) {
			session.stop();
			session = null;
		}

		setState(STATE_LISTEN);
	}

	private synchronized void connectionEstablished() {
		AppLog.debug(this.getClass().getSimpleName() + "\tconnection established");

		if (session != null) {
			session.stop();
			session = null;
		}

		// A fresh transport replaces any previous one each time the link is (re)established.
		session = new AoaTransport(this);

		setState(STATE_ESTABLISHED);

	}

	public synchronized void setState(int newState) {
		AppLog.debug(this.getClass().getSimpleName() + "\tsetState() " + state
				+ " -> " + newState);

		// The file changes only when crossing between {NONE, LISTEN} and {ESTABLISHED, CONNECTED};
		// for example, ESTABLISHED to CONNECTED keeps the same file open.
		if (state == STATE_CONNECTED
				|| state == STATE_ESTABLISHED) {
			if (newState != STATE_CONNECTED
					&& newState != STATE_ESTABLISHED) {
				if (logToFileEnabled) {
					AppLog.debug("setState close");
					closeLogFile(AppRadiaoLauncherApp.getAppContext()
							.getString(R.string.StopAOAConnect));
				}
			}
		} else {
			if (state == STATE_NONE || state == STATE_LISTEN) {
				if ((newState == STATE_CONNECTED || newState == STATE_ESTABLISHED)) {
					// open the file.
					if (logToFileEnabled) {
						AppLog.debug("setState open");
						openLogFile(AppRadiaoLauncherApp.getAppContext()
								.getString(R.string.StartAOAConnect));
					}
				}
			}
		}

		// Assigned after the open or close, so on closing the state line below is dropped, and on
		// opening it becomes the file's second line.
		state = newState;

		writeLog("AOAState setState:" + newState, null, 0);

		// Give the new state to the Handler
		if (handler != null) {
			Message msg = handler.obtainMessage(MSG_LEGACY_STATE, state, 0);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Set the handler that is informed about state changes
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Creates a directory at a specified path
	 */
	public void createDirectory(String directoryPath) {
		try {
			File dir = new File(directoryPath);
			if (!dir.exists()) {
				dir.mkdir();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Add a listener to receive data from the connection
	 */
	public synchronized void addListener(DataListener listener) {
		// Matches by identity, so adding the same listener twice has no effect.
		for (Object l : listeners) {
			if (l == listener) {
				return;
			}
		}
		listeners.add(listener);
	}

	/**
	 * Opens or closes the file straight away only while the link is up and the flag actually
	 * changes; otherwise it just stores the flag, and the next setState crossing applies it.
	 * commit writes the preference synchronously.
	 */
	public void setWriteLogsToFileEnable(boolean bEnable) {
		AppLog.debug("setWriteLogsToFileEnable m_bWriteLogsToFileEnable:"
				+ logToFileEnabled + ",bEnable:" + bEnable);
		if (state == STATE_CONNECTED
				|| state == STATE_ESTABLISHED) {
			if (!logToFileEnabled && bEnable) {
				AppLog.debug("setWriteLogsToFileEnable open");
				openLogFile(AppRadiaoLauncherApp.getAppContext().getString(
						R.string.AOALogOn));
			}
		}

		if (state == STATE_CONNECTED
				|| state == STATE_ESTABLISHED) {
			if (logToFileEnabled && !bEnable) {
				// close the file.
				AppLog.debug("setWriteLogsToFileEnable close");
				closeLogFile(AppRadiaoLauncherApp.getAppContext().getString(
						R.string.AOALogOff));
			}
		}

		logToFileEnabled = bEnable;

		SharedPreferences sharedPreferences = AppRadiaoLauncherApp
				.getAppContext().getSharedPreferences(PREF_HISTORY,
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(KEY, logToFileEnabled);
		editor.commit();
	}

	/**
	 * Send data on the connected session
	 */
	public void sendData(byte[] mData) {
		// Create temporary object
		AoaTransport r;
		// Take a copy of the session while synchronized
		synchronized (this) {
			// The session is copied under the monitor and written to outside it, so the monitor is
			// not held during the transport's I/O.
			if (!isConnected())
				return;
			r = session;
		}
		// Perform the write unsynchronized
		if (r == null)
			return;
		r.writeData(mData);
	}

	/**
	 * Remove a data listener
	 */
	public synchronized void removeListener(DataListener listener) {
		for (Object l : listeners) {
			if (l == listener) {
				// Breaking right after the removal keeps the loop from stepping on the modified
				// list.
				listeners.remove(listener);
				break;
			}
		}
	}

	/**
	 * this method is used for data receiving.
	 */
	public void receiveData(byte[] mData) {
		// Create temporary object
		AoaTransport r;
		// Take a copy of the session while synchronized
		synchronized (this) {
			if (!isConnected())
				return;
			r = session;
		}
		// Perform the read unsynchronized
		if (r == null)
			return;
		// Incoming bytes are handed to the session, and only while ESTABLISHED or CONNECTED.
		r.readData(mData);
	}

	/**
	 * Starts the listen to connect.
	 */
	public boolean startAccepting() {
		AppLog.debug(this.getClass().getSimpleName() + "\tstart to accept");

		// Already listening or connected returns true unchanged; otherwise listen() runs and the
		// result reports whether the state really became LISTEN.
		if (getState() != STATE_LISTEN) {
			if (state != STATE_CONNECTED && state != STATE_ESTABLISHED) {
				listen();
				return getState() == STATE_LISTEN;
			}
		}
		return true;
	}

	public void scheduleAccept() {
		// Only when TCP/IP dispatch is off: the link is stopped, and AcceptTask runs on the main
		// looper 1000 ms later.
		if (!ProtocolDispatcherManager.tcpIpEnabled) {
			this.stop();
			new Handler(Looper.getMainLooper()).postDelayed(new AcceptTask(this), 1000);
		}
	}

	/**
	 * close the connection
	 */
	public void close() {
		// Only logs; it leaves the session and state untouched.
		AppLog.debug(this.getClass().getSimpleName() + "\tclose");
	}

	/**
	 * Stop the connection.
	 */
	public void stop() {
		AppLog.debug(this.getClass().getSimpleName() + "\tstop");

		// Does nothing unless ESTABLISHED or CONNECTED. In that case it ends the session,
		// disconnects the protocol connections, returns to NONE (closing any log file), clears
		// display readiness and cancels the pending timeout check.
		if (isConnected()) {
			synchronized (this) {
				if (session != null) {
					session.stop();
					session = null;
				}
			}

			stopService();

			setState(STATE_NONE);
			DisplayInfo.setReady(false);

			if (timeoutHandler != null) {
				timeoutHandler.removeCallbacks(timeoutCheck);
			}
		}
	}

	public synchronized void clearListeners() {
		if (null != listeners) {
			if (listeners.size() > 0) {
				listeners.clear();
			}
		}
	}

	/**
	 * get the device address.
	 */
	public String getDeviceAddress() {
		if (session == null) {
			return null;
		}
		String address = null;
		return address;
	}

	/**
	 * save the device address.
	 */
	public void saveDeviceAddress() {
		String address = getDeviceAddress();
		// Nothing is stored without an address; the preference file name is reused as the key.
		if (address != null) {
			String PREFS_NAME = "jp.selvedex.mbg.appradio.AppRadioService.bt.Address";
			SharedPreferences sharedPreferences = AppRadiaoLauncherApp
					.getAppContext().getSharedPreferences(PREFS_NAME,
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(PREFS_NAME, address);
			editor.commit();
			AppLog.debug("SaveDeviceAddressToHistory:" + address);
		}
	}

	/**
	 * return the connecting state.
	 */
	public synchronized int getState() {
		return state;
	}

	/**
	 * reconnect the data channel.
	 */
	public void reconnect() {
		// Skipped while SPP authentication is in progress; otherwise it builds a new session and
		// moves to ESTABLISHED.
		if (!SppAuthManager.isAuthInProgress()) {
			connectionEstablished();
		}
	}

	/**
	 * disconnect all protocol connections.
	 */
	public void stopService() {
		// Delegates to ProtocolDispatcherManager to drop every protocol connection.
		ProtocolDispatcherManager.getInstance().disconnectAll();
	}

	/**
	 * return whether AOA communication procedure is finished.
	 */
	public boolean isConnected() {
		// ESTABLISHED counts as connected too, which is what lets data flow before CONNECTED is
		// reached.
		return getState() == STATE_CONNECTED
				|| getState() == STATE_ESTABLISHED;
	}

}
