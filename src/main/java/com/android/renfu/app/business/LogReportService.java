/*
 * Stores, counts and uploads daily work-log entries. Local reads and writes go through the shared
 * BusinessService, which runs each CallBack against a readable or writable database and returns
 * its result. Remote calls build a SOAP 1.1 request with .NET-style encoding, send it through the
 * HttpTransportSE from Util, and read the first property of the response body. Unsynced entries
 * come from getNotSyncData and are sent one at a time with sendLogReport. getLogReport pulls one
 * seller's entries for a time range back from the server as JSON.
 */
package com.android.renfu.app.business;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.renfu.app.business.helper.BusinessService;
import com.android.renfu.app.business.helper.CallBack;
import com.android.renfu.app.database.dao.ILogReportDAO;
import com.android.renfu.app.database.dao.impl.LogReportDAO;
import com.android.renfu.app.http.LogUtils;
import com.android.renfu.app.model.LogReportVO;
import com.android.renfu.app.util.DateUtil;
import com.android.renfu.app.util.StringUtil;
import com.android.renfu.app.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 日志填报相关业务
 */
public class LogReportService {
    private static final String CLASS_NAME = LogReportService.class.getSimpleName();
    /**
     * Singleton from BusinessService.getInstance, so it is shared with every other holder of that
     * instance. Its getDatabase is read only from inside the callbacks.
     */
    private BusinessService business;
    /**
     * Kept for the network calls, which need it to build the HTTP transport.
     */
    private Context mContext;
    /**
     * Not set in the constructor. Each database callback replaces it with a new LogReportDAO over
     * the database current at that moment, so it only holds the most recently built DAO.
     */
    private ILogReportDAO logReportDAO;

    public LogReportService(Context context) {
        this.business = BusinessService.getInstance(context);
        mContext = context;
    }

    public int insert(final LogReportVO value) {
        // The DAO's insert returns a long, which is narrowed to int here, so a value above
        // Integer.MAX_VALUE would wrap.
        return business.doBusinessWithWritable(new CallBack<Integer>() {
            @Override
            public Integer doCallBack() {
                logReportDAO = new LogReportDAO(business.getDatabase());
                return (int) logReportDAO.insert(value);
            }
        });
    }

    public int update(final LogReportVO value) {
        return business.doBusinessWithWritable(new CallBack<Integer>() {
            @Override
            public Integer doCallBack() {
                logReportDAO = new LogReportDAO(business.getDatabase());
                return logReportDAO.update(value);
            }
        });
    }

