/*
 * Holds six String values for one row of agreement detail data, each reached through a getter and
 * setter pair, and renders all six on one line through toString.
 */
package com.android.renfu.app.newmodel;

public class AgreementForApprovalDetailsModel {

    /**
     * Every field is a plain String stored as given; nothing parses or checks it, so a null or
     * empty value stays that way until a setter replaces it.
     */
    private String Json1;
    private String Json2;
    private String Json3;
    private String Json4;
    private String Itemname;
    private String HeJi;

    /**
     * Each value is quoted, and a null field prints as the text null, so an unset Json1 appears as
     * Json1='null'.
     */
    @Override
    public String toString() {
        return "AgreementForApprovalDetailsModel{" +
                "Json1='" + Json1 + '\'' +
                ", Json2='" + Json2 + '\'' +
                ", Json3='" + Json3 + '\'' +
                ", Json4='" + Json4 + '\'' +
                ", Itemname='" + Itemname + '\'' +
                ", HeJi='" + HeJi + '\'' +
                '}';
    }

    public String getJson1() {
        return Json1;
    }

    public void setJson1(String Json1) {
        this.Json1 = Json1;
    }

    public String getJson2() {
        return Json2;
    }

    public void setJson2(String Json2) {
        this.Json2 = Json2;
    }

    public String getJson3() {
        return Json3;
    }

    public void setJson3(String Json3) {
        this.Json3 = Json3;
    }

    public String getJson4() {
        return Json4;
    }

    public void setJson4(String Json4) {
        this.Json4 = Json4;
    }

    public String getItemname() {
        return Itemname;
    }

    public void setItemname(String Itemname) {
        this.Itemname = Itemname;
    }

    public String getHeJi() {
        return HeJi;
    }

    public void setHeJi(String HeJi) {
        this.HeJi = HeJi;
    }
}
