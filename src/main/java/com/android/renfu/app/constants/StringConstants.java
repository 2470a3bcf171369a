/*
 * Collects, as public static final fields, the fixed strings the app shares: names of web service
 * methods, each paired with an _ACTION string that is SERVICE_NS followed directly by that name,
 * plus bare keys, module and record codes, label arrays and upload directory paths. The class
 * declares no methods, so callers read the fields directly, and nothing here holds changing state.
 * Most values are literals or are built only from literals. dianXin, dianXin2 and the directory
 * paths instead take the server setting from UrlConfig, a class in this same package, since it is
 * named without an import. Each field is final and is assigned once.
 */
package com.android.renfu.app.constants;

/**
 * Every field is static, so the values are reached through the class name; no instance is needed
 * to read them and none carries state of its own.
 */
public class StringConstants {
	/**
	 * Every _ACTION field below is this value joined directly to its method name, with nothing in
	 * between, so the trailing slash here is the only separator; dropping it would run the
	 * namespace straight into each name. Because both parts are literals or constant fields, each
	 * _ACTION is a compile-time constant that Java copies into the classes reading it, so a change
	 * here reaches a caller only once that caller is recompiled.
	 */
	public static final String SERVICE_NS = "http://tempuri.org/";
	/**
	 * The bare name and its _ACTION companion must stay in step: the action is derived from the
	 * name rather than written out again, so editing the name on this line also changes
	 * GET_CODE_ACTION on the next.
	 */
	public static final String GET_CODE = "GetTest";
	public static final String GET_CODE_ACTION = SERVICE_NS + GET_CODE;
	public static final String ADD_CODE = "UpdateTest";
	public static final String ADD_CODE_ACTION = SERVICE_NS + ADD_CODE;
	/**
	 * A new service method follows the same two-step pattern: declare the bare name, then declare
	 * its _ACTION as SERVICE_NS plus that name, so the two strings can never disagree.
	 */
	public static final String LOGIN = "GetUserByUserIdAndPassword";
	public static final String LOGIN_ACTION = SERVICE_NS + LOGIN ;
	public static final String GET_USER_INFO = "GetUserInfo";
	public static final String GET_USER_INFO_ACTION = SERVICE_NS + GET_USER_INFO ;
	public static final String GET_KEY_CUSTOMER = "GetZdTerminalInfoBySellerCode";//重点终端
	public static final String GET_KEY_CUSTOMER_ACTION = SERVICE_NS + GET_KEY_CUSTOMER ;
	public static final String GET_TERMINAL_CUSTOMER = "GetOfficeTerminalInfo"; //连锁组织终端
	public static final String GET_TERMINAL_CUSTOMER_ACTION = SERVICE_NS + GET_TERMINAL_CUSTOMER ;
	public static final String GET_COMPANY_INFO = "GetBcompanyBySellerCode";
	public static final String GET_COMPANY_INFO_ACTION = SERVICE_NS + GET_COMPANY_INFO ;
	public static final String GET_SUBORDINATE_INFO = "GetSellerCodeList";
	public static final String GET_SUBORDINATE_INFO_ACTION = SERVICE_NS + GET_SUBORDINATE_INFO ;
	
	public static final String GET_BCOMPANY_CUSTOMER = "GetOfficeBcompanyInfo"; //连锁组织药企
	public static final String GET_BCOMPANY_CUSTOMER_ACTION = SERVICE_NS + GET_BCOMPANY_CUSTOMER ;
	//药企证照列表
	public static final String GET_BCOMPANY_ZHENGZHAO = "GetBcompanyZhengZahoList";
	public static final String GET_BCOMPANY_ZHENGZHAO_ACTION = SERVICE_NS + GET_BCOMPANY_ZHENGZHAO;
	//终端销售品项
	public static final String GET_TERMINAL_SALE_ITEM = "GetOfficeTerminalBySaleItem";
	public static final String GET_TERMINAL_SALE_ITEM_ACTION = SERVICE_NS + GET_TERMINAL_SALE_ITEM;
	//终端竞品品项
	public static final String GET_TERMINAL_JINGPIN_ITEM = "GetOfficeTerminalByCompeteItem";
	public static final String GET_TERMINAL_JINGPIN_ITEM_ACTION = SERVICE_NS + GET_TERMINAL_JINGPIN_ITEM;
	
	//销量查询详情
	public static final String GET_SALE_DETAIL = "GetFHXLList";
	public static final String GET_SALE_DETAIL_ACTION = SERVICE_NS + GET_SALE_DETAIL ;
	/**
	 * This name and GET_SALE_VOLUMES below are separate service methods, not aliases. Their values
	 * differ only by two letters placed before SellerCode, so a caller must choose the constant
	 * that matches the method it means to call.
	 */
	public static final String GET_SALE_VOLUME = "GetFHXLListBySellerCode";
	public static final String GET_SALE_VOLUME_ACTION = SERVICE_NS + GET_SALE_VOLUME ;
	
	public static final String GET_SALE_VOLUMES = "GetFHXLListByXjSellerCode";
	public static final String GET_SALE_VOLUMES_ACTION = SERVICE_NS + GET_SALE_VOLUMES;
	
	//按办事处获取业务员
	public static final String GET_BSC_NAME = "GetSellerByBscName";
	public static final String GET_BSC_NAME_ACTION = SERVICE_NS + GET_BSC_NAME;
	
	//备案药房上传图片
	public static final String PHOTO_OK = "returnBitmap";
	
	//所属省级经理
	public static final String GET_MANAGER_SELLERCODE = "GetManagerBySellerCode";
	public static final String GET_MANAGER_SELLERCODE_ACTION = SERVICE_NS + GET_MANAGER_SELLERCODE ;
	
