/*
 * Defines the app's local SQLite schema as a set of create-table strings and manages it through
 * Android's SQLiteOpenHelper lifecycle. The constructor only records the file name and version.
 * When the database is first created, onCreate runs every statement in CREATE_TABLES in array
 * order. When the stored version is lower than DB_VERSION, onUpgrade drops every table in
 * TABLE_NAMES and rebuilds them through onCreate, so an upgrade discards all local rows. The two
 * arrays are kept in step by hand, and the two private insert helpers write fixed sample rows into
 * the user and leave tables by column position.
 */
package com.android.renfu.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper does the opening and version checks and runs onCreate and onUpgrade inside a
 * transaction; this class only supplies the schema and those two steps, so a failing statement
 * leaves the stored version unchanged.
 */
public class ZXDatabaseOpenHelper extends SQLiteOpenHelper {

    /**
     * Schema version handed to SQLiteOpenHelper, read again each time a helper is constructed;
     * raising it from 11 to 12 makes the next open of an existing zx.db call onUpgrade and wipe
     * every table. Because it is public and not final it can be reassigned at run time, and the
     * new value affects only helpers built after the change.
     */
    public static int DB_VERSION = 11;

    /**
     * File name in the app's database directory; changing it would open a separate, empty database
     * rather than carry this one forward.
     */
    private static final String DB_NAME = "zx.db";

    /**
     * T_PRODUCT_INFO产品信息表
     */
    private static final String CREATE_T_PRODUCT_INFO = 
            "create table if not exists T_PRODUCT_INFO (" +
            		"_id integer primary key autoincrement, " +
            		"product_id text unique, " +				// 产品ID
            		"product_name text, " +				// 产品名称
            		"product_spec text, " +				// 产品规格 
            		"product_unit text, " +				// 基本单位
            		"package_unit text, " +				// 包装单位
            		"pym text, " +						// 拼音码
            		"ji_type text, " +					// 剂型
            		"plant text, " +					// 所在工厂
            		"product_item text, " +				// 所属项目
            		"remark text(400)" +
            ");";
    

    /**
     * 用户表
     */
    private static final String CREATE_T_USER_INFO =
    		"create table if not exists T_USER_INFO (" +
    				"_id integer primary key autoincrement, " +
    				"user_name text(20) not null, " +
    				"user_password text(20) not null, " +
    				"real_name text(20) not null, " +
    				"role text(50), " +
    				"area_name text(100), " +
    				"dept_name text(100), " +
    				"manager_id text, " +
    				"manager_name text(100), " +
    				"manager_role text(100), " +
    				"seller_code text(100) unique, " +
    				"tel text(50), " +
    				"device_number text(200), " +
    				"type integer, " + 
    				"remark text(400)" +
    		");";
    
    /**
     * 版本信息表
     */
    private static final String CREATE_T_VERSION =
    		"create table if not exists T_VERSION (" +
    				"_id integer primary key autoincrement, " +
    				"version_name text(200) unique, " +
    				"update_time text(50), " +
    				"remark text(400)" +
    		");";
    
    /**
     * Each city row stores the province_id text of its province, the same column name
     * T_PROVINCE_INFO uses, but no foreign key ties them, so a city can point at a province that
     * is not there. SQLite column names are case-insensitive, so this _ID is the same column a
     * query for _id reads.
     */
    private static final String CREATE_T_CITY_INFO = 
    		"create table if not exists T_CITY_INFO (" +
    				"_ID integer primary key autoincrement, " +
    				"city_id text, " +
    				"city_name text, " +
    				"province_id text" +
    		");";

    /**
     * province_id has no unique constraint, so loading the same province list twice leaves
     * duplicate rows instead of replacing them.
     */
    private static final String CREATE_T_PROVINCE_INFO =
    		"create table if not exists T_PROVINCE_INFO (" +
    				"_ID integer primary key autoincrement, " +
    				"province_id text, " +	
    				"province_name text, " +
    				"phone_area text" +
    		");";
    
