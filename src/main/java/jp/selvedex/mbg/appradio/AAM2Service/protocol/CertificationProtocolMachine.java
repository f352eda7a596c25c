/*
 * Checks whether a package presents a valid token, and keeps a lock-guarded list of Priority
 * entries recording each package seen and whether it passed. A valid token is the lowercase hex
 * MD5 of the lowercase hex MD5 of the package string plus a fixed suffix, so generate produces
 * exactly what certificate accepts. processCertifcate joins package name and version before
 * checking and appends a passed or failed entry. processUnCertifcateApl appends a failed entry
 * without checking. The query methods scan the list by package name, takeOffApl removes one entry
 * per call, and one package can hold several entries because only the launcher's own package is
 * deduplicated.
 */
package jp.selvedex.mbg.appradio.AAM2Service.protocol;

import java.security.MessageDigest;
import java.util.ArrayList;

import jp.selvedex.mbg.appradio.AppRadioLauncher.app.AppRadiaoLauncherApp;

public class CertificationProtocolMachine {

	final String PioneerKit = "PionnerKit";
	
	private static CertificationProtocolMachine st_Instance = null;
	
	 /**
	  * A zero-length array used only as a monitor for mPriorityList. It is static, so all
	  * instances share one lock even though each instance has its own list.
	  */
	 static byte[] mPriorityListLock = new byte[0];
	
	/**
	 * Lazy shared instance. The constructor is public, so separate instances with their own lists
	 * can still be made.
	 */
	synchronized public static CertificationProtocolMachine instance() {
		if (st_Instance == null) {
			st_Instance = new CertificationProtocolMachine();
		}
		return st_Instance;
	}
	
	public CertificationProtocolMachine() {
		mPriorityList = new ArrayList<Priority>();
	}
	