    public int getLogCountToday() {
        int num = business.doBusinessWithReadable(new CallBack<Integer>() {
            @Override
            public Integer doCallBack() {
                SQLiteDatabase db = business.getDatabase();
                System.out.println(DateUtil.getTimestampForward(0));
                System.out.println(DateUtil.getTimestampForward(-1));
                // Counts rows in the half-open range from getTimestampForward(0) inclusive to
                // getTimestampForward(-1) exclusive. Both bounds are bound as strings, so the
                // comparison follows SQLite's rules for the type of the time column.
                String sql = "select count(*) from T_LOG_REPORT_INFO where time >= ? and time < ?";
                Cursor cursor = db.rawQuery(sql, new String[]{DateUtil.getTimestampForward(0), DateUtil.getTimestampForward(-1)});
                int num = 0;
                // A null cursor, or a cursor with no first row, leaves the count at 0. The cursor
                // is closed whenever it exists.
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        num = cursor.getInt(0);
                    }
                    cursor.close();
                }
                return num;
            }
        });
        // Clamps the result to zero or above, so callers never see a negative count.
        return num > 0 ? num : 0;
    }

    /**
     * Which rows count as not synced is decided entirely by the DAO's queryNotSyncData.
     */
    public List<LogReportVO> getNotSyncData() {
        return business.doBusinessWithReadable(new CallBack<List<LogReportVO>>() {
            @Override
            public List<LogReportVO> doCallBack() {
                logReportDAO = new LogReportDAO(business.getDatabase());
                return logReportDAO.queryNotSyncData();
            }
        });
    }

    public boolean sendLogReport(LogReportVO vo) {
        System.out.println("sendLogReport...");
        HttpTransportSE ht = Util.getHttpTransportSE(mContext);
        // part1:创建SoapObject对象
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Builds one InsertLogFill call per entry. The server's reply to it decides the boolean
        // returned.
        SoapObject soap = new SoapObject("http://tempuri.org/", "InsertLogFill");
        // part2:设置SoapObject的参数
        soap.addProperty("SellerCode", vo.getSeller_code());
        soap.addProperty("WorkType", vo.getWork_type());
        soap.addProperty("CustomerType", vo.getCustomer_type());
        // Four optional text fields (customer id, customer name, guest name and guest type) fall
        // back to the placeholder "空" when blank, so the server never gets an empty value for
        // them. Every other field is sent exactly as read from the entry.
        soap.addProperty("CustomerID", StringUtil.isBlank(vo.getCustomer_id()) ? "空" : vo.getCustomer_id());
        soap.addProperty("CustomerName", StringUtil.isBlank(vo.getCustomer_name()) ? "空" : vo.getCustomer_name());
        soap.addProperty("Purpose", vo.getVisit_purpose());
        soap.addProperty("Effect", vo.getVisit_effect());
        soap.addProperty("GuestName", StringUtil.isBlank(vo.getGuest_name()) ? "空" : vo.getGuest_name());
        soap.addProperty("GuestTypeName", StringUtil.isBlank(vo.getGuest_type()) ? "空" : vo.getGuest_type());
        soap.addProperty("ActualMoney", vo.getGuest_money());
        soap.addProperty("GuestRemarks", vo.getGuest_remark());
        soap.addProperty("Lon", vo.getLon_itude());
        soap.addProperty("Lat", vo.getLat_itude());
        soap.addProperty("Address", vo.getAddress());
        soap.addProperty("strName", vo.getKehu());
        soap.addProperty("Item", vo.getItem());
        LogUtils.i("日志填报提交", soap.toString());
        envelope.bodyOut = soap;
        // 设置与.NET提供的webservice保持较好的兼容性
        envelope.dotNet = true;
        // bodyOut and setOutputSoapObject both point at the same request object.
        envelope.setOutputSoapObject(soap);
        try {
            boolean retry = true;
            int num = 1;
            // At most two attempts. Only a NullPointerException asks for another try; a SOAP
            // fault, an IO or XML error, or any other exception ends the loop with false. Example:
            // an NPE on try 1 makes num 2 and the loop runs once more; a second NPE makes num 3,
            // and the method returns false.
            while (retry && num <= 2) {
                try {
                    // Cleared first, so every path except the NullPointerException handler stops
                    // the loop.
                    retry = false;
                    ht.call("http://tempuri.org/InsertLogFill", envelope);
                    if (envelope.bodyIn instanceof SoapFault) {
                        String str = ((SoapFault) envelope.bodyIn).faultstring;
                        System.out.println("发生错误: " + str);
                    } else {
                        SoapObject result = (SoapObject) envelope.bodyIn;
                        // 得到序列化后的结果集
                        String json = result.getProperty(0).toString();
                        System.out.println("上传日志填报: " + json);
                        // Succeeds only when the first property reads exactly "true". Any other
                        // text, including "True", returns false.
                        return "true".equals(json);
                    }
                } catch (IOException e) {
                    Log.e("IOException", "exception", e);
                } catch (XmlPullParserException e) {
                    Log.e("XmlPullParserException", "exception", e);
                } catch (NullPointerException e) {
                    ++num;
                    retry = true;
                    Log.e("NullPointerException", "exception", e);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据工号和日期查询日志填报
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param sell_code 工号
     * @return 日志填报列表
     */
    public List<LogReportVO> getLogReport(String startTime, String endTime, String sell_code) {
        // Same request shape and retry policy as sendLogReport: up to two attempts, with a repeat
        // only after a NullPointerException.
        HttpTransportSE ht = Util.getHttpTransportSE(mContext);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        SoapObject soap = new SoapObject("http://tempuri.org/", "GetLogFillList");
        soap.addProperty("SellerCode", sell_code);
        soap.addProperty("StartTime", startTime);
        soap.addProperty("EndTime", endTime);
        envelope.bodyOut = soap;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soap);
        List<LogReportVO> list = null;
        try {
            boolean retry = true;
            int num = 1;
            while (retry && num <= 2) {
                try {
                    retry = false;
                    ht.call("http://tempuri.org/GetLogFillList", envelope);
                    if (envelope.bodyIn instanceof SoapFault) {
                        String str = ((SoapFault) envelope.bodyIn).faultstring;
                        System.out.println("发生错误: " + str);
                        // A SOAP fault returns null at once, not an empty list.
                        return null;
                    } else {
                        SoapObject result = (SoapObject) envelope.bodyIn;
                        // 得到序列化后的结果集
                        String json = result.getProperty(0).toString();
                        System.out.println("查询日志填报: " + json);
                        // A blank first property, or "anyType{}" (how ksoap2 prints an empty
                        // element), skips parsing. The list is still null then, so the loop ends
                        // and null is returned. A JSON "[]" yields an empty list instead.
                        if (!StringUtil.isBlank(json) && !"anyType{}".equals(json)) {
                            list = new ArrayList<LogReportVO>();
                            JSONArray array = new JSONArray(json);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = (JSONObject) array.get(i);
                                LogReportVO vo = new LogReportVO();
                                vo.setSeller_name(obj.getString("SellerName"));
                                // The server's LogFillSn value is stored in the entry's time
                                // field.
                                vo.setTime(obj.getString("LogFillSn"));
                                vo.setWork_type(obj.getString("WorkType"));
                                vo.setVisit_purpose(obj.getString("Purpose"));
                                vo.setVisit_effect(obj.getString("Effect"));
                                vo.setGuest_name(obj.getString("GuestName"));
                                vo.setGuest_type(obj.getString("GuestTypeName"));
                                vo.setGuest_money(obj.getString("ActualMoney"));
                                vo.setCustomer_name(obj.getString("CustomerName"));
                                list.add(vo);
                            }
                            return list;
                        }
                    }
                } catch (IOException e) {
                    Log.e("IOException", "exception", e);
                } catch (XmlPullParserException e) {
                    Log.e("XmlPullParserException", "exception", e);
                } catch (NullPointerException e) {
                    ++num;
                    retry = true;
                    Log.e("NullPointerException", "exception", e);
                } catch (Exception e) {
                    // Any of these land here: a missing key (getString throws JSONException), a
                    // non-object array element, or malformed JSON. The partly built list is then
                    // discarded, and null is returned.
                    list = null;
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
