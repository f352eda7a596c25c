package jp.selvedex.mbg.appradio.AAM2Service.protocol;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;

import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;

public class AppRegistry {
	private ArrayList entries;

	
	private static AppRegistry instance = null;
	static byte[] lock = new byte[0];
	final String salt="SIGNATURE_SALT";
	public AppRegistry()
	{
		entries = new ArrayList();
	}
	/**
	 *  unique instance of AppRegistry
	 */
	public static synchronized AppRegistry  getInstance()
	{
		if (instance == null) {
			instance = new AppRegistry();
		}
		return instance;
	}
	
	/**
	 * check if my current app is registered
	 */
	private boolean isCurrentAppRegistered(){
		boolean result=false;
		if (entries == null) {
			return result;
		}
		int count = entries.size();
		if (count == 0) {
			return result;
		}
		synchronized (lock) {
			Iterator iterator = entries.iterator();
			while (iterator.hasNext()) {
				AppEntry entry = (AppEntry) iterator.next();
				String packageName=entry.getPackageName();
				if(packageName.equals(AppRadiaoLauncherApp.getAppContext().getPackageName())){
					result=true;
					break;
				}
			}
		}
		return result;
	}
	
	 private static String md5Hex(String text) {
	        MessageDigest digest = null;
	        try {
	            digest = MessageDigest.getInstance("MD5");
	        } catch (Exception e) {
	            e.printStackTrace();
	            return "";
	        }
	        char[] chars = text.toCharArray();
	        byte[] data = new byte[chars.length];
	        for (int i = 0; i < chars.length; i++) {
	            data[i] = (byte) chars[i];
	        }
	        byte[] result = digest.digest(data);
	        StringBuffer sb = new StringBuffer();
	        for (int index = 0; index < result.length; ++index) {
	            int number = result[index] & 0xff;
	            String hex = Integer.toHexString(number);
	            if (hex.length() < 2) {
	                sb.append(0);
	            }
	            sb.append(hex);
	        }
	        return sb.toString();
	    }

	 /**
	  * Run through registered Apps to check if the app with this packageName is allowed
	  * @param packageName
	  * @return
	  */
	public boolean isAllowed(String packageName)
	{		
		boolean result = false;
		if (entries == null) {
			return result;
		}
		int count = entries.size();
		if (count == 0) {
			return result;
		}
		synchronized (lock) {
			Iterator iterator = entries.iterator();
			while (iterator.hasNext()) {
				AppEntry entry = (AppEntry)iterator.next();
				if (entry.getPackageName().equals(packageName) && entry.isAllowed()) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * verify that nonce is the twice applied MD5 hex of packageName plus the salt
	 * @param packageName
	 * @param nonce
	 * @return
	 */
	public boolean verifySignature(String packageName,String nonce){
		boolean result=true;
		if(packageName.equals("")){
			result=false;
			return result;
		}		
		if(nonce==null||nonce.equals("")){
			result=false;
			return result;
		}
		String extraData=packageName;
		StringBuilder sb=new StringBuilder(extraData);
		sb.append(salt);
		String rawData=sb.toString();
		String expectedSignature=md5Hex(rawData);
		expectedSignature=md5Hex(expectedSignature);
		if(!expectedSignature.equals(nonce)){
			result=false;
		}
		return result;
	}
	/**
	 * Register an Android App; it is recorded as denied when the signature does not match
	 * @param packageName
	 * @param quoteData
	 * @param nonce
	 * @return
	 */
	public boolean register(String packageName,String quoteData, String nonce)
	{
		boolean result = true;
		synchronized (lock) {
			//verify signature first
			StringBuilder sb=new StringBuilder(packageName);
			sb.append(quoteData);
			if(verifySignature(sb.toString(), nonce)){
				AppEntry entry = new AppEntry(true,packageName);
				//if my current app, we also need to check if it is present in the current registered Apps
				if(packageName.equals(AppRadiaoLauncherApp.getAppContext().getPackageName())){
					if(!isCurrentAppRegistered()){
						entries.add(entry);
					}
				}else{
					entries.add(entry);
				}
			} else {
				AppEntry entry = new AppEntry(false,packageName);
				entries.add(entry);
				result = false;
			}
		}
		return result;
	}

	/**
	 * get a Registered packageName array
	 * @return
	 */
	public ArrayList getRegisteredPackages(){
		ArrayList<String> packages=new ArrayList<String>();
		synchronized (lock) {
			Iterator iterator = entries.iterator();
			while (iterator.hasNext()) {
				AppEntry entry = (AppEntry)iterator.next();
				String packageName=entry.getPackageName();
				packages.add(packageName);
			}
		}
		return packages;
	}

	/**
	 * check if this packageName is Registered
	 * @param packageName
	 * @return
	 */
	public boolean isRegisteredPackage(String packageName){
		boolean result = false;
		if (entries == null) {
			return result;
		}
		int count = entries.size();
		if (count == 0) {
			return result;
		}
		synchronized (lock) {
			Iterator iterator = entries.iterator();
			while (iterator.hasNext()) {
				AppEntry entry = (AppEntry)iterator.next();
				if (entry.getPackageName().equals(packageName)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * register an app as denied
	 * @param packageName
	 * @param quoteData
	 * @param nonce
	 * @return
	 */
	public boolean registerDenied(String packageName,String quoteData,String nonce)
	{
		synchronized (lock) {
			AppEntry entry = new AppEntry(false,packageName);
			entries.add(entry);
		}
		return false;
	}
	/**
	 * unregister 
	 * @param packageName
	 */
	public void  unregister(String packageName)
	{
		if (entries == null) {
			return;
		}
		if (entries.size() == 0) {
			return;
		}
		synchronized (lock) {
			Iterator iterator = entries.iterator();
			AppEntry victim = null;
			while (iterator.hasNext()) {
				AppEntry entry = (AppEntry) iterator.next();
				String packageName1 = entry.getPackageName();
				if (packageName1.equals(packageName)) {
					victim = entry;
					break;
				}
			}//of while
			if (victim != null) {
				entries.remove(victim);
			}
		}
	}

}
