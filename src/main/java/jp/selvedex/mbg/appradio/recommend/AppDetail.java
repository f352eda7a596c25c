/*
 * Holds one recommended app's details: a package name, an optional store link, a version,
 * comma-separated keys and hex codes, and entries for each language. Keys and codes arrive as
 * text. Each is passed through AppRecommendManager.removeSpaces, split on commas and kept as a
 * token list that containsKey and hasCode search in order. findLocalized picks the entry for the
 * device language from the app context and falls back to the entry labelled "default".
 * findDefaultLocalized is that fallback on its own.
 */
package jp.selvedex.mbg.appradio.recommend;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;

public class AppDetail {

    private String packageName;

    private String version;

    private String title;

    /**
     * Holds the value given to setStoreUrl; when non-null, getStoreUrl returns it instead of
     * building a link.
     */
    private String summary;

    /**
     * Tokens from setKeys; repeated calls append, so the list may hold duplicates.
     */
    private List keys = new ArrayList();

    private String keysStr;

    /**
     * Holds the value given to setPackageName; getPackageName, getIconPath and the fallback store
     * link all read it.
     */
    private String storeUrl;
    
    private String codesText = null;

    /**
     * String tokens from setCodesText, parsed as hex only when hasCode runs.
     */
    private List codes = new ArrayList();

    /**
     * RecommendItem entries in insertion order; both lookups return the first entry whose label
     * matches.
     */
    private ArrayList localizedEntries = new ArrayList();

    public String getCodesText() {
        return codesText;
    }

    /**
     * Clears the code list before anything else, so null input leaves codes empty while codesText
     * keeps its previous value. Example: "0x1A,2b" becomes the tokens "0x1A" and "2b".
     */
    public void setCodesText(String txt) {

        codes.clear();
        if (txt != null) {
            String removedSpaces = AppRecommendManager.removeSpaces(txt);
            String[] codeTokens = removedSpaces.split(",");
            for (int i = 0; i < codeTokens.length; ++i) {
                String code = codeTokens[i];
                codes.add(code);
            }
            this.codesText = txt;
        }
    }

    public void addLocalized(RecommendItem ai) {
        localizedEntries.add(ai);
    }

    /**
     * Parses each token as hexadecimal and stops at the first one equal to code; an empty list
     * gives false. Example: token "0x1A" loses its first two characters, giving "1A", which parses
     * to 26. A token that is not valid hex, including the empty token from "a,,b", throws
     * NumberFormatException out of this method.
     */
    public boolean hasCode(int code) {
        boolean hasCode = false;
        for (int j = 0; j < codes.size(); ++j) {
            String codeStr = (String) codes.get(j);
            if (codeStr.contains("0x")) {
                codeStr = codeStr.subSequence(2, codeStr.length()).toString();
            }
            int codeInFile = Integer.parseInt(codeStr, 16);
            if (codeInFile == code) {
                hasCode = true;
                break;
            }
        }
        return hasCode;
    }

    /**
     * Built from the package name, e.g. "com.example.app" gives "/icon/com.example.app.png".
     */
    public String getIconPath() {
        return "/icon/" + storeUrl + ".png";
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Works in two passes. The first looks for a case-sensitive match between an entry label and
     * the device locale's language code, such as "ja". The second takes the first entry labelled
     * "default". Both passes skip entries with a null label, and the method returns null when
     * neither finds one.
     */
    public RecommendItem findLocalized() {
        RecommendItem localizedResource = null;
        Locale targetLocale = AppRadiaoLauncherApp.getAppContext().getResources().getConfiguration().locale;
        String targetLanguage = targetLocale.getLanguage();
        if (targetLanguage == null) {
            targetLanguage = "default";
        }
        int localizedIndex = 0;
        for (; localizedIndex < localizedEntries.size(); ++localizedIndex) {
            RecommendItem candidate = (RecommendItem) localizedEntries.get(localizedIndex);
            if (candidate.getLabel() == null) {
                continue;
            }
            if (candidate.getLabel().contentEquals(targetLanguage)) {
                localizedResource = candidate;
                break;
            }
        }

        if (localizedResource == null) {
            for (localizedIndex = 0; localizedIndex < localizedEntries.size(); ++localizedIndex) {
                RecommendItem candidate = (RecommendItem) localizedEntries.get(localizedIndex);
                if (candidate.getLabel() == null) {
                    continue;
                }
                if (candidate.getLabel().contentEquals("default")) {
                    return candidate;
                }
            }
        }
        return localizedResource;
    }

    public void setSummary(String summary) {
        this.packageName = summary;
    }

    /**
     * Unlike setCodesText this appends without clearing, and null input changes nothing; keysStr
     * keeps the latest non-null text.
     */
    public void setKeys(String _keys) {

        if (_keys != null) {
            String removedSpaces = AppRecommendManager.removeSpaces(_keys);
            String[] keyTokens = removedSpaces.split(",");
            for (int i = 0; i < keyTokens.length; ++i) {
                String key = keyTokens[i];
                keys.add(key);
            }
            this.keysStr = _keys;
        }
    }

    public String getPackageName() {
        return storeUrl;
    }

    /**
     * Returns the URL given to setStoreUrl if there is one, otherwise a Google Play details link
     * ending in the package name.
     */
    public String getStoreUrl() {
        if (this.summary != null) {
            return summary;
        }
        else {
        return "https://play.google.com/store/apps/details?id=" + storeUrl;
    }
    }

    /**
     * Exact, case-sensitive search; a null key throws NullPointerException once the list is
     * non-empty.
     */
    public boolean containsKey(String key) {
        boolean hasKey = false;
        for (int j = 0; j < keys.size(); ++j) {
            if (key.equals(keys.get(j))) {
                hasKey = true;
                break;
            }
        }
        return hasKey;
    }

    public String getVersion() {
        return version;
    }

    public void setPackageName(String packageName) {
        this.storeUrl = packageName;
    }

    /**
     * The same lookup as the second pass of findLocalized, without reading the device locale; null
     * when no entry is labelled "default".
     */
    public RecommendItem findDefaultLocalized() {
        for (int localizedIndex = 0; localizedIndex < localizedEntries.size(); ++localizedIndex) {
            RecommendItem localizedResource = (RecommendItem) localizedEntries.get(localizedIndex);
            if (localizedResource.getLabel() == null) {
                continue;
            }
            if (localizedResource.getLabel().contentEquals("default")) {
                return localizedResource;
            }
        }
        return null;
    }

    public void setStoreUrl(String storeName) {
        this.summary = storeName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
