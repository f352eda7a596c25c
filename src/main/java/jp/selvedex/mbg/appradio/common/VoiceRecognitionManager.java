package jp.selvedex.mbg.appradio.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.LayoutInflater;
import android.view.View;

import jp.selvedex.mbg.appradio.AppRadioLauncher.R;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceBridge;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.DeviceInfoLoader;
import jp.selvedex.mbg.appradio.AppRadioLauncher.common.SDKStateManager;
import jp.selvedex.mbg.pioneerkit.PioneerKitHelper;
import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

/**
 * Coordinates the Android SpeechRecognizer with voice recognition on a Bluetooth headset. The
 * flags vrStarted, requestFinished, stopRequested, vrStateRequested and terminated decide which
 * start, stop and dialog paths run, so change them together.
 */
public class VoiceRecognitionManager {
	/**
	 * Maximum number of speech recognition results.
	 */
	private final int MAX_RESULTS = 5;
	/**
	 * Set when a stop of the VR has been requested.
	 */
	boolean stopRequested = false;
	/**
	 * Set when the VR has been terminated by the device.
	 */
	private boolean terminated = false;
	/**
	 * Whether the previous VR request has been answered.
	 */
	boolean requestFinished = true;
	/**
	 * Speech start and end status.
	 */
	boolean vrStarted = false;
	/**
	 * Send VrState during communication flag.
	 */
	private boolean vrStateRequested = false;
	/**
	 * the callback handler
	 */
	SelectionCallback callback;
	/**
	 * The currently shown AlertDialog.
	 */
	AlertDialog dialog = null;
	/**
	 * SpeechRecognizer.
	 */
	SpeechRecognizer speechRecognizer = null;
	/**
	 * HandlerThread for SpeechListener
	 */
	private HandlerThread listenerThread = null;
	/**
	 * handler for Listener
	 */
	Handler listenerHandler = null;
	/**
	 * the handler that shows the timeout dialog
	 */
	Handler timeoutHandler;

	/**
	 * runnable used for the TimeoutHandler
	 */
	Runnable timeoutRunnable;

	/**
	 * to judge if the resources have been initialized
	 */
	private boolean initialized = false;

	/**
	 * profile proxy service listener
	 */
	BluetoothHeadsetServiceListener headsetProfile = null;

	/**
	 * the receiver of the headset
	 */
	private BroadcastReceiver profileReceiver = null;

	/**
	 * the handler for the retryHandler
	 */
	Handler retryHandler;

	/**
	 * the runnable for the retryHandler
	 */
	Runnable retryRunnable;

	/**
	 * the activity context
	 */
	Context context;

	/**
	 * the instance of the VoiceRecognitionManager
	 */
	private static VoiceRecognitionManager instance = null;

	/**
	 * To judge if the headset profile is registered
	 */
	private boolean profileRegistered = false;

	/**
	 * To judge if the bluetooth resources are initialized
	 */
	private boolean btInitialized = false;

	/**
	 * Lock guarding the initialization and release of the resources.
	 */
	private static byte[] lock = new byte[0];

	/**
	 * Returns instance of VoiceRecognitionManager about the speech-recognition.
	 *
	 * @return instance of VoiceRecognitionManager
	 */
	public static VoiceRecognitionManager getInstance() {
		// The instance is created on the first call and reused afterwards.
		if (instance == null) {
			instance = new VoiceRecognitionManager();
		}

		return instance;
	}

	/**
	 * constructor
	 */
	public VoiceRecognitionManager() {
		// VrTimeoutHandler uses the no-argument Handler constructor, so it binds to the looper of
		// the constructing thread. Timeout dialogs are built on that thread, so construct this
		// object on the UI thread.
		timeoutRunnable = new TimeoutRunnable(this);
		timeoutHandler = new VrTimeoutHandler(this);
		retryRunnable = new PostMessageRunnable(this);
		retryHandler = new VoiceListenerHandler(this);
	}

