/*
 * Holds one agent customer record and lets it travel between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor share one fixed field order, and Android uses
 * the CREATOR field to rebuild instances. The String fields start as empty strings. However, the
 * setters accept null, and a null written to a Parcel reads back as null, so callers cannot count
 * on non-null values after a setter call or a round trip.
 */
package com.android.renfu.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AgentCustomerVO implements Parcelable {

    /**
     * Numeric key kept apart from server_id; it is 0 until set and is the only int written to the
     * Parcel.
     */
    private int id;

    /**
     * 服务器数据库唯一标识id
     */
    private String server_id = "";

    private String name = "";



    /**
     * 客户属性
     */
    private String customer_attribute = "";

    /**
     * 地址
     */
    private String address = "";

    /**
     * 是否是首推客户
     */
    private String if_first_customer = "";

    /**
     * 公司名称
     */
    private String company_name = "";

    /**
     * 身份证号码
     */
    private String ID_number = "";

    /**
     * 电话1
     */
    private String tel1 = "";

    /**
     * 电话2
     */
    private String tel2 = "";

    /**
     * 所在省
     */
    private String province_id = "";

    /**
     * 所在市
     */
    private String city_id = "";

    /**
     * 财务状况
     */
    private String financial_strength = "";

    /**
     * 其他信息
     */
    private String other_info = "";

    /**
     * 最后修改的人
     */
    private String modify_seller_code = "";

    /**
     * 说明
     */
    private String remark = "";

    /**
     * Returns only the name, so anything that renders this object as text shows the name and
     * nothing else; a null name gives null.
     */
    @Override
    public String toString() {
        return name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCustomer_attribute() {
        return customer_attribute;
    }

    public void setCustomer_attribute(String customer_attribute) {
        this.customer_attribute = customer_attribute;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIf_first_customer() {
        return if_first_customer;
    }

    public void setIf_first_customer(String if_first_customer) {
        this.if_first_customer = if_first_customer;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getID_number() {
        return ID_number;
    }

    public void setID_number(String ID_number) {
        this.ID_number = ID_number;
    }

    public String getTel1() {
        return tel1;
    }

    public void setTel1(String tel1) {
        this.tel1 = tel1;
    }

    public String getTel2() {
        return tel2;
    }

    public void setTel2(String tel2) {
        this.tel2 = tel2;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getFinancial_strength() {
        return financial_strength;
    }

    public void setFinancial_strength(String financial_strength) {
        this.financial_strength = financial_strength;
    }

    public String getOther_info() {
        return other_info;
    }

    public void setOther_info(String other_info) {
        this.other_info = other_info;
    }

    public String getModify_seller_code() {
        return modify_seller_code;
    }

    public void setModify_seller_code(String modify_seller_code) {
        this.modify_seller_code = modify_seller_code;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Public no-argument constructor; every String field keeps its empty default and id stays 0.
     */
    public AgentCustomerVO() {
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id first and then the fifteen strings. This order is the format the Parcel
     * constructor reads, so adding, removing or reordering a field has to be done in both places,
     * or later fields will be read from the wrong slot. The flags argument i is not used.
     */
    public void writeToParcel(Parcel parcel,int i){
        parcel.writeInt(id);
        parcel.writeString(server_id);
        parcel.writeString(name);
        parcel.writeString(customer_attribute);
        parcel.writeString(address);
        parcel.writeString(if_first_customer);
        parcel.writeString(company_name);
        parcel.writeString(ID_number);
        parcel.writeString(tel1);
        parcel.writeString(tel2);
        parcel.writeString(province_id);
        parcel.writeString(city_id);
        parcel.writeString(financial_strength);
        parcel.writeString(other_info);
        parcel.writeString(modify_seller_code);
        parcel.writeString(remark);
    }

    //反序列化来创建一个顶一个类
    public static final Parcelable.Creator<AgentCustomerVO> CREATOR=new Parcelable.Creator<AgentCustomerVO>() {
        // Called by Android when a Parcel holding this type is read back; it hands off to the
        // private constructor.
        public AgentCustomerVO createFromParcel(Parcel parcel) {
            return new AgentCustomerVO(parcel);
        }
        // Allocates an empty array of the requested size for reading arrays from a Parcel.
        public AgentCustomerVO[] newArray(int i) {
            return new AgentCustomerVO[i];
        }
    };
    //读的顺序和写的顺序完全一样
    private AgentCustomerVO(Parcel parcel){
        // Reading one field too many or too few shifts every later value; for example, skipping
        // server_id would put the name into server_id.
        this.id = parcel.readInt();
        this.server_id = parcel.readString();
        this.name = parcel.readString();
        this.customer_attribute = parcel.readString();
        this.address = parcel.readString();
        this.if_first_customer = parcel.readString();
        this.company_name = parcel.readString();
        this.ID_number = parcel.readString();
        this.tel1 = parcel.readString();
        this.tel2 = parcel.readString();
        this.province_id = parcel.readString();
        this.city_id = parcel.readString();
        this.financial_strength = parcel.readString();
        this.other_info = parcel.readString();
        this.modify_seller_code = parcel.readString();
        this.remark = parcel.readString();
    }

}
