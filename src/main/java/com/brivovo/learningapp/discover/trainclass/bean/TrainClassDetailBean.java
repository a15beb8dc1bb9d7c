/*
 * Parcelable response envelope for one class's details, made of a success flag, an error text and
 * a nested TrainDetailBean payload. writeToParcel emits the flag, the error and the payload, and
 * the Parcel constructor reads them back in that order. The payload goes through writeParcelable
 * and readParcelable, which defer to TrainDetailBean's own writeToParcel and Parcel constructor,
 * so each class must keep its write order and read order matched.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TrainClassDetailBean implements Parcelable {

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // success goes out as one byte, 1 or 0, before error, and data follows. The constructor
        // reads the same three values in that order.
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(error);
        // writeParcelable records the payload's class name before its fields and writes a null
        // marker when data is null.
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values is a file descriptor.
        return 0;
    }

    /**
     * Detail payload carried in data. Its own Parcelable pair writes fifteen values, eight
     * strings, then six ints, then deptName, and reads them back in the same order.
     */
    public static class TrainDetailBean implements Parcelable {
        private String id;
        private String name;
        private String actualStart;
        private String actualEnd;
        private String address;
        private int trainHour;
        private String guidePath; //简介
        private String signupStart;
        private String signupEnd;
        private int signupStatus;
        private int train_status;
        private List<Teacher> classteacherList;

        private String deptName;// 主办单位名称
        private int trainStyle;// 培训形式，1线上，2线下
        // 线上测评回顾报名限制  allowReportStatus  只有 线上 也就是测评培训班才有
        // 如果允许该值为1表示允许报名，0不允许
        private int allowReportStatus;
        // 该值为0，可在线回顾，1需下载对应回顾展示链接
        private int allowReportType;

        /**
         * Reads in writeToParcel's order, which differs from the declaration order: trainHour is
         * read after train_status, and signupStatus is the last int. A new field must be appended
         * at the same position on both sides, or every later value shifts.
         */
        protected TrainDetailBean(Parcel in) {
            id = in.readString();
            name = in.readString();
            actualStart = in.readString();
            actualEnd = in.readString();
            address = in.readString();
            guidePath = in.readString();
            signupStart = in.readString();
            signupEnd = in.readString();
            train_status = in.readInt();
            trainHour = in.readInt();
            allowReportStatus = in.readInt();
            allowReportType = in.readInt();
            trainStyle = in.readInt();
            signupStatus = in.readInt();
            deptName = in.readString();
        }

        /**
         * readParcelable in the outer class finds this static field by name on the resolved class
         * and calls it to rebuild data.
         */
        public static final Creator<TrainDetailBean> CREATOR = new Creator<TrainDetailBean>() {
            @Override
            public TrainDetailBean createFromParcel(Parcel in) {
                return new TrainDetailBean(in);
            }

            @Override
            public TrainDetailBean[] newArray(int size) {
                return new TrainDetailBean[size];
            }
        };

        public String getSignupStart() {
            return signupStart;
        }

        public void setSignupStart(String signupStart) {
            this.signupStart = signupStart;
        }

        public String getSignupEnd() {
            return signupEnd;
        }

        public void setSignupEnd(String signupEnd) {
            this.signupEnd = signupEnd;
        }

        /**
         * Defaults to 0, which the note reads as not allowed, so a value that was never sent
         * blocks registration.
         */
        public int getAllowReportStatus() {
            return allowReportStatus;
        }

        public void setAllowReportStatus(int allowReportStatus) {
            this.allowReportStatus = allowReportStatus;
        }

        /**
         * Defaults to 0, which the note reads as online review, so a value that was never sent
         * selects that branch.
         */
        public int getAllowReportType() {
            return allowReportType;
        }

        public void setAllowReportType(int allowReportType) {
            this.allowReportType = allowReportType;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        /**
         * Defaults to 0, which matches neither 1 nor 2 from the note, so an unset value fails both
         * checks.
         */
        public int getTrainStyle() {
            return trainStyle;
        }

        public void setTrainStyle(int trainStyle) {
            this.trainStyle = trainStyle;
        }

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

        public String getActualStart() {
            return actualStart;
        }

        public void setActualStart(String actualStart) {
            this.actualStart = actualStart;
        }

        public String getActualEnd() {
            return actualEnd;
        }

        public void setActualEnd(String actualEnd) {
            this.actualEnd = actualEnd;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getTrainHour() {
            return trainHour;
        }

        public void setTrainHour(int trainHour) {
            this.trainHour = trainHour;
        }

        public int getSignupStatus() {
            return signupStatus;
        }

        public String getGuidePath() {
            return guidePath;
        }

        public void setGuidePath(String guidePath) {
            this.guidePath = guidePath;
        }

        public void setSignupStatus(int signupStatus) {
            this.signupStatus = signupStatus;
        }

        public List<Teacher> getClassteacherList() {
            return classteacherList;
        }

        public void setClassteacherList(List<Teacher> classteacherList) {
            this.classteacherList = classteacherList;
        }

        public int getTrain_status() {
            return train_status;
        }

        public void setTrain_status(int train_status) {
            this.train_status = train_status;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order defines the stream layout, and the Parcel constructor above mirrors it
            // value for value; an instance passed through a parcel keeps only these fifteen
            // values.
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(actualStart);
            dest.writeString(actualEnd);
            dest.writeString(address);
            dest.writeString(guidePath);
            dest.writeString(signupStart);
            dest.writeString(signupEnd);
            dest.writeInt(train_status);
            dest.writeInt(trainHour);
            dest.writeInt(allowReportStatus);
            dest.writeInt(allowReportType);
            dest.writeInt(trainStyle);
            dest.writeInt(signupStatus);
            dest.writeString(deptName);
        }
    }

    //result状态为true data是返回数据   false error是返回的异常的内容
    private boolean success;
    private String error;
    private TrainDetailBean data;


    /**
     * Only constructor. It turns the byte written by writeToParcel back into a boolean, so any
     * nonzero byte reads as success.
     */
    protected TrainClassDetailBean(Parcel in) {
        success = in.readByte() != 0;
        error = in.readString();
        // The nested class's loader is passed so that readParcelable can resolve the class name
        // stored in the stream; a null marker comes back as null.
        data = in.readParcelable(TrainDetailBean.class.getClassLoader());
    }

    public static final Creator<TrainClassDetailBean> CREATOR = new Creator<TrainClassDetailBean>() {
        @Override
        public TrainClassDetailBean createFromParcel(Parcel in) {
            return new TrainClassDetailBean(in);
        }

        @Override
        public TrainClassDetailBean[] newArray(int size) {
            return new TrainClassDetailBean[size];
        }
    };

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * Check isSuccess first: data is null whenever none was set or a null was parcelled.
     */
    public TrainDetailBean getData() {
        return data;
    }

    public void setData(TrainDetailBean data) {
        this.data = data;
    }


}
