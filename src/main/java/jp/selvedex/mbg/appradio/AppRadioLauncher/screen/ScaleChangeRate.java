/*
 * Turns a two-finger touch into a zoom factor per event by comparing the current distance between
 * the two pointers with the distance stored from the previous call. Any other pointer count resets
 * that state and yields 1, and init does the same reset.
 */
package jp.selvedex.mbg.appradio.AppRadioLauncher.screen;

import android.view.MotionEvent;

import java.util.Vector;

public class ScaleChangeRate {
    float mLastDistance=0.0f;
    boolean mhasPoint=false;
    
	Vector<opePoint> vecTouchPoint = new Vector<opePoint>();

	/**
	 * GetDis
	 * 
	 * @param Begin
	 * @param End
	 * @return float
	 */
	private float GetDis(opePoint Begin, opePoint End) {
		float dis = 0.0f;
		dis = (float) Math.sqrt((Begin.x - End.x) * (Begin.x - End.x)
				+ (Begin.y - End.y) * (Begin.y - End.y));
		return dis;
	}
	
    public float getScaleRate(MotionEvent event){
    	
        if(event.getPointerCount()!=2){
            mhasPoint=false;
            mLastDistance=0.0f;
            return 1.0f;
        }else{
            opePoint A = new opePoint(event.getX(0), event.getY(0));
            opePoint B = new opePoint(event.getX(1), event.getY(1));
            float curDis = GetDis(A, B);
            if(!mhasPoint){
            	mLastDistance=curDis;
            	mhasPoint=true;
            	return 1.0f;
            }else{
            	// Avoids dividing by zero when the two pointers last coincided; returns 1 and
            	// keeps the new distance.
            	if(0.0f==mLastDistance){
            		mLastDistance=curDis;
            		return 1.0f;
            	}
            	
            	mhasPoint=true;
            	// E.g. a previous distance of 100 and a current one of 120 gives 1.2; each result
            	// is relative to the previous event only.
            	float scale=curDis/mLastDistance;
            	mLastDistance=curDis;
            	

                return scale;
            }
        }
    
    }
	
    /**
     * init
     */
    public void init(){
    	mLastDistance = 0.0f;
        mhasPoint = false;    
    }
    
	private class opePoint {
		public opePoint(float il, float it) {
			x = il;
			y = it;
		}

		public float x, y;
	}
    

}
