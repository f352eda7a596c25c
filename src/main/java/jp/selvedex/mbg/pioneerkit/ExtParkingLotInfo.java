/*
 * Holds a floor count and current floor in public, writable fields.
 */
package jp.selvedex.mbg.pioneerkit;

final public class ExtParkingLotInfo {	//フロアの階数・現在フロア
	public int floors = 0;				//フロアの階数
	public int curFloor = 0;        	//現在フロアの階数

	public ExtParkingLotInfo(int f,int c){
		floors = f;
		curFloor = c;
	}

}
