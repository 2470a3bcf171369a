/*
 * Represents one record of seven String properties that can be built through setters or carried
 * between Android components as a Parcelable. writeToParcel and the protected Parcel constructor
 * handle all seven in the same fixed sequence, from ID to CreatTime. CREATOR connects Android's
 * unparceling to that constructor.
 */
package com.android.renfu.app.newmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class JSON2Model implements Parcelable {

    /**
     * Values are stored exactly as passed, null included; CreatTime stays text, so no time parsing
     * or time-zone handling happens in this class.
     */
    private String ID;
    private String ModuleGUID;
    private String ModuleKeyId;
    private String Disposition;
    private String AuthorId;
    private String AuthorName;
    private String CreatTime;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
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

    public String getDisposition() {
        return Disposition;
    }

    public void setDisposition(String Disposition) {
        this.Disposition = Disposition;
    }

    public String getAuthorId() {
        return AuthorId;
    }

    public void setAuthorId(String AuthorId) {
        this.AuthorId = AuthorId;
    }

    public String getAuthorName() {
        return AuthorName;
    }

    public void setAuthorName(String AuthorName) {
        this.AuthorName = AuthorName;
    }

    public String getCreatTime() {
        return CreatTime;
    }

    public void setCreatTime(String CreatTime) {
        this.CreatTime = CreatTime;
    }

    /**
     * Prints all seven fields quoted, with null showing as 'null', such as ID='null' on a freshly
     * constructed instance.
     */
    @Override
    public String toString() {
        return "JSON2Model{" +
                "ID='" + ID + '\'' +
                ", ModuleGUID='" + ModuleGUID + '\'' +
                ", ModuleKeyId='" + ModuleKeyId + '\'' +
                ", Disposition='" + Disposition + '\'' +
                ", AuthorId='" + AuthorId + '\'' +
                ", AuthorName='" + AuthorName + '\'' +
                ", CreatTime='" + CreatTime + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each writeString call pairs with the readString at the same position in JSON2Model(Parcel);
     * if a field is added to one list but not the other, every later value is read into the wrong
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ID);
        dest.writeString(this.ModuleGUID);
        dest.writeString(this.ModuleKeyId);
        dest.writeString(this.Disposition);
        dest.writeString(this.AuthorId);
        dest.writeString(this.AuthorName);
        dest.writeString(this.CreatTime);
    }

    /**
     * Needed explicitly because declaring the Parcel constructor suppresses Java's implicit
     * default one.
     */
    public JSON2Model() {
    }

    protected JSON2Model(Parcel in) {
        this.ID = in.readString();
        this.ModuleGUID = in.readString();
        this.ModuleKeyId = in.readString();
        this.Disposition = in.readString();
        this.AuthorId = in.readString();
        this.AuthorName = in.readString();
        this.CreatTime = in.readString();
    }

    /**
     * Must stay public, static and named CREATOR for Android to recreate JSON2Model from a Parcel;
     * newArray returns an all-null array of the given size.
     */
    public static final Parcelable.Creator<JSON2Model> CREATOR = new Parcelable.Creator<JSON2Model>() {
        @Override
        public JSON2Model createFromParcel(Parcel source) {
            return new JSON2Model(source);
        }

        @Override
        public JSON2Model[] newArray(int size) {
            return new JSON2Model[size];
        }
    };
}