    /**
     * 公告表
     */
    private static final String CREATE_T_ANNOUNCEMENT_INFO =
    		"create table if not exists T_ANNOUNCEMENT_INFO (" +
    				"_id integer primary key autoincrement, " +
    				"send_id text, " +
    				"title text, " +
    				"content text, " +
    				"publisher text, " +
    				"time text, " +
    				"read_type integer not null check(read_type in (0,1)) default(0), " +
    				"seller_code text(100), " +
    				"file_address text," +
    				"remark text" +
    		");";
    
    /**
     * 进店活动提报表
     */
    private static final String CREATE_T_PROMO_INFO =
    		"create table if not exists T_PROMO_INFO (" +
    				"_ID integer primary key autoincrement, " +
    				"server_id text, " +										// 服务器的 _ID
    				"seller_code text not null, " +									// 业务员编号
    				"bcompany_id text not null, " +									// 活动业务主表ID
    				"seller_name text(50), " +									// 业务员名字
    				"store_name text(50), " +									// 终端名称
    				"signin_time text(50) not null, " +							// 签到时间
    				"signin_longitude text(50), " +								// 签到经度
    				"signin_latitude text(50), " +								// 签到纬度
    				"signin_location text(50), " +								// 签到地址
    				"signout_time text(50) not null, " +						// 签退时间
    				"signout_longitude text(50), " +							// 签退经度
    				"signout_latitude text(50), " +								// 签退纬度
    				"signout_location text(50), " +								// 签退地址
    				"door_photo text, " +										// 门头照片
    				"people_photo text, " +										// 人物照片
    				"ambience_photo text, " +									// 氛围照片
    				"product_photo text, " +									// 产品信息牌
    				"photo_describe text, " +									// 其他照片描述
    				"participants_number integer not null, " +					// 参与供应商人数
    				"participants_name text, " +								// 供应商名字
    				"summary_text text(400), " +								// 总结文字
    				"summary_audio text, " +									// 总结语音
    				"abnormal_positioning_remark text, " +						// 异地签到原因
    				"abnormal_positioning_photo text, " +						// 上传图片的 URI
    				"abnormal_positioning_audio text, " + 						// 预留
    				"abnormal_positioning_remark_out text, " +					// 异地签退原因
    				"abnormal_positioning_photo_out text, " +					// 上传图片的 URI
    				"abnormal_positioning_audio_out text, " + 					// 预留
    				"is_synchronized integer not null check(is_synchronized in (0,1)) default(0), " +
    				"remark text(400)" +
    		");";
    
    /**
     * 进店活动明细表
     */
    private static final String CREATE_T_PROMO_DETAIL_INFO = 
    		"create table if not exists T_PROMO_DETAIL_INFO (" +
    				"_id integer primary key autoincrement, " +
    				"promo_id integer not null references T_PROMO_INFO(_ID), " +
    				"server_promo_id text, " +
    				"promo_product_id text, " +
    				"use_quantity integer, " +
    				"sell_quantity integer, " +
    				"remark text" +
    		");";
    
    /**
     * name is the only required column. Nothing in this class turns on foreign key enforcement,
     * which SQLite leaves off by default, so the promo_id reference from T_PROMO_DETAIL_INFO to
     * T_PROMO_INFO(_ID) is not checked on insert or delete.
     */
    private static final String CREATE_T_PROMO_PRODUCT_INFO = 
    		"create table if not exists T_PROMO_PRODUCT_INFO (" +
    				"_ID integer primary key autoincrement, " +
    				"server_id text, " +
    				"name text not null, " +
    				"remark text" +
    		");";
    
    /**
     * 请假表
     */
    private static final String CREATE_T_LEAVE_INFO = 
    		"create table if not exists T_LEAVE_INFO (" +
    				"_id integer primary key autoincrement, " +
    				"server_id text , " +
    				"seller_code text not null, " +
    				"seller_name text not null, " +
    				"leave_type text not null, " +
    				"reason text not null, " +
    				"start_time text not null, " +
    				"end_time text not null, " +
    				"day_count real not null, " +
    				"photo text not null, " +
    				"opinion text not null, " +
    				"remark text" +
    		");";
    