	//备案药房
	public static final String GET_PHARMACY_BY_RANGE = "GetBCompanyLatLonList" ;
	public static final String GET_PHARMACY_BY_RANGE_ACTION = SERVICE_NS + GET_PHARMACY_BY_RANGE;
	//备案药房
	public static final String GET_PHARMACY_BY_SELLER_CODE = "GetPharmacyBySellerCode" ;
	public static final String GET_PHARMACY_BY_SELLER_CODE_ACTION = SERVICE_NS + GET_PHARMACY_BY_SELLER_CODE;

	//修改药房
	public static final String UPDATE_PHARMACY_INFO = "Updatebs_BcompanyInfo" ;
	public static final String UPDATE_PHARMACY_INFO_ACTION = SERVICE_NS + UPDATE_PHARMACY_INFO;

	//新增药房
	public static final String ADD_PHARMACY_INFO = "Add_BcompanyInfo" ;
	public static final String ADD_PHARMACY_INFO_ACTION = SERVICE_NS + ADD_PHARMACY_INFO;


	//提交药房审核信息
	public static final String UPDATE_PHARMACY_AUDITING_INFO = "Add_bs_BcompanyInfoModifyLog" ;
	public static final String UPDATE_PHARMACY_AUDITING_INFO_ACTION = SERVICE_NS + UPDATE_PHARMACY_AUDITING_INFO;


	//终端月度填报
	public static final String GET_TERMINAL_SALES = "GetTerminalMonthFill";
	public static final String GET_TERMINAL_SALES_ACTION = SERVICE_NS + GET_TERMINAL_SALES;
	//销量查询列表
	public static final String GET_TERMINAL_SALES_VOLUME = "Get_SelfSupportTerminalSaleList";
	public static final String GET_TERMINAL_SALES_VOLUME_ACTION = SERVICE_NS + GET_TERMINAL_SALES_VOLUME;
	//增加一条销售人员信息
	public static final String ADD_CLERK_INFO = "Add_bs_PharmacyPerson";
	public static final String ADD_CLERK_INFO_ACTION = SERVICE_NS + ADD_CLERK_INFO;
	//修改一条销售人员信息
	public static final String UPDATE_CLERK_INFO = "Update_bs_PharmacyPerson";
	public static final String UPDATE_CLERK_INFO_ACTION = SERVICE_NS + UPDATE_CLERK_INFO;
	//增加一条冰柜收据
	public static final String ADD_REFRIGERATOR_INFO = "Add_bs_FreezerContractFile";
	public static final String ADD_REFRIGERATOR_INFO_ACTION = SERVICE_NS + ADD_REFRIGERATOR_INFO;
	//审批信息
	//获取待我审核的工作条目数量
	public static final String GET_AUDITING_COUNT_INFO = "GetDaiWorkItemNumList";
	public static final String GET_AUDITING_COUNT_INFO_ACTION = SERVICE_NS + GET_AUDITING_COUNT_INFO;
	//一级审批
	public static final String AUDIT_1_INFO = "Add_WorkItem";
	public static final String AUDIT_1_INFO_ACTION = SERVICE_NS + AUDIT_1_INFO;
	//二级审批
	public static final String AUDIT_2_INFO = "UpdateAndAdd_WorkItem";
	public static final String AUDIT_2_INFO_ACTION = SERVICE_NS + AUDIT_2_INFO;
	//签到拜访
	public static final String GET_VISIT_COMPANY_INFO = "GetT_VISIT_COMPANY_INFOList";
	public static final String GET_VISIT_COMPANY_INFO_ACTION = SERVICE_NS + GET_VISIT_COMPANY_INFO;
	//签到拜访
	public static final String ADD_VISIT_COMPANY_INFO = "Add_T_VISIT_COMPANY_INFO";
	public static final String ADD_VISIT_COMPANY_INFO_ACTION = SERVICE_NS + ADD_VISIT_COMPANY_INFO;
	//拜访终端信息
	public static final String ADD_AIDANCE_INFO = "Add_T_AIDANCE_VISIT_INFO";
	public static final String ADD_AIDANCE_INFO_ACTION = SERVICE_NS + ADD_AIDANCE_INFO;
	//获得拜访终端信息
	public static final String GET_AIDANCE_VISIT_INFO = "GetT_AIDANCE_VISIT_INFOList";
	public static final String GET_AIDANCE_VISIT_INFO_ACTION = SERVICE_NS + GET_AIDANCE_VISIT_INFO;
	//库存管理
	public static final String ADD_STORAGE_MANAGE = "Add_T_STORAGE_MANAGE_INFO";
	public static final String ADD_STORAGE_MANAGE_ACTION = SERVICE_NS + ADD_STORAGE_MANAGE;
	//获得库存管理列表
	public static final String GET_STORAGE_MANAGE_INFO = "Get_T_STORAGE_MANAGE_INFOList";
	public static final String GET_STORAGE_MANAGE_INFO_ACTION = SERVICE_NS + GET_STORAGE_MANAGE_INFO;
	//库存上报
	public static final String ADD_STORAGE_REPORT = "Add_T_STORAGE_REPORT_INFO";
	public static final String ADD_STORAGE_REPORT_ACTION = SERVICE_NS + ADD_STORAGE_REPORT;
	//获得库存上报列表
	public static final String GET_STORAGE_REPORT_INFO = "Get_T_STORAGE_REPORT_INFOList";
	public static final String GET_STORAGE_REPORT_INFO_ACTION = SERVICE_NS + GET_STORAGE_REPORT_INFO;
	//库存填报提交
	public static final String SUBMIT_STOCKREPORT_INFO = "InsertScaleHospInventFill";
	public static final String SUBMIT_STOCKREPORT_INFO_ACTION = SERVICE_NS + SUBMIT_STOCKREPORT_INFO;
	//刺激提升
	public static final String GET_PROMO_INFO = "GetT_PROMO_INFO";
	public static final String GET_PROMO_INFO_ACTION = SERVICE_NS + GET_PROMO_INFO;
	//刺激提升
	public static final String ADD_PROMO_INFO = "Add_T_PROMO";
	public static final String ADD_PROMO_INFO_ACTION = SERVICE_NS + ADD_PROMO_INFO;
	//更新公告
	public static final String UPDATE_ANNOUNCEMENT_INFO = "Update_bs_SendDetail";
	public static final String UPDATE_ANNOUNCEMENT_INFO_ACTION = SERVICE_NS + UPDATE_ANNOUNCEMENT_INFO;
	
