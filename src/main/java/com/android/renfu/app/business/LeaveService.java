/*
 * Reads leave records from the local database and exchanges leave requests with a SOAP web
 * service: submitting, listing pending and own requests, looking up audit level and next auditors,
 * approving, reporting back and fetching a single request. getAll reads through a DAO inside a
 * BusinessService readable callback. Each remote method builds a SoapObject request and sends it
 * with an HttpTransportSE obtained from Util. It then either compares the reply's first property
 * with "true" or parses it as a JSON array into LeaveVO or UserVO objects. All remote methods
 * share the same two-attempt loop, where only a NullPointerException leads to a second call.
 */
package com.android.renfu.app.business;

import android.content.Context;
import android.util.Log;

import com.android.renfu.app.business.helper.BusinessService;
import com.android.renfu.app.business.helper.CallBack;
import com.android.renfu.app.database.dao.ILeaveDAO;
import com.android.renfu.app.database.dao.impl.LeaveDAO;
import com.android.renfu.app.model.LeaveVO;
import com.android.renfu.app.model.UserVO;
import com.android.renfu.app.util.DateUtil;
import com.android.renfu.app.util.ImageUtil;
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
 * 请假处理逻辑
 */
public class LeaveService {
    /**
     * Module codes with Chinese labels for cost, write-off, leave and goods documents; no method
     * in this class reads them. Mode_othersTemp_cost and COST_OTHER_IDENTIFIER hold the same value
     * "SCFY_QTLS", so a string comparison cannot tell those two apart.
     */
    public static final String Mode_market_cost = "SCFY_SCHD";//市场活动费用
    public static final String Mode_terminal_cost = "SCFY_ZDKF";//终端开发费用
    public static final String Mode_jiezhi_cost = "JZGL-FYJZGL";//费用结转
    public static final String Mode_othersTemp_cost = "SCFY_QTLS";//其他临时费用
    public static final String Mode_sale_verif = "XSLFY-HXGL";//费用核销--销售类
    public static final String Mode_jiezhi_verif = "JZGL-FYJZHXGL";//费用结转核销--结转类
    public static final String Mode_market_cuxiao_verif = "XSLFY-CXHXGL";//费用核销--市场类
    public static final String COST_KEQING_IDENTIFIER = "SCFY_KQZD";//客情供品
    public static final String COST_OTHER_IDENTIFIER = "SCFY_QTLS";//其他杂费
    public static final String LEAVE_IDENTIFIER = "KHGL-QJGL";//请假
    public static final String LEAVE_BACK_IDENTIFIER = "KHGL-XJGL";//销假
    public static final String GOODS_SENG = "DLS-DDGL";//送货单
    public static final String GOODS_TICKET = "DLS-KPSQ";//开票单
    /**
     * Stored by the constructor and never reassigned; every remote method passes it to Util to get
     * a fresh HttpTransportSE for that call.
     */
    private Context mContext;
    /**
     * Obtained through BusinessService.getInstance; only getAll uses it, to run database work and
     * supply the database handle.
     */
    private BusinessService business;
    /**
     * Left null by the constructor and assigned only inside getAll's callback, where a new
     * LeaveDAO replaces any earlier one on each call; the remote methods never touch it.
     */
    private ILeaveDAO leaveDAO;

    /**
     * No network or database work happens here, so construction is cheap and leaveDAO stays null
     * until getAll runs.
     */
    public LeaveService(Context context) {
        business = BusinessService.getInstance(context);
        mContext = context;
    }

    public List<LeaveVO> getAll() {
        // doBusinessWithReadable runs the callback and hands back its return value, so the list
        // from queryAll reaches the caller as returned by the DAO.
        return business.doBusinessWithReadable(new CallBack<List<LeaveVO>>() {
            @Override
            public List<LeaveVO> doCallBack() {
                // The DAO is built inside the callback from business.getDatabase() at the moment
                // the callback runs, not once in the constructor.
                leaveDAO = new LeaveDAO(business.getDatabase());
                return leaveDAO.queryAll();
            }
        });
    }

