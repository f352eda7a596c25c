/*
 * Holds build identification as static strings; VERSION joins VERSION_MAJOR, VERSION_MINOR and
 * REVISION with dots.
 */
package com.solrelio.protocoldispatcher;

class VersionInfo {
	public static String VERSION_MAJOR = "0";
	public static String VERSION_MINOR = "47";
	public static String REVISION = "528";
	public static String VERSION = "0.47.528";
	public static String BUILD_DATE = "2015/6/9 5:56:47";
}