	public static final String GET_AGENT_RECORD = "GetAgentVisitRecord";
	public static final String GET_AGENT_RECORD_ACTION = SERVICE_NS + GET_AGENT_RECORD;
	//考勤拜访
	public static final String ADD_ATTENDENCE_INFO = "AddAttendanceInfo";
	public static final String ADD_ATTENDENCE_INFO_ACTION = SERVICE_NS + ADD_ATTENDENCE_INFO;
	//获得考勤拜访列表
	public static final String GET_ATTENDANCE_INFO = "GetAttendance_InfoList";
	public static final String GET_ATTENDANCE_INFO_ACTION = SERVICE_NS + GET_ATTENDANCE_INFO;
	//活动巡访
	public static final String ADD_TOUR_INFO = "AddTourInfo";
	public static final String ADD_TOUR_INFO_ACTION = SERVICE_NS + ADD_TOUR_INFO;
	//活动巡访
	public static final String GET_TOUR_INFO = "GetTour_InfoList";
	public static final String GET_TOUR_INFO_ACTION = SERVICE_NS + GET_TOUR_INFO;
	//是否有巡访记录
	public static final String HAS_TOUR_RECORD = "GetTourInfoBySellerCode";
	public static final String HAS_TOUR_RECORD_ACTION = SERVICE_NS + HAS_TOUR_RECORD;
	//家访
	public static final String ADD_FAMILY_VISIT = "AddFamily_Visit_Info";
	public static final String ADD_FAMILY_VISIT_ACTION = SERVICE_NS + ADD_FAMILY_VISIT;
	//获取价格
	public static final String GET_PRICE = "GetPrice";
	public static final String GET_PRICE_ACTION = SERVICE_NS + GET_PRICE;
	//物资费用
	public static final String GET_MATERIE_REPORT = "GetGiftDetail";
	public static final String GET_MATERIE_REPORT_ACTION = SERVICE_NS + GET_MATERIE_REPORT;
	//获取领导指示
	public static final String GET_DISPOSITION = "GetDispositon";
	public static final String GET_DISPOSITION_ACTION = SERVICE_NS + GET_DISPOSITION;
	
	//获取版本号
	public static final String GET_VERSION_CODE = "GetVersionNumber";
	public static final String GET_VERSION_CODE_ACTION = SERVICE_NS + GET_VERSION_CODE;
	
	//获取城市信息
	public static final String GET_CITY_INFO = "GetCitiesList";
	public static final String GET_CITY_INFO_ACTION = SERVICE_NS + GET_CITY_INFO;
	
	//获取工作日志
	public static final String GET_LOG_REPORT = "GetLogFillList";
	public static final String GET_LOG_REPORT_ACTION = SERVICE_NS + GET_LOG_REPORT;
	//录入工作日志
	public static final String SEND_LOG = "InsertLogFill";
	public static final String SEND_LOG_ACTION = SERVICE_NS + SEND_LOG;
	//获取出差记录
	public static final String GET_TRIP_REPORT = "GetTripList";
	public static final String GET_TRIP_REPORT_ACTION = SERVICE_NS + GET_TRIP_REPORT;
	//录入出差记录
	public static final String SEND_TRIP_REPORT = "InsertTrip";
	public static final String SEND_TRIP_REPORT_ACTION = SERVICE_NS + SEND_TRIP_REPORT;
	
	/**
	 * Like PHOTO_OK, this bare value has no _ACTION companion and is not prefixed with SERVICE_NS.
	 */
	public static final String COMPANY = "pharmacyInfoModel";
	//录入请假信息
	public static final String SEND_LEAVE = "InsertLeave";
	public static final String SEND_LEAVE_ACTION = SERVICE_NS + SEND_LEAVE;
	//我的休假记录
	public static final String GET_MY_LEAVE = "GetLeaveManageList";
	public static final String GET_MY_LEAVE_ACTION = SERVICE_NS + GET_MY_LEAVE;
	//休假详情
	public static final String GET_LEAVE_BY_ID = "GetLeaveManageByLeaveID";
	public static final String GET_LEAVE_BY_ID_ACTION = SERVICE_NS + GET_LEAVE_BY_ID;
	//待我审核的休假列表
	public static final String GET_AUDITING_LEAVE = "GetDaiLeaveList";
	public static final String GET_AUDITING_LEAVE_ACTION = SERVICE_NS + GET_AUDITING_LEAVE;
	//休假审核
	public static final String GET_LEAVE_AUDIT_ORDER = "GetLeaveAudit";
	public static final String GET_LEAVE_AUDIT_ORDER_ACTION = SERVICE_NS + GET_LEAVE_AUDIT_ORDER;
	//审批休假
	public static final String APPROVE_LEAVE = "UpdateLeaveAudit";
	public static final String APPROVE_LEAVE_ACTION = SERVICE_NS + APPROVE_LEAVE;
	//销假
	public static final String REPORT_BACK = "InsertLeavePin";
	public static final String REPORT_BACK_ACTION = SERVICE_NS + REPORT_BACK;
	//获取下发信息
	public static final String GET_SEND_INFO = "GetSendInfo";
	public static final String GET_SEND_INFO_ACTION = SERVICE_NS + GET_SEND_INFO;
	//获取下发信息数量
	public static final String GET_SEND_INFO_NUM = "GetSendInfoNum";
	public static final String GET_SEND_INFO_NUM_ACTION = SERVICE_NS + GET_SEND_INFO_NUM;
	//终端拜访记录
	public static final String GET_TERMINAL_RECORD = "GetTerminalVisitRecord";
	public static final String GET_TERMINAL_RECORD_ACTION = SERVICE_NS + GET_TERMINAL_RECORD;
	//终端客户拜访历史记录
	public static final String GET_TERMINAL_CUSTOM_VISIT_LIST = "GetTerminalVisitHistoryRecord";
	public static final String GET_TERMINAL_CUSTOM_VISIT_LIST_ACTION = SERVICE_NS + GET_TERMINAL_CUSTOM_VISIT_LIST;
	//使用部门
	public static final String GET_TERMINAL_UESRDEPT = "GetTerminalUseDept";
	public static final String GET_TERMINAL_UESRDEPT_ACTION = SERVICE_NS + GET_TERMINAL_UESRDEPT;
	//采购途径
	public static final String GET_TERMINAL_PURCHASE = "GetTerminalPurchase";
	public static final String GET_TERMINAL_PURCHASE_ACTION = SERVICE_NS + GET_TERMINAL_PURCHASE;
	//关联关系
	public static final String GET_TERMINAL_RELATIONS = "GetTerminalRelations";
	public static final String GET_TERMINAL_RELATIONS_ACTION = SERVICE_NS + GET_TERMINAL_RELATIONS;
	//终端管理人员
	public static final String GET_TERMINAL_MANAGE = "GetTerminalManage";
	public static final String GET_TERMINAL_MANAGE_ACTION = SERVICE_NS + GET_TERMINAL_MANAGE;
	//新增、修改终端客户
	public static final String UPDATE_TERMINAL_CUSTOMER = "InsertTerminalInfo";
	public static final String UPDATE_TERMINAL_CUSTOMERS = "UpdateTerminalInfo";
	
