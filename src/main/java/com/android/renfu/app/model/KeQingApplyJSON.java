/*
 * Gathers the details of one application for the instruction view: the header strings Data1 to
 * Data9 and Data91, eight EData strings, and two lists, one of PublicValue1toValue5VO follow-up
 * rows and one of HDispositon instruction entries. Accessors pass values and list references
 * through unchanged, so a caller that edits a returned list edits the one held here. The class
 * itself is not Serializable, even though HDispositon is.
 */
package com.android.renfu.app.model;

import java.util.List;

/**
 * 包括每个子的一些字段,主要应用于批示信息
 * 
 */
public class KeQingApplyJSON {
	/**
	 * 渠道名称
	 */
	private String Data1;
	
	/**
	 * 公司名称
	 */
	private String Data2;
	
	/**
	 * 申请日期
	 */
	private String Data3;
	
	/**
	 * 联系人
	 */
	private String Data4;
	
	/**
	 * 联系电话
	 */
	private String Data5;
	
	/**
	 * 费用预算
	 */
	private String Data6;
	
	/**
	 * 金额
	 */
	private String Data7;
	
	/**
	 * 费用类别
	 */
	private String Data8;
	
	/**
	 * 备注
	 */
	private String Data9;
	
	/**
	 * TermialName 终端名称   有值为终端报单Type  0=费用申请, 1=费用报销, 2=费用核销, 3=物品领用 ,4=终端报单
	 */
	private String Data91;
	
	
	/**
	 * 单据编号
	 */
	private String EData11;
	
	/**
	 * 单据状态
	 */
	private String EData12;
	
	/**
	 * 申请人
	 */
	private String EData13;

	/**
	 * 申请人所属部门
	 */
	private String EData14;
	
	/**
	 * 申请人职属职务
	 */
	private String EData15;
	
	/**
	 * 申请人当前处理人
	 */
	private String EData16;
	
	/**
	 * 跟进内容
	 */
	private List<PublicValue1toValue5VO> EData17;
	
	/**
	 * 批示信息
	 */
	private List<HDispositon> EData18;
	
	/**
	 * 10日重要业务内容
	 */
	private String EData19;
	    
	/**
	 * 10日重要业务内容备注
	 */
	private String EData20;
	
	
	/**
	 * Like every accessor here, this returns the field as stored; all fields start null, and
	 * nothing checks formats or required values.
	 */
	public String getData1() {
		return Data1;
	}

	public void setData1(String data1) {
		Data1 = data1;
	}

	public String getData2() {
		return Data2;
	}

	public void setData2(String data2) {
		Data2 = data2;
	}

	public String getData3() {
		return Data3;
	}

	public void setData3(String data3) {
		Data3 = data3;
	}

	public String getData4() {
		return Data4;
	}

	public void setData4(String data4) {
		Data4 = data4;
	}

	public String getData5() {
		return Data5;
	}

	public void setData5(String data5) {
		Data5 = data5;
	}

	public String getData6() {
		return Data6;
	}

	public void setData6(String data6) {
		Data6 = data6;
	}

	public String getData7() {
		return Data7;
	}

	public void setData7(String data7) {
		Data7 = data7;
	}

	public String getData8() {
		return Data8;
	}

	public void setData8(String data8) {
		Data8 = data8;
	}

	public String getData9() {
		return Data9;
	}

	public void setData9(String data9) {
		Data9 = data9;
	}

	/**
	 * Returns the raw Data91 text. Its field comment ties a present value to a terminal report,
	 * but this class does not check that, so callers decide by testing for null or empty text.
	 */
	public String getData91() {
		return Data91;
	}

	public void setData91(String data91) {
		Data91 = data91;
	}

	public String getEData11() {
		return EData11;
	}

	public void setEData11(String eData11) {
		EData11 = eData11;
	}

	public String getEData12() {
		return EData12;
	}

	public void setEData12(String eData12) {
		EData12 = eData12;
	}

	public String getEData13() {
		return EData13;
	}

	public void setEData13(String eData13) {
		EData13 = eData13;
	}

	public String getEData14() {
		return EData14;
	}

	public void setEData14(String eData14) {
		EData14 = eData14;
	}

	public String getEData15() {
		return EData15;
	}

	public void setEData15(String eData15) {
		EData15 = eData15;
	}

	public String getEData16() {
		return EData16;
	}

	public void setEData16(String eData16) {
		EData16 = eData16;
	}

	/**
	 * Returns the stored list itself, not a copy. It is null until setEData17 is called, so
	 * callers must check before iterating.
	 */
	public List<PublicValue1toValue5VO> getEData17() {
		return EData17;
	}

	/**
	 * Keeps the given reference, so later changes the caller makes to that list show through
	 * getEData17.
	 */
	public void setEData17(List<PublicValue1toValue5VO> eData17) {
		EData17 = eData17;
	}

	/**
	 * Works like EData17: the list reference is kept as is and stays null until set.
	 */
	public List<HDispositon> getEData18() {
		return EData18;
	}

	public void setEData18(List<HDispositon> eData18) {
		EData18 = eData18;
	}

	public String getEData19() {
		return EData19;
	}

	public void setEData19(String eData19) {
		EData19 = eData19;
	}

	public String getEData20() {
		return EData20;
	}

	public void setEData20(String eData20) {
		EData20 = eData20;
	}

	
}
