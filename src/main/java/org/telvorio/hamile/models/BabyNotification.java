/*
 * Holds one notification's id, timestamp, body and response text, and passes them between Android
 * components as a Parcelable. The Parcel constructor reads the fields in the same order that
 * writeToParcel writes them: body, id, timeStamp, response. Both methods must change together.
 */
package org.telvorio.hamile.models;

import android.os.Parcel;
import android.os.Parcelable;

public class BabyNotification implements Parcelable {
    public String body;
    public int id;
    public String timeStamp;
    public String response;

    /**
     * The response field is not set here and stays null, though it is still written to the parcel.
     */
    public BabyNotification(int id, String timeStamp, String body){
        this.id = id;
        this.timeStamp = timeStamp;
        this.body = body;
    }
    public BabyNotification(){}


    protected BabyNotification(Parcel in) {
        this.body = in.readString();
        this.id  = in.readInt();
        this.timeStamp = in.readString();
        this.response = in.readString();
    }

    public static final Creator<BabyNotification> CREATOR
            = new Creator<BabyNotification>() {
        @Override
        public BabyNotification createFromParcel(Parcel source) {
            return new BabyNotification(source);
        }

        @Override
        public BabyNotification[] newArray(int size) {
            return new BabyNotification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.body);
        dest.writeInt(this.id);
        dest.writeString(this.timeStamp);
        dest.writeString(this.response);
    }
}
