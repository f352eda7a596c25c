/*
 * Keeps an in-memory list of per-package authorization results and answers questions about it.
 * authenticate checks a code against a double MD5 of the package name, app name and salt, and
 * records an allowed or denied AuthEntry. isAllowed, hasEntry, getPackageNames and removeEntry
 * then read or edit that list. Every synchronized block uses the static lock array, which all
 * instances share. getInstance returns one lazily created instance, but the public constructor can
 * still make others.
 */
package jp.selvedex.mbg.appradio.AppRadioService.protocol;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;

import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;

public class AppAuthorizer {
    /**
     * Appended to the seed before hashing in verify, so changing it invalidates every code made
     * with the old value.
     */
    final String salt = "SALT_PLACEHOLDER";

    private static AppAuthorizer instance;
    /**
     * Raw list of AuthEntry kept in insertion order; it can hold several entries for the same
     * package, allowed and denied mixed.
     */
    private ArrayList entries;

    /**
     * Zero-length array used only as a monitor; being static, it is one lock for every
     * AppAuthorizer instance.
     */
    static byte[] lock = new byte[0];

    public AppAuthorizer() {
        entries = new ArrayList();
    }

    public synchronized static AppAuthorizer getInstance() {
        if (instance == null) {
            instance = new AppAuthorizer();
        }

        return instance;
    }

    /**
     * True if any entry, allowed or denied, names this app's own package. authenticate calls it
     * while already holding lock, and Java monitors are reentrant, so the nested synchronized
     * block does not deadlock.
     */
    private boolean containsOwnPackage() {
        if (entries == null || entries.size() == 0)
            return false;

        synchronized (lock) {
            String pn = AppRadiaoLauncherApp.getAppContext().getPackageName();
            for (AuthEntry e : (ArrayList<AuthEntry>) entries) {
                if (e.getPackageName().equals(pn)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Narrows each char to its low 8 bits, digests the result and returns 32 lowercase hex
     * characters. If MD5 is unavailable it returns an empty string, so verify then fails because
     * code must be non-empty.
     */
    private static String md5(String str) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        char[] srcChar = str.toCharArray();
        byte b[] = new byte[srcChar.length];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) srcChar[i];
        }

        byte[] md5Bytes = messageDigest.digest(b);

        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // The mask turns a signed byte such as -1 into 255, so it prints as "ff" rather than
            // "ffffffff"; values below 16, e.g. 10, get a leading zero and become "0a".
            int val = ((int) md5Bytes[i]) & 0xff;
            if (val < 16)
                hexValue.append("0");
            hexValue.append(Integer.toHexString(val));
        }

        return hexValue.toString();
    }

    /**
     * True only if some entry for the package is allowed; a denied entry for the same package does
     * not block an allowed one anywhere else in the list.
     */
    public boolean isAllowed(String packageName) {
        if (entries ==null || entries.size() == 0) {
            return false;
        }

        synchronized (lock) {
            for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
                AuthEntry entry = (AuthEntry) iterator.next();
                if (entry.getPackageName().equals(packageName) && entry.isAllowed())
                    return true;
            }
        }

        return false;
    }

    /**
     * Expects code to equal md5(md5(seed + salt)). An empty seed, or a null or empty code, gives
     * false. The comparison is case-sensitive, so code must be lowercase hex.
     */
    public boolean verify(String seed, String code) {
        return !seed.equals("") && code != null && !code.equals("") && md5(md5(seed + salt)).equals(code);
    }

    /**
     * The seed is pkgName followed directly by appName. On success, this app's own package is
     * added only once, while every successful call for another package adds one more entry. On
     * failure a denied entry is always added and false is returned.
     */
    public boolean authenticate(String pkgName, String appName, String verifyCode) {
        AuthEntry entry = null;
        boolean success = true;
        synchronized (lock) {
            if (verify(pkgName + appName, verifyCode)) {
                entry = new AuthEntry(true, pkgName);
                if (pkgName.equals(AppRadiaoLauncherApp.getAppContext().getPackageName())) {
                    // 如果是自己。首先判断当前的验证列表中是否已经有了自己了
                    if (!containsOwnPackage()) {
                        entries.add(entry);
                    }
                } else {
                    // 第三方应用程序，直接加入验证许可测试
                    entries.add(entry);
                }
            } else {
                entry = new AuthEntry(false, pkgName);
                entries.add(entry);
                success = false;
            }
        }

        return success;
    }

    /**
     * Returns a new list in entry order with duplicates kept, so callers can change it without
     * touching entries.
     */
    public ArrayList getPackageNames() {
        ArrayList ret = new ArrayList();

        synchronized (lock) {
            for (AuthEntry entry : (ArrayList<AuthEntry>) entries) {
                ret.add(entry.getPackageName());
            }
        }

        return ret;
    }

    /**
     * Counts denied entries as well, unlike isAllowed.
     */
    public boolean hasEntry(String packageName) {
        if (entries == null || entries.size() == 0)
            return false;

        synchronized (lock) {
            for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
                AuthEntry entry = (AuthEntry) iterator.next();
                if (entry.getPackageName().equals(packageName)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * appName and verifyCode are ignored; it always appends a denied entry and returns false.
     */
    public boolean addDenied(String pkgName, String appName, String verifyCode) {
        synchronized (lock) {
            AuthEntry entry = new AuthEntry(false, pkgName);
            entries.add(entry);
        }
        return false;
    }

    /**
     * Removes only the first matching entry, so later duplicates for the same package stay and can
     * still make isAllowed true.
     */
    public void removeEntry(String packageName) {
        if (entries == null || entries.size() == 0)
            return;

        synchronized (lock) {
            AuthEntry ai = null;
            for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
                AuthEntry ae = (AuthEntry) iterator.next();
                if (ae.getPackageName().equals(packageName)) {
                    ai = ae;
                    break;
                }
            }

            if (ai != null) {
                entries.remove(ai);
            }
        }
    }
}
