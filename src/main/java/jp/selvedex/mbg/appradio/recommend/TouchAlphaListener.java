/*
 * Dims a view's background to alpha 100 of 255 while pressed and restores full opacity on release
 * or any other action.
 */
package jp.selvedex.mbg.appradio.recommend;

import android.view.MotionEvent;
import android.view.View;

class TouchAlphaListener implements View.OnTouchListener {



	final ApplicationDetail detail;
	TouchAlphaListener( ApplicationDetail detail)
	{
		this.detail = detail;
	}


	public boolean onTouch(View v, MotionEvent mv){
         	
    	switch (mv.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	v.getBackground().setAlpha(100);
        	v.invalidate();
        
        	break;
        case MotionEvent.ACTION_UP:
        	     
     		v.getBackground().setAlpha(255);
        	v.invalidate();
         	
     	    break;
     	    
        default :
     			v.getBackground().setAlpha(255);
           		v.invalidate();
     	    break;
     	
    	}
    	
		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false;
    }
	
    
        
}