    /**
     * 拜访记录表
     */
    private static final String CREATE_T_LOG_REPORT_INFO = 
    		"create table if not exists T_LOG_REPORT_INFO (" +
    				"_id integer primary key autoincrement, " +
    				"time text, " +										// 记录时间
    				"seller_code text, " +								// 业务员编号
    				"work_type text, " +								// 工作类型： 0-终端工作	1-经销商拜访	 2- 工作总结
    				"customer_type text, " +							// 客户类型： 0- 终端客户	1- 经销商客户
    				"customer_id text, " +								// 客户 ID
    				"customer_name text," +                                //客户名字
    				"visit_purpose text, " +							// 拜访目的：0- 信息收集 1- 销售订货  2-各种奖励  3- 下达指标 4-工作巡查
    				"visit_effect text, " +								// 拜访效果：0-较好 1-一般  2-不好  3- 未见到领导
    				"guest_name text, " +								// 接待人姓名
    				"guest_type text, " +								// 接待人类型：1-老板或老板娘  2-负责人
    				"guest_money text, " +								// 招待金额
    				"guest_remark text, " +								// 招待形式
    				"is_synchronized integer not null check(is_synchronized in (0,1)) default(0), " +
    				"remark text,"+
					"lat_itude text,"+
					"lon_itude text,"+
					"address text,"+
					"kehu text"+
    		")";
    
    /**
     *  医院客户信息表
     */
    private static final String CREATE_T_TERMINAL_CUSTOMER_INFO =
    		"create table if not exists T_TERMINAL_CUSTOMER_INFO (" +
    				"_id integer primary key autoincrement, " +
    				"if_point_customer text, " +						// 是否重点客户
    				"server_id text, " +								// 服务器数据库，ID
    				"name text, " +										// 姓名
    				"type text, " +										// 类型
    				"address text, " +									// 详细地址
    				"modify_seller_code text, " +						// 录入客户业务员编号
    				"province_id text, " +								// 省份Id
    				"city_id text, " +									// 地区Id
    				"turnover text, " +									// 营业额
    				"remark text" +										// 备注
    		");";
    
    /**
     * 经销商客户信息表
     */
    private static final String CREATE_T_AGENT_CUSTOMER_INFO =
    		"create table if not exists T_AGENT_CUSTOMER_INFO (" +
    				"_id integer primary key autoincrement, " +
    				"server_id text, " +								// 服务器对应表数据库id
    				"name text, " +										// 经销商名称
    				"customer_attribute text, " +						// 客户属性
    				"address text, " +									// 经销商详细地址
    				"if_first_customer text, " +						// 是否首次建卡客户
    				"company_name text, " +								// 进货厂商
    				"ID_number text, " +								// 进货厂商ID
    				"tel1 text, " +										// 固话
    				"tel2 text, " +										// 手机
    				"province_id text, " +								// 省份Id
    				"city_id text, " +									// 地区Id
    				"financial_strength text, " +						// 资金实力
    				"other_info text, " +								// 其他说明
    				"modify_seller_code text, " +						// 录入客户业务员
    				"remark text" +
    		");";
    
    /**
     * 
     * 药品购进企业客户信息表
     */
    private static final String CREATE_T_COMPANY_CUSTOMER_INFO =
    		"create table if not exists T_COMPANY_CUSTOMER_INFO (" +
    				"_id integer primary key autoincrement, " +
    				"server_id text, " +								// 服务器对应表ID
    				"name text, " +										// 单位名称
    				"province_id text, " +								// 所在省份
    				"city_id text, " +									// 所在地区
    				"address text, " +									// 详细地址
    				"remark text," +
					"date text" +
    		");";
    