	/**
	 * Each action here is built from the name with the matching suffix: no S gives the insert
	 * action and S gives the update action.
	 */
	public static final String UPDATE_TERMINAL_CUSTOMER_ACTION = SERVICE_NS + UPDATE_TERMINAL_CUSTOMER;
	public static final String UPDATE_TERMINAL_CUSTOMERS_ACTION = SERVICE_NS + UPDATE_TERMINAL_CUSTOMERS;
	
	//下拉项取值
	public static final String GET_VALUE_BY_DROPNAME = "GetValueByDropName";
	public static final String GET_VALUE_BY_DROPNAME_ACTION = SERVICE_NS + GET_VALUE_BY_DROPNAME;
	
	//代办工作
	public static final String GET_WORK_LIST = "GetDaiWorkList";
	public static final String GET_WORK_LIST_ACTION = SERVICE_NS + GET_WORK_LIST;
	//代办工作数量
	public static final String GET_WORK_LIST_NUMBER = "GetDaiWorkListNum";
	public static final String GET_WORK_LIST_NUMBER_ACTION = SERVICE_NS + GET_WORK_LIST_NUMBER;
	
	//客情招待费记录
	public static final String GET_KEQING_COST_BY_ID = "GetGuestEntertainCostFile";
	public static final String GET_KEQING_COST_BY_ID_ACTION = SERVICE_NS + GET_KEQING_COST_BY_ID;
	//客情招待费发起
	public static final String SEND_KEQING_COST = "InsertGuestEntertainCost";
	public static final String SEND_KEQING_COST_ACTION = SERVICE_NS + SEND_KEQING_COST;
	//客情招待费核销
	public static final String SUBMIT_GUEST_VERIFICATION = "SubmitGuestVerification";
	public static final String SUBMIT_GUEST_VERIFICATION_ACTION = SERVICE_NS + SUBMIT_GUEST_VERIFICATION;
	//客情招待费核销待办
	public static final String GET_GUEST_VERIFIINFO_BYID = "GetGuestVerifiInfoById";
	public static final String GET_GUEST_VERIFIINFO_BYID_ACTION = SERVICE_NS + GET_GUEST_VERIFIINFO_BYID;
	//客情招待费审批
	public static final String APPROVE_KEQING_COST = "SubmitGuestCost";
	public static final String APPROVE_KEQING_COST_ACTION = SERVICE_NS + APPROVE_KEQING_COST;
	//其他临时费用记录
	public static final String GET_OTHER_COST_BY_ID = "GetOtherTemporaryCostFile";
	public static final String GET_OTHER_COST_BY_ID_ACTION = SERVICE_NS + GET_OTHER_COST_BY_ID;
	//其他临时费用发起 
	public static final String SEND_OTHER_COST = "InsertOtherCost";
	public static final String SEND_OTHER_COST_ACTION = SERVICE_NS + SEND_OTHER_COST;
	//其他临时费用审批
	public static final String SUBMIT_OTHER_COST = "SubmitOtherCost";
	public static final String SUBMIT_OTHER_COST_ACTION = SERVICE_NS + SUBMIT_OTHER_COST;
	//获取下一审核人
	public static final String GET_NEXT_AUDITER = "GetAuditMan";
	public static final String GET_NEXT_AUDITER_ACTION = SERVICE_NS + GET_NEXT_AUDITER;
	//根据Itemid区分不同的费用
	public static final String GET_ITEM_DEF = "GetItemDef";
	public static final String GET_ITEM_DEF_ACTION = SERVICE_NS + GET_ITEM_DEF;
	//发货查询列表
	public static final String GET_GOODS_QUERY = "GetFaHuoList";
	public static final String GET_GOODS_QUERY_ACTION = SERVICE_NS + GET_GOODS_QUERY;
	//发货查询列表明细
	public static final String GET_GOODS_DETAIL = "GetFaHuoDetailList";
	public static final String GET_GOODS_DETAIL_ACTION = SERVICE_NS + GET_GOODS_DETAIL;
	//发货欠款金额列表
	public static final String GET_FAHUO_QKMONEY_LIST = "GetFaHuoQKMoneyList";
	public static final String GET_FAHUO_QKMONEY_LIST_ACTION = SERVICE_NS + GET_FAHUO_QKMONEY_LIST;
	//发货授信金额列表
	public static final String GET_FASXMONEY_LIST = "GetFHSXMoneyList";
	public static final String GET_FASXMONEY_LIST_ACTION = SERVICE_NS + GET_FASXMONEY_LIST;
	//净额列表
	public static final String GET_JINGMONEY_LIST = "GetJingMoneyList";
	public static final String GET_JINGMONEY_LIST_ACTION = SERVICE_NS + GET_JINGMONEY_LIST;
	//进账列表
	public static final String GET_JINZHANG_LIST = "GetJinZhangList";
	public static final String GET_JINZHANG_LIST_ACTION = SERVICE_NS + GET_JINZHANG_LIST;
	//进账明细列表
	public static final String GET_JINZHANG_DETAIL_LIST = "GetJinZhangDelisList";
	public static final String GET_JINZHANG_DETAIL_LIST_ACTION = SERVICE_NS + GET_JINZHANG_DETAIL_LIST;
	//发货查询欠款额
	public static final String GET_GOODS_NO_PAYMENT_QUANTITY = "GetOweQty";
	public static final String GET_GOODS_NO_PAYMENT_QUANTITY_ACTION = SERVICE_NS + GET_GOODS_NO_PAYMENT_QUANTITY;
	//发货查询补货额
	public static final String GET_GOODS_BUHUO_QUANTITY = "GetRemBuHuoQty";
	public static final String GET_GOODS_BUHUO_QUANTITY_ACTION = SERVICE_NS + GET_GOODS_BUHUO_QUANTITY;
	//发货查询兑奖额
	public static final String GET_GOODS_AWARD_QUANTITY = "GetRemAwardQty";
	public static final String GET_GOODS_AWARD_QUANTITY_ACTION = SERVICE_NS + GET_GOODS_AWARD_QUANTITY;
	//发货查询资信额
	public static final String GET_GOODS_CREDIT_QUANTITY = "GetZiXinQty";
	public static final String GET_GOODS_CREDIT_QUANTITY_ACTION = SERVICE_NS + GET_GOODS_CREDIT_QUANTITY;
	//发货查询当月当区间系数
	public static final String GET_GOODS_DEPOSIT_RATIO = "GetAgentXiShu";
	public static final String GET_GOODS_DEPOSIT_RATIO_ACTION = SERVICE_NS + GET_GOODS_DEPOSIT_RATIO;
	//发货查询发货方式列表
	public static final String GET_GOODS_DELIVER_WAY = "GetSendTypeList";
	public static final String GET_GOODS_DELIVER_WAY_ACTION = SERVICE_NS + GET_GOODS_DELIVER_WAY;
	//发货查询公司列表
	public static final String GET_GOODS_COMPANY = "GetBcompanyList";
	public static final String GET_GOODS_COMPANY_ACTION = SERVICE_NS + GET_GOODS_COMPANY;
	//发货查询地址列表
	public static final String GET_GOODS_RECEIVE_ADDRESS = "GetBcompanyShouAddress";
	public static final String GET_GOODS_RECEIVE_ADDRESS_ACTION = SERVICE_NS + GET_GOODS_RECEIVE_ADDRESS;
	//发货查询市场列表
	public static final String GET_GOODS_MARKET = "GetMarketList";
	public static final String GET_GOODS_MARKET_ACTION = SERVICE_NS + GET_GOODS_MARKET;
	//发货查询省份列表
	public static final String GET_GOODS_PROVINCE = "GetProvinceList";
	public static final String GET_GOODS_PROVINCE_ACTION = SERVICE_NS + GET_GOODS_PROVINCE;
	//发货提交信息
	public static final String SEND_GOODS = "InsertFaHuo";
	public static final String SEND_GOODS_ACTION = SERVICE_NS + SEND_GOODS;
	//待审核订单列表
	public static final String GET_COST_AUDIT_ORDER = "GetAuditAssign";
	public static final String GET_COST_AUDIT_ORDER_ACTION = SERVICE_NS + GET_COST_AUDIT_ORDER;
	//借支核销待办列表
	public static final String GET_COST_JIEZHI_VERIFICATION = "GetBorrowPinInfoById";
	public static final String GET_COST_JIEZHI_VERIFICATION_ACTION = SERVICE_NS + GET_COST_JIEZHI_VERIFICATION;
	//借支详情
	public static final String GET_COST_JIEZHI_VERIFICATION_DETAIL = "GetBorrowInfoById";
	public static final String GET_COST_JIEZHI_VERIFICATION_DETAIL_ACTION = SERVICE_NS + GET_COST_JIEZHI_VERIFICATION_DETAIL;
	//其他临时费用核销
	public static final String GET_COST_OTHER_TEMP_VERIFICATION_BYID = "GetOtherVerifiById";
	public static final String GET_COST_OTHER_TEMP_VERIFICATION_BYID_ACTION = SERVICE_NS + GET_COST_OTHER_TEMP_VERIFICATION_BYID;
	//录入借支信息
	public static final String SUBMIT_COST_JIEZHI_COST = "SumbitBorrow";
	public static final String SUBMIT_COST_JIEZHI_COST_ACTION = SERVICE_NS + SUBMIT_COST_JIEZHI_COST;
	//录入借支核销信息
	public static final String SUBMIT_COST_JIEZHI_VERIFICATION = "SumbitBorrowPin";
	public static final String SUBMIT_COST_JIEZHI_VERIFICATION_ACTION = SERVICE_NS + SUBMIT_COST_JIEZHI_VERIFICATION;
	//录入其他临时费用核销信息
	public static final String SUBMIT_COST_OTHER_TEMP_VERIFICATION = "SumbitOtherVerifi";
	public static final String SUBMIT_COST_OTHER_TEMP_VERIFICATION_ACTION = SERVICE_NS + SUBMIT_COST_OTHER_TEMP_VERIFICATION;
	//获取物料金额
	public static final String GET_MATERIE_MONEY = "TotalMoneyByGift";
	public static final String GET_MATERIE_MONEY_ACTION = SERVICE_NS + GET_MATERIE_MONEY;
	//获取我的费用列表
	public static final String GET_MY_COST = "GetMyFeeTotal";
	public static final String GET_MY_COST_ACTION = SERVICE_NS + GET_MY_COST;
	//获取我的费用详情
	public static final String GET_MY_COST_DETAIL = "GetMyFeeDetail";
	public static final String GET_MY_COST_DETAIL_ACTION = SERVICE_NS + GET_MY_COST_DETAIL;
	//上传错误日志
	public static final String UPLOAD_ERROR_LOG = "AcceptFile";
	public static final String UPLOAD_ERROR_LOG_ACTION = SERVICE_NS + UPLOAD_ERROR_LOG;
	//总结备注、录音
	public static final String SUMMARY_TEXT = "summary_remark";
	public static final String SUMMARY_AUDIO = "summary_audio_file";
	//门头照照片上传
	public static final String DOOR_PHOTO_OK = "door_photo";
	//巡检照照片上传
	public static final String TOUR_DOOR_PHOTO_OK = "tour_door_photo";
	//陈列照照片上传
	public static final String TOUR_DISPLAY_PHOTO_OK = "tour_display_photo";
	//签到拜访照照片上传
	public static final String VISIT_DOOR_PHOTO_OK = "visit_door_photo";
	//签到拜访礼品照片上传
	public static final String VISIT_GIFT_PHOTO_OK = "visit_gift_photo";
	//地址异常照照片上传
	public static final String ABNORMAL_POSITIONING_PHOTO = "abnormal_photo";
		
		
	// 获取代理商客户
	public static final String GET_AGENT_CUSTOMER = "GetOfficeAgentInfo";
	public static final String GET_AGENT_CUSTOMERS = "GetFHSellerList";
	public static final String GET_AGENT_CUSTOMER_ACTION = SERVICE_NS + GET_AGENT_CUSTOMER;
	/**
	 * The concatenation is split over two lines, but the result is the same compile-time constant
	 * as the one-line actions above.
	 */
	public static final String GET_AGENT_CUSTOMER_ACTIONS = SERVICE_NS
			+ GET_AGENT_CUSTOMERS;
	// 获取代理商经营品项
	public static final String GET_AGENT_OPERATION_PRODUCT = "GetOfficeAgentOperationItem";
	public static final String GET_AGENT_OPERATION_PRODUCT_ACTION = SERVICE_NS
			+ GET_AGENT_OPERATION_PRODUCT;
	// 获取代理商经营终端
	public static final String GET_AGENT_OPERATION_TERMINAL = "GetOfficeAgentOperationTerminal";
	public static final String GET_AGENT_OPERATION_TERMINAL_ACTION = SERVICE_NS
			+ GET_AGENT_OPERATION_TERMINAL;
	// 新增、更新代理商信息
	public static final String UPDATE_AGENT_CUSTOMER = "InsertAgentInfo";
	public static final String UPDATE_AGENT_CUSTOMERS = "UpdateAgentInfo";
	public static final String UPDATE_AGENT_CUSTOMER_ACTION = SERVICE_NS
			+ UPDATE_AGENT_CUSTOMER;
	public static final String UPDATE_AGENT_CUSTOMER_ACTIONS = SERVICE_NS
			+ UPDATE_AGENT_CUSTOMERS;

