/*
 * Carries a notification entry between components as a Parcelable: a name, a Quran-time flag, a
 * type code and a prayer index. writeToParcel and the Parcel constructor must write and read the
 * four fields in the same order, and CREATOR rebuilds instances from a Parcel.
 */
package org.cocos2dx.cpp;

import android.os.Parcel;
import android.os.Parcelable;

class NotificationData implements Parcelable {

    String name = "";
    boolean isQuranTime = true;
    int notifType = 0;
    int solatIdx = -1;


    protected NotificationData(Parcel in) {
        name = in.readString();
        // The boolean travels as one byte: 1 for true, 0 for false.
        isQuranTime = in.readByte() != 0;
        notifType = in.readInt();
        solatIdx = in.readInt();
    }

    /**
     * With this constructor, notifType stays 0 and solatIdx stays -1; only the longer constructors
     * set them.
     */
    public NotificationData(String name, boolean isquran){
        this.name = name;
        this.isQuranTime = isquran;
    }

    public NotificationData(String name, boolean isquran, int solatIdx){
        this.name = name;
        this.isQuranTime = isquran;
        this.solatIdx = solatIdx;
    }

    public NotificationData(String name, boolean isquran, int notifType, int solatIdx){
        this.name = name;
        this.isQuranTime = isquran;
        this.notifType = notifType;
        this.solatIdx = solatIdx;
    }

    public static final Creator<NotificationData> CREATOR = new Creator<NotificationData>() {
        @Override
        public NotificationData createFromParcel(Parcel in) {
            return new NotificationData(in);
        }

        @Override
        public NotificationData[] newArray(int size) {
            return new NotificationData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeByte((byte) (isQuranTime ? 1 : 0));
        dest.writeInt(this.notifType);
        dest.writeInt(solatIdx);
    }

    public String toString(){
        return solatIdx+" : "+name+" - ISQURAN "+isQuranTime;
    }



}