	private static String MD5(String s) {
	    try {
	        MessageDigest digest = MessageDigest.getInstance("MD5");
	        
	        // Each char is cut to its low 8 bits before hashing, so a character above 0xFF hashes
	        // the same as its low byte.
	        char[] temp = s.toCharArray();
	        byte[] digest_dummy = new byte[temp.length];
	        for (int i=0; i<temp.length; i++) {
	            digest_dummy[i] = (byte) temp[i];
	        }
	        
	        byte[] status = digest.digest(digest_dummy);

	        StringBuffer hash = new StringBuffer();
	        
	        // Each digest byte becomes two lowercase hex digits, with a leading zero for values
	        // below 0x10, so the 16-byte digest yields a 32-character string.
	        for (int i = 0; i < status.length; i++) {
	            int b = status[i] & 0xFF;
	            if (b < 0x10) 
	                hash.append('0');
	            hash.append(Integer.toHexString(b));
	        }
	        return hash.toString();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    
	    return "";
	}
	
	private static String encryptmd5(String s) {
	    char[] temp = s.toCharArray();
	    for (int i=0; i<temp.length; i++) {
	        temp[i] = (char) (temp[i] ^ 0x6c);
	    }
	    return new String(temp);
	}
	
	public boolean certificate(String pkg, String token) {
		// An empty package, or a null or empty token, fails before any hashing.
		if (pkg.equals("") || token == null || token.equals("")) {
			return false;
		}
		
		// The token must equal MD5(MD5(pkg + suffix)) as hex text. The comparison is
		// case-sensitive, so an uppercase hex token fails.
		String tk = MD5(pkg + PioneerKit);
		tk = MD5(tk);
		if(tk.equals(token))
			return true;
		
		return false;
	}
	
	public String generate(String pkg) {
		if (pkg.equals("")) {
			return null;
		}
		
		String tk = MD5(pkg + PioneerKit);
		tk = MD5(tk);
		return tk;
	}
	
	private ArrayList<Priority> mPriorityList;
	
	/**
	 * Returns true only when the token passes. A failing token still records the package.
	 */
	public boolean processCertifcate(String pkgname, String version, String certifcate){
	    
	    synchronized (mPriorityListLock)
	    {
	             boolean result = false;
	              
	            // The version is appended to the package name before hashing, so a token made for
	            // one version fails for another.
	            if( true == certificate(pkgname + version, certifcate))
	            {
	                Priority tempPriority;
	                tempPriority = new Priority(true,pkgname);
	                if (pkgname.equals(AppRadiaoLauncherApp.getAppContext().getPackageName()))
	                {
	                    // the launcher itself is registered only once
	                    if( true == testLauncher() )
	                    {
	                        result = true;
	                    }
	                    else
	                    {
	                        mPriorityList.add(tempPriority);
	                        result = true;
	                    }
	                }
	                else
	                {
	                    mPriorityList.add(tempPriority);
	                    result = true;
	                }
	            }
	            else
	            {
	            // A failed check still adds an entry marked false, so is3rdpart will later report
	            // the package as recorded.
	            Priority tempPriority = new Priority(false,pkgname);
	            mPriorityList.add(tempPriority);
	            }
	            
	            return  result;
	    }
	   
	    
	}
	
	public boolean processUnCertifcateApl(String pkgname, String version, String certifcate){
	      synchronized (mPriorityListLock)
	      {
	            Priority tempPriority = new Priority(false,pkgname);
	            mPriorityList.add(tempPriority);
	            return  false;
	      }
	}
	
	public boolean isAplPriority(String pkgname)
	{   
	    if(mPriorityList == null || 0 == mPriorityList.size())
	    {
	        return false;
	    }
	  synchronized (mPriorityListLock)
	     {
	            
	            Priority tempPriority = null;
	            
	            // Returns true if any entry for the package is marked true. The loop stops at the
	            // first such entry; otherwise it ends on the last match, which is false.
	            for(Priority bean: mPriorityList)
	            {
	                if(bean.getStrPkgName().equals(pkgname))
	                {
	                    tempPriority = bean;
	                    if (bean.isbSendParking())
	                    {
	                        break;
	                    }
	                }
	            }
	          if(tempPriority == null)
	          {
	              return false;
	          }
	          else
	          {
	              return tempPriority.isbSendParking();
	          }
	     }
	    
	}
	
	public boolean is3rdpart(String pkgname)
	{
		if(mPriorityList == null || 0 == mPriorityList.size())
		{
		    return false;
		}

	  synchronized (mPriorityListLock)
	     {
	            
	            Priority tempPriority = null;
	            
	            // Any entry, passed or failed, counts, so this reports whether the package has
	            // been recorded at all.
	            for(Priority bean: mPriorityList)
	            {
	                if(bean.getStrPkgName().equals(pkgname))
	                {
	                    tempPriority = bean;
	                }
	            }
	          
	          if(tempPriority == null)
	          {
	              return false;
	          }
	          else
	          {
	              return true;
	          }
	     }
	    
	    
	}
	
	public ArrayList<String> getPkgNameList()
	{
	    // Copies the names under the lock into a new list that callers can iterate without holding
	    // the lock. A duplicated package appears once per entry.
	    ArrayList<String> temp = new ArrayList<String>();
	    
	    synchronized (mPriorityListLock)
	    {
	  
	        for(Priority bean:mPriorityList)
	        {
	            temp.add(bean.getStrPkgName());
	        }
	     
	    }
	    
	    
	    return temp;
	}
	
	public void takeOffApl(String pkgname){
	    
	    if(mPriorityList == null || 0 == mPriorityList.size())
	    {
	        return;
	    }
	    
	    synchronized (mPriorityListLock)
	     {
	              Priority temp = null;
	            // Only the first matching entry is removed, so a package recorded twice stays in
	            // the list after one call.
	            for(Priority bean: mPriorityList){
	                if(bean.getStrPkgName().equals(pkgname)) {
	                     temp = bean;
	                     break;
	                }
	                }
	             if(temp != null)
	             {
	                 mPriorityList.remove(temp);
	             }
	     }
	}
	
	 /**
	  * Also called from processCertifcate while that method already holds mPriorityListLock. Java
	  * monitors are reentrant, so the nested synchronized block does not deadlock.
	  */
	 private boolean testLauncher(){

	    	  if(mPriorityList == null || 0 == mPriorityList.size())
	    	  {
	    	   return false;
	    	  }
	  synchronized (mPriorityListLock)
	     {
	              for(Priority bean: mPriorityList){
	              if(bean.getStrPkgName().equals(AppRadiaoLauncherApp.getAppContext().getPackageName()))
	              {
	                  return true;
	              }
	             }
	             return false;
	     }
	 }
}