	/**
	 * Performs a Layout according to the size of LCD
	 */
	final int getLayoutResId(Context context) {
		// The layout depends only on DeviceInfoLoader.screenType. Values 5 and 6 share one layout,
		// and any value outside 0..6 (negatives included) gets the 2560 layout.
		int screenTypeValue = DeviceInfoLoader.screenType;
		int layoutId = 0;
		switch (screenTypeValue) {
		case 0:
			layoutId = R.layout.voice_imageview800;
			break;

		case 1:
			layoutId = R.layout.voice_imageview854;
			break;

		case 2:
			layoutId = R.layout.voice_imageview960;
			break;

		case 3:
			layoutId = R.layout.voice_imageview1280;
			break;

		case 4:
			layoutId = R.layout.voice_imageview1184;
			break;

		case 5:
		case 6:
			layoutId = R.layout.voice_imageview1920;
			break;

		default:
			layoutId = R.layout.voice_imageview2560;
			break;
		}

		return layoutId;
	}

	/**
	 * Performs a Layout according to the size of LCD
	 */
	final int getListItemLayoutResId(Context context) {
		// Uses the same screenType mapping as getLayoutResId. Keep the two switches in step.
		int screenTypeValue = DeviceInfoLoader.screenType;
		int layoutId = 0;
		switch (screenTypeValue) {
		case 0:
			layoutId = R.layout.voice_icon_listview_item800;
			break;

		case 1:
			layoutId = R.layout.voice_icon_listview_item854;
			break;

		case 2:
			layoutId = R.layout.voice_icon_listview_item960;
			break;

		case 3:
			layoutId = R.layout.voice_icon_listview_item1280;
			break;

		case 4:
			layoutId = R.layout.voice_icon_listview_item1184;
			break;

		case 5:
		case 6:
			layoutId = R.layout.voice_icon_listview_item1920;
			break;

		default:
			layoutId = R.layout.voice_icon_listview_item2560;
			break;
		}

		return layoutId;
	}

