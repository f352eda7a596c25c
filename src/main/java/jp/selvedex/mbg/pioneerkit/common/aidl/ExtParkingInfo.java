package jp.selvedex.mbg.pioneerkit.common.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/** Parking state handed to SDK clients; two ints, state then type, as ParkingInfoCreator reads them. */
public class ExtParkingInfo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new ParkingInfoCreator();

    public int state;
    public int type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
        dest.writeInt(type);
    }
}