    /**
     * 经销商出差报备表
     */
    private static final String CREATE_T_TRIP_REPORT_INFO = 
    		"create table if not exists T_TRIP_REPORT_INFO (" +
    				"_id integer primary key autoincrement, " +
    				"seller_code text, " +		// 业务员编号	
    				"longitude text, " +		// 经度
    				"latitude text, " +			// 纬度
    				"location text, " +			// 地址
    				"time text, " +				// 时间
    				"travel_type text, " +		// 出差类型
    				"photo text, " +			// 照片
    				"audio text, " +			// 语音
    				"remark text," +
			  		"is_synchronized integer not null check(is_synchronized in (0,1)) default(0)" +
    		");";
    
    /**
     * 经销商终端卖品信息表
     */
    private static final String CREATE_T_TERMINAL_PRODUCT_INFO =
    		"create table if not exists T_TERMINAL_PRODUCT_INFO (" +
    				"_id integer primary key autoincrement, " +
    				"terminal_server_id text, " +						// 终端表ID
    				"product_id text, " +								// 产品ID
    				"product_name text, " +								// 产品名称
    				"develop_time text, " +								// 开发时间
    				"operator_name text, " +							// 经办员姓名
    				"operator_tel text, " +								// 经办员联系电话
    				"distribution_company text, " +						// 配送商
    				"first_fahuo_company text, " +						// 首次发货厂商
    				"first_agent_name text, " +							// 首次代理商
    				"remark text" +										// 备注
    		");";
    
    /**
     * 经销商 —— 终端 —— 竞品信息表
     */
    private static final String CREATE_T_TERMINAL_JINGPIN_INFO =
    		"create table if not exists T_TERMINAL_JINGPIN_INFO (" +
    				"_id integer primary key autoincrement, " +
    				"terminal_server_id text, " +						// 终端表ID
    				"jingpin_name text, " +								// 竞品客户名称 
    				"jingpin_spec text, " +								// 竞品规格
    				"jingpin_factory text, " +							// 竞品生产厂家
    				"month_sale text, " +								// 月销售量
    				"operator_name text, " +							// 经办员名称
    				"operator_tel text, " +								// 经办员联系电话
    				"operator_company text, " +							// 经办员所在单位
    				"remark text" +
    		");";
    
    /**
     * 经销商 —— 产品信息
     */
    private static final String CREATE_T_AGENT_PRODUCT_INFO =
    		"create table if not exists T_AGENT_PRODUCT_INFO (" +
    				"_id integer primary key autoincrement, " +
    				"server_id text, " +					// 服务器上 ID
    				"agent_id text, " +						// 经销商客户表ID
    				"item_id text, " +						// 所在品牌
    				"factory text, " +						// 产品厂家
    				"year_sale text, " +					// 当年销售量
    				"item_spec text, " +					// 产品规格
    				"remark text" +
    		");";
    