	/**
	 * start the speech voice-recognition.
	 */
	final void startVr() {
		// vrStarted is set before the availability check so re-entrant starts see a running
		// session. Both failure paths clear it again.
		vrStarted = true;

		ExtScreenLog.debug("startVr myContext:" + context);

		// A null context short-circuits the check and leads to the unavailable dialog path. The
		// else branch can therefore dereference context.
		boolean isAvailable = context != null && SpeechRecognizer
				.isRecognitionAvailable(context.getApplicationContext());
		// In case there is no context or VR is not available,
		// show the alert dialog
		if (!isAvailable) {
			vrStarted = false;

			// context must be an Activity. A null context casts without error and is caught by the
			// check on the next line.
			Activity activity = (Activity) context;
			if (context != null && !activity.isFinishing()) {
				// set the layout
				View contentView = LayoutInflater.from(context).inflate(
						getLayoutResId(context), null);
				View contentCaution = contentView
						.findViewById(R.id.contentcaution);
				contentCaution.setVisibility(View.VISIBLE);

				dialog = new AlertDialog.Builder(context)
						.setTitle(R.string.STR_01_08_01_ID_26)
						.setNegativeButton(R.string.STR_01_08_01_ID_28,
								new RecognitionUnavailableStopListener(this))
						.setPositiveButton(R.string.STR_01_08_01_ID_27,
								new RecognitionUnavailableRestartListener(this))
						.setOnCancelListener(
								new RecognitionUnavailableCancelListener(this))
						.setView(contentView).setIcon(0).show();
				// The dialog closes only through its buttons or the back key, and the back key
				// goes to the cancel listener.
				dialog.setCanceledOnTouchOutside(false);
				onDialogShown();
				ExtScreenLog.debug("startVr  Recognition Unavailable");
			}
		} else {
			//start the android vr
			Intent voiceIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			// A null intent is handled like an unavailable recognizer: a dialog offers stop or
			// retry.
			if (voiceIntent != null) {
				ExtScreenLog.debug("startVr startListening");
				voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
						RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				voiceIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
						context.getPackageName());
				// Asks the recognizer for at most 5 candidate results.
				voiceIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS,
						MAX_RESULTS);
				// Requires speechRecognizer from initResource. Results arrive on the
				// VoiceRecognitionListener attached in createSpeechRecognizer.
				speechRecognizer.startListening(voiceIntent);
			} else {
				vrStarted = false;

				Activity activity = (Activity) context;
				if (context != null && !activity.isFinishing()) {
					View contentView = LayoutInflater.from(context).inflate(
							getLayoutResId(context), null);
					View contentCaution = contentView
							.findViewById(R.id.contentcaution);
					contentCaution.setVisibility(View.VISIBLE);

					dialog = new AlertDialog.Builder(context)
							.setTitle(R.string.STR_01_08_01_ID_26)
							.setNegativeButton(R.string.STR_01_08_01_ID_28,
									new RecognitionFailedStopListener(this))
							.setPositiveButton(R.string.STR_01_08_01_ID_27,
									new RecognitionFailedRestartListener(this))
							.setOnCancelListener(
									new RecognitionFailedCancelListener(this))
							.setView(contentView).setIcon(0).show();
					dialog.setCanceledOnTouchOutside(false);
					onDialogShown();
				}
				ExtScreenLog.debug("VoiceDetailsIntent is null");
			}
		}
	}

	/**
	 * stop the speech voice-recognition.
	 */
	final void stopVr() {
		// Acts only while a session is marked started, so repeated calls do nothing. stopRequested
		// marks the stop as deliberate, so the state and terminate callbacks do not treat the end
		// as unexpected.
		if (vrStarted) {
			stopRequested = true;
			vrStarted = false;

			// Tells the device to leave VR only if this side asked it to enter and the device has
			// not already terminated. After a termination the flag is just consumed here.
			if (vrStateRequested && !terminated) {
				PioneerKitHelper.setVrState(0);
				vrStateRequested = false;
			} else {
				terminated = false;
			}
			stopBtVoiceRecognition();
		}
	}

	/**
	 * stop the bluetooth voice-recognition.
	 */
	final void stopBtVoiceRecognition() {
		// Sends the Bluetooth stop only while headset audio is connected for the known device.
		if (null != headsetProfile && null != headsetProfile.headset
				&& null != headsetProfile.device
				&& headsetProfile.headset.isAudioConnected(headsetProfile.device)) {
			boolean result = headsetProfile.headset
					.stopVoiceRecognition(headsetProfile.device);
			ExtScreenLog.debug("Notify stopVoiceRecognition command is succedded.");

			if (result) {
				if (listenerHandler != null) {
					// If neither the state callback nor the terminate callback removes this within
					// 5000 ms, the timeout dialog is shown.
					listenerHandler.postDelayed(timeoutRunnable, 5000L);
				}
			} else {
				ExtScreenLog
						.debug("Failed BluetoothHeadset.stopVoiceRecognition");
			}
		}

	}

	/**
	 * Call some JudgeXX methods. If resources has not been initialized, call
	 * InitBt() and register receiver, request a Vr result. If resources have
	 * been initialized, start the bluetooth VR or show an alert dialog.
	 *
	 * @return false if the VR was requested again or started directly
	 */
	private boolean startBtVr() {
		// Stays true when Bluetooth is unavailable, when no service listener exists, and when the
		// headset start was attempted. It is false only after re-initialising or starting the
		// recognizer directly.
		boolean isSuccess = true;

		// 1.judge that the bt is available or not.
		if (isBtAvailable()) {
			ExtScreenLog.debug("StartBTVR BT Availble");

			// 2.judge that the com resources have been initialized or not.
			if (!btInitialized) {
				// On first use the Bluetooth resources are created and the start is requested
				// again from the top. requestFinished is reset first so that new request is not
				// skipped as pending.
				initBluetooth();
				registerReceiver2();

				requestFinished = true;

				startVoiceRecognition();
				isSuccess = false;
				ExtScreenLog.debug("StartBTVR minitBTVR == false");
			} else {
				if (null != headsetProfile) {
					if (null != headsetProfile.headset
							&& null != headsetProfile.device) {
						// 3.judge that Bluetooth audio transmission is
						// running or not.
						if (headsetProfile.headset
								.isAudioConnected(headsetProfile.device)) {
							// Headset audio is already up, so the Android recognizer starts
							// without a new Bluetooth start.
							requestFinished = true; // start the vr directly
							if (!vrStarted) {
								startVr();
							}
							isSuccess = false;
							ExtScreenLog.debug("StartBTVR AudioConnected");
						} else {
							// 4.judge that VoiceRecognition is available or
							// not.
							boolean tempVrState = headsetProfile.headset
									.stopVoiceRecognition(headsetProfile.device);
							ExtScreenLog
									.debug("stopVoiceRecognition result = "
											+ String.valueOf(tempVrState));
							boolean startVR = headsetProfile.headset
									.startVoiceRecognition(headsetProfile.device);
							ExtScreenLog
									.debug("StartBTVR startVoiceRecognition startVR:"
											+ startVR);

							// 5.phone is ready for VR
							if (startVR) {
								// The same 5000 ms timeout as in stopBtVoiceRecognition guards the
								// wait for the device to report the new state.
								if (listenerHandler != null) {
									listenerHandler.postDelayed(
											timeoutRunnable, 5000L);
								}
							} else {
								// 6.Set state to inactive, clear the VR state
								// request, stop Recording-Audio, and show the
								// alert dialog
								ExtScreenLog
										.debug("StartBTVR stopVoiceRecognition error,mbSendStateVoiceRequestFlag:"
												+ vrStateRequested);
								headsetProfile.headset
										.stopVoiceRecognition(headsetProfile.device);
								requestFinished = true;
								// Takes back the device VR request made in startVoiceRecognition
								// so the device does not stay in VR.
								if (vrStateRequested) {
									PioneerKitHelper.setVrState(0);
									vrStateRequested = false;
								}
								Activity activity = (Activity) context;
								if (context != null && !activity.isFinishing()) {
									View contentView = LayoutInflater.from(
											context).inflate(
											getLayoutResId(context), null);
									View contentCaution = contentView
											.findViewById(R.id.contentcaution);
									contentCaution
											.setVisibility(View.VISIBLE);

									dialog = new AlertDialog.Builder(context)
											.setTitle(
													R.string.STR_01_08_01_ID_26)
											.setNegativeButton(
													R.string.STR_01_08_01_ID_28,
													new DismissOnlyListener2(
															this))
											.setPositiveButton(
													R.string.STR_01_08_01_ID_27,
													new ReplayVrClickListener(
															this))
											.setOnCancelListener(
													new NoopCancelListener(this))
											.setView(contentView).setIcon(0)
											.show();
									dialog.setCanceledOnTouchOutside(false);
								}
							}
						}
					} else {
						// ConnectedState, but
						// mserviceListener.btHeadset == null ||
						// mserviceListener.btDevice == null
						ExtScreenLog
								.debug("StartBTVR (mserviceListener.btHeadset == null) "
										+ " mserviceListener.btDevice == null!!");

						Activity activity = (Activity) context;
						if (context != null && !activity.isFinishing()) {
							View contentView = LayoutInflater.from(context)
									.inflate(getLayoutResId(context), null);
							View contentCaution = contentView
									.findViewById(R.id.contentcaution);
							contentCaution.setVisibility(View.VISIBLE);

							dialog = new AlertDialog.Builder(context)
									.setTitle(R.string.STR_01_08_01_ID_13)
									.setNegativeButton(
											R.string.STR_01_08_01_ID_14,
											new ResetVrClickListener(this))
									.setOnCancelListener(
											new VrCancelListener(this))
									.setView(contentView).setIcon(0).show();
							dialog.setCanceledOnTouchOutside(false);
							onDialogShown();
						}

						// Clears the pending request so the next start is not blocked while this
						// dialog is up.
						requestFinished = true;
					}
				} else {
					// ConnectedState, but mserviceListener == null
					requestFinished = true;
					ExtScreenLog.debug("StartBTVR serviceListener == null!!");
				}
			}
		} else {
			requestFinished = true;

		}

		return isSuccess;
	}

	/**
	 * Judges whether the bluetooth VR is available: all device conditions
	 * and the version check must be true.
	 */
	final boolean isBtAvailable() {
		boolean isBTAvail = false;
		// All five conditions must hold, and the current status must be 0. The log line below
		// queries each condition a second time.
		if (DeviceBridge.getCurrentStatus() == 0
				&& DeviceBridge.isDeviceConnected() && isVersionAvailable()
				&& isDeviceEnabled() && DeviceBridge.isDeviceActive()) {
			isBTAvail = true;
		} else {
			isBTAvail = false;
		}

		ExtScreenLog.debug("JudgeBTValiable isBTAvail:" + isBTAvail
				+ ",Advanced:" + DeviceBridge.isDeviceConnected()
				+ ",JudgeVersionAble:" + isVersionAvailable() + ",deviceEnable:"
				+ isDeviceEnabled() + ",pIsVRStateAvailable:"
				+ DeviceBridge.isDeviceActive());

		return isBTAvail;
	}

	/**
	 * create the SpeechRecognizer.
	 */
	private void createSpeechRecognizer() {
		// With no context no recognizer is created, and speechRecognizer keeps its previous value.
		if (context != null) {
			// first create SpeechRecognizer
			speechRecognizer = SpeechRecognizer
					.createSpeechRecognizer(context.getApplicationContext());
			// new the listener
			speechRecognizer
					.setRecognitionListener(new VoiceRecognitionListener(this));
		}
	}

	/**
	 * init Bluetooth.
	 */
	private void initBluetooth() {
		// When Bluetooth is unavailable, btInitialized stays false, so startBtVr retries
		// initialisation on a later request.
		if (isBtAvailable()) {
			ExtScreenLog.debug("InitBT");
			headsetProfile = new BluetoothHeadsetServiceListener(this);
			profileReceiver = new BluetoothHeadsetReceiver(this);
			btInitialized = true;
		}
	}

	/**
	 * Start the VoiceRecognition
	 */
	public void startVoiceRecognition() {
		// 1.clear the stop request.
		stopRequested = false;

		// 2.speech is already started.
		if (vrStarted) {
			// The stop request above is cleared even when nothing starts.
			ExtScreenLog
					.debug("StartVoiceRecognition Do Nothing misVr:" + vrStarted);
		}
		// 3.the previous VR request has not been answered yet.
		else if (!requestFinished) {
			ExtScreenLog.debug("StartVoiceRecognition Do Nothing"
					+ " misRequestFinish:" + requestFinished);
		} else {
			if (isBtAvailable()) {
				// Blocks further starts until a reply, a timeout, or a failure path sets
				// requestFinished back to true.
				requestFinished = false;

				ExtScreenLog.debug("StartVoiceRecognition NaviMachine VR START");
				// 4.request the VR start from the connected device.
				PioneerKitHelper.setVrState(1);
				vrStateRequested = true;
				terminated = false;
			} else {
				requestFinished = true;
				ExtScreenLog.debug("StartVoiceRecognition BT UnAvailble misVr:"
						+ vrStarted);
				if (!vrStarted) {
					startVr();
				}
			}
		}
	}

	/**
	 * called when the reply to a VR request is received.
	 *
	 * @param cmd
	 *            the requested command
	 * @param result
	 *            1 if the request succeeded
	 */
	public void onReceiveVRReply(int cmd, int result) {
		// Only result 1 counts as success, and only command 1 acts on it. Any other result shows
		// the failure dialog and unblocks new starts.
		if (result == 1) {
			ExtScreenLog
					.debug("GoogleVR onReceiveVRReply EXT_DEVICE_VR_REPLY_OK");
			if (cmd == 1) {
				// to start the vr
				ExtScreenLog.debug("onReceiveVRReply cmd:" + cmd + ",result:"
						+ result);
				startBtVr();
			}
		} else {
			ExtScreenLog
					.debug("GoogleVR onReceiveVRReply EXT_DEVICE_VR_REPLY_NG");
			requestFinished = true;

			// show the AlertDialog for the failed request
			Activity activity = (Activity) context;
			if (context != null && !activity.isFinishing()) {
				// set the layout
				View contentView = LayoutInflater.from(context).inflate(
						getLayoutResId(context), null);
				View contentCaution = contentView
						.findViewById(R.id.contentcaution);
				contentCaution.setVisibility(View.VISIBLE);

				dialog = new AlertDialog.Builder(context)
						.setTitle(R.string.STR_01_08_01_ID_15)
						.setNegativeButton(R.string.STR_01_08_01_ID_16,
								new DismissAndReconnectListener(this))
						.setView(contentView).setIcon(0)
						.setOnCancelListener(new ReconnectCancelListener(this))
						.show();
				dialog.setCanceledOnTouchOutside(false);
				onDialogShown();
			}
		}
	}

	/**
	 * the interface for initializing some resource
	 *
	 * @param mContext
	 *            the activity context
	 */
	public void initResource(Context mContext) {
		ExtScreenLog
				.debug("GoogleVR VoiceRecognition InitResource start");

		// The lock serialises setup with stopVoiceRecognizer. Calling again with the same context
		// does nothing.
		synchronized (lock) {
			if (context != mContext) {
				if (initialized) {
					// stop the vr;
					ExtScreenLog
							.debug("GoogleVR VoiceRecognition InitResource stop VR");
					// Switching to another context tears the old resources down before the new
					// ones are built.
					stopVr();
					speechRecognizer.destroy();
					unregisterReceiver2();
					initialized = false;
				}

				context = mContext;

				createSpeechRecognizer();
				initBluetooth();
				registerReceiver2();
				initialized = true;

				// init the background thread
				if (listenerThread != null) {
					listenerThread.quit();
				}
				listenerThread = new HandlerThread("RemoteListener");
				listenerThread.start();
				listenerHandler = new Handler(listenerThread.getLooper());

				ExtScreenLog.debug("GoogleVR VoiceRecognition InitResource End");
			}
		}
	}

	/**
	 * Register the callback.
	 *
	 * @param cb
	 *            The SelectionCallback
	 */
	public void setCallback(SelectionCallback cb) {
		this.callback = cb;
	}

	/**
	 * called when the VR state info is received
	 *
	 * @param vrState
	 *            the received VR state
	 */
	public void onReceiveVRStateInfo(boolean vrState) {
		ExtScreenLog
				.debug("GoogleVR VoiceRecognition onReceiveVRStateInfo state:"
						+ vrState);

		// A false state that this side did not ask for means the device ended the session.
		if (!vrState && !stopRequested) {
			if (vrStarted) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

				requestFinished = true;
				// when the state is false, this vr session should be over
				stopVr();

				// bring up the AlertDialog
				Activity activity = (Activity) context;
				if (context != null && !activity.isFinishing()) {
					stopRequested = true;
					// set the layout
					View contentView = LayoutInflater.from(context).inflate(
							getLayoutResId(context), null);
					View contentCaution = contentView
							.findViewById(R.id.contentcaution);
					contentCaution.setVisibility(View.VISIBLE);

					dialog = new AlertDialog.Builder(context)
							.setTitle(R.string.STR_01_08_01_ID_29)
							.setNegativeButton(R.string.STR_01_08_01_ID_31,
									new DismissDialogListener(this))
							.setPositiveButton(R.string.STR_01_08_01_ID_30,
									new DismissAndConnectListener(this))
							.setOnCancelListener(new SilentCancelListener(this))
							.setView(contentView).setIcon(0).show();
					dialog.setCanceledOnTouchOutside(false);
					onDialogShown();
				}
				speechRecognizer.cancel();
				vrStarted = false;
			}
		}

		// A false state drops any pending timeout, also after a requested stop.
		if (!vrState && listenerHandler != null) {
			listenerHandler.removeCallbacks(timeoutRunnable);
		}
	}

	/**
	 * the interface for destroying some resources
	 *
	 * @param mContext
	 *            the activity context
	 */
	public void stopVoiceRecognizer(Context mContext) {
		ExtScreenLog
				.debug("GoogleVR VoiceRecognition StopVoiceRcognizer Stop VR");

		synchronized (lock) {
			if (initialized) {
				// Only the context that ran initResource can release the resources. Calls with any
				// other context are ignored.
				if (context == mContext) {

					ExtScreenLog
							.debug("GoogleVR VoiceRecognition StopVoiceRcognizer "
									+ "SpeechRcognizer.destroy()");

					stopVr();
					speechRecognizer.destroy();

					if (listenerHandler != null) {
						listenerHandler.removeCallbacks(timeoutRunnable);
					}

					if (listenerThread != null) {
						listenerThread.quit();
					}

					unregisterReceiver2();

					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}

					// Clearing context makes the next initResource rebuild everything, whichever
					// context it is given.
					context = null;

					initialized = false;

					ExtScreenLog
							.debug("GoogleVR VoiceRecognition StopVoiceRcognizer End");
				}
			}
		}
	}

	/**
	 * @return whether the OS version is Android 4.0 or later
	 */
	public boolean isVersionAvailable() {
		// Build.VERSION.SDK is a decimal string. For example, "15" gives 15, which is at least
		// ICE_CREAM_SANDWICH (14), so the result is true.
		int sdk = Integer.valueOf(Build.VERSION.SDK).intValue();

		if (sdk >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * open the bluetooth headset profile proxy and register the receiver
	 */
	public void registerReceiver2() {
		// getProfileProxy connects asynchronously. headsetProfile.headset stays null until the
		// proxy connects, and profileRegistered only records that the proxy was requested.
		if (context != null && isBtAvailable()) {
			BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
			mAdapter.getProfileProxy(context.getApplicationContext(),
					headsetProfile, BluetoothProfile.HEADSET);
			profileRegistered = true;

			IntentFilter filters = new IntentFilter();
			filters.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
			filters.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
			context.getApplicationContext().registerReceiver(profileReceiver,
					filters);

			ExtScreenLog
					.debug("GoogleVR RegisterReceiver End mReceiver:" + profileReceiver);
		}
	}

	/**
	 * close the bluetooth headset profile proxy
	 */
	public void unregisterReceiver2() {
		// The proxy is closed only if it connected. The receiver is unregistered through the
		// application context, the same one it was registered on.
		if (profileRegistered) {
			if (headsetProfile != null && headsetProfile.headset != null) {
				BluetoothAdapter mAdapter = BluetoothAdapter
						.getDefaultAdapter();
				mAdapter.closeProfileProxy(BluetoothProfile.HEADSET,
						headsetProfile.headset);
			}

			if (context != null) {
				context.getApplicationContext().unregisterReceiver(
						profileReceiver);
			}

			profileRegistered = false;

			ExtScreenLog
					.debug("GoogleVR UnRegisterReceiver End");
		}
	}

	/**
	 * @return whether the device is enabled
	 */
	public boolean isDeviceEnabled() {
		// Either readiness or power-on is enough.
		if (DeviceBridge.isDeviceReady()) {
			return true;
		}
		return DeviceBridge.isDeviceOn();
	}

	/**
	 * called when the vr interrupted
	 */
	public void onReceiveVRTerminate2() {
		ExtScreenLog.debug("onReceiveVRTerminate()");

		// terminated is set even during a requested stop, so the next stopVr skips setVrState(0)
		// and clears the flag instead.
		terminated = true;
		SDKStateManager.pSendVRTerminateReply(1);

		if (!stopRequested) {

			if (vrStarted) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				requestFinished = true;
				// the vr was terminated, so this vr session should be over
				stopVr();
				// bring up the not availble dialog
				Activity activity = (Activity) context;
				if (context != null && !activity.isFinishing()) {
					stopRequested = true;
					// set the layout
					View contentView = LayoutInflater.from(context).inflate(
							getLayoutResId(context), null);
					View contentCaution = contentView
							.findViewById(R.id.contentcaution);
					contentCaution.setVisibility(View.VISIBLE);
					dialog = new AlertDialog.Builder(context)
							.setTitle(R.string.STR_01_08_01_ID_29)
							.setNegativeButton(
									R.string.STR_01_08_01_ID_31,
									new DismissAndRetryListener(this))
							.setPositiveButton(
									R.string.STR_01_08_01_ID_30,
									new DismissOnlyListener(this))
							.setOnCancelListener(
									new IgnoredCancelListenerThree(this))
							.setView(contentView).setIcon(0).show();
					dialog.setCanceledOnTouchOutside(false);
					onDialogShown();
				}

				speechRecognizer.cancel();
				vrStarted = false;
			}
			// remove the time out callback
			if (listenerHandler != null) {
				listenerHandler.removeCallbacks(timeoutRunnable);
			}
		}
	}

	/**
	 * Hook called after a dialog has been shown.
	 */
	public void onDialogShown() {

	}
}
