/*
 * Holds seven String properties of one record and lets it travel between Android components as a
 * Parcelable. writeToParcel writes all seven in a fixed sequence, starting with AttachmentID and
 * ending with FileSize. The protected Parcel constructor, invoked through CREATOR, reads them back
 * in the same sequence, while the public no-argument constructor lets callers fill an instance
 * with setters instead.
 */
package com.android.renfu.app.newmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class JSON3Model implements Parcelable {

    private String AttachmentID;
    private String ModuleGUID;
    private String ModuleKeyId;
    /**
     * AttachmentName and AttachmentName2 are independent fields; each is written and read at its
     * own position in the parcel, fourth and fifth.
     */
    private String AttachmentName;
    private String AttachmentName2;
    /**
     * FileExtension and FileSize are kept as text, and FileSize is never converted to a number
     * here, so any numeric use needs the caller to parse it.
     */
    private String FileExtension;
    private String FileSize;

    public String getAttachmentID() {
        return AttachmentID;
    }

    public void setAttachmentID(String AttachmentID) {
        this.AttachmentID = AttachmentID;
    }

    public String getModuleGUID() {
        return ModuleGUID;
    }

    public void setModuleGUID(String ModuleGUID) {
        this.ModuleGUID = ModuleGUID;
    }

    public String getModuleKeyId() {
        return ModuleKeyId;
    }

    public void setModuleKeyId(String ModuleKeyId) {
        this.ModuleKeyId = ModuleKeyId;
    }

    public String getAttachmentName() {
        return AttachmentName;
    }

    public void setAttachmentName(String AttachmentName) {
        this.AttachmentName = AttachmentName;
    }

    public String getAttachmentName2() {
        return AttachmentName2;
    }

    public void setAttachmentName2(String AttachmentName2) {
        this.AttachmentName2 = AttachmentName2;
    }

    public String getFileExtension() {
        return FileExtension;
    }

    public void setFileExtension(String FileExtension) {
        this.FileExtension = FileExtension;
    }

    public String getFileSize() {
        return FileSize;
    }

    public void setFileSize(String FileSize) {
        this.FileSize = FileSize;
    }

    /**
     * Quotes every value, with null printed as 'null', so a new instance shows AttachmentID='null'
     * and so on for all seven.
     */
    @Override
    public String toString() {
        return "JSON3Model{" +
                "AttachmentID='" + AttachmentID + '\'' +
                ", ModuleGUID='" + ModuleGUID + '\'' +
                ", ModuleKeyId='" + ModuleKeyId + '\'' +
                ", AttachmentName='" + AttachmentName + '\'' +
                ", AttachmentName2='" + AttachmentName2 + '\'' +
                ", FileExtension='" + FileExtension + '\'' +
                ", FileSize='" + FileSize + '\'' +
                '}';
    }

    /**
     * Returning 0 declares that no file descriptors are written; only Strings go into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The sequence here, AttachmentID through FileSize, must match the reads in JSON3Model(Parcel)
     * exactly. writeString accepts null, so unset fields round-trip as null, and the flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.AttachmentID);
        dest.writeString(this.ModuleGUID);
        dest.writeString(this.ModuleKeyId);
        dest.writeString(this.AttachmentName);
        dest.writeString(this.AttachmentName2);
        dest.writeString(this.FileExtension);
        dest.writeString(this.FileSize);
    }

    /**
     * Kept explicitly because declaring the Parcel constructor removes Java's implicit no-argument
     * one.
     */
    public JSON3Model() {
    }

    /**
     * Assumes the Parcel is positioned at the first value written by writeToParcel; reading in any
     * other order would swap field contents.
     */
    protected JSON3Model(Parcel in) {
        this.AttachmentID = in.readString();
        this.ModuleGUID = in.readString();
        this.ModuleKeyId = in.readString();
        this.AttachmentName = in.readString();
        this.AttachmentName2 = in.readString();
        this.FileExtension = in.readString();
        this.FileSize = in.readString();
    }

    /**
     * Android requires this public static field named CREATOR to unparcel JSON3Model; newArray
     * gives an all-null array of the requested size.
     */
    public static final Parcelable.Creator<JSON3Model> CREATOR = new Parcelable.Creator<JSON3Model>() {
        @Override
        public JSON3Model createFromParcel(Parcel source) {
            return new JSON3Model(source);
        }

        @Override
        public JSON3Model[] newArray(int size) {
            return new JSON3Model[size];
        }
    };
}
