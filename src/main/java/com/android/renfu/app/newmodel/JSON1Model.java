/*
 * Bundles one record of twenty-four String properties so it can be filled through setters and
 * passed between Android components as a Parcelable. writeToParcel flattens twenty-three of them
 * in a fixed sequence. The protected Parcel constructor, reached through CREATOR, reads them back
 * in exactly that sequence, so the two lists must change together. The public no-argument
 * constructor serves code that builds an instance with setters instead of from a Parcel, and
 * toString prints the same twenty-three values in the same sequence.
 */
package com.android.renfu.app.newmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class JSON1Model implements Parcelable {

    /**
     * Every property is a String held as given, including date-like and code-like ones such as
     * htdate, dlYear and States; no setter parses, trims or checks its argument, and null is
     * accepted.
     */
    private String AgentID;
    private String dlhtfileid;
    private String Htnum;
    private String htdate;
    private String Todate;
    private String fromDate;
    private String insertDate;
    private String dlYear;
    private String remark;
    private String InsertSellerName;
    private String insertSellerCode;
    private String SellerName;
    private String AreaId;
    private String AgentName;
    private String sellercode;
    private String AuditCode;
    private String IsHaveBill;
    private String ProvinceName;
    private String AuditCodeName;
    private String AuditDate;
    private String StatesName;
    private String States;
    private String CustomerType;
    // Not included in toString() or the parcel
    private String AttachmentName;

    /**
     * The Parcel constructor never assigns AttachmentName, so an instance rebuilt through CREATOR
     * returns null here even when the sender had set a value.
     */
    public String getAttachmentName() {
        return AttachmentName;
    }

    public void setAttachmentName(String AttachmentName) {
        this.AttachmentName = AttachmentName;
    }

    public String getAgentID() {
        return AgentID;
    }

    public void setAgentID(String AgentID) {
        this.AgentID = AgentID;
    }

    public String getDlhtfileid() {
        return dlhtfileid;
    }

    public void setDlhtfileid(String dlhtfileid) {
        this.dlhtfileid = dlhtfileid;
    }

    public String getHtnum() {
        return Htnum;
    }

    public void setHtnum(String Htnum) {
        this.Htnum = Htnum;
    }

    public String getHtdate() {
        return htdate;
    }

    public void setHtdate(String htdate) {
        this.htdate = htdate;
    }

    public String getTodate() {
        return Todate;
    }

    public void setTodate(String Todate) {
        this.Todate = Todate;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getInsertDate() {
        return insertDate;
    }

    public void setInsertDate(String insertDate) {
        this.insertDate = insertDate;
    }

    public String getDlYear() {
        return dlYear;
    }

    public void setDlYear(String dlYear) {
        this.dlYear = dlYear;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getInsertSellerName() {
        return InsertSellerName;
    }

    public void setInsertSellerName(String InsertSellerName) {
        this.InsertSellerName = InsertSellerName;
    }

    public String getInsertSellerCode() {
        return insertSellerCode;
    }

    public void setInsertSellerCode(String insertSellerCode) {
        this.insertSellerCode = insertSellerCode;
    }

    public String getSellerName() {
        return SellerName;
    }

    public void setSellerName(String SellerName) {
        this.SellerName = SellerName;
    }

    public String getAreaId() {
        return AreaId;
    }

    public void setAreaId(String AreaId) {
        this.AreaId = AreaId;
    }

    public String getAgentName() {
        return AgentName;
    }

    public void setAgentName(String AgentName) {
        this.AgentName = AgentName;
    }

    public String getSellercode() {
        return sellercode;
    }

    public void setSellercode(String sellercode) {
        this.sellercode = sellercode;
    }

    public String getAuditCode() {
        return AuditCode;
    }

    public void setAuditCode(String AuditCode) {
        this.AuditCode = AuditCode;
    }

    public String getIsHaveBill() {
        return IsHaveBill;
    }

    public void setIsHaveBill(String IsHaveBill) {
        this.IsHaveBill = IsHaveBill;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String ProvinceName) {
        this.ProvinceName = ProvinceName;
    }

    public String getAuditCodeName() {
        return AuditCodeName;
    }

    public void setAuditCodeName(String AuditCodeName) {
        this.AuditCodeName = AuditCodeName;
    }

    public String getAuditDate() {
        return AuditDate;
    }

    public void setAuditDate(String AuditDate) {
        this.AuditDate = AuditDate;
    }

    public String getStatesName() {
        return StatesName;
    }

    public void setStatesName(String StatesName) {
        this.StatesName = StatesName;
    }

    public String getStates() {
        return States;
    }

    public void setStates(String States) {
        this.States = States;
    }

    public String getCustomerType() {
        return CustomerType;
    }

    public void setCustomerType(String CustomerType) {
        this.CustomerType = CustomerType;
    }

    /**
     * Null fields show as the text null inside quotes, for example AgentID='null', so an unset
     * value and the literal string "null" look the same in this output.
     */
    @Override
    public String toString() {
        return "JSON1Model{" +
                "AgentID='" + AgentID + '\'' +
                ", dlhtfileid='" + dlhtfileid + '\'' +
                ", Htnum='" + Htnum + '\'' +
                ", htdate='" + htdate + '\'' +
                ", Todate='" + Todate + '\'' +
                ", fromDate='" + fromDate + '\'' +
                ", insertDate='" + insertDate + '\'' +
                ", dlYear='" + dlYear + '\'' +
                ", remark='" + remark + '\'' +
                ", InsertSellerName='" + InsertSellerName + '\'' +
                ", insertSellerCode='" + insertSellerCode + '\'' +
                ", SellerName='" + SellerName + '\'' +
                ", AreaId='" + AreaId + '\'' +
                ", AgentName='" + AgentName + '\'' +
                ", sellercode='" + sellercode + '\'' +
                ", AuditCode='" + AuditCode + '\'' +
                ", IsHaveBill='" + IsHaveBill + '\'' +
                ", ProvinceName='" + ProvinceName + '\'' +
                ", AuditCodeName='" + AuditCodeName + '\'' +
                ", AuditDate='" + AuditDate + '\'' +
                ", StatesName='" + StatesName + '\'' +
                ", States='" + States + '\'' +
                ", CustomerType='" + CustomerType + '\'' +
                '}';
    }

    /**
     * Returning 0 tells Android that the parceled data holds no file descriptors, which fits
     * because only Strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each field is written with writeString, which accepts null, so unset properties come back as
     * null rather than failing; the flags argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these twenty-three calls is the wire format: AgentID comes first and
        // CustomerType last, and each call is matched one to one by a read in JSON1Model(Parcel).
        // Inserting or moving a field on only one side shifts every later value, so that, for
        // example, dlhtfileid would land in AgentID.
        dest.writeString(this.AgentID);
        dest.writeString(this.dlhtfileid);
        dest.writeString(this.Htnum);
        dest.writeString(this.htdate);
        dest.writeString(this.Todate);
        dest.writeString(this.fromDate);
        dest.writeString(this.insertDate);
        dest.writeString(this.dlYear);
        dest.writeString(this.remark);
        dest.writeString(this.InsertSellerName);
        dest.writeString(this.insertSellerCode);
        dest.writeString(this.SellerName);
        dest.writeString(this.AreaId);
        dest.writeString(this.AgentName);
        dest.writeString(this.sellercode);
        dest.writeString(this.AuditCode);
        dest.writeString(this.IsHaveBill);
        dest.writeString(this.ProvinceName);
        dest.writeString(this.AuditCodeName);
        dest.writeString(this.AuditDate);
        dest.writeString(this.StatesName);
        dest.writeString(this.States);
        dest.writeString(this.CustomerType);
    }

    /**
     * Declared explicitly because adding the Parcel constructor removes Java's implicit default
     * one; all fields start as null until set.
     */
    public JSON1Model() {
    }

    /**
     * Reads values in the same order writeToParcel wrote them and expects the Parcel to be
     * positioned at the first of them. Because it is protected, code outside the package and its
     * subclasses reaches it only through CREATOR.
     */
    protected JSON1Model(Parcel in) {
        this.AgentID = in.readString();
        this.dlhtfileid = in.readString();
        this.Htnum = in.readString();
        this.htdate = in.readString();
        this.Todate = in.readString();
        this.fromDate = in.readString();
        this.insertDate = in.readString();
        this.dlYear = in.readString();
        this.remark = in.readString();
        this.InsertSellerName = in.readString();
        this.insertSellerCode = in.readString();
        this.SellerName = in.readString();
        this.AreaId = in.readString();
        this.AgentName = in.readString();
        this.sellercode = in.readString();
        this.AuditCode = in.readString();
        this.IsHaveBill = in.readString();
        this.ProvinceName = in.readString();
        this.AuditCodeName = in.readString();
        this.AuditDate = in.readString();
        this.StatesName = in.readString();
        this.States = in.readString();
        this.CustomerType = in.readString();
    }

    /**
     * Android looks up a public static field named exactly CREATOR to rebuild this type from a
     * Parcel, for example one taken out of an Intent or Bundle, so it must keep this name and
     * modifiers.
     */
    public static final Parcelable.Creator<JSON1Model> CREATOR = new Parcelable.Creator<JSON1Model>() {
        @Override
        public JSON1Model createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, so the read-order rule described there applies
            // here too.
            return new JSON1Model(source);
        }

        @Override
        public JSON1Model[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null; the caller fills
            // them, for instance when reading a parceled array.
            return new JSON1Model[size];
        }
    };
}
