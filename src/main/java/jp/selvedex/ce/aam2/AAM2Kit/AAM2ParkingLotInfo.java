/*
 * Holds a parking lot's floor count and current floor as plain public fields.
 */
package jp.selvedex.ce.aam2.AAM2Kit;

public final class AAM2ParkingLotInfo {
	/* フロア数 */
	public int floors = 0;
	/* 現在のフロア */
	public int curFloor = 0;
	
	public AAM2ParkingLotInfo(int floor, int curFl) {
		floors = floor;
		curFloor = curFl;
	}
}
