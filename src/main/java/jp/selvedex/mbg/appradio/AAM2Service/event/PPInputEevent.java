package jp.selvedex.mbg.appradio.AAM2Service.event;

import android.os.Parcelable;

/**
 * Common base, so key and motion events can both be written to a Parcel.
 */
public abstract class PPInputEevent implements Parcelable {
}