	// 终端开发费
	// 提交终端开发费申请
	public static final String SUBMIT_TERMINAL_DEVELOP_APPLY = "SubmitTerminalDevelopApply";
	public static final String SUBMIT_TERMINAL_DEVELOP_APPLY_ACTION = SERVICE_NS
			+ SUBMIT_TERMINAL_DEVELOP_APPLY;
	// 获取核销费用进度
	public static final String GET_HX_FEE_APPLUY = "GetHxFeeMarkProgress";
	public static final String GET_HX_FEE_APPLUY_ACTION = SERVICE_NS
			+ GET_HX_FEE_APPLUY;
	// 获取终端开发费申请列表
	public static final String GET_TERMINAL_DEVELOP_APPLY = "GetTerminalDevelopApplyListById";
	public static final String GET_TERMINAL_DEVELOP_APPLY_ACTION = SERVICE_NS
			+ GET_TERMINAL_DEVELOP_APPLY;

	// 根据ID获取所有审批状态列表
	public static final String GET_FEE_APPLUY = "GetFeeApplyProgress";
	public static final String GET_FEE_APPLUY_ACTION = SERVICE_NS
			+ GET_FEE_APPLUY;
	// 根据ID获取市场活动费申请列表
	public static final String GET_MARKETAPPLYLIST_BY_ID = "GetMarkApplyListById";
	public static final String GET_MARKETAPPLYLIST_BY_ID_ACTION = SERVICE_NS
			+ GET_MARKETAPPLYLIST_BY_ID;
	// 提交市场活动费申请
	public static final String SUBMIT_MARKET_APPLY = "SubmitMarkApply";
	public static final String SUBMIT_MARKET_APPLY_ACTION = SERVICE_NS
			+ SUBMIT_MARKET_APPLY;

