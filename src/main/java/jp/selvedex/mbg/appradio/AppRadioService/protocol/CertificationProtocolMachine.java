/*
 * Validates package certification strings and keeps a list of Priority entries, one added per
 * check, which other methods query or remove by package name. A certification passes when it
 * equals the lowercase hex of MD5 applied twice to the package name, version and the PioneerKit
 * suffix joined together; generate computes the same hash for whatever name it is given.
 * processCertifcate records passing and failing packages alike, and list iteration and changes
 * happen under the static mPriorityListLock.
 */
package jp.selvedex.mbg.appradio.AppRadioService.protocol;

import java.security.MessageDigest;
import java.util.ArrayList;

import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;

public class CertificationProtocolMachine {

	private static CertificationProtocolMachine st_Instance;
	public synchronized static CertificationProtocolMachine instance() {
		if(st_Instance == null) {
			st_Instance = new CertificationProtocolMachine();
		}
		return st_Instance;
	}
	
	final String PioneerKit = "PionnerKit";

	
	static byte[] mPriorityListLock = new byte[0];
	private ArrayList<Priority> mPriorityList = new ArrayList<Priority>();
	public CertificationProtocolMachine() {
		
	}
	
	/**
	 * Each char is narrowed to its low 8 bits before hashing, and each of the 16 digest bytes
	 * becomes two lowercase hex digits, giving 32 characters; if MD5 is unavailable the result is
	 * an empty string.
	 */
	private static String MD5(String s) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        char[] charArray = s.toCharArray();
        byte[] byteArray = new byte[charArray.length];
        
        for (int i = 0; i < charArray.length; i++) {    
        	byteArray[i] = (byte) charArray[i];
        }
        byte[] md5Bytes = digest.digest(byteArray);
        
        StringBuffer hexValue = new StringBuffer();        
        for (int i = 0; i < md5Bytes.length; i++) {
        int val = (md5Bytes[i]) & 0xff;
        // Pads one-digit values, so byte 0x0a becomes "0a" instead of "a".
        if (val < 16) {
            hexValue.append("0");
            }
        hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

	/**
	 * XORs every char with the same constant, so applying it twice returns the input.
	 */
	private static String encryptmd5(String input) {
		char[] cs = input.toCharArray();
	    for (int i = 0; i < cs.length; i++) {
	    	cs[i] = (char)(cs[i] ^ 108);
	    }
	    return new String(cs);
	}

	/**
	 * The second pass hashes the 32-character hex string of the first; a null or empty hashCode
	 * fails before any hashing.
	 */
	public boolean certificate(String strPkgName, String hashCode) {
		if(strPkgName.equals("") || hashCode == null || hashCode.equals(""))
			return false;
		
		String plainText = MD5(MD5(strPkgName + PioneerKit));
	
		if(plainText.equals(hashCode)) 
			return true;
		else
			return false;
	}
	
	public String generate(String pkgName) {
		if(pkgName.equals(""))
			return null;
		return MD5(MD5(pkgName + PioneerKit));
	}
	
	/**
	 * For this application's own package, an existing entry found by testLauncher makes it return
	 * true without adding another; any other package gets a new entry on every passing call, even
	 * a repeat.
	 */
	public boolean processCertifcate(String pkgname,String version,String certification) {
		boolean ret = false;
		synchronized (mPriorityListLock) {
			if(true == certificate(pkgname + version, certification)) {
				ret = true;
				Priority p;
				p = new Priority(true, pkgname);
				
				if(pkgname.equals(AppRadiaoLauncherApp.getAppContext().getPackageName()))
				{
					if(true == testLauncher())
					{
						ret = true;
						return ret;
					}
					mPriorityList.add(p);
				}
				else
				{
					mPriorityList.add(p);
				}

			}else{
				ret = false;			
				Priority p;
				p = new Priority(false, pkgname);
				mPriorityList.add(p);
			}
			return ret;
		}
	}
	
	/**
	 * Always returns false and ignores version and certification; it only records the package as a
	 * non-priority entry.
	 */
	public boolean processUnCertifcateApl(String pkgname,String version,String certification) {
		boolean ret = false;
		synchronized (mPriorityListLock) {
			Priority p;
			p = new Priority(false, pkgname);
			mPriorityList.add(p);
		}
		return ret;
	}
	/**
	 * Matches only entries whose isbSendParking() is true.
	 */
	public boolean isAplPriority(String pkgName) {
		boolean ret = false;
		if(null==mPriorityList || mPriorityList.size() == 0)
			return ret;
		synchronized (mPriorityListLock) {
			for(Priority p:mPriorityList) {
				if(p.getStrPkgName().equals(pkgName) && p.isbSendParking()) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}
	
	 /**
	  * True for any recorded package, whether its check passed or failed.
	  */
	 public boolean is3rdpart(String pkgName)
	{
		boolean ret = false;
		if(null==mPriorityList || mPriorityList.size() == 0)
			return ret;
		synchronized (mPriorityListLock) 
		{
			for(Priority p: mPriorityList) 
			{
				if (p.getStrPkgName().equals(pkgName))
				{
					ret = true;
					break;
				}
			}
		}
		return ret;
	} 
	
	/**
	 * Returns a fresh list in insertion order, so a package recorded twice appears twice.
	 */
	public ArrayList<String> getPkgNameList() {
		ArrayList<String> ret = new ArrayList<String>();
		synchronized (mPriorityListLock) 
		{
			for(Priority p:mPriorityList) 
			{
				ret.add(p.getStrPkgName());
			}
		}
		return ret;
	}
	
	/**
	 * Removes only the first entry with the name; repeated entries need repeated calls.
	 */
	public void takeOffApl(String pkgName) {
		if(null==mPriorityList || mPriorityList.size() == 0)
			return;
		synchronized (mPriorityListLock) 
		{
			Priority p = null;
			for(Priority priority:mPriorityList) {
				if(priority.getStrPkgName().equals(pkgName)) {
					p = priority;
					break;
				}
			}
			if(null!=p) {
				mPriorityList.remove(p);
			}
		}
	}
	
	/**
	 * processCertifcate calls this while already holding mPriorityListLock, which works because
	 * Java monitors are reentrant.
	 */
	private boolean testLauncher() {
		boolean ret = false;
		if(null==mPriorityList || mPriorityList.size() == 0)
			return ret;
		synchronized (mPriorityListLock) 
		{
			for(Priority p:mPriorityList) 
			{
				if (p.getStrPkgName().equals(AppRadiaoLauncherApp.getAppContext().getPackageName()))
				{
					ret = true;
					break;
				}
			}
		}
		return ret;
	}
}
