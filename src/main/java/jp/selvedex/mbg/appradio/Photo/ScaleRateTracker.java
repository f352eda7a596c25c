package jp.selvedex.mbg.appradio.Photo;

import android.view.MotionEvent;

import java.util.Vector;

import jp.selvedex.mbg.pioneerkit.common.ExtScreenLog;

public class ScaleRateTracker {
	float lastSpan = 0;
	boolean scaling = false;
	Vector touchPoints = new Vector();

	private float distance(Position p1, Position p2) {
		return (float) Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y)
				* (p1.y - p2.y));
	}

	/**
	 * Returns current finger span over the previous one: spans 100 then 150 give 1.5, then 120
	 * gives 0.8. Returns 1 for any event without exactly two pointers and for the first
	 * two-pointer event.
	 */
	public float getScaleRate(MotionEvent event) {
		float mScaleRete = 1;
		ExtScreenLog.debug("ScaleChangeRate_getScaleRate_in ");
		// 非两点触摸，不进行缩放
		if (event.getPointerCount() != 2) {
			scaling = false;
			lastSpan = 0f;
		} 
		else {
			// 多点触摸，判断为缩放
			Position point1 = new Position(this, event.getX(0), event.getY(0));
			Position point2 = new Position(this, event.getX(1), event.getY(1));
			float span = distance(point1, point2);
			if (!scaling) {
				// 记录上次缩放距离
				lastSpan = span;
				// 第一次开始缩放，什么都不做
				scaling = true;
			}
			else {
				// Avoids dividing by zero when both fingers start on one point; the stored span is
				// taken from this event and the rate is 1.
				if (0 == lastSpan) {
					lastSpan = span;
					ExtScreenLog.debug("ScaleChangeRate_getScaleRate_out ");
					return mScaleRete;
				}
				scaling = true;
				// 计算出本次实际缩放比率，并以此更新上次缩放距离，用于下次进行比较
				mScaleRete = span / lastSpan;
				lastSpan = span;
			}
		}
		return mScaleRete;
	}

	public void reset() {
		lastSpan = 0f;
		scaling = false;
	}

}
