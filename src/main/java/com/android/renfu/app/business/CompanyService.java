/*
 * Keeps the local store of companies: reads and updates T_COMPANY_INFO and the
 * TEMP_T_PHARMACY_INFO distance table, and refreshes the store from a SOAP web method. Reads run
 * inside business.doBusinessWithReadable callbacks and writes inside doBusinessWithWritable, each
 * taking business.getDatabase() within the callback; the DAO-backed ones build a fresh CompanyDAO
 * there. loadCompany sends the session's seller code, parses the returned JSON array with
 * parserJson, then clears and refills the table through deleteAll and insertList. pushToTemp fills
 * the distance table that orderByDistance joins against, so it must run first.
 */
package com.android.renfu.app.business;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.android.renfu.app.business.helper.BusinessService;
import com.android.renfu.app.business.helper.CallBack;
import com.android.renfu.app.database.dao.ICompanyDAO;
import com.android.renfu.app.database.dao.impl.CompanyDAO;
import com.android.renfu.app.model.CompanyVO;
import com.android.renfu.app.util.StringUtil;
import com.android.renfu.app.util.UserSession;
import com.android.renfu.app.util.Util;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class CompanyService {
	
	private static final String CLASS_NAME = "CompanyService";
	private Context mContext;
	private BusinessService business;
	
	/**
	 * Overwritten by each callback with a new CompanyDAO bound to the database that business hands
	 * out at that moment, so it carries nothing between calls.
	 */
	private ICompanyDAO companyDAO;

	
	/**
	 * JSON keys that parserJson reads from each array element; the province, city and address keys
	 * are written inline there instead.
	 */
	private final String BCOMPANY_ID = "BcompanyID";
	private final String BCOMPANY_NAME = "BcompanyName";
	private final String KEEPER = "jingying_man";
	private final String LONGITUDE = "customer_lon";
	private final String LATITUDE = "customer_lat";
	
	public CompanyService(Context mContext) {
		business = BusinessService.getInstance(mContext);
		this.mContext = mContext;
	}
	
	public CompanyVO queryById(final int id) {
		return business.doBusinessWithReadable(new CallBack<CompanyVO>() {
			
			@Override
			public CompanyVO doCallBack() {
				companyDAO = new CompanyDAO(business.getDatabase());
				
				return companyDAO.queryById(id);
			}
		});
	}
	
	public List<CompanyVO> getCompanyByKeywords(final String keywords) {
		// Blank keywords return null rather than an empty list, without opening the database, so
		// callers must check for null.
		if (StringUtil.isBlank(keywords))
			return null;
		
		return business.doBusinessWithReadable(new CallBack<List<CompanyVO>>() {
			
			@Override
			public List<CompanyVO> doCallBack() {
				companyDAO = new CompanyDAO(business.getDatabase());

				return companyDAO.getCompanyByKeywords(keywords);
			}
		});
	}
	
	public List<CompanyVO> getAllCompany() {
		return business.doBusinessWithReadable(new CallBack<List<CompanyVO>>() {
			
			@Override
			public List<CompanyVO> doCallBack() {
				companyDAO = new CompanyDAO(business.getDatabase());

				return companyDAO.queryAll();
			}
		});
	}
	
	//条件查询
	public List<CompanyVO> getAllCompany(final double latitude, final double longitude, final int radius) {
		return business.doBusinessWithReadable(new CallBack<List<CompanyVO>>() {
			
			@Override
			public List<CompanyVO> doCallBack() {
				companyDAO = new CompanyDAO(business.getDatabase());
				
				return companyDAO.queryAll(latitude, longitude, radius);
			}
		});
	}
	
	/**
	 * 批量导入商业公司
	 * @param list  商业公司列表
	 * @return 导入成功返回0，否则返回1
	 */
	public int insertList(final List<CompanyVO> list) {
		// The DAO's boolean is mapped to 0 on success and 1 on failure, the opposite of the
		// convention updatetList uses.
		return business.doBusinessWithWritable(new CallBack<Integer>() {
			
			@Override
			public Integer doCallBack() {
				companyDAO = new CompanyDAO(business.getDatabase());
				boolean flag = companyDAO.insertList(list);
				
				return flag ? 0 : 1;
			}
		});
	}
	
	/**
	 * Returns 1 when the DAO updates the list and 0 when it fails; a null or empty list returns 0
	 * without opening a writable database.
	 */
	public int updatetList(final List<CompanyVO> list) {
		if (list == null || list.size() <= 0)
			return 0;
		
		return business.doBusinessWithWritable(new CallBack<Integer>() {
			
			@Override
			public Integer doCallBack() {
				companyDAO = new CompanyDAO(business.getDatabase());
				boolean flag = companyDAO.updateList(list);
				
				return flag ? 1 : 0;
			}
		});
	}
	
	/**
	 * Replaces the contents of TEMP_T_PHARMACY_INFO with one row per company holding its bcompany
	 * id and distance, the data orderByDistance later joins against.
	 */
	public int pushToTemp(final List<CompanyVO> list) {
		return business.doBusinessWithWritable(new CallBack<Integer>() {
			
			@Override
			public Integer doCallBack() {
				SQLiteDatabase db = business.getDatabase();
				
				// The table is emptied before beginTransaction, so the clearing is not part of the
				// insert transaction.
				db.delete("TEMP_T_PHARMACY_INFO", null, null);
				SQLiteStatement statement = db.compileStatement("insert into TEMP_T_PHARMACY_INFO(pharmacy_id,distance) values(?,?)");
				try {
					db.beginTransaction();
					
					for (CompanyVO company : list) {
						statement.bindString(1, company.getBcompany_id());
						// The remark string is parsed as the integer distance: remark "350" binds
						// 350, while a non-numeric or null remark throws NumberFormatException
						// before that row is inserted.
						statement.bindLong(2, Integer.valueOf(company.getRemark()));
						
						statement.executeInsert();
					}
					
					db.setTransactionSuccessful();
					db.endTransaction();
				} finally {
					statement.close();
				}
				
				return 1;
			}
		});
	}
	
	/**
	 * Returns the companies whose temp-table distance is at most radius, nearest first: with
	 * radius 500, rows at 120 and 480 come back in that order and a row at 600 is dropped.
	 */
	public List<CompanyVO> orderByDistance(final int radius) {
		return business.doBusinessWithReadable(new CallBack<List<CompanyVO>>() {
			
			@Override
			public List<CompanyVO> doCallBack() {
				SQLiteDatabase db = business.getDatabase();
				String sql = "select T_COMPANY_INFO._ID, T_COMPANY_INFO.name, T_COMPANY_INFO.address, T_COMPANY_INFO.latitude, T_COMPANY_INFO.longitude from T_COMPANY_INFO, TEMP_T_PHARMACY_INFO where T_COMPANY_INFO.bcompany_id=TEMP_T_PHARMACY_INFO.pharmacy_id and TEMP_T_PHARMACY_INFO.distance <= ? order by TEMP_T_PHARMACY_INFO.distance";
				Cursor cursor = db.rawQuery(sql, new String[]{ String.valueOf(radius) });
				List<CompanyVO> list = new ArrayList<CompanyVO>();
				if (cursor != null) {
					while (cursor.moveToNext()) {
						CompanyVO companyVO = new CompanyVO();
						// Columns are read by position, so the select list order (_ID, name,
						// address, latitude, longitude) must stay in step with these getters;
						// bcompany_id is not loaded into the result.
						companyVO.setId(cursor.getInt(0));
						companyVO.setName(cursor.getString(1));
						companyVO.setAddress(cursor.getString(2));
						companyVO.setLatitude(cursor.getDouble(3));
						companyVO.setLongitude(cursor.getDouble(4));
						
						list.add(companyVO);
					}
				}
				cursor.close();
				
				return list;
			}
		});
	}
	
	public int deleteAll() {
		return business.doBusinessWithWritable(new CallBack<Integer>() {
			
			@Override
			public Integer doCallBack() {
				SQLiteDatabase db = business.getDatabase();
				return db.delete("T_COMPANY_INFO", null, null);
			}
		});
	}
	
	/**
	 * Downloads the companies for the session's seller code and, when at least one arrives, wipes
	 * T_COMPANY_INFO and inserts the new list; returns true only if that insert succeeds.
	 */
	public boolean loadCompany() {
		final HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		final String SOAP_ACTION = "http://tempuri.org/GetBcompanyBySellerCode"; 
		SoapSerializationEnvelope  envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject rpc = new SoapObject("http://tempuri.org/", "GetBcompanyBySellerCode");
		rpc.addProperty("SellerCode", UserSession.getInstance(mContext).getSeller_code());
		envelope.bodyOut = rpc;  
		envelope.dotNet = true;  
		envelope.setOutputSoapObject(rpc);
		
		// 仅在出现空指针异常时重试
		for (int i=1; i<=3; i++) {
			// A NullPointerException, such as one from a null bodyIn, falls through to the next
			// pass, which allows three calls in total; every other exception breaks out of the
			// loop and the method returns false.
			try {
				ht.call(SOAP_ACTION, envelope);
				
				SoapObject result = (SoapObject)envelope.bodyIn;
				String data = result.getProperty(0).toString();
				
				System.out.println("商业公司: " + data);
				List<CompanyVO> companies = parserJson(data);
				// An empty list leaves the stored companies untouched and returns false; deleteAll
				// and insertList run as two separate writable callbacks.
				if (companies != null && companies.size() > 0) {
					deleteAll();
					return insertList(companies) == 0;
				}
				break;
				
			} catch (IOException e) {
				Log.e("exception", "IOException", e);
				break;
			} catch (XmlPullParserException e) {
				Log.e("exception", "XmlPullParserException", e);
				break;
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			} catch (ParseException e) {
				e.printStackTrace();
				break;
			} catch (NullPointerException e) {
				Log.e("NullPointerException", "exception", e);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		return false;
	}
	
	/**
	 * Maps each JSON object to a CompanyVO. A missing key makes getString throw JSONException, and
	 * a non-numeric coordinate throws NumberFormatException, which the generic catch in
	 * loadCompany turns into false.
	 */
	private List<CompanyVO> parserJson(String data) throws JSONException, ParseException {
		JSONArray jsonArr = new JSONArray(data);
		List<CompanyVO> list = new ArrayList<CompanyVO>();
		
		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject obj = jsonArr.getJSONObject(i);
			
			CompanyVO company = new CompanyVO();
			company.setBcompany_id(obj.getString(BCOMPANY_ID));
			company.setName(obj.getString(BCOMPANY_NAME));
			company.setKeeper(obj.getString(KEEPER));
			company.setProvince(obj.getString("ProvinceName"));
			company.setCity(obj.getString("CityName"));
			// Address is ProvinceName, CityName and Bregaddress joined with no separator.
			company.setAddress(company.getProvince()+company.getCity()+obj.getString("Bregaddress"));
			
			String lon = obj.getString(LONGITUDE);
			String lat = obj.getString(LATITUDE);
			// A blank coordinate string leaves that setter uncalled instead of failing the parse.
			if (!StringUtil.isBlank(lon))
				company.setLongitude(Double.valueOf(lon));
			if (!StringUtil.isBlank(lat))
				company.setLatitude(Double.valueOf(lat));
			
			list.add(company);
		}
		
		return list;
	}
}
