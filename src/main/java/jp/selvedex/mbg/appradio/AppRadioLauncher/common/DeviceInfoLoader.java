/*
 * Loads per-model screen offsets from an XML device-info file into public static fields and a
 * private preferences file. loadDeviceInfo first parses the local copy, which is the file in the
 * xml directory or, when that file is absent, the bundled asset of the same name.
 * downloadDeviceInfo then saves the server copy as a backup file and parses it. Only when that
 * parse reports a newer update date and reaches the model's AAM_VR entry is the backup copied over
 * the main file. The singleton keeps the last accepted update date between calls, so the order of
 * calls decides what counts as newer.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.recommend.AppRecommendManager;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DeviceInfoLoader {

	public static String modelName;
	/**
	 * Last UpdateDate text accepted by parseDeviceInfo, kept equal to localUpdateDate.
	 */
	public static String lastUpdateDate;
	/**
	 * Set by setBaseUrl; getDownloadUrl joins it with the file name.
	 */
	private static String baseUrl = null;
	private static DeviceInfoLoader instance = new DeviceInfoLoader();

	/**
	 * Offsets read from the matched model's entry; each stays 0 until a parse supplies it.
	 */
	public static int topOffset = 0;
	public static int bottomOffset = 0;
	public static int leftOffset = 0;
	public static int rightOffset = 0;
	public static int screenType;
	/**
	 * Raw AAM_VR number; only 1 makes aamVrEnabled true.
	 */
	public static int aamVrValue = 0;
	private static boolean aamVrEnabled = false;

	private String fileName = "DeviceInfo.xml";
	private String backupFileName = "DeviceInfo.xml_backup";

	/**
	 * Null until the first UpdateDate is read. Later parses compare against it and replace it only
	 * with a strictly newer date.
	 */
	private String localUpdateDate = null;
	final String prefsName = "DeviceScreenInfo";
	final String updateDateKey = "UpdateDate";
	final String modelKey = "model";
	final String topKey = "Top";
	final String bottomKey = "Bottom";
	final String leftKey = "Left";
	final String rightKey = "Right";
	final String updateDateTag = "UpdateDate";
	final String aamVrKey = "AAM_VR";

	/**
	 * The path is the files directory path with "xml" appended directly, so a directory ending in
	 * files gives a sibling ending in filesxml. The directory is created on first use.
	 */
	private String getScreenInfoDir(Context context) {
		String dir = context.getFilesDir().getAbsolutePath() + "xml";
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdir();
		}

		return dir;
	}

	/**
	 * Replaces any existing file of that name with the stream's contents; the caller keeps the
	 * input and closes it.
	 */
	private void copyAssetToFile(Context context, InputStream input,
			String name) {
		String dir = getScreenInfoDir(context);
		String path = dir + "/" + name;

		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}

		copyStream(input, path);
	}

	public static boolean isAamVrEnabled() {
		return aamVrEnabled;
	}

	public static DeviceInfoLoader getInstance() {
		return instance;
	}

	private String getLocalUpdateDate() {
		return localUpdateDate;
	}

	private void setLocalUpdateDate(String date) {
		localUpdateDate = date;
	}

	/**
	 * Returns the name itself when it is one of the known keys and the marker "Invalued"
	 * otherwise, including for null. Callers compare with equals, so unknown elements never match
	 * any key.
	 */
	private String mapTagName(String name) {
		String tag = "Invalued";

		if (name == null) {
			return tag;
		}

		if (name.equals(modelKey)) {
			tag = modelKey;
		} else if (name.equals(updateDateTag)) {
			tag = updateDateTag;
		} else if (name.equals(topKey)) {
			tag = topKey;
		} else if (name.equals(bottomKey)) {
			tag = bottomKey;
		} else if (name.equals(leftKey)) {
			tag = leftKey;
		} else if (name.equals(rightKey)) {
			tag = rightKey;
		} else if (name.equals(aamVrKey)) {
			tag = aamVrKey;
		}

		return tag;
	}

	/**
	 * Copies one byte per read call until end of stream. On any exception the partial file is
	 * deleted. The output is closed in finally, and the input is left to the caller.
	 */
	public void copyStream(InputStream input, String path) {

		File file = new File(path);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			byte[] buffer = new byte[1];
			while (input.read(buffer) != -1) {
				out.write(buffer);
			}
		} catch (Exception ex) {
			file.delete();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ex) {
				}
			}
		}
	}

	/**
	 * When the debug preferences have Use Test Server on, url is ignored and the base is the
	 * stored Test Server URL plus a path chosen by package type. Otherwise baseUrl becomes a copy
	 * of url, and a null url throws NullPointerException.
	 */
	public void setBaseUrl(String url) {
		Context context = AppRadiaoLauncherApp.getAppContext();
		SharedPreferences prefs = context.getSharedPreferences(
				"jp.appradio.extdevice.service.debugsetting",
				Context.MODE_PRIVATE);

		if (prefs.getBoolean("Use Test Server", false)) {
			// The test server's address is a setting of its own, by default the known one.
			String testServer = prefs.getString("Test Server URL", "http://files.example:8078/server/");
			if (AppRadiaoLauncherApp.isDopPackage()) {
				baseUrl = testServer + "LinkwithAutomaker/AdditionalFileServer/Android/";
			} else {
				baseUrl = testServer + "AppRadio2/AdditionalFileServer/Android/";
			}
		} else {
			baseUrl = new String(url);
		}
	}

	/**
	 * Parses the local device info file for the model, then downloads the server copy. A parsing
	 * error is logged and does not prevent the download.
	 */
	public void loadDeviceInfo(Context context, String resourceName, String model, String xmlUrl) {
		try {
			// The result is dropped. The call fills the static fields and, on a first run, seeds
			// localUpdateDate for the download's comparison.
			parseDeviceInfo(context, resourceName, model);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		try {
			downloadDeviceInfo(xmlUrl, model, context);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A malformed URL throws MalformedURLException, an IOException, out of this method. Failure to
	 * open the stream only switches to the offline path below.
	 */
	public void downloadDeviceInfo(String xmlUrl, String model, Context context)
			throws IOException, XmlPullParserException {
		URL url = new URL(xmlUrl);

		boolean l_isDownloaded = true;
		InputStream input = null;
		try {
			input = url.openStream();
		} catch (Exception ex) {
			l_isDownloaded = false;
		}

		if (l_isDownloaded) {
			try {
				// input is closed in finally even if the copy step throws; copyStream deletes a
				// partial backup on its own errors.
				copyAssetToFile(context, input, backupFileName);
			} finally {
				input.close();
			}

			// True only when the backup's date is newer and parsing reached the model's AAM_VR end
			// tag. When the date is not newer, parsing stops at the first UpdateDate text.
			if (parseDeviceInfo(context, backupFileName, model)) {
				String srcFileName = getScreenInfoDir(context) + "/"
						+ backupFileName;
				String destFileName = getScreenInfoDir(context) + "/"
						+ fileName;

				File source = new File(srcFileName);
				File dest = new File(destFileName);

				// The main file is deleted before the copy. If copyFile then throws, the next
				// parse of fileName finds no file and opens the bundled asset instead.
				if (dest.exists()) {
					dest.delete();
				}

				try {
					AppRecommendManager.copyFile(source, dest);
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		} else {
			// Offline path: re-reads the main file, or the asset when that file is absent, and
			// discards the result.
			parseDeviceInfo(context, fileName, model);
		}
	}

	/**
	 * Reads the screen offsets of the given model. Returns true only when the
	 * file's update date is newer than the known one and the model's AAM_VR
	 * entry was reached.
	 */
	public boolean parseDeviceInfo(Context context, String resourceName,
			String model) throws IOException, XmlPullParserException {

		// only the first UpdateDate text is compared
		boolean l_checkDate = true;

		String dir = getScreenInfoDir(context);
		String path = dir + "/" + resourceName;

		Context l_context = context;
		SharedPreferences prefs = l_context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		File file = new File(path);
		InputStream input;

		// The stream is opened before the try, so a failure to open it propagates to the caller
		// and the catch below never sees it.
		if (file.exists()) {
			input = new FileInputStream(file);
		} else {
			input = context.getAssets().open(resourceName);
		}

		boolean l_isGreater;
		try {
			XmlPullParser xpp = XmlPullParserFactory.newInstance()
					.newPullParser();
			xpp.setInput(input, null);

			// tag holds the mapped name of the latest start tag, and each text event is
			// interpreted by it.
			int eventType = xpp.getEventType();
			l_isGreater = false;
			String tag = null;
			boolean l_modelFound = false;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = xpp.getName();

				if (eventType == XmlPullParser.START_TAG) {
					tag = mapTagName(name);
				} else if (eventType == XmlPullParser.END_TAG) {
					if (l_modelFound) {
						if (tag.equals(aamVrKey)) {
							return l_isGreater;
						}

						tag = "Invalued";
					}
				}

				if (eventType == XmlPullParser.TEXT) {
					if (tag.equals(updateDateKey) && l_checkDate) {

						String remoteDate = xpp.getText();

						// On a first parse there is nothing to compare, so the date is stored and
						// counted as not newer.
						if (getLocalUpdateDate() == null) {
							l_isGreater = false;
							lastUpdateDate = remoteDate;
							setLocalUpdateDate(lastUpdateDate);
						} else {
							// Characters 0-3, 4-5 and 6-7 are read as year, month and day and
							// compared in that order. A date equal to the stored one is not newer.
							int localYear = parseYear(localUpdateDate);
							int localMonth = parseMonth(localUpdateDate);
							int localDay = parseDay(localUpdateDate);

							int remoteYear = parseYear(remoteDate);
							int remoteMonth = parseMonth(remoteDate);
							int remoteDay = parseDay(remoteDate);

							boolean l_isNewer = false;
							if (remoteYear > localYear) {
								l_isNewer = true;
							} else if (remoteYear == localYear) {
								if (remoteMonth > localMonth) {
									l_isNewer = true;
								} else if (remoteMonth == localMonth) {
									if (remoteDay > localDay) {
										l_isNewer = true;
									}
								}
							}

							// An equal or older date ends the parse with false, and no values
							// after this point are read.
							if (!l_isNewer) {
								return false;
							}
							l_isGreater = true;
							lastUpdateDate = remoteDate;
							setLocalUpdateDate(lastUpdateDate);
						}
						l_checkDate = false;
					}

					// The model match is exact and case-sensitive. l_modelFound never goes back to
					// false, so the fields of later elements keep being applied until AAM_VR ends.
					if (tag.equals(modelKey)) {
						if (xpp.getText().equals(model)) {
							l_modelFound = true;
						}
					} else if (l_modelFound) {
						if (tag.equals(topKey)) {
							// Each offset goes to its static field and to preferences at once.
							// Non-numeric text throws NumberFormatException, which neither this
							// method nor loadDeviceInfo catches, and offsets applied earlier stay
							// in place.
							topOffset = Integer.parseInt(xpp.getText());
							editor.putInt(topKey, topOffset);
							editor.apply();
						} else if (tag.equals(bottomKey)) {
							bottomOffset = Integer.parseInt(xpp.getText());
							editor.putInt(bottomKey, bottomOffset);
							editor.apply();
						} else if (tag.equals(leftKey)) {
							leftOffset = Integer.parseInt(xpp.getText());
							editor.putInt(leftKey, leftOffset);
							editor.apply();
						} else if (tag.equals(rightKey)) {
							rightOffset = Integer.parseInt(xpp.getText());
							editor.putInt(rightKey, rightOffset);
							editor.apply();
						} else if (tag.equals(aamVrKey)) {
							// 1 enables and any other number disables.
							aamVrValue = Integer.parseInt(xpp.getText());
							if (aamVrValue == 1) {
								aamVrEnabled = true;
							} else {
								aamVrEnabled = false;
							}
						}
					}
				}

				eventType = xpp.next();
			}
			// Reached when the document ends without the matched model's AAM_VR end tag.
			return false;
		} catch (FileNotFoundException ex) {
			editor.putInt(topKey, 0);
			editor.apply();

			editor.putInt(bottomKey, 0);
			editor.apply();

			editor.putInt(leftKey, 0);
			editor.apply();

			editor.putInt(rightKey, 0);
			editor.apply();

			DeviceBridge.setDeviceFlag(false);
			l_isGreater = false;
		} finally {
			input.close();
		}

		return l_isGreater;
	}

	/**
	 * Together with parseMonth and parseDay, this needs at least eight leading digits; shorter
	 * text throws StringIndexOutOfBoundsException.
	 */
	public int parseYear(String date) {
		return Integer.parseInt(date.substring(0, 4));
	}

	public String getDownloadUrl() {
		return baseUrl + "/" + fileName;
	}

	public int parseMonth(String date) {
		return Integer.parseInt(date.substring(4, 6));
	}

	public int parseDay(String date) {
		return Integer.parseInt(date.substring(6, 8));
	}
}
