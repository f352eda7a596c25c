/*
 * Loads per-model screen inset values (top, bottom, left, right) and a VR support flag from a
 * device-info XML file. The file is fetched over HTTP, or read from app storage or a bundled
 * asset. setPath picks the server base, getXmlFile builds the URL, and setScreenPramaByDevice
 * downloads into a backup file and parses it for the given model. The backup replaces the main
 * file only when its UpdateDate is newer than the date remembered on the singleton from an earlier
 * parse. Parsed values go into public static fields and the "DeviceScreenInfo" preferences, so any
 * caller reads the result of the last parse.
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
import java.net.HttpURLConnection;
import java.net.URL;

import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;
import jp.selvedex.mbg.appradio.recommend.AppRecommendManager;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ScreenInfo {

    /**
     * Eagerly created single instance returned by instance(); oldUpdateDate lives on it, so the
     * date comparison carries across calls within the process.
     */
    private static ScreenInfo minstance = new ScreenInfo();
    private String xmlFile = "DeviceInfo.xml";
    private String xmlFile_backup = "DeviceInfo.xml_backup";
    /**
     * Results of the last parse for the matched model; they keep their previous values when the
     * model isn't found or the file is not newer.
     */
    public static int nLeft = 0;
    public static int nRight = 0;
    public static int nTop = 0;
    public static int nBottom = 0;
    public static int nAAM = 0;
    public static int SCREEN_RESOULUTION;

    public static String AppInfo_updateDate;
    public static String DeviceInfo_updateDate;
    public static String updateinfo = null;
    /**
     * Base URL set by setPath; getXmlFile concatenates it as-is, so before setPath runs the result
     * starts with "null".
     */
    private static String httpPath;

    /**
     * Set from the AAM_VR element: true only when its text parses to 1.
     */
    private static boolean mIsDeviceSupport = false;

    final String DEVICE_SCREEN_INFO = "DeviceScreenInfo";
    final String UPDATE_DATE = "UpdateDate";
    final String Model = "model";
    final String Top = "Top";
    final String Bottom = "Bottom";
    final String Left = "Left";
    final String Right = "Right";
    final String UpdateDate = "UpdateDate";
    final String AAM_VR = "AAM_VR";

    /**
     * The yyyyMMdd text of the first UpdateDate seen; it is set only while null, so later parses
     * compare against that first value.
     */
    private String oldUpdateDate = null;

    private void setOldUpdateDate(String date) {
        oldUpdateDate = date;
    }

    private String getOldUpdateDate() {
        return oldUpdateDate;
    }

    public static boolean getDeviceSupport() {
        return mIsDeviceSupport;
    }

    /**
     * When the debug preference "Use Test Server" is on, path is ignored and a fixed test server
     * is used, chosen by isDopPackage().
     */
    public void setPath(final String path) {
        SharedPreferences pref = AppRadiaoLauncherApp.getAppContext()
                .getSharedPreferences("jp.appradio.extdevice.service.debugsetting",
                        Context.MODE_PRIVATE);

        // Debug switch read from the "debugsetting" preferences; false when the key is absent.
        boolean isUseTestServer = pref.getBoolean("Use Test Server",
                false);

        if (isUseTestServer) {
            if (AppRadiaoLauncherApp.isDopPackage()) {
                httpPath = "https://test-server.example/feeds/LinkwithAutomaker/AdditionalFileServer/Android/";
            } else {
                httpPath = "https://test-server.example/feeds/AppRadio2/AdditionalFileServer/Android/";
            }
        } else {
            httpPath = new String(path);
        }
    }

    public String getXmlFile() {
        return httpPath + "/" + xmlFile;
    }

    public static ScreenInfo instance() {
        return minstance;
    }

    /**
     * GETs path, and if the response stream can't be opened it disconnects and rethrows. The body
     * is saved as the backup file and parsed for model. Only when that parse reports a newer
     * UpdateDate is the main file deleted and replaced by a copy of the backup, so the main file
     * keeps the last accepted version. A copy failure is printed, not rethrown.
     */
    public void setScreenPramaByDevice(final String path, final String model, Context context)
            throws IOException,
            XmlPullParserException {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Connection", "close");
        conn.connect();

        InputStream in;
        try {
            in = conn.getInputStream();
        } catch (IOException e) {
            conn.disconnect();
            throw e;
        }
        if (in != null) {
            // downLoadFileToLocation reads in to its end and closes it before the connection is
            // released.
            downLoadFileToLocation(context, in, xmlFile_backup);
            if (conn != null) {
                conn.disconnect();
            }
            // Replace the local file only when the downloaded one is newer
            if (setScreenPramaByLocFile(context, xmlFile_backup, model)) {
                String path_backup = getDirectory(context) + "/" + xmlFile_backup;
                String path_xml = getDirectory(context) + "/" + xmlFile;
                File file_backup = new File(path_backup);
                File file_xml = new File(path_xml);
                if (file_xml.exists()) {
                    file_xml.delete();
                }
                try {
                    AppRecommendManager.copyFile(file_backup, file_xml);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Falls back to the main file, or to the bundled asset of that name when the file is
            // absent.
            setScreenPramaByLocFile(context, xmlFile, model);
        }
    }

    /**
     * Maps a start-tag name to one of the known element names, or to "Invalued" for any other name
     * or null, so text under unknown elements matches none of the parse branches.
     */
    private String getCurrentTag(String tagName) {
        if (tagName != null) {

            if (tagName.equals(Model)) {
                return Model;

            } else if (tagName.equals(UpdateDate)) {
                return UpdateDate;
            } else if (tagName.equals(Top)) {
                return Top;

            } else if (tagName.equals(Bottom)) {
                return Bottom;

            } else if (tagName.equals(Left)) {
                return Left;

            } else if (tagName.equals(Right)) {
                return Right;
            } else if (tagName.equals(AAM_VR)) {
                return AAM_VR;
            } else {
                return "Invalued";
            }

        }
        return "Invalued";
    }

    private void downLoadFileToLocation(final Context context,
                                        final InputStream in, final String reaName) {
        // Any earlier file of that name is deleted first; inputstreamtofile then writes the stream
        // and closes it.
        String path = getDirectory(context) + "/" + reaName;
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        inputstreamtofile(in, path);
    }

    /**
     * Reads realName from the xml directory, or from a bundled asset of the same name when the
     * file is missing, and pulls out the values for model. Returns true only when the UpdateDate
     * was newer than the remembered one and parsing reached the end of the model's AAM_VR element.
     * An UpdateDate that is not newer returns false at once and stops the parse. Parse errors,
     * number-format errors and IO errors other than file-not-found propagate.
     */
    public boolean setScreenPramaByLocFile(final Context context,
                                           final String realName, final String model) throws XmlPullParserException, IOException {
        SharedPreferences.Editor editor = null;
        File file;
        String path = getDirectory(context) + "/" + realName;

        SharedPreferences sp = context.getSharedPreferences(DEVICE_SCREEN_INFO,
                Context.MODE_PRIVATE);
        editor = sp.edit();
        file = new File(path);
        InputStream in = null;
        try {
            if (file.exists()) {
                in = new FileInputStream(file);
            } else {
                in = context.getAssets().open(realName);
            }
            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
            xmlPullParser.setInput(in, null);

            int eventType = xmlPullParser.getEventType();
            String currentTagName = null;
            boolean bParseModel = false;

            boolean isUpdataDateChanged = false;
            // Stays 1 until the first UpdateDate text is handled, so later text events under that
            // element are not compared again.
            int i_UpdataDate_flag = 1;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String sElement = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        currentTagName = getCurrentTag(sElement);
                        break;
                    case XmlPullParser.END_TAG:
                        // Once the model matched, leaving any element other than AAM_VR clears the
                        // tag so following whitespace text isn't taken as its value. Leaving
                        // AAM_VR ends the parse with the result.
                        if (bParseModel == true) {
                            if (currentTagName.equals(AAM_VR)) {
                                return isUpdataDateChanged;
                            } else {
                                currentTagName = "Invalued";
                            }
                        }
                        break;
                    case XmlPullParser.TEXT:
                        if (currentTagName.equals(UpdateDate) && i_UpdataDate_flag == 1) {
                            String strText = xmlPullParser.getText();
                            String NewUpdate = strText;
                            // First parse in this process: the date is only recorded,
                            // isUpdataDateChanged stays false, and the model's values below are
                            // still applied.
                            if (getOldUpdateDate() == null) {
                                ScreenInfo.DeviceInfo_updateDate = NewUpdate;
                                setOldUpdateDate(NewUpdate);
                                i_UpdataDate_flag = 0;

                            } else {

                                int OldYear = getDeviceInfoYear(getOldUpdateDate());
                                int OldMonth = getDeviceInfoMonth(getOldUpdateDate());
                                int OldDay = getDeviceInfoDay(getOldUpdateDate());

                                int NewYear = getDeviceInfoYear(NewUpdate);
                                int NewMonth = getDeviceInfoMonth(NewUpdate);
                                int NewDay = getDeviceInfoDay(NewUpdate);

                                // Compares yyyyMMdd field by field. For old "20190315" and new
                                // "20190401", the years tie at 2019 and month 4 > 3, so the file
                                // counts as newer. An equal date is not newer.
                                if ((NewYear > OldYear)
                                        || ((NewYear == OldYear) && (NewMonth > OldMonth))
                                        || ((NewYear == OldYear) && (NewMonth == OldMonth) && (NewDay > OldDay))) {
                                    ScreenInfo.DeviceInfo_updateDate = NewUpdate;
                                    isUpdataDateChanged = true;
                                    i_UpdataDate_flag = 0;
                                } else {
                                    return false;
                                }

                            }
                        } else if (currentTagName.equals(Model)) {
                            // Only text exactly equal to model turns on value reading, and it
                            // stays on for the rest of the parse.
                            if (xmlPullParser.getText().equals(model)) {
                                bParseModel = true;
                            }
                        } else {
                            if (bParseModel == true) {
                                if (currentTagName.equals(Top)) {
                                    // Each value goes to both the static field and the
                                    // preferences. Non-numeric text throws NumberFormatException
                                    // out of this method.
                                    nTop = Integer.parseInt(xmlPullParser.getText());
                                    editor.putInt(Top, nTop);
                                    editor.apply();
                                } else if (currentTagName.equals(Bottom)) {
                                    nBottom = Integer.parseInt(xmlPullParser.getText());
                                    editor.putInt(Bottom, nBottom);
                                    editor.apply();
                                } else if (currentTagName.equals(Left)) {
                                    nLeft = Integer.parseInt(xmlPullParser.getText());
                                    editor.putInt(Left, nLeft);
                                    editor.apply();
                                } else if (currentTagName.equals(Right)) {
                                    nRight = Integer.parseInt(xmlPullParser.getText());
                                    editor.putInt(Right, nRight);
                                    editor.apply();
                                } else if (currentTagName.equals(AAM_VR)) {
                                    // AAM_VR is kept only in the static fields, not in
                                    // preferences.
                                    nAAM = Integer.parseInt(xmlPullParser.getText());
                                    if (nAAM == 1) {
                                        mIsDeviceSupport = true;
                                    } else {
                                        mIsDeviceSupport = false;
                                    }
                                }
                            }
                        }
                        break;
                }

                xmlPullParser.next();
                eventType = xmlPullParser.getEventType();
            }
        } catch (FileNotFoundException e) {
            // Missing file: the stored insets are reset to 0 and VR XML support is turned off, but
            // the static fields keep their values.
            editor.putInt(Top, 0);
            editor.apply();
            editor.putInt(Bottom, 0);
            editor.apply();
            editor.putInt(Left, 0);
            editor.apply();
            editor.putInt(Right, 0);
            editor.apply();
            SDKStateManager.pSetGoogleVRXmlSupport(false);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached when the model's AAM_VR end tag never came, or after a missing file.
        return false;
    }

    /**
     * Characters 0–3 give the year, e.g. "20190401" gives 2019. Text shorter than eight characters
     * or non-numeric throws.
     */
    public int getDeviceInfoYear(String strTime) {
        String strYear = strTime.substring(0, 4);
        int iTime = Integer.parseInt(strYear);
        return iTime;
    }

    /**
     * Characters 4–5 give the month, e.g. "20190401" gives 4.
     */
    public int getDeviceInfoMonth(String strTime) {
        String strMonth = strTime.substring(4, 6);
        int iMonth = Integer.parseInt(strMonth);
        return iMonth;
    }

    /**
     * Characters 6–7 give the day, e.g. "20190401" gives 1.
     */
    public int getDeviceInfoDay(String strTime) {
        String strDay = strTime.substring(6, 8);
        int iDay = Integer.parseInt(strDay);
        return iDay;
    }

    // Writes the stream's content to the file at path
    public void inputstreamtofile(InputStream ins, String path) {
        File file = new File(path);
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            int bytesRead = 0;
            byte[] buffer = new byte[1];
            while ((bytesRead = ins.read(buffer)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
        } catch (Exception e) {
        } finally {
            try {
                if (ins != null) {
                    ins.close();
                }
            } catch (IOException e) {
            }
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
            }
        }
    }

    private String getDirectory(Context context) {
        // "xml" is appended with no separator, so this names a sibling of the files directory
        // whose name ends in "xml", not a subdirectory. It is created when missing, and the mkdir
        // result is not checked.
        String path = context.getFilesDir().getAbsolutePath() + "xml";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        return path;
    }

    /**
     * Reads a string from the "screeninfo" preferences, or "" when the key is absent.
     */
    static public String getKeyValue(final Context context, final String key) {

        SharedPreferences pref = context.getSharedPreferences("screeninfo", Context.MODE_PRIVATE);
        String value = pref.getString(key, "");
        return value;
    }

    /**
     * Uses apply(), which saves asynchronously, so the true result doesn't confirm the value
     * reached storage.
     */
    static public boolean setKeyValue(final Context context, final String key, final String value) {

        SharedPreferences pref = context.getSharedPreferences("screeninfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
        return true;
    }

}