	// 考核申请列表
	public static final String GET_APPSERISE_LIST = "GetAssessmentAppList";
	public static final String GET_APPSERISE_LIST_ACTION = SERVICE_NS
			+ GET_APPSERISE_LIST;
	// 提交终端开发费核销
	public static final String SUBMIT_TERMINAL_DEVELOP_VERIFICATION = "SumbitTerDeveVer";
	public static final String SUBMIT_TERMINAL_DEVELOP_VERIFICATION_ACTION = SERVICE_NS
			+ SUBMIT_TERMINAL_DEVELOP_VERIFICATION;
	// 获取终端开发费核销信息
	public static final String GET_TERMINAL_DEVELOP_VERIFICATION = "GetTerDevelopVeriById";
	public static final String GET_TERMINAL_DEVELOP_VERIFICATION_ACTION = SERVICE_NS
			+ GET_TERMINAL_DEVELOP_VERIFICATION;
	// 公共费用审核
	public static final String SUBMIT_MARKET_COST_BYID = "PublicFeeAudit";
	public static final String SUBMIT_MARKET_COST_BYID_ACTION = SERVICE_NS
			+ SUBMIT_MARKET_COST_BYID;
	// 公共费用提交
	public static final String SUBMIT_MARKET_COST_VERIFICATION_BYID = "PublicFeeSubmit";
	public static final String SUBMIT_MARKET_COST_VERIFICATION_BYID_ACTION = SERVICE_NS
			+ SUBMIT_MARKET_COST_VERIFICATION_BYID;
	// 获取公共费用信息
	public static final String GET_WAYL_DEVELOP_VERIFICATION = "GetPublicFeeInfo";
	public static final String GET_WAYL_DEVELOP_VERIFICATION_ACTION = SERVICE_NS
			+ GET_WAYL_DEVELOP_VERIFICATION;
	// 公共费用不审核
	public static final String SUBMIT_MARKET_COST_VERIFICATION_NO_BYID = "PublicFeeNoAudit";
	/**
	 * The action is named with NO after BYID, while the name it is built from carries NO before
	 * BYID, so a search needs both spellings to find the pair.
	 */
	public static final String SUBMIT_MARKET_COST_VERIFICATION_BYID_NO_ACTION = SERVICE_NS
			+ SUBMIT_MARKET_COST_VERIFICATION_NO_BYID;

