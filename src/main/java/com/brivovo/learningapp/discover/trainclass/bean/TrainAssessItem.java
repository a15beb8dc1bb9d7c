/*
 * Makes an assessment option Parcelable: writeToParcel writes the id and then the name, and the
 * Parcel constructor reads them back in that same order, so the two must stay matched.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of an assessment question (an id and the name shown, as a Spinitem); parcelled inside Train1Assess.
 */
public class TrainAssessItem extends Spinitem implements Parcelable {

    public TrainAssessItem() {
    }
    
    /**
     * Reads in the order writeToParcel writes; swapping either side would put the name into the
     * id.
     */
    protected TrainAssessItem(Parcel in) {
        setId(in.readString());
        setName(in.readString());
    }
    
    public static final Creator<TrainAssessItem> CREATOR = new Creator<TrainAssessItem>() {
        @Override
        public TrainAssessItem createFromParcel(Parcel in) {
            return new TrainAssessItem(in);
        }
    
        @Override
        public TrainAssessItem[] newArray(int size) {
            return new TrainAssessItem[size];
        }
    };
    
    @Override
    public int describeContents() {
        // No file descriptors are parcelled, so no content flags are reported.
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getId());
        dest.writeString(getName());
    }
}
