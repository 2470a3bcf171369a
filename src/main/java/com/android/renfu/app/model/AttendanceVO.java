/*
 * Holds one attendance record: user, customer, type, time, coordinates, location text, a token,
 * abnormal-positioning notes and a sync state. WORK_ON and WORK_OFF name the two documented values
 * of attendance_type, but nothing ties the field to them. The three abnormal fields and remark
 * start as empty strings, while the other strings start as null. Unlike AidanceVO, this class is
 * not Parcelable. toString gives a multi-line dump.
 */
package com.android.renfu.app.model;

	/***
	考勤信息 AttendanceInfoVO
	***/
	public class AttendanceVO{
		/**
		 * Values for comparing against attendance_type. getWorkOn and getWorkOff return these same
		 * constants.
		 */
		public final static int WORK_ON = 1; //上班考勤
		public final static int WORK_OFF = 2; //下班考勤
		
		private int id; 											    //主键ID 
		private String user_id; 										//用户编码
		private String bcompany_id; 									//客户编码
		private String user_name; 										//用户名
		private String store_name; 										//客户名称
		/**
		 * A plain int, so values other than 1 or 2, including the default 0 of a new object, are
		 * stored as is.
		 */
		private int attendance_type; 						    		//考勤类型：1表示上班考勤，2表示下班考勤
		private String attendance_time; 								//考勤时间
		/**
		 * Coordinates and location are kept as text and never parsed, so any string is accepted.
		 */
		private String attendance_longitude; 			     			//考勤经度
		private String attendance_latitude;  							//考勤纬度
		private String attendance_loaction;                             //考勤位置
		/**
		 * Defaults to 0 until setAttendance_token is called. Nothing in this class reads or checks
		 * it.
		 */
		private int attendance_token;									//数据协议令牌
		/**
		 * These four fields start as empty strings, so their getters return "" if never set.
		 * user_id, the names, time, coordinates and location return null instead.
		 */
		private String abnormal_positioning_remark = ""; 				//异常签到描述
		private String abnormal_positioning_photo = ""; 				//异常签到照片描述
		private String abnormal_positioning_audio = ""; 				//异常签到录音描述
		private int is_synchronized; 									//是否已同步 0表示未同步,1表示已同步,2表示不可同步
		private String remark = ""; 								    //备注
		
		/**
		 * 描述：
		 * - 包含了AttendanceInfoVO的属性和相应值的字符串
		 */
		@Override
		public String toString() {
			// Emits an "AttendanceInfoVO:" header and then one "name=value" line per field. Null
			// strings appear as "null". For a new object the text includes "\nuser_id=null",
			// "\nattendance_type=0" and ends with "\nremark=".
			StringBuilder info = new StringBuilder();

			info.append("AttendanceInfoVO:");
			info.append("\nid=");
			info.append(id);
			info.append("\nuser_id=");
			info.append(user_id);
			info.append("\nbcompany_id=");
			info.append(bcompany_id);
			info.append("\nuser_name=");
			info.append(user_name);
			info.append("\nstore_name=");
			info.append(store_name);
			info.append("\nattendance_type=");
			info.append(attendance_type);
			info.append("\nattendance_time=");
			info.append(attendance_time);
			info.append("\nattendance_longitude=");
			info.append(attendance_longitude);
			info.append("\nattendance_latitude=");
			info.append(attendance_latitude);
			info.append("\nattendance_loaction=");
			info.append(attendance_loaction);
			info.append("\nattendance_token=");
			info.append(attendance_token);
			info.append("\nabnormal_positioning_remark=");
			info.append(abnormal_positioning_remark);
			info.append("\nabnormal_positioning_photo=");
			info.append(abnormal_positioning_photo);
			info.append("\nabnormal_positioning_audio=");
			info.append(abnormal_positioning_audio);
			info.append("\nis_synchronized=");
			info.append(is_synchronized);
			info.append("\nremark=");
			info.append(remark);

			return info.toString();
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getBcompany_id() {
			return bcompany_id;
		}

		public void setBcompany_id(String bcompany_id) {
			this.bcompany_id = bcompany_id;
		}

		public String getUser_name() {
			return user_name;
		}

		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}

		public String getStore_name() {
			return store_name;
		}

		public void setStore_name(String store_name) {
			this.store_name = store_name;
		}

		public int getAttendance_type() {
			return attendance_type;
		}

		/**
		 * No range check. Use WORK_ON or WORK_OFF, since only those two values are named.
		 */
		public void setAttendance_type(int attendance_type) {
			this.attendance_type = attendance_type;
		}

		public String getAttendance_time() {
			return attendance_time;
		}

		public void setAttendance_time(String attendance_time) {
			this.attendance_time = attendance_time;
		}

		public String getAttendance_longitude() {
			return attendance_longitude;
		}

		public void setAttendance_longitude(String attendance_longitude) {
			this.attendance_longitude = attendance_longitude;
		}

		public String getAttendance_latitude() {
			return attendance_latitude;
		}

		public void setAttendance_latitude(String attendance_latitude) {
			this.attendance_latitude = attendance_latitude;
		}

		public String getAttendance_loaction() {
			return attendance_loaction;
		}

		public void setAttendance_loaction(String attendance_loaction) {
			this.attendance_loaction = attendance_loaction;
		}

		public int getAttendance_token() {
			return attendance_token;
		}

		public void setAttendance_token(int attendance_token) {
			this.attendance_token = attendance_token;
		}

		public String getAbnormal_positioning_remark() {
			return abnormal_positioning_remark;
		}

		public void setAbnormal_positioning_remark(String abnormal_positioning_remark) {
			this.abnormal_positioning_remark = abnormal_positioning_remark;
		}

		public String getAbnormal_positioning_photo() {
			return abnormal_positioning_photo;
		}

		public void setAbnormal_positioning_photo(String abnormal_positioning_photo) {
			this.abnormal_positioning_photo = abnormal_positioning_photo;
		}

		public String getAbnormal_positioning_audio() {
			return abnormal_positioning_audio;
		}

		public void setAbnormal_positioning_audio(String abnormal_positioning_audio) {
			this.abnormal_positioning_audio = abnormal_positioning_audio;
		}

		public int getIs_synchronized() {
			return is_synchronized;
		}

		/**
		 * Stores any int. The 0, 1 and 2 meanings come only from the field comment.
		 */
		public void setIs_synchronized(int is_synchronized) {
			this.is_synchronized = is_synchronized;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		/**
		 * Static accessors that give the same value as the constants. For example, getWorkOn()
		 * returns 1 and getWorkOff() returns 2.
		 */
		public static int getWorkOn() {
			return WORK_ON;
		}

		public static int getWorkOff() {
			return WORK_OFF;
		}
	}
