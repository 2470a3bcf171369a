/*
 * Plain holder of product fields tied together by agent_id and item_id, with getters and setters
 * and no parsing or validation; unlike AgentCustomerVO it is not Parcelable.
 */
package com.android.renfu.app.model;

public class AgentProductVO {

    /**
     * Int key that defaults to 0, kept apart from the String server_id.
     */
    private int id;

    /**
     * 服务器数据库唯一标识id
     */
    private String server_id = "";

    /**
     * 代理商id
     */
    private String agent_id = "";

    /**
     * 商品id
     */
    private String item_id = "";

    /**
     * 原厂家
     */
    private String factory = "";

    /**
     * 年销售量
     */
    private String year_sale = "";

    /**
     * 商品规格
     */
    private String item_spec = "";

    /**
     * 说明
     */
    private String remark = "";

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

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    /**
     * Yearly sales are held as text, so any arithmetic needs the caller to parse the value and
     * handle empty or non-numeric input.
     */
    public String getYear_sale() {
        return year_sale;
    }

    public void setYear_sale(String year_sale) {
        this.year_sale = year_sale;
    }

    public String getItem_spec() {
        return item_spec;
    }

    public void setItem_spec(String item_spec) {
        this.item_spec = item_spec;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Setters store whatever they are given, including null, replacing the empty-string default.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }
}