	// 提交核销费用
	public static final String SUBMIT_MARKET_SALES_VERIFICATION_BYID_ACTION = SERVICE_NS + "SumbitMarkFee";
	public static final String SUBMIT_MARKET_SALES_VERIFICATION_BYID = "SumbitMarkFee";
	// 市场营销核销
	public static final String GET_MARKET_SALES_VERIFICATION_BYID_ACTION = SERVICE_NS + "GetMarkFeeInfoById";
	public static final String GET_MARKET_SALES_VERIFICATION_BYID = "GetMarkFeeInfoById";
	// 提交市场活动费用核销
	public static final String SUBMIT_COST_MARKET_ACTIVE_VERIFICATION = "SubmitMarkActivityVerifi";
	public static final String SUBMIT_COST_MARKET_ACTIVE_VERIFICATION_ACTION = SERVICE_NS
			+ SUBMIT_COST_MARKET_ACTIVE_VERIFICATION;
	// 获取市场活动费用
	public static final String GET_COST_MARKET_ACTIVE_VERIFIVATION_BYID = "GetMarkVerifiListById";
	public static final String GET_COST_MARKET_ACTIVE_VERIFIVATION_BYID_ACTION = SERVICE_NS
			+ GET_COST_MARKET_ACTIVE_VERIFIVATION_BYID;
	// 提交销量核销
	public static final String SUBMIT_SALES_COST_VERIFICATION_BYID = "SumbitSalesFee";
	public static final String SUBMIT_SALES_COST_VERIFICATION_BYID_ACTION = SERVICE_NS
			+ SUBMIT_SALES_COST_VERIFICATION_BYID;
	// 获取销量核销列表
	public static final String GET_SALES_COST_VERIFICATION_BYID = "GetSalesFeeInfoById";
	public static final String GET_SALES_COST_VERIFICATION_BYID_ACTION = SERVICE_NS
			+ GET_SALES_COST_VERIFICATION_BYID;

	// 获取工资信息
	public static final String GET_EMPLOY_SALARY = "GetEmployeeSalary";
	public static final String GET_EMPLOY_SALARY_ACTION = SERVICE_NS
			+ GET_EMPLOY_SALARY;

	// 根据业务员获取终端列表
	public static final String GET_TERMINALLIST_BY_SELLERCODE = "GetTerminalListBySellerCode";
	public static final String GET_TERMINALLIST_BY_SELLERCODE_ACTION = SERVICE_NS + GET_TERMINALLIST_BY_SELLERCODE;

	// 根据业务员获取终端品项
	public static final String GET_GOODSLIST_BY_SELLERCODE_HID = "GetTerminalItemListBySellerCode";
	public static final String GET_GOODSLIST_BY_SELLERCODE_HID_ACTION = SERVICE_NS + GET_GOODSLIST_BY_SELLERCODE_HID;

	/**
	 * This pair has no comment but is built like every other service method, with SERVICE_NS in
	 * front of the name.
	 */
	public static final String GET_AUDITSELLER_BYSELLERCODE = "GetAuditSellerBySellerCode";
	public static final String GET_AUDITSELLER_BYSELLERCODE_ACTION = SERVICE_NS + GET_AUDITSELLER_BYSELLERCODE;

	// 编号
	public static final String IDENTIFIER_LEAVE = "KHGL-QJGL";
	public static final String IDENTIFIER_LEAVE_BACK = "KHGL-XJGL";
	public static final String IDENTIFIER_KEQING_COST = "SCFY_KQZD";
	public static final String IDENTIFIER_VERIFICATION_COST = "SCHX_KQZD";
	public static final String IDENTIFIER_OTHER_COST = "SCFY_QTLS";
	public static final String IDENTIFIER_OTHER_COST_VERIF = "SCHX_QTLS";

