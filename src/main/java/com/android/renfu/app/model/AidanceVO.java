/*
 * Holds one store visit record: who visited which customer, check-in and check-out times,
 * coordinates and places, purpose, photo and audio references, six int checks, a summary, abnormal
 * check-in and check-out notes, and a sync state. The public constructor sets every String field
 * to an empty string, and the int fields start at 0. The object can travel inside an Android
 * Parcel. writeToParcel writes the fields in one fixed order, and the private Parcel constructor,
 * reached through CREATOR, reads them back in that same order. toString gives a multi-line dump of
 * the values.
 */
package com.android.renfu.app.model;

import android.os.Parcel;
import android.os.Parcelable;

	/***
	拜访信息 AidanceInfoVO
	***/
	public class AidanceVO implements Parcelable{
		/**
		 * Stays 0 in a new object until setId is called, and it is the first value in the parcel
		 * layout.
		 */
		private int id; 											    //主键ID
		private String seller_code; 								    //区域代码
		private String seller_name; 									//辖区名称
		private String bcompany_id; 									//客户编码
		private String store_name; 										//客户名称
		private String dest_person;                                     //门店联系人
		private String dest_person_code;                                //门店联系人编码
		private String visit_in_time;               					//进店时间
		private String visit_out_time;               					//出店时间
		/**
		 * All four coordinates are kept as text and never parsed to numbers, so any string,
		 * including an empty one, is accepted and passed on unchanged.
		 */
		private String visit_in_longitude; 			     				//终端进店机经度
		private String visit_in_latitude;  							    //终端进店机纬度
		private String visit_out_longitude; 		                    //终端出店机经度
		private String visit_out_latitude;  							//终端出店机纬度
		private String visit_in_location;           					//进店位置
		private String visit_out_location;           					//出店位置
		private String visit_purpose_text; 								//拜访目的文字
	 	private String visit_purpose_audio;    							//拜访目的录音
		private String door_photo;                                      //门头照
		private String group_photo;                                     //与门店人员合影照
		private String display_photo;                                   //陈列照
		/**
		 * No range is enforced on the six int checks from variety_full to payment_full. Any int
		 * can be set, a new object has 0 in each, and the parcel carries them as six consecutive
		 * ints.
		 */
		private int variety_full;										//品项是否充足
		private int display_good;										//陈列是否良好
		private int price_exception;									//零售价是否异常
		private int has_storage;                             	        //是否有库存
		private int payment_in_time;                        	        //是否按时付款
		private int payment_full;										//是否满期
		private String customer_situation;	    						//门店动态 
		private String summary_text; 		 							//拜访总结文字 
		private String summary_audio; 									//拜访总结录音
		private String abnormal_positioning_remark; 					//异常签到描述
		private String abnormal_positioning_photo; 						//异常签到照片描述
		private String abnormal_positioning_audio; 						//异常签到录音描述
		private String abnormal_positioning_remark_out;                 //异常签退描述
		private String abnormal_positioning_photo_out;                  //异常签退照片路径
		private String abnormal_positioning_audio_out;                  //异常签退录音路径
		/**
		 * No setter keeps this within 0, 1 and 2. A new object starts at 0, the not-synchronized
		 * value.
		 */
		private int is_synchronized; 									//是否已同步 0表示未同步,1表示已同步,2表示不可同步
		private String remark; 										//备注
		/**
		 * Set to an empty string both here and in the public constructor. It is written neither by
		 * writeToParcel nor by toString, so an object rebuilt from a parcel has this initializer's
		 * empty string whatever the sender held.
		 */
		private String user_name = "";                                  //区域名称
		
		/**
		 * Gives every String field an empty string, so getters on a fresh object return "" rather
		 * than null. id, the six checks and is_synchronized keep Java's default 0. The Parcel
		 * constructor does not call this one, so a rebuilt object holds whatever readString
		 * returns instead.
		 */
		public AidanceVO(){
			this.seller_code = "";
			this.seller_name = "";
			this.bcompany_id = "";
			this.store_name = "";
			this.dest_person = "";
			this.dest_person_code = "";
			this.visit_in_time = "";
			this.visit_out_time = "";
			this.visit_in_longitude = "";
			this.visit_in_latitude = "";
			this.visit_out_longitude = "";
			this.visit_out_latitude = "";
			this.visit_in_location = "";
			this.visit_out_location = "";
			this.visit_purpose_text = "";
			this.visit_purpose_audio = "";
			this.door_photo = "";
			this.group_photo = "";
			this.display_photo = "";
			this.customer_situation = "";
			this.summary_text = "";
			this.summary_audio = "";
			this.abnormal_positioning_remark  = "";
			this.abnormal_positioning_photo = "";
			this.abnormal_positioning_audio = "";
			this.abnormal_positioning_remark_out = "";
			this.abnormal_positioning_photo_out = "";
			this.abnormal_positioning_audio_out = "";
			this.remark = "";
			this.user_name = "";
		}
		
		/**
		 * 描述：
		 * - 包含了AidanceInfoVO的属性和相应值的字符串
		 */
		@Override
		public String toString() {
			// Emits an "AidanceInfoVO:" header and then one "name=value" line per field. Ints
			// print as digits and null strings print as "null". For example, id 5 and seller_code
			// "A01" start the text as "AidanceInfoVO:\nid=5\nseller_code=A01". user_name is not
			// included.
			StringBuilder info = new StringBuilder();

			info.append("AidanceInfoVO:");
			info.append("\nid=");
			info.append(id);
			info.append("\nseller_code=");
			info.append(seller_code);
			info.append("\nseller_name=");
			info.append(seller_name);
			info.append("\nbcompany_id=");
			info.append(bcompany_id);
			info.append("\nstore_name=");
			info.append(store_name);
			info.append("\ndest_person=");
			info.append(dest_person);
			info.append("\ndest_person_code=");
			info.append(dest_person_code);
			info.append("\nvisit_in_time=");
			info.append(visit_in_time);
			info.append("\nvisit_out_time=");
			info.append(visit_out_time);
			info.append("\nvisit_in_longitude=");
			info.append(visit_in_longitude);
			info.append("\nvisit_in_latitude=");
			info.append(visit_in_latitude);
			info.append("\nvisit_out_longitude=");
			info.append(visit_out_longitude);
			info.append("\nvisit_out_latitude=");
			info.append(visit_out_latitude);
			info.append("\nvisit_in_location=");
			info.append(visit_in_location);
			info.append("\nvisit_out_location=");
			info.append(visit_out_location);
			info.append("\nvisit_purpose_text=");
			info.append(visit_purpose_text);
			info.append("\nvisit_purpose_audio=");
			info.append(visit_purpose_audio);
			info.append("\ndoor_photo=");
			info.append(door_photo);
			info.append("\ngroup_photo=");
			info.append(group_photo);
			info.append("\ndisplay_photo=");
			info.append(display_photo);
			info.append("\nvariety_full=");
			info.append(variety_full);
			info.append("\ndisplay_good=");
			info.append(display_good);
			info.append("\nprice_exception=");
			info.append(price_exception);
			info.append("\nhas_storage=");
			info.append(has_storage);
			info.append("\npayment_in_time=");
			info.append(payment_in_time);
			info.append("\npayment_full=");
			info.append(payment_full);
			info.append("\ncustomer_situation=");
			info.append(customer_situation);
			info.append("\nsummary_text=");
			info.append(summary_text);
			info.append("\nsummary_audio=");
			info.append(summary_audio);
			info.append("\nabnormal_positioning_remark=");
			info.append(abnormal_positioning_remark);
			info.append("\nabnormal_positioning_photo=");
			info.append(abnormal_positioning_photo);
			info.append("\nabnormal_positioning_audio=");
			info.append(abnormal_positioning_audio);
			info.append("\nabnormal_positioning_remark_out=");
			info.append(abnormal_positioning_remark_out);
			info.append("\nabnormal_positioning_photo_out=");
			info.append(abnormal_positioning_photo_out);
			info.append("\nabnormal_positioning_audio_out=");
			info.append(abnormal_positioning_audio_out);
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

		public String getSeller_code() {
			return seller_code;
		}

		/**
		 * Setters store the given value as is, with no null or empty check. Passing null therefore
		 * replaces the constructor's empty-string default, and toString will show "null" for that
		 * field.
		 */
		public void setSeller_code(String seller_code) {
			this.seller_code = seller_code;
		}

		public String getSeller_name() {
			return seller_name;
		}

		public void setSeller_name(String seller_name) {
			this.seller_name = seller_name;
		}

		public String getBcompany_id() {
			return bcompany_id;
		}

		public void setBcompany_id(String bcompany_id) {
			this.bcompany_id = bcompany_id;
		}

		public String getStore_name() {
			return store_name;
		}

		public void setStore_name(String store_name) {
			this.store_name = store_name;
		}

		public String getDest_person() {
			return dest_person;
		}

		public void setDest_person(String dest_person) {
			this.dest_person = dest_person;
		}

		public String getDest_person_code() {
			return dest_person_code;
		}

		public void setDest_person_code(String dest_person_code) {
			this.dest_person_code = dest_person_code;
		}

		public String getVisit_in_time() {
			return visit_in_time;
		}

		public void setVisit_in_time(String visit_in_time) {
			this.visit_in_time = visit_in_time;
		}

		public String getVisit_out_time() {
			return visit_out_time;
		}

		public void setVisit_out_time(String visit_out_time) {
			this.visit_out_time = visit_out_time;
		}

		public String getVisit_in_longitude() {
			return visit_in_longitude;
		}

		public void setVisit_in_longitude(String visit_in_longitude) {
			this.visit_in_longitude = visit_in_longitude;
		}

		public String getVisit_in_latitude() {
			return visit_in_latitude;
		}

		public void setVisit_in_latitude(String visit_in_latitude) {
			this.visit_in_latitude = visit_in_latitude;
		}

		public String getVisit_out_longitude() {
			return visit_out_longitude;
		}

		public void setVisit_out_longitude(String visit_out_longitude) {
			this.visit_out_longitude = visit_out_longitude;
		}

		public String getVisit_out_latitude() {
			return visit_out_latitude;
		}

		public void setVisit_out_latitude(String visit_out_latitude) {
			this.visit_out_latitude = visit_out_latitude;
		}

		public String getVisit_in_location() {
			return visit_in_location;
		}

		public void setVisit_in_location(String visit_in_location) {
			this.visit_in_location = visit_in_location;
		}

		public String getVisit_out_location() {
			return visit_out_location;
		}

		public void setVisit_out_location(String visit_out_location) {
			this.visit_out_location = visit_out_location;
		}

		public String getVisit_purpose_text() {
			return visit_purpose_text;
		}

		public void setVisit_purpose_text(String visit_purpose_text) {
			this.visit_purpose_text = visit_purpose_text;
		}

		public String getVisit_purpose_audio() {
			return visit_purpose_audio;
		}

		public void setVisit_purpose_audio(String visit_purpose_audio) {
			this.visit_purpose_audio = visit_purpose_audio;
		}

		public String getDoor_photo() {
			return door_photo;
		}

		public void setDoor_photo(String door_photo) {
			this.door_photo = door_photo;
		}

		public String getGroup_photo() {
			return group_photo;
		}

		public void setGroup_photo(String group_photo) {
			this.group_photo = group_photo;
		}

		public String getDisplay_photo() {
			return display_photo;
		}

		public void setDisplay_photo(String display_photo) {
			this.display_photo = display_photo;
		}

		/**
		 * Returns the raw int. The code attaches no meaning to particular values, so callers
		 * decide how 0 and other numbers are read.
		 */
		public int getVariety_full() {
			return variety_full;
		}

		public void setVariety_full(int variety_full) {
			this.variety_full = variety_full;
		}

		public int getDisplay_good() {
			return display_good;
		}

		public void setDisplay_good(int display_good) {
			this.display_good = display_good;
		}

		public int getPrice_exception() {
			return price_exception;
		}

		public void setPrice_exception(int price_exception) {
			this.price_exception = price_exception;
		}

		public int getHas_storage() {
			return has_storage;
		}

		public void setHas_storage(int has_storage) {
			this.has_storage = has_storage;
		}

		public int getPayment_in_time() {
			return payment_in_time;
		}

		public void setPayment_in_time(int payment_in_time) {
			this.payment_in_time = payment_in_time;
		}

		public int getPayment_full() {
			return payment_full;
		}

		public void setPayment_full(int payment_full) {
			this.payment_full = payment_full;
		}

		public String getCustomer_situation() {
			return customer_situation;
		}

		public void setCustomer_situation(String customer_situation) {
			this.customer_situation = customer_situation;
		}

		public String getSummary_text() {
			return summary_text;
		}

		public void setSummary_text(String summary_text) {
			this.summary_text = summary_text;
		}

		public String getSummary_audio() {
			return summary_audio;
		}

		public void setSummary_audio(String summary_audio) {
			this.summary_audio = summary_audio;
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
		
		public String getAbnormal_positioning_remark_out() {
			return abnormal_positioning_remark_out;
		}

		public void setAbnormal_positioning_remark_out(String abnormal_positioning_remark_out) {
			this.abnormal_positioning_remark_out = abnormal_positioning_remark_out;
		}

		public String getAbnormal_positioning_photo_out() {
			return abnormal_positioning_photo_out;
		}

		public void setAbnormal_positioning_photo_out(String abnormal_positioning_photo_out) {
			this.abnormal_positioning_photo_out = abnormal_positioning_photo_out;
		}

		public String getAbnormal_positioning_audio_out() {
			return abnormal_positioning_audio_out;
		}

		public void setAbnormal_positioning_audio_out(String abnormal_positioning_audio_out) {
			this.abnormal_positioning_audio_out = abnormal_positioning_audio_out;
		}

		public int getIs_synchronized() {
			return is_synchronized;
		}

		/**
		 * Accepts any int. Only the field comment ties 0, 1 and 2 to not synchronized,
		 * synchronized and not synchronizable.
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

		public String getUser_name() {
			return user_name;
		}

		/**
		 * Changes only the in-memory value, because writeToParcel does not carry this field.
		 */
		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}

		@Override
		public int describeContents() {
			// 0 reports that the parcel holds no file descriptors. Only ints and strings are
			// written.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// A Parcel stores values by position, not by name, so this sequence is the format: id,
			// 19 strings from seller_code to display_photo, six ints, nine strings from
			// customer_situation to abnormal_positioning_audio_out, is_synchronized, then remark.
			// The flags argument is not used.
			dest.writeInt(id);
			dest.writeString(seller_code);
			dest.writeString(seller_name);
			dest.writeString(bcompany_id);
			dest.writeString(store_name);
			dest.writeString(dest_person);
			dest.writeString(dest_person_code);
			dest.writeString(visit_in_time);
			dest.writeString(visit_out_time);
			dest.writeString(visit_in_longitude);
			dest.writeString(visit_in_latitude);
			dest.writeString(visit_out_longitude);
			dest.writeString(visit_out_latitude);
			dest.writeString(visit_in_location);
			dest.writeString(visit_out_location);
			dest.writeString(visit_purpose_text);
			dest.writeString(visit_purpose_audio);
			dest.writeString(door_photo);
			dest.writeString(group_photo);
			dest.writeString(display_photo);
			// The six check ints sit between display_photo and customer_situation. Moving or
			// adding a write here without the same change in the Parcel constructor shifts every
			// later value into the wrong field.
			dest.writeInt(variety_full);
			dest.writeInt(display_good);
			dest.writeInt(price_exception);
			dest.writeInt(has_storage);
			dest.writeInt(payment_in_time);
			dest.writeInt(payment_full);
			dest.writeString(customer_situation);
			dest.writeString(summary_text);
			dest.writeString(summary_audio);
			dest.writeString(abnormal_positioning_remark);
			dest.writeString(abnormal_positioning_photo);
			dest.writeString(abnormal_positioning_audio);
			dest.writeString(abnormal_positioning_remark_out);
			dest.writeString(abnormal_positioning_photo_out);
			dest.writeString(abnormal_positioning_audio_out);
			dest.writeInt(is_synchronized);
			dest.writeString(remark);
		}
		
		/**
		 * Must read exactly the order writeToParcel wrote. A mismatch puts values into the wrong
		 * fields. A null string that was written comes back as null, not as the public
		 * constructor's empty string. user_name gets only its field initializer.
		 */
		private AidanceVO(Parcel source) {
			id = source.readInt();
			seller_code = source.readString();
			seller_name = source.readString();
			bcompany_id = source.readString();
			store_name = source.readString();
			dest_person = source.readString();
			dest_person_code = source.readString();
			visit_in_time = source.readString();
			visit_out_time = source.readString();
			visit_in_longitude = source.readString();
			visit_in_latitude = source.readString();
			visit_out_longitude = source.readString();
			visit_out_latitude = source.readString();
			visit_in_location = source.readString();
			visit_out_location = source.readString();
			visit_purpose_text = source.readString();
			visit_purpose_audio = source.readString();
			door_photo = source.readString();
			group_photo = source.readString();
			display_photo = source.readString();
			// Read at the same positions where writeToParcel put variety_full through
			// payment_full: after display_photo and before customer_situation.
			variety_full = source.readInt();
			display_good = source.readInt();
			price_exception = source.readInt();
			has_storage = source.readInt();
			payment_in_time = source.readInt();
			payment_full = source.readInt();
			customer_situation = source.readString();
			summary_text = source.readString();
			summary_audio = source.readString();
			abnormal_positioning_remark = source.readString();
			abnormal_positioning_photo = source.readString();
			abnormal_positioning_audio = source.readString();
			abnormal_positioning_remark_out = source.readString();
			abnormal_positioning_photo_out = source.readString();
			abnormal_positioning_audio_out = source.readString();
			// is_synchronized and then remark are the last two values, matching the end of
			// writeToParcel.
			is_synchronized = source.readInt();
			remark = source.readString();
		}
		
		// 接口Parcelable中使用的，用来从Parcel容器中创建实例对象
		// AidanceVO类需要实现Parcelable接口
    	// 以便在activity或fragment之间传递AidanceVO对象
    	// CREATOR的名字不能改变，不然没法进行系列化
	    public static final Parcelable.Creator<AidanceVO> CREATOR = new Creator<AidanceVO>() {
	            // Because the Parcel constructor is private, this method is the only way outside
	            // this class to rebuild an AidanceVO from a Parcel.
	            public AidanceVO createFromParcel(Parcel source) {
	                return new AidanceVO(source);
	            }
	            // Returns an array of the requested size with every slot null. Android uses it
	            // when a parcel holds an array of this type.
	            public AidanceVO[] newArray(int size) {
	                return new AidanceVO[size];
	            }
	    };
		
	}
