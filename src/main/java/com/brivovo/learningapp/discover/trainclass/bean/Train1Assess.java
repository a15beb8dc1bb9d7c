/*
 * Parcelable assessment entry carrying two ids, a name, a type name, an int type, an answer, a
 * list of TrainAssessItem and a nested list of further Train1Assess entries. writeToParcel and the
 * Parcel constructor must agree value for value on order. CREATOR lets Android rebuild an instance
 * from that stream, and it rebuilds each nested entry the same way.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Train1Assess implements Parcelable {
    private String id;
    private String classassessid;
    private String name;
    private String typeName;
    private int type;
    private String answer;
    private List<TrainAssessItem> itemList;
    private List<Train1Assess> targetList;

    /**
     * Only constructor. It reads five strings, then type, then the two lists, matching
     * writeToParcel rather than the field declaration order, where type comes before answer.
     * Swapping any two reads would shift every later value.
     */
    protected Train1Assess(Parcel in) {
        id = in.readString();
        classassessid = in.readString();
        name = in.readString();
        typeName = in.readString();
        answer = in.readString();
        type = in.readInt();
        itemList = in.createTypedArrayList(TrainAssessItem.CREATOR);
        // Nested entries are rebuilt through this class's own CREATOR, so targetList can hold
        // trees of any depth.
        targetList = in.createTypedArrayList(Train1Assess.CREATOR);
    }

    public static final Creator<Train1Assess> CREATOR = new Creator<Train1Assess>() {
        @Override
        public Train1Assess createFromParcel(Parcel in) {
            return new Train1Assess(in);
        }

        @Override
        public Train1Assess[] newArray(int size) {
            return new Train1Assess[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassassessid() {
        return classassessid;
    }

    public void setClassassessid(String classassessid) {
        this.classassessid = classassessid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public List<TrainAssessItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<TrainAssessItem> itemList) {
        this.itemList = itemList;
    }

    public List<Train1Assess> getTargetList() {
        return targetList;
    }

    public void setTargetList(List<Train1Assess> targetList) {
        this.targetList = targetList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(classassessid);
        dest.writeString(name);
        dest.writeString(typeName);
        dest.writeString(answer);
        dest.writeInt(type);
        // writeTypedList writes a null list as a marker that createTypedArrayList reads back as
        // null, so both a null list and an empty list come back as they went in.
        dest.writeTypedList(itemList);
        dest.writeTypedList(targetList);
    }
}