    /**
     * 经销商 —— 终端信息
     */
    private static final String CREATE_T_AGENT_TERMINAL_INFO = 
    		"create table if not exists T_AGENT_TERMINAL_INFO (" +	
    				"_id integer primary key autoincrement, " +
    				"server_id text, " +					// 服务器上ID
    				"agent_id text, " +						// 经销商ID
    				"terminal_id text, " +					// 终端客户ID
    				"vip1 text, " +							// 决策人VIP
    				"vip2 text, " +							// 联络人VIP
    				"vip3 text, " +							// 采购人VIP
    				"remark text" +
    		");";
    		
    
    /**
     * Person records tied to a terminal only through matching terminalID text; every column apart
     * from the key is text, so values such as birthdays or sales figures compare as strings, where
     * for example "9" sorts after "10".
     */
    private static final String CREATE_T_AGENT_TERMINAL_UESEDEPT_INFO = 
    		"create table if not exists T_AGENT_TERMINAL_UESEDEPT_INFO (" +	
    				"_id integer primary key autoincrement, " +
    				"sid text," +
    				"terminalID text, "+
    				"name text,"+
    				"deptName text,"+
    				"ifDeptSellerName text,"+
    				"tel text,"+
    				"empduty text,"+
    				"birthday text,"+
    				"tasteHobby text,"+
    				"customerRelation text,"+
    				"salesContribute text" +
    		");";
    	/**
    	 * Same shape as T_AGENT_TERMINAL_UESEDEPT_INFO, except that the person column is
    	 * purchaseName and there are no ifDeptSellerName or salesContribute columns.
    	 */
    	private static final String CREATE_T_AGENT_TERMINAL_PURCHASE_INFO = 
    		"create table if not exists T_AGENT_TERMINAL_PURCHASE_INFO (" +	
    				"_id integer primary key autoincrement, " +
    				"sid text," +
    				"terminalID text, " +
    				"purchaseName text,"+
    				"deptName text,"+
    				"tel text,"+
    				"empduty text,"+
    				"birthday text,"+
    				"customerRelation text,"+
    				"tasteHobby text"+
    		");";
    	/**
    	 * Matches T_AGENT_TERMINAL_PURCHASE_INFO except that the person column is name and there
    	 * is no deptName column.
    	 */
    	private static final String CREATE_T_AGENT_TERMINAL_MANAGE_INFO = 
    		"create table if not exists T_AGENT_TERMINAL_MANAGE_INFO (" +	
    				"_id integer primary key autoincrement, " +
    				"sid text," +
    				"terminalID text, " +
    				"name text,"+
    				"tel text,"+
    				"empduty text,"+
    				"birthday text,"+
    				"customerRelation text,"+
    				"tasteHobby text"+
    		");";
    	
		/**
		 * Uses camel-case column names such as SellerCode, unlike the snake_case columns
		 * elsewhere, so queries must name them this way (case aside). SellerCode is not unique, so
		 * reloading the same list adds duplicates.
		 */
		private static final String CREATE_T_SUBORDINATE = 
				"create table if not exists T_SUBORDINATE(" +
						"_id integer primary key autoincrement, " +
						"SellerCode text," +
						"SellerName text, " +
						"EmpDuty text"+
				");";
		
		/**
		 * 拜访记录表（AidanceDAO）；user_id 是 AidanceDAO 查询时按人过滤的列
		 */
		private static final String CREATE_T_AIDANCE_VISIT_INFO =
				"create table if not exists T_AIDANCE_VISIT_INFO (" +
						"_ID integer primary key autoincrement, user_id text, seller_code text, seller_name text, " +
						"bcompany_id text, store_name text, dest_person text, dest_person_code text, " +
						"visit_in_time text, visit_out_time text, visit_in_longitude text, visit_in_latitude text, " +
						"visit_out_longitude text, visit_out_latitude text, visit_in_location text, " +
						"visit_out_location text, visit_purpose_text text, visit_purpose_audio text, " +
						"door_photo text, group_photo text, display_photo text, variety_full integer, " +
						"display_good integer, price_exception integer, has_storage integer, " +
						"payment_in_time integer, payment_full integer, customer_situation text, " +
						"summary_text text, summary_audio text, abnormal_positioning_remark text, " +
						"abnormal_positioning_photo text, abnormal_positioning_audio text, " +
						"abnormal_positioning_remark_out text, abnormal_positioning_photo_out text, " +
						"abnormal_positioning_audio_out text, " +
						"is_synchronized integer not null default(0), remark text" +
				");";

		/**
		 * 巡视记录表（TourService 本地查询）
		 */
		private static final String CREATE_T_TOUR_INFO =
				"create table if not exists T_TOUR_INFO (" +
						"_id integer primary key autoincrement, server_id text, seller_code text, " +
						"seller_name text, bcompany_id text, store_name text, tour_time text, " +
						"tour_location text, summary_text text, " +
						"is_synchronized integer not null check(is_synchronized in (0,1)) default(0), remark text" +
				");";

