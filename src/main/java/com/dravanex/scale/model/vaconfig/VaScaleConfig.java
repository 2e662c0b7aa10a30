/*
 * Holds the unit setting for a scale and turns it into a command byte array; the unit survives
 * Parcel round trips as its enum ordinal, with -1 standing for null.
 */
package com.dravanex.scale.model.vaconfig;

import android.os.Parcel;
import android.os.Parcelable;

import config.ScaleUnit;
import util.ByteUtils;

public class VaScaleConfig implements Parcelable {

    private ScaleUnit unit = ScaleUnit.NO_SET;


    public VaScaleConfig() {
    }

    public byte[] buildCommand(int index) {
        // Packs 0x19, the caller's index, the unit's value as a byte and two zero bytes through
        // ByteUtils.buildBytes; unit must be non-null here, and a parcel that carried -1 restores
        // it as null.
        return ByteUtils.buildBytes(0x19, index, (byte) this.unit.getValue(), (byte) 0, (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.unit == null ? -1 : this.unit.ordinal());
    }

    protected VaScaleConfig(Parcel in) {
        int tmpUnit = in.readInt();
        this.unit = tmpUnit == -1 ? null : ScaleUnit.values()[tmpUnit];
    }

    public static final Parcelable.Creator<VaScaleConfig> CREATOR = new Parcelable.Creator<VaScaleConfig>() {
        @Override
        public VaScaleConfig createFromParcel(Parcel source) {
            return new VaScaleConfig(source);
        }

        @Override
        public VaScaleConfig[] newArray(int size) {
            return new VaScaleConfig[size];
        }
    };
}
