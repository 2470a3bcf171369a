package com.android.renfu.app.newmodel;

/**
 * Carries eight String properties of one audit record through getter and setter pairs; the class
 * has no toString, equals or parceling, so it offers no string form and cannot be put into a
 * Parcel directly.
 */
public class AuditModel {

    /**
     * Values such as StatusValue and AuditLevel are kept as Strings, not numbers, so any
     * comparison or ordering of levels is left to the code that reads them.
     */
    private String StatusValue;
    private String AuditLevel;
    private String AuditDes;
    private String LevelDes;
    private String FunctionId;
    private String SellerCode;
    private String SellerName;
    /**
     * This field is separate from SellerCode; getG_SellerCode and setG_SellerCode read and write
     * only this field, never the other one.
     */
    private String g_SellerCode;

    public String getStatusValue() {
        return StatusValue;
    }

    public void setStatusValue(String StatusValue) {
        this.StatusValue = StatusValue;
    }

    public String getAuditLevel() {
        return AuditLevel;
    }

    public void setAuditLevel(String AuditLevel) {
        this.AuditLevel = AuditLevel;
    }

    public String getAuditDes() {
        return AuditDes;
    }

    public void setAuditDes(String AuditDes) {
        this.AuditDes = AuditDes;
    }

    public String getLevelDes() {
        return LevelDes;
    }

    public void setLevelDes(String LevelDes) {
        this.LevelDes = LevelDes;
    }

    public String getFunctionId() {
        return FunctionId;
    }

    public void setFunctionId(String FunctionId) {
        this.FunctionId = FunctionId;
    }

    public String getSellerCode() {
        return SellerCode;
    }

    public void setSellerCode(String SellerCode) {
        this.SellerCode = SellerCode;
    }

    public String getSellerName() {
        return SellerName;
    }

    public void setSellerName(String SellerName) {
        this.SellerName = SellerName;
    }

    public String getG_SellerCode() {
        return g_SellerCode;
    }

    public void setG_SellerCode(String g_SellerCode) {
        this.g_SellerCode = g_SellerCode;
    }
}