		/**
		 * 考勤表（AttendanceDAO）
		 */
		private static final String CREATE_T_ATTENDANCE_INFO =
				"create table if not exists T_ATTENDANCE_INFO (" +
						"_ID integer primary key autoincrement, user_id text, bcompany_id text, user_name text, " +
						"store_name text, attendance_type integer, attendance_time text, attendance_longitude text, " +
						"attendance_latitude text, attendance_loaction text, attendance_token integer, " +
						"abnormal_positioning_remark text, abnormal_positioning_photo text, abnormal_positioning_audio text, " +
						"is_synchronized integer not null default(0), remark text" +
				");";

			/**
			 * Creation order used by onCreate. Each statement says "if not exists", so running it
			 * against a database that already holds the table keeps the old table and its old
			 * columns rather than failing. Lengths such as text(20) or text(400) are accepted but
			 * not enforced by SQLite and only give the column text affinity. Any new table must be
			 * added both here and to TABLE_NAMES.
			 */
			private static final String[] CREATE_TABLES = {
			CREATE_T_USER_INFO, CREATE_T_VERSION, CREATE_T_ANNOUNCEMENT_INFO,
			CREATE_T_PRODUCT_INFO, CREATE_T_PROVINCE_INFO, CREATE_T_CITY_INFO,
			CREATE_T_PROMO_INFO, CREATE_T_PROMO_PRODUCT_INFO, CREATE_T_PROMO_DETAIL_INFO,
			CREATE_T_LEAVE_INFO, CREATE_T_LOG_REPORT_INFO, CREATE_T_TERMINAL_CUSTOMER_INFO,
			CREATE_T_AGENT_CUSTOMER_INFO, CREATE_T_COMPANY_CUSTOMER_INFO, CREATE_T_TRIP_REPORT_INFO,
			CREATE_T_TERMINAL_PRODUCT_INFO, CREATE_T_TERMINAL_JINGPIN_INFO, CREATE_T_AGENT_PRODUCT_INFO,
			CREATE_T_AGENT_TERMINAL_INFO, CREATE_T_AGENT_TERMINAL_UESEDEPT_INFO, CREATE_T_AGENT_TERMINAL_PURCHASE_INFO,
			CREATE_T_AGENT_TERMINAL_MANAGE_INFO, CREATE_T_SUBORDINATE, CREATE_T_AIDANCE_VISIT_INFO, CREATE_T_TOUR_INFO, CREATE_T_ATTENDANCE_INFO
	};

    /**
     * Prefix for the drop statements in onUpgrade. The trailing space separates it from the table
     * name, giving for example "drop table if exists T_VERSION". The "if exists" clause lets an
     * upgrade pass when the old file never had a given table.
     */
    private static final String DROP_TABLE = "drop table if exists ";
    
    /**
     * Tables dropped on upgrade, listing the same 26 tables as CREATE_TABLES in the same order. A
     * table created but left out here would survive every upgrade with its old layout, because its
     * create statement is then skipped by "if not exists".
     */
    private static final String [] TABLE_NAMES = {
    		"T_USER_INFO",
    		"T_VERSION",
    		"T_ANNOUNCEMENT_INFO",
    		"T_PRODUCT_INFO",
    		"T_PROVINCE_INFO",
    		"T_CITY_INFO",
    		"T_PROMO_INFO",
    		"T_PROMO_PRODUCT_INFO", 
    		"T_PROMO_DETAIL_INFO",
    		"T_LEAVE_INFO",
    		"T_LOG_REPORT_INFO",
    		"T_TERMINAL_CUSTOMER_INFO",
    		"T_AGENT_CUSTOMER_INFO",
    		"T_COMPANY_CUSTOMER_INFO",
    		"T_TRIP_REPORT_INFO",
    		"T_TERMINAL_PRODUCT_INFO",
    		"T_TERMINAL_JINGPIN_INFO",
    		"T_AGENT_PRODUCT_INFO",
    		"T_AGENT_TERMINAL_INFO",
    		"T_AGENT_TERMINAL_UESEDEPT_INFO",
    		"T_AGENT_TERMINAL_PURCHASE_INFO",
    		"T_AGENT_TERMINAL_MANAGE_INFO",
    		"T_SUBORDINATE",
    		"T_AIDANCE_VISIT_INFO",
    		"T_TOUR_INFO",
    		"T_ATTENDANCE_INFO"
    };