	/**
	 * The split across two lines does not change the value; this is SERVICE_NS plus the province
	 * method name, as elsewhere.
	 */
	public static final String GET_PROVINCE_INFO = "GetProvincedefList";
	public static final String GET_PROVINCE_INFO_ACTION = SERVICE_NS
			+ GET_PROVINCE_INFO;
	/**
	 * Four codes in fixed order, from index 0 "YQ" to index 3 "KQ". final fixes only the array
	 * reference, not its elements, so any caller that writes an element changes it for every other
	 * reader.
	 */
	public static final String[] KEQING_TYPE = new String[] { "YQ", "LJ",
			"LP", "KQ" };
	/**
	 * Three labels in fixed order, indexes 0 to 2; a caller that maps a position to a meaning
	 * depends on this order staying as written.
	 */
	public static final String[] CUSTOMER_TYPE = new String[] { "已合作客户",
			"意向客户", "公共事务客户" };
	public static final String[] MATERIAL_TYPE = new String[] { "资料类",
			"日常拜访类礼品", "市场活动类礼品" };

	public static final String GET_GIFT_CODE = "GetGiftInfo";
	public static final String GET_GIFT_CODE_ACTION = SERVICE_NS
			+ GET_GIFT_CODE;
	/**
	 * Two labels, indexes 0 and 1; like the other arrays, only the reference is final.
	 */
	public static final String[] QUERY_TYPE = new String[] { "申请费用", "核销费用" };
	/**
	 * Index 0 is a prompt entry rather than a cost type, so the four real types sit at indexes 1
	 * to 4; for example index 2 is 市场活动费. Inserting or removing an entry shifts every index after
	 * it.
	 */
	public static final String[] APPLY_COST_TYPE = new String[] { "请选择费用类型", "客情招待费",
			"市场活动费", "终端开发费", "其他临时费" };
	/**
	 * Same layout as APPLY_COST_TYPE: index 0 is the prompt, and the three types are at indexes 1
	 * to 3, for example index 3 is 借支与冲借.
	 */
	public static final String[] WRITE_COST_TYPE = new String[] { "请选择费用类型",
			"常规费用", "市场费用", "借支与冲借" };

	/**
	 * Built from SERVICE_NS and the name like the others, though its action companion is spelled
	 * GET_PROVINCE_NAMEACTION.
	 */
	public static final String GET_PROVINCE_NAME = "GetProvinceNameBySellerCode";
	public static final String GET_PROVINCE_NAMEACTION = SERVICE_NS
			+ GET_PROVINCE_NAME;

	// 是否在签字日期内
	public static final String GET_ZIZHI_VERIFICATION = "IsOnSignatureDate";
	public static final String GET_ZIZHI_VERIFICATION_ACTION = SERVICE_NS
			+ GET_ZIZHI_VERIFICATION;

	// 获取文件目录（服务器地址来自 UrlConfig 的设置）
	public static final String dianXin = UrlConfig.SERVER;
	/**
	 * This is the base for the upload directories below. It has no trailing slash, so each path
	 * appended to it begins with "/" and ends with "/", leaving it ready for a file name.
	 * It is UrlConfig.FILE_PATH, so it follows the server setting.
	 */
	public static final String dianXin2 = UrlConfig.FILE_PATH;
	/**
	 * dianXin2 must stay above these lines, because Java rejects an initializer that names a
	 * static field by its simple name before that field is declared. scPath and salePath on the
	 * next line build the same string, so both point at one directory; for a file named a.jpg
	 * either gives the base followed by /SalesFeeManage/UploadFiles/a.jpg. Editing one leaves the
	 * other unchanged.
	 */
	public static final String scPath = dianXin2 + "/SalesFeeManage/UploadFiles/";
	public static final String salePath = dianXin2 + "/SalesFeeManage/UploadFiles/";
	/**
	 * Each path gets one fixed folder and the base value it was built from at initialization; a
	 * file name is appended directly, with no extra slash needed.
	 */
	public static final String marketPath = dianXin2 + "/MarketSalesFiles/";
	public static final String jzPath = dianXin2 + "/BorrowManage/UploadFiles/";
	/**
	 * Like the paths above, this ends in a slash, so a caller appends only the file name.
	 */
	public static final String gongGaoPath = dianXin2 + "/SendFiles/";
	/**
	 * This is built on UrlConfig.FILE_PATH directly, the same setting dianXin2 holds, so this
	 * path and xy_bc_Path point at the same server as the base above.
	 */
	public static final String xyPath = UrlConfig.FILE_PATH
			+ "/AgreementFiles/";
	public static final String xy_bc_Path = UrlConfig.FILE_PATH
			+ "/Agent/ExcelUploadFiles/";

	// 定义模块名称
	public static final String Mode_XY = "SCGL-DLXYGL";
	public static final String Mode_XY_BC = "SCGL-DLXYGLBC";
	public static final String Mode_sale_WAY = "HPK-SCCXFGCGL";
	public static final String Mode_Chao = "HPK-QKCZXFH";
	public static final String Mode_terminal_cost = "SCFY_ZDKF";
	public static final String Mode_terminal_verif = "SCHX_ZDKF";
	public static final String Mode_market_cost = "SCFY_SCHD";
	public static final String Mode_market_verif = "SCHX_SCHD";
	public static final String Mode_sale_verif = "XSLFY-HXGL";
	public static final String Mode_jiezhi_cost = "JZGL-FYJZGL";
	public static final String Mode_jiezhi_verif = "JZGL-FYJZHXGL";
	public static final String Mode_market_sales_verif = "XSLFY-CXHXGL";

	/**
	 * These two are built on UrlConfig.FILE_PATH, the same server setting dianXin2 holds.
	 */
	public static final String CHAOFILEPATH_FUJIAN = UrlConfig.FILE_PATH + "/FahuoFileArrears/UploadFiles/";
	/**
	 * Both Fahuo paths share the FahuoFileArrears folder and differ only in the last folder,
	 * UploadFiles against FaHuoUploadFiles, so a file name appended to each lands in two different
	 * directories.
	 */
	public static final String CHAOFILEPATH_STRING = UrlConfig.FILE_PATH + "/FahuoFileArrears/FaHuoUploadFiles/";
}
