/*
 * Per-pointer touch record; fromMotionEvent puts each pointer's action code in pointerId.
 */
package jp.selvedex.mbg.appradio.AppRadioService.event;

public class PointerInfo
{
    public int pointerId;
    public int x;
    public int y;
}