	/**
	 * Builds the helper without touching the file; the database is created or upgraded only when a
	 * readable or writable database is first requested.
	 */
	public ZXDatabaseOpenHelper(Context context) {
		// The null factory selects the default cursor factory. SQLiteOpenHelper rejects a version
		// below 1, so DB_VERSION must stay at 1 or above.
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Runs only when zx.db is new and empty, and also from onUpgrade after all tables are dropped.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Statements run in array order, and the first one that fails throws out of the loop,
		// leaving later tables uncreated. The surrounding transaction then rolls back, so the next
		// open starts from scratch.
		for (String str : CREATE_TABLES) {
			db.execSQL(str);
		}
	}

	/**
	 * Ignores oldVersion and newVersion. Any upgrade, whether from 10 or from 1 to 11, drops all
	 * 26 tables and recreates them empty, losing every row, including those still marked
	 * is_synchronized = 0. A downgrade goes to onDowngrade and never reaches this method.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The drops must come before the creates, because the create statements all use "if not
		// exists" and would otherwise keep the old layouts.
		for (String name : TABLE_NAMES) {
			db.execSQL(DROP_TABLE+name);
		}
		// Reuses the fresh-install path, so a new database and an upgraded one end up with the
		// same schema.
		this.onCreate(db);
	}
	
	/**
	 * Inserts two sample users by position, so the 15 values must line up with the 15 columns of
	 * T_USER_INFO in declared order. The second user's manager_id '13' equals the first user's
	 * seller_code, and its manager_name repeats the first user's real_name, which links the pair
	 * as report and manager. Since _id and seller_code are unique, running this against rows
	 * already present makes execSQL throw.
	 */
	private void initUsers(SQLiteDatabase db) {
		db.execSQL("insert into T_USER_INFO values('1', 'zhaoming', '1', '赵明', " +
				"'地区经理', '', '', '36', '孙丽', '省区经理', '13', '', '', '', '')" );
		db.execSQL("insert into T_USER_INFO values('2', 'zhangsan', '1', '张三', " +
				"'代表', '', '', '13', '赵明', '地区经理', '1', '', '', '', '')" );
	}

	/**
	 * Inserts three sample leave rows, each with 12 values bound by position to the 12 columns of
	 * T_LEAVE_INFO. The empty strings pass the not null constraints because SQLite treats '' as a
	 * value, not as null. The fixed _id values 1 to 3 make a second call fail on the primary key.
	 */
	private void initLeave (SQLiteDatabase db) {
		// Quoted ids such as '1' are stored as integers in _id because of the column's integer
		// affinity, so the row matches a lookup for _id = 1.
		db.execSQL("insert into T_LEAVE_INFO values('1', '1', '1', '张三', '病假', " +
				"'感冒发烧身体难受，浑身不舒服，完全生活不能自理，故请假一天，望批准', " +
				"'2015-03-05 08:00:00', '2015-03-05 18:00:00', '', '3.0', '', '')");
		db.execSQL("insert into T_LEAVE_INFO values('2', '2', '2', '李四', '事假', " +
				"'朋友结婚，取参加婚礼，特此请假一天', " +
				"'2015-03-07 08:00:00', '2015-03-07 18:00:00', '4.0', '', '', '')");
		db.execSQL("insert into T_LEAVE_INFO values('3', '3', '3', '王五', '事假', " +
				"'亲戚远道而来，请假一天尽地主之谊', " +
				"'2015-03-09 08:00:00', '2015-03-09 18:00:00', '2.0', '', '', '')");
	}
}
