/*
 * Turns two-finger touch events into a step-by-step zoom factor: each call returns the ratio of
 * the current distance between the two pointers to the distance seen on the previous two-finger
 * call. The state held between calls is mLastDistance and mhasPoint. Any event without exactly two
 * pointers clears that state. The first two-pointer event after a reset only records the distance
 * and returns 1. Calling init resets the state in the same way.
 */
package jp.selvedex.mbg.appradio.Photo;

import android.view.MotionEvent;

import java.util.Vector;

import jp.selvedex.mbg.pioneerkit.common.ExtScreenHelper;

public class ScaleChangeRate {
	
	private class opePoint
	{
		public opePoint(float xx,float yy)
		{
			x = xx;
			y = yy;
		}
		public float x;
		public float y;		
	}
	
	
	
	float mLastDistance = 0;
	boolean mhasPoint = false;
	Vector<opePoint> vecTouchPoint = new Vector<opePoint>();
	
	/**
	 * Plain Euclidean distance between the two points.
	 */
	private float GetDis(opePoint p1,opePoint p2)
	{
		return (float) Math.sqrt( (p1.x - p2.x)*(p1.x - p2.x) 
								+ (p1.y - p2.y)*(p1.y - p2.y) );
	}
	
	public float getScaleRate(MotionEvent motionEvent)
	{
		ExtScreenHelper.ExtLog_Debug("ScaleChangeRate_getScaleRate_in ");
		
		// One finger, three fingers or a lifted finger ends the gesture, so the next two-finger
		// event starts a new baseline.
		if(2 != motionEvent.getPointerCount())
		{	
			mhasPoint = false;
			mLastDistance = 0;
			return 1;
		}
		
		//设两点为A(x1,y1),B(x2,y2), 
		//则两点距离d(边长)=√[（x1-x2）2+(y1-y2)2]. 
		
		opePoint p1 = new opePoint(motionEvent.getX(0),motionEvent.getY(0));
		opePoint p2 = new opePoint(motionEvent.getX(1),motionEvent.getY(1));
		float diss = GetDis(p1,p2);
		float res;
		if(false == mhasPoint)
		{
			mLastDistance = diss;
			mhasPoint = true;
			return 1;
		}
		else
		{
			// A stored distance of 0 is replaced by this event's distance, and 1 is returned.
			if(0.0f != mLastDistance)
			{
				mhasPoint = true;
				// Example: a stored distance of 100 and a current distance of 150 give 1.5.
				// Storing 150 makes the next ratio relative to this event, not to the gesture
				// start.
				res = diss/mLastDistance;
				mLastDistance = diss;
				
				return res;
			}
		}
		mLastDistance = diss;
		ExtScreenHelper.ExtLog_Debug("ScaleChangeRate_getScaleRate_out ");
		
		return 1;
	}
	
	public void init()
	{
		mLastDistance = 0;
		mhasPoint = false;
	}
	
	
}
