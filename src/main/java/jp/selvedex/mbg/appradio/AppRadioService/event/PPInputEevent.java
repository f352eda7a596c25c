/*
 * Common Parcelable base type for the key and motion event wrappers.
 */
package jp.selvedex.mbg.appradio.AppRadioService.event;

import android.os.Parcelable;

public abstract class PPInputEevent implements Parcelable
{
}