    /**
     * 请假申请
     *
     * @param vo
     * @param auditMan
     * @return
     */
    public boolean sendLeave(LeaveVO vo, String auditMan) {
        HttpTransportSE ht = Util.getHttpTransportSE(mContext);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        // The namespace and method name must match the service, and the SOAP action given to
        // ht.call below is this namespace followed by the same method name.
        SoapObject request = new SoapObject("http://tempuri.org/",
                "InsertLeave");
        // Properties go out under these exact element names; the start and end times are sent as
        // the VO holds them, with no date reformatting on the way out.
        request.addProperty("SellerCode", vo.getSeller_code());
        request.addProperty("AuditMan", auditMan);

        request.addProperty("StartTime", vo.getStart_time());
        request.addProperty("EndTime", vo.getEnd_time());
        request.addProperty("LeaveType", vo.getLeave_type());
        request.addProperty("Remarks", vo.getReason());
        // The photo is turned into Base64 text by ImageUtil so it can travel as an ordinary string
        // element.
        request.addProperty("Photo", ImageUtil.imageToBase64(vo.getPhoto()));
        // bodyOut and setOutputSoapObject both point the envelope at the same request; dotNet set
        // to true makes ksoap2 serialize in the form .NET web services expect.
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // At most two attempts. Any reply, fault or not, returns at once. IOException,
        // XmlPullParserException and any other exception break out to return false. Only a
        // NullPointerException on the first pass repeats the call with the same envelope.
        for (int i = 1; i <= 2; i++) {
            try {
                ht.call("http://tempuri.org/InsertLeave", envelope);

                // A SOAP fault is logged and answered with false straight away, without a second
                // attempt.
                if (envelope.bodyIn instanceof SoapFault) {
                    String str = ((SoapFault) envelope.bodyIn).faultstring;
                    System.out.println("发生错误: " + str);
                    return false;
                } else {
                    SoapObject result = (SoapObject) envelope.bodyIn;
                    // The reply's first property carries the result as text. The comparison is
                    // exact and case-sensitive, so "true" gives true while "True" or "1" gives
                    // false.
                    String str = result.getProperty(0).toString();
                    System.out.println("请假申请: " + str);
                    return "true".equals(str);
                }
            } catch (IOException e) {
                Log.e("IOException", "exception", e);
                break;
            } catch (XmlPullParserException e) {
                Log.e("XmlPullParserException", "exception", e);
                break;
            } catch (NullPointerException e) {
                Log.e("NullPointerException", "exception", e);
                // On the first pass this catch falls through and the loop runs again; on the
                // second the break only ends a loop that would end anyway.
                if (i == 2) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        // Reached only when every attempt ended in an exception.
        return false;
    }

    /**
     * 查询待审核的请假信息
     *
     * @param sellerCode
     * @return
     */
    public List<LeaveVO> getAuditingLeave(String sellerCode) {
        // Returns null on a SOAP fault or when an attempt throws before the list is created. A
        // reply of "[]" gives an empty list, and otherwise there is one LeaveVO per array element.
        System.out.println("查询等待我审核的请假信息..." + sellerCode);
        HttpTransportSE ht = Util.getHttpTransportSE(mContext);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        SoapObject request = new SoapObject("http://tempuri.org/",
                "GetDaiLeaveList");
        request.addProperty("SellerCode", sellerCode);
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        List<LeaveVO> list = null;
        for (int i = 1; i <= 2; i++) {
            try {
                ht.call("http://tempuri.org/GetDaiLeaveList", envelope);

                if (envelope.bodyIn instanceof SoapFault) {
                    String str = ((SoapFault) envelope.bodyIn).faultstring;
                    System.out.println("发生错误: " + str);
                    return null;
                } else {
                    SoapObject result = (SoapObject) envelope.bodyIn;
                    String str = result.getProperty(0).toString();
                    System.out.println("等待我审核的请假: " + str);

                    // The first property is JSON array text; malformed text makes the JSONArray
                    // constructor throw JSONException, which the generic catch turns into a break
                    // with list still null.
                    JSONArray jsonArray;
                    jsonArray = new JSONArray(str);
                    // The list exists before elements are parsed. If the third element lacks a
                    // key, the JSONException leaves the list holding the first two, and that list
                    // is what the method returns.
                    list = new ArrayList<LeaveVO>();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        // Each element is cast to JSONObject; an element that is not an object
                        // throws ClassCastException, handled by the generic catch like a JSON
                        // error.
                        JSONObject jsonObj = (JSONObject) jsonArray.get(j);
                        LeaveVO vo = new LeaveVO();
                        vo.setServer_id(jsonObj.getString("LeaveID"));
                        vo.setSeller_code(jsonObj.getString("SellerCode"));
                        vo.setSeller_name(jsonObj.getString("SellerName"));
                        vo.setLeave_type(jsonObj.getString("LeaveType"));
                        vo.setReason(jsonObj.getString("Remarks"));
                        // Both dates pass through DateUtil.formatStandardTime with "yyyy-MM-dd"
                        // before storage, so the VO holds the reformatted text rather than the
                        // server's string.
                        vo.setStart_time(DateUtil.formatStandardTime(jsonObj.getString("StartDate"), "yyyy-MM-dd"));
                        vo.setEnd_time(DateUtil.formatStandardTime(jsonObj.getString("EndDate"), "yyyy-MM-dd"));
                        // Num is read as a double, so a half day such as 1.5 is kept; org.json's
                        // getDouble also accepts a numeric string like "1.5".
                        vo.setDay_count(jsonObj.getDouble("Num"));
                        // Here the remark field holds WorkID, whereas getMyLeave stores StateName
                        // there. What getRemark means therefore depends on which method filled the
                        // VO.
                        vo.setRemark(jsonObj.getString("WorkID"));
                        list.add(vo);
                    }
                    // Stops the loop after a successful parse so the request is not sent a second
                    // time.
                    break;
                }
            } catch (IOException e) {
                Log.e("IOException", "exception", e);
                break;
            } catch (XmlPullParserException e) {
                Log.e("XmlPullParserException", "exception", e);
                break;
            } catch (NullPointerException e) {
                Log.e("NullPointerException", "exception", e);
                if (i == 2) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        return list;
    }

    /**
     * 查询我的请假信息
     *
     * @param state
     * @param sellerCode
     * @return
     */
    public List<LeaveVO> getMyLeave(String sellerCode, String state) {
        // The state argument is forwarded unchanged as the State property. The return rules match
        // getAuditingLeave: null on fault or an early exception, and a possibly partial list after
        // a parse error.
        System.out.println("查询我的请假信息...");
        HttpTransportSE ht = Util.getHttpTransportSE(mContext);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        SoapObject request = new SoapObject("http://tempuri.org/",
                "GetLeaveManageList");
        request.addProperty("SellerCode", sellerCode);
        request.addProperty("State", state);
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        List<LeaveVO> list = null;
        for (int i = 1; i <= 2; i++) {
            try {
                ht.call("http://tempuri.org/GetLeaveManageList", envelope);

                if (envelope.bodyIn instanceof SoapFault) {
                    String str = ((SoapFault) envelope.bodyIn).faultstring;
                    System.out.println("发生错误: " + str);
                    return null;
                } else {
                    SoapObject result = (SoapObject) envelope.bodyIn;
                    String str = result.getProperty(0).toString();
                    System.out.println("我的请假: " + str);

                    JSONArray jsonArray;
                    jsonArray = new JSONArray(str);
                    list = new ArrayList<LeaveVO>();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObj = (JSONObject) jsonArray.get(j);
                        LeaveVO vo = new LeaveVO();
                        vo.setServer_id(jsonObj.getString("LeaveID"));
                        vo.setSeller_code(jsonObj.getString("SellerCode"));
                        vo.setSeller_name(jsonObj.getString("SellerName"));
                        vo.setLeave_type(jsonObj.getString("LeaveType"));
                        vo.setReason(jsonObj.getString("Remarks"));
                        vo.setStart_time(DateUtil.formatStandardTime(jsonObj.getString("StartDate"), "yyyy-MM-dd"));
                        vo.setEnd_time(DateUtil.formatStandardTime(jsonObj.getString("EndDate"), "yyyy-MM-dd"));
                        vo.setDay_count(jsonObj.getDouble("Num"));
                        // The remark field receives StateName in this method, unlike the WorkID
                        // stored by getAuditingLeave.
                        vo.setRemark(jsonObj.getString("StateName"));
                        list.add(vo);
                    }
                    break;
                }
            } catch (IOException e) {
                Log.e("IOException", "exception", e);
                break;
            } catch (XmlPullParserException e) {
                Log.e("XmlPullParserException", "exception", e);
                break;
            } catch (NullPointerException e) {
                Log.e("NullPointerException", "exception", e);
                if (i == 2) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        return list;
    }

    /**
     * 查询请假审核的级次
     *
     * @param id
     * @param sellerCode
     * @return
     */
    public String getLeaveAuditOrder(String id, String sellerCode) {
        // Returns the reply's first property as raw text without parsing it. The result is null
        // when the service faults or when every attempt throws.
        System.out.println("查询请假审核的级次...");
        HttpTransportSE ht = Util.getHttpTransportSE(mContext);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        SoapObject request = new SoapObject("http://tempuri.org/",
                "GetLeaveAudit");
        request.addProperty("LeaveID", id);
        request.addProperty("SellerCode", sellerCode);
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // str stays null until a successful reply assigns it, so the fault branch's return str
        // always returns null.
        String str = null;
        for (int i = 1; i <= 2; i++) {
            try {
                ht.call("http://tempuri.org/GetLeaveAudit", envelope);

                if (envelope.bodyIn instanceof SoapFault) {
                    String fault = ((SoapFault) envelope.bodyIn).faultstring;
                    System.out.println("发生错误: " + fault);
                    return str;
                } else {
                    SoapObject result = (SoapObject) envelope.bodyIn;
                    str = result.getProperty(0).toString();
                    System.out.println("请假审核的级次: " + str);
                    break;
                }
            } catch (IOException e) {
                Log.e("IOException", "exception", e);
                break;
            } catch (XmlPullParserException e) {
                Log.e("XmlPullParserException", "exception", e);
                break;
            } catch (NullPointerException e) {
                Log.e("NullPointerException", "exception", e);
                if (i == 2) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        return str;
    }

    /**
     * 查询下一级审核人
     *
     * @param sellerCode
     * @param moduleGuid
     * @return
     */
    public List<UserVO> getNextAuditer(String sellerCode, String moduleGuid) {
        // The module code is sent under the property name "m_moduleGuid", not a name matching the
        // parameter, and both values are printed before the call.
        System.out.println("查询下一级审核人...");
        HttpTransportSE ht = Util.getHttpTransportSE(mContext);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        SoapObject request = new SoapObject("http://tempuri.org/",
                "GetAuditMan");
        System.out.println("SellerCode: " + sellerCode);
        System.out.println("m_moduleGuid: " + moduleGuid);
        request.addProperty("SellerCode", sellerCode);
        request.addProperty("m_moduleGuid", moduleGuid);
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        List<UserVO> list = null;
        for (int i = 1; i <= 2; i++) {
            try {
                ht.call("http://tempuri.org/GetAuditMan", envelope);
                if (envelope.bodyIn instanceof SoapFault) {
                    String str = ((SoapFault) envelope.bodyIn).faultstring;
                    System.out.println("发生错误: " + str);
                    return null;
                } else {
                    SoapObject result = (SoapObject) envelope.bodyIn;
                    String str = result.getProperty(0).toString();
                    System.out.println("下一级审核人: " + str);
                    JSONArray jsonArray;
                    jsonArray = new JSONArray(str);
                    // As in the leave lists, the list is created before parsing, so a failing
                    // element leaves the users parsed before it in the returned list.
                    list = new ArrayList<UserVO>();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObj = (JSONObject) jsonArray.get(j);
                        UserVO vo = new UserVO();
                        // Keys are read exactly as spelled, including lowercase "sellerName". A
                        // reply spelling a key differently throws JSONException at that element.
                        vo.setSeller_code(jsonObj.getString("RecivePerson"));
                        vo.setReal_name(jsonObj.getString("sellerName"));
                        list.add(vo);
                    }
                    break;
                }
            } catch (IOException e) {
                Log.e("IOException", "exception", e);
                break;
            } catch (XmlPullParserException e) {
                Log.e("XmlPullParserException", "exception", e);
                break;
            } catch (NullPointerException e) {
                Log.e("NullPointerException", "exception", e);
                if (i == 2) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        return list;
    }

    /**
     * 请假审批
     *
     * @param id
     * @param sellerCode
     * @param auditMan
     * @return
     */
    public boolean approveLeave(String id, String sellerCode, String auditMan) {
        // Sends the leave id, the approving seller and the next audit man. It returns true only
        // for the exact reply "true", with the same fault and retry handling as sendLeave.
        System.out.println("请假审批...");
        HttpTransportSE ht = Util.getHttpTransportSE(mContext);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        SoapObject request = new SoapObject("http://tempuri.org/",
                "UpdateLeaveAudit");
        request.addProperty("LeaveID", id);
        request.addProperty("SellerCode", sellerCode);
        request.addProperty("AuditMan", auditMan);

        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        for (int i = 1; i <= 2; i++) {
            try {
                ht.call("http://tempuri.org/UpdateLeaveAudit", envelope);

                if (envelope.bodyIn instanceof SoapFault) {
                    String str = ((SoapFault) envelope.bodyIn).faultstring;
                    System.out.println("发生错误: " + str);
                    return false;
                } else {
                    SoapObject result = (SoapObject) envelope.bodyIn;
                    String str = result.getProperty(0).toString();
                    System.out.println("请假审批: " + str);
                    return "true".equals(str);
                }
            } catch (IOException e) {
                Log.e("IOException", "exception", e);
                break;
            } catch (XmlPullParserException e) {
                Log.e("XmlPullParserException", "exception", e);
                break;
            } catch (NullPointerException e) {
                Log.e("NullPointerException", "exception", e);
                if (i == 2) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        return false;
    }

    /**
     * 销假
     *
     * @param sellerCode
     * @param auditMan
     * @param id
     * @return
     */
    public boolean reportBackLeave(String sellerCode, String auditMan,
                                   String id, String lon, String lat, String address, String remarks) {
        // Longitude, latitude, address and remarks are forwarded as strings exactly as the caller
        // formatted them, with no parsing or range check here. The result follows the same "true"
        // comparison as sendLeave.
        System.out.println("销假...");
        HttpTransportSE ht = Util.getHttpTransportSE(mContext);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        SoapObject request = new SoapObject("http://tempuri.org/",
                "InsertLeavePin");
        request.addProperty("SellerCode", sellerCode);
        request.addProperty("AuditMan", auditMan);

        request.addProperty("LeaveID", id);
        request.addProperty("Lon", lon);
        request.addProperty("Lat", lat);
        request.addProperty("Address", address);
        request.addProperty("Remarks", remarks);
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        for (int i = 1; i <= 2; i++) {
            try {
                ht.call("http://tempuri.org/InsertLeavePin", envelope);

                if (envelope.bodyIn instanceof SoapFault) {
                    String str = ((SoapFault) envelope.bodyIn).faultstring;
                    System.out.println("发生错误: " + str);
                    return false;
                } else {
                    SoapObject result = (SoapObject) envelope.bodyIn;
                    String str = result.getProperty(0).toString();
                    System.out.println("销假: " + str);
                    return "true".equals(str);
                }
            } catch (IOException e) {
                Log.e("IOException", "exception", e);
                break;
            } catch (XmlPullParserException e) {
                Log.e("XmlPullParserException", "exception", e);
                break;
            } catch (NullPointerException e) {
                Log.e("NullPointerException", "exception", e);
                if (i == 2) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        return false;
    }

    /**
     * 查询单个请假
     *
     * @param id
     * @return
     */
    public LeaveVO getMyLeaveById(String id) {
        // Returns one LeaveVO built from the first array element, or null on a fault, on an
        // exception before parsing, or when the array is empty.
        System.out.println("查询单个请假...");
        HttpTransportSE ht = Util.getHttpTransportSE(mContext);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        SoapObject request = new SoapObject("http://tempuri.org/",
                "GetLeaveManageByLeaveID");
        request.addProperty("LeaveID", id);
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        LeaveVO vo = null;
        for (int i = 1; i <= 2; i++) {
            try {
                ht.call("http://tempuri.org/GetLeaveManageByLeaveID", envelope);

                if (envelope.bodyIn instanceof SoapFault) {
                    String str = ((SoapFault) envelope.bodyIn).faultstring;
                    System.out.println("发生错误: " + str);
                    return null;
                } else {
                    SoapObject result = (SoapObject) envelope.bodyIn;
                    String str = result.getProperty(0).toString();
                    System.out.println("查询单个请假: " + str);

                    JSONArray jsonArray;
                    jsonArray = new JSONArray(str);
                    // Only element 0 is read, so any further elements in the reply are ignored,
                    // and an empty array leaves vo null.
                    if (jsonArray.length() > 0) {
                        JSONObject jsonObj = (JSONObject) jsonArray.get(0);
                        vo = new LeaveVO();
                        vo.setServer_id(jsonObj.getString("LeaveID"));
                        vo.setSeller_code(jsonObj.getString("SellerCode"));
                        vo.setSeller_name(jsonObj.getString("SellerName"));
                        vo.setLeave_type(jsonObj.getString("LeaveType"));
                        vo.setReason(jsonObj.getString("Remarks"));
                        vo.setStart_time(DateUtil.formatStandardTime(jsonObj.getString("StartDate"), "yyyy-MM-dd"));
                        vo.setEnd_time(DateUtil.formatStandardTime(jsonObj.getString("EndDate"), "yyyy-MM-dd"));
                        // Unlike the list methods, no remark is set here, so that field keeps
                        // whatever LeaveVO's constructor gives it.
                        vo.setDay_count(jsonObj.getDouble("Num"));
                    }
                    break;
                }
            } catch (IOException e) {
                Log.e("IOException", "exception", e);
                break;
            } catch (XmlPullParserException e) {
                Log.e("XmlPullParserException", "exception", e);
                break;
            } catch (NullPointerException e) {
                Log.e("NullPointerException", "exception", e);
                if (i == 2) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        // A JSON error after vo is created leaves a partly filled VO, which is returned as is.
        return vo;
    }
}
