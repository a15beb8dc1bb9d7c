package com.brivovo.learningapp.discover.trainclass.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of an assessment question; parcelled inside Train1Assess.
 */
public class TrainAssessItem implements Parcelable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TrainAssessItem() {
    }
    
    protected TrainAssessItem(Parcel in) {
        id = in.readString();
        name = in.readString();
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
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
