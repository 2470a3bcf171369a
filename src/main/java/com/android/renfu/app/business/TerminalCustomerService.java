/*
 * Moves terminal-customer data between a local table and a remote SOAP service. The local half
 * runs each DAO call inside a BusinessService writable or readable callback and builds a fresh
 * TerminalCustomerDAO on the database that service hands out. updatePharmacy chains deleteAll and
 * then insertList, so the stored list is replaced. The remote half builds one ksoap2 request per
 * web method, posts it with the method name appended to the namespace as the SOAP action, and
 * reads the reply's first property as text. Every remote loop runs at most twice, except
 * loadTerminalCustomerDode's three, and repeats only after a NullPointerException; the two
 * GetOfficeTerminalInfo loaders parse JSON into TerminalCustomerVO and store it through
 * updatePharmacy.
 */
package com.android.renfu.app.business;

import android.content.Context;
import android.util.Log;

import com.android.renfu.app.business.helper.BusinessService;
import com.android.renfu.app.business.helper.CallBack;
import com.android.renfu.app.database.dao.ITerminalCustomerDAO;
import com.android.renfu.app.database.dao.impl.TerminalCustomerDAO;
import com.android.renfu.app.model.JsonTwoVO;
import com.android.renfu.app.model.MyTerminalGoodsVO;
import com.android.renfu.app.model.MyTerminalVO;
import com.android.renfu.app.model.TerminalCustomerVO;
import com.android.renfu.app.util.JsonUtil;
import com.android.renfu.app.util.StringUtil;
import com.android.renfu.app.util.Util;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @ClassName: TerminalCustomerService
 * @Description: 终端客户业务逻辑处理
 */
public class TerminalCustomerService {

    private static final String CLASS_NAME = "TerminalCustomerService";
    /**
     * Shared helper obtained from BusinessService.getInstance; every local read or write goes
     * through its doBusinessWith* methods, and the callbacks read the database from it.
     */
    private BusinessService business;
    /**
     * Not set by the constructor; each local callback overwrites it with a new TerminalCustomerDAO
     * before use, so no call relies on a value left by an earlier one.
     */
    private ITerminalCustomerDAO terminalCustomerDAO;
    private Context mContext;
    /**
     * Holds the second service instance that updatePharmacy creates; it is replaced on every
     * non-empty updatePharmacy call.
     */
    private TerminalCustomerService terminalCustomerService;

    /**
     * The context is kept so that updatePharmacy can build a second instance and each remote
     * method can obtain its transport from Util.
     */
    public TerminalCustomerService(Context context) {
        this.business = BusinessService.getInstance(context);
        this.mContext = context;
    }

    /**
     * @return int 成功返回0，失败返回1
     * @Title: insertList
     * @Description: 保存终端客户列表
     */
    public int insertList(final List<TerminalCustomerVO> list) {
        // The DAO work runs inside the writable callback, and the Integer it yields is unboxed
        // into result.
        int result = business.doBusinessWithWritable(new CallBack<Integer>() {
            @Override
            public Integer doCallBack() {
                // The DAO is built inside the callback so it wraps whatever database
                // business.getDatabase() returns while the writable operation is running.
                terminalCustomerDAO = new TerminalCustomerDAO(business.getDatabase());
                // Maps the DAO's boolean to the documented codes, so true becomes 0 and false
                // becomes 1.
                return terminalCustomerDAO.insertList(list) ? 0
                        : 1;
            }
        });

        return result;
    }

    /**
     * @return List<TerminalCustomerVO>
     * @Title: getAll
     * @Description: 获取终端客户列表
     */
    public List<TerminalCustomerVO> getAll(final String sellerCode) {
        // Read-only path that returns the DAO's list for this seller code unchanged.
        List<TerminalCustomerVO> list = business
                .doBusinessWithReadable(new CallBack<List<TerminalCustomerVO>>() {
                    @Override
                    public List<TerminalCustomerVO> doCallBack() {
                        // Same pattern as insertList, but within the readable callback.
                        terminalCustomerDAO = new TerminalCustomerDAO(business.getDatabase());
                        return terminalCustomerDAO.getAllTerminal(sellerCode);
                    }
                });

        return list;
    }


    /**
     * @return List<TerminalCustomerVO>
     * @Title: getAllNumbers
     * @Description: 获取所有终端客户
     */
    public List<TerminalCustomerVO> getAllNumbers() {
        // Returns every stored terminal customer with no filter, through the DAO's queryAll.
        List<TerminalCustomerVO> list = business
                .doBusinessWithReadable(new CallBack<List<TerminalCustomerVO>>() {
                    @Override
                    public List<TerminalCustomerVO> doCallBack() {
                        terminalCustomerDAO = new TerminalCustomerDAO(business.getDatabase());
                        return terminalCustomerDAO.queryAll();
                    }
                });

        return list;
    }

    /**
     * @return List<TerminalCustomerVO>
     * @Title: getByKeywords
     * @Description: 按关键字查询终端客户列表
     */
    public List<TerminalCustomerVO> getByKeywords(final String keywords) {
        // The keyword string is passed to the DAO as given; how it matches is decided there.
        List<TerminalCustomerVO> list = business
                .doBusinessWithReadable(new CallBack<List<TerminalCustomerVO>>() {
                    @Override
                    public List<TerminalCustomerVO> doCallBack() {
                        terminalCustomerDAO = new TerminalCustomerDAO(business.getDatabase());
                        return terminalCustomerDAO.queryByKeywords(keywords);
                    }
                });

        return list;
    }

    /**
     * @Title: getPointTerminal
     * @Description: 获取重点终端客户
     * @return
     */
    public List<TerminalCustomerVO> getPointTerminal() {
        // Returns the DAO's queryPointTerminal result, read under the readable callback.
        List<TerminalCustomerVO> list = business
                .doBusinessWithReadable(new CallBack<List<TerminalCustomerVO>>() {
                    @Override
                    public List<TerminalCustomerVO> doCallBack() {
                        terminalCustomerDAO = new TerminalCustomerDAO(business.getDatabase());
                        return terminalCustomerDAO.queryPointTerminal();
                    }
                });

        return list;

    }

    /**
     * @Title: update
     * @Description: 更新终端信息
     * @param value
     * @return
     */
    public int update(final TerminalCustomerVO value) {
        // The DAO's update result is returned as the int result through the writable callback.
        int result = business.doBusinessWithWritable(new CallBack<Integer>() {
            @Override
            public Integer doCallBack() {
                terminalCustomerDAO = new TerminalCustomerDAO(business.getDatabase());
                return terminalCustomerDAO.update(value);
            }
        });

        return result;
    }


    /**
     * @return int
     * @Title: deleteAll
     * @Description: 删除所有终端客户
     */
    public int deleteAll() {
        // Removes the whole table's contents in one writable operation without building a DAO.
        int result = business.doBusinessWithWritable(new CallBack<Integer>() {
            @Override
            public Integer doCallBack() {
                // No selection and no arguments are passed, so the delete is not limited to any
                // rows of T_TERMINAL_CUSTOMER_INFO; the returned value becomes result.
                return business.getDatabase()
                        .delete("T_TERMINAL_CUSTOMER_INFO", null, null);
            }
        });
        return result;
    }

    /**
     * @return void
     * @Title: updatePharmacy
     * @Description: 更新终端客户数据
     */
    public void updatePharmacy(List<TerminalCustomerVO> list) {

        // A null or empty list returns before deleteAll, so a reply with no customers never clears
        // what is stored.
        if ((list == null) || (list.size() == 0)) {
            return;
        }

        // The delete and insert run on a new instance built from the same context rather than on
        // this one, and that instance is kept in the field.
        terminalCustomerService = new TerminalCustomerService(mContext);
        // Deleting first makes the insert a full replacement; inserting before it would leave the
        // old rows alongside the new ones. Example: 5 stored rows and a 3-item list give 3 rows.
        terminalCustomerService.deleteAll();


        // The 0/1 code from insertList is not checked, so a failed insert after the delete is not
        // reported to the caller.
        terminalCustomerService.insertList(list);

    }

    /**
     * @Description: 获取底下员工绑定终端客户数据
     * @return
     */
    public boolean loadTerminalCustomer(String seller_code) {
        // Stays false unless a non-blank reply is parsed and stored; every early exit returns it
        // as it is.
        boolean result = false;
        SoapObject osResult = null;

        // The transport comes from Util with this context; its address and settings are defined
        // there.
        HttpTransportSE aht = Util.getHttpTransportSE(mContext);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        SoapObject request = new SoapObject("http://tempuri.org/",
                "GetOfficeTerminalInfo");

        request.addProperty("SellerCode", seller_code);
        envelope.bodyOut = request;
        // The dotNet flag switches ksoap2 to the serialization that .NET web services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // Two passes at most. Only the NullPointerException branch lacks a break, so a second call
        // happens only after that exception; every other outcome leaves the loop or the method.
        for (int i = 1; i <= 2; i++) {
            try {

                // The SOAP action is the namespace followed by the method name, as in every remote
                // method here.
                aht.call("http://tempuri.org/" + "GetOfficeTerminalInfo", envelope);

                // A SOAP fault returns false at once without another try; its fault string is only
                // printed.
                if (envelope.bodyIn instanceof SoapFault) {
                    String str = ((SoapFault) envelope.bodyIn).faultstring;

                    System.out.println("发生错误: " + str);

                    return result;
                }

                // If bodyIn is null, the getProperty call below throws a NullPointerException,
                // which leads to the one retry.
                osResult = (SoapObject) envelope.bodyIn;
                String str = osResult.getProperty(0).toString();

                System.out.println("seller_code = " + seller_code);
                System.out.println("获取终端客户信息 = " + str);
                // Blank text and the literal anyType{} are both treated as no data: result stays
                // false and the loop ends without touching the table.
                if (!StringUtil.isBlank(str) && !"anyType{}".equals(str)) {

                    List<TerminalCustomerVO> list = new ArrayList<TerminalCustomerVO>();
                    // A reply that is not a JSON array throws JSONException here, so the loop ends
                    // with result false and nothing stored.
                    JSONArray jsonArray = new JSONArray(str);
                    for (int m = 0; m < jsonArray.length(); m++) {
                        // Each element is cast to JSONObject; a non-object element throws
                        // ClassCastException, which none of the catches below handles, so it
                        // reaches the caller.
                        JSONObject jsonobject = (JSONObject) jsonArray.get(m);
                        TerminalCustomerVO value = new TerminalCustomerVO();

                        // getString throws JSONException when a key is absent, so one record
                        // missing any of these ten keys discards the whole reply.
                        value.setIf_point_customer(jsonobject.getString("IfPointCustomer"));
                        value.setServer_id(jsonobject.getString("TerminalID"));
                        value.setName(jsonobject.getString("TerminalName"));
                        value.setType(jsonobject.getString("TerminalNature"));
                        value.setAddress(jsonobject.getString("TerminalAddress"));
                        value.setRemark(jsonobject.getString("TerminalMarkOther"));
                        value.setProvince_id(jsonobject.getString("ProvinceID"));
                        // The key is matched case-sensitively, so only the lower-case "cityID" is
                        // read here.
                        value.setCity_id(jsonobject.getString("cityID"));
                        value.setModify_seller_code(jsonobject.getString("FZSellerCode"));
                        value.setTurnover(jsonobject.getString("YearTurnover"));
                        list.add(value);
                    }

                    // The reply replaces the stored customers (an empty one keeps them). result
                    // becomes true whatever is stored, even for a reply of "[]".
                    updatePharmacy(list);
                    result = true;
                }

                // Reached after a parsed reply and after an empty one, so neither leads to a
                // second call.
                break;

            } catch (IOException e) {
                // Transport or parse failures end the loop, leaving result at whatever it was,
                // which is false.
                Log.e("exception", "IOException", e);

                break; // 网络请求异常，不重试
            } catch (XmlPullParserException e) {
                Log.e("exception", "XmlPullParserException", e);

                break; // 网络请求异常，不重试
            } catch (NullPointerException e) {

                // Logs and falls through to the next pass. Example: a null body on pass 1 and a
                // good reply on pass 2 gives true; two null bodies give false.
                Log.e("NullPointerException", "XmlPullParserException", e);


            } catch (JSONException e) {
                // Malformed JSON or a missing key ends the loop, and updatePharmacy has not run
                // yet.
                e.printStackTrace();
                break;
            }
        }

        return result;
    }


    /**
     * @Description: 获取终端客户信息并更新本地数据
     * @return
     */
    public List<TerminalCustomerVO> loadTerminalCustomerDode(String seller_code) {
        // Null means no data; it stays null for faults, blank replies and network failures, and
        // becomes a list only once a non-blank reply is being parsed.
        List<TerminalCustomerVO> list = null;
        SoapObject osResult = null;

        HttpTransportSE aht = Util.getHttpTransportSE(mContext);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        SoapObject request = new SoapObject("http://tempuri.org/",
                "GetOfficeTerminalInfo");

        request.addProperty("SellerCode", seller_code);
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // Allows three passes instead of two; as elsewhere, only a NullPointerException leads to
        // another pass.
        for (int i = 1; i <= 3; i++) {
            try {

                aht.call("http://tempuri.org/" + "GetOfficeTerminalInfo", envelope);
                if (envelope.bodyIn instanceof SoapFault) {
                    System.out.println("发生错误: " + ((SoapFault) envelope.bodyIn).faultstring);
                    return null;
                }
                osResult = (SoapObject) envelope.bodyIn;
                String str = osResult.getProperty(0).toString();

                System.out.println("获取终端客户信息 = " + str);
                // A blank or anyType{} reply returns null, not an empty list, so callers cannot
                // tell it from a failure.
                if (!StringUtil.isBlank(str) && !"anyType{}".equals(str)) {

                    // list is assigned before parsing starts. If new JSONArray or a getString
                    // throws, updatePharmacy is skipped and null is returned.
                    list = new ArrayList<TerminalCustomerVO>();
                    JSONArray jsonArray = new JSONArray(str);
                    for (int m = 0; m < jsonArray.length(); m++) {
                        JSONObject jsonobject = (JSONObject) jsonArray.get(m);
                        TerminalCustomerVO value = new TerminalCustomerVO();

                        value.setIf_point_customer(jsonobject.getString("IfPointCustomer"));
                        value.setServer_id(jsonobject.getString("TerminalID"));
                        value.setName(jsonobject.getString("TerminalName"));
                        value.setType(jsonobject.getString("TerminalNature"));
                        value.setAddress(jsonobject.getString("TerminalAddress"));
                        value.setRemark(jsonobject.getString("TerminalMarkOther"));
                        value.setProvince_id(jsonobject.getString("ProvinceID"));
                        value.setCity_id(jsonobject.getString("cityID"));
                        value.setModify_seller_code(jsonobject.getString("FZSellerCode"));
                        value.setTurnover(jsonobject.getString("YearTurnover"));
                        list.add(value);
                    }

                    // The returned list is the one handed to updatePharmacy. A reply of "[]"
                    // returns an empty list and leaves the table untouched because of
                    // updatePharmacy's empty check.
                    updatePharmacy(list);
                }

                // A parsed reply ends the loop and no further passes run.
                break;

            } catch (IOException e) {
                Log.e("exception", "IOException", e);

                break; // 网络请求异常，不重试
            } catch (XmlPullParserException e) {
                Log.e("exception", "XmlPullParserException", e);

                break; // 网络请求异常，不重试
            } catch (NullPointerException e) {

                // The next pass rebuilds list from scratch if it reaches the parsing block again,
                // so a partial list from a failed pass is not carried over.
                Log.e("NullPointerException", "XmlPullParserException", e);


            } catch (JSONException e) {
                e.printStackTrace();
                // Resets list so a half-filled list from a bad record is never returned.
                list = null;
                break;
            }
        }

        // Either a fully parsed and stored list, an empty list for "[]", or null.
        return list;
    }

    /**
     * @Description: 完善终端客户档案
     * @return
     */
    public boolean updateTerminalCustomer(String terminal_info, String use_dept,
                                          String purchase_dept,
                                          String manager_dept, String seller_code) {
        // True only when the reply text is exactly "true"; a fault, a failure or any other text
        // keeps false.
        boolean result = false;
        SoapObject osResult = null;

        System.out.println("完善终端客户档案...");

        HttpTransportSE aht = Util.getHttpTransportSE(mContext);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        SoapObject request = new SoapObject("http://tempuri.org/",
                "InsertTerminalInfo");

        // Five string properties are sent, and their order follows these addProperty calls.
        request.addProperty("TerminalInfo", terminal_info);
        request.addProperty("TerminalUseDept", use_dept);
        request.addProperty("TerminalPurchase", purchase_dept);
        request.addProperty("TerminalManage", manager_dept);
        request.addProperty("SellerCode", seller_code);
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        for (int i = 1; i <= 2; i++) {
            try {

                // Same InsertTerminalInfo action built from namespace plus method name.
                aht.call("http://tempuri.org/" + "InsertTerminalInfo", envelope);

                if (envelope.bodyIn instanceof SoapFault) {
                    String str = ((SoapFault) envelope.bodyIn).faultstring;
                    System.out.println("发生错误: " + str);

                    return result;
                }
                osResult = (SoapObject) envelope.bodyIn;
                String str = osResult.getProperty(0).toString();

                System.out.println("完善终端客户档案 = " + str);

                // The comparison is exact and case-sensitive, so "True" or " true" count as false.
                result = "true".equals(str) ? true : false;

                break;

            } catch (IOException e) {
                Log.e("exception", "IOException", e);

                break; // 网络请求异常，不重试
            } catch (XmlPullParserException e) {
                Log.e("exception", "XmlPullParserException", e);

                break; // 网络请求异常，不重试
            } catch (NullPointerException e) {

                // No break here, so a NullPointerException causes a second call. Exceptions other
                // than these three types are not caught and propagate.
                Log.e("NullPointerException", "XmlPullParserException", e);


            }
        }

        return result;
    }

    /**
     * @Description: 更新终端客户档案
     * @return
     */
    public boolean updateTerminalCustomers(String terminal_info, String terminal_sale_item,
                                           String use_dept, String purchase_dept,
                                           String manager_dept, String terminal_compete_item, String seller_code) {
        // Same outcome rules as updateTerminalCustomer: true only for the exact text "true".
        boolean result = false;
        SoapObject osResult = null;

        System.out.println("更新终端客户档案...");

        HttpTransportSE aht = Util.getHttpTransportSE(mContext);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        SoapObject request = new SoapObject("http://tempuri.org/",
                "UpdateTerminalInfo");

        // Seven properties, adding TerminalSaleItem and TerminalCompeteItem to the five
        // InsertTerminalInfo sends.
        request.addProperty("TerminalInfo", terminal_info);
        request.addProperty("TerminalSaleItem", terminal_sale_item);
        request.addProperty("TerminalUseDept", use_dept);
        request.addProperty("TerminalPurchase", purchase_dept);
        request.addProperty("TerminalManage", manager_dept);
        request.addProperty("TerminalCompeteItem", terminal_compete_item);
        request.addProperty("SellerCode", seller_code);
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        for (int i = 1; i <= 2; i++) {
            try {

                aht.call("http://tempuri.org/" + "UpdateTerminalInfo", envelope);

                if (envelope.bodyIn instanceof SoapFault) {
                    String str = ((SoapFault) envelope.bodyIn).faultstring;

                    System.out.println("发生错误: " + str);

                    return result;
                }

                osResult = (SoapObject) envelope.bodyIn;
                String str = osResult.getProperty(0).toString();

                System.out.println("更新终端客户档案 = " + str);

                // Same exact "true" match as updateTerminalCustomer.
                result = "true".equals(str) ? true : false;

                break;

            } catch (IOException e) {
                Log.e("exception", "IOException", e);

                break; // 网络请求异常，不重试
            } catch (XmlPullParserException e) {
                Log.e("exception", "XmlPullParserException", e);

                break; // 网络请求异常，不重试
            } catch (NullPointerException e) {

                Log.e("NullPointerException", "XmlPullParserException", e);


            }
        }

        return result;
    }

    /**
     * @Description:重点终端月销量查询
     * @return
     */
    public String GetTerminalCustomer(String seller_code, String bcompany_id, String start_time, String end_time) {
        // Returns the raw reply text, or null on a fault, a failure, or two NullPointerExceptions
        // in a row.
        SoapObject osResult = null;

        HttpTransportSE aht = Util.getHttpTransportSE(mContext);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Sends seller code, company id and the start and end times as given; their format is not
        // checked here.
        SoapObject request = new SoapObject("http://tempuri.org/", "GetTerminalMonthFill");

        request.addProperty("SellerCode", seller_code);
        request.addProperty("BcompanyID", bcompany_id);
        request.addProperty("StartTime", start_time);
        request.addProperty("EndTime", end_time);
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        for (int i = 1; i <= 2; i++) {
            try {

                aht.call("http://tempuri.org/" + "GetTerminalMonthFill", envelope);

                if (envelope.bodyIn instanceof SoapFault) {
                    String str = ((SoapFault) envelope.bodyIn).faultstring;
                    System.out.println("发生错误: " + str);

                    return null;
                }

                // No blank or anyType{} check is made, so an empty reply reaches the caller as
                // whatever text the property prints.
                osResult = (SoapObject) envelope.bodyIn;
                String str = osResult.getProperty(0).toString();

                System.out.println("重点终端月销量查询结果: " + str);

                // Returns from inside the loop, so a successful first call never makes a second
                // one.
                return str;

            } catch (IOException e) {
                Log.e("IOException", "exception", e);

                break; // 网络请求异常，不重试
            } catch (XmlPullParserException e) {
                Log.e("XmlPullParserException", "exception", e);

                break; // 网络请求异常，不重试
            } catch (NullPointerException e) {

                // Leads to the single retry; the final return below gives null if both passes fail
                // this way.
                Log.e("NullPointerException", "exception", e);


            } catch (Exception e) {
                // This catch-all sits after the specific ones and catches anything else they miss,
                // including a ClassCastException from the bodyIn cast, and ends with null.
                e.printStackTrace();
                break;
            }
        }

        return null;
    }

    /**
     * @Description: 根据时间得到终端客户拜访记录
     * @return
     */
    public String GetVisitingRecord(String start_date, String end_date, String terminal_id) {
        // Same raw-text pattern as GetTerminalCustomer, calling GetTerminalVisitRecord with the
        // date range and one terminal id.
        SoapObject osResult = null;

        HttpTransportSE aht = Util.getHttpTransportSE(mContext);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        SoapObject request = new SoapObject("http://tempuri.org/",
                "GetTerminalVisitRecord");

        request.addProperty("startDate", start_date);
        request.addProperty("endDate", end_date);
        request.addProperty("TerminalID", terminal_id);
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        for (int i = 1; i <= 2; i++) {
            try {

                aht.call("http://tempuri.org/" + "GetTerminalVisitRecord", envelope);

                if (envelope.bodyIn instanceof SoapFault) {
                    String str = ((SoapFault) envelope.bodyIn).faultstring;
                    System.out.println("发生错误: " + str);

                    return null;
                }

                osResult = (SoapObject) envelope.bodyIn;
                String str = osResult.getProperty(0).toString();

                System.out.println("拜访记录结果: " + str);

                // The visit records come back as the reply text, unparsed.
                return str;

            } catch (IOException e) {
                Log.e("IOException", "exception", e);

                break; // 网络请求异常，不重试
            } catch (XmlPullParserException e) {
                Log.e("XmlPullParserException", "exception", e);

                break; // 网络请求异常，不重试
            } catch (NullPointerException e) {

                Log.e("NullPointerException", "exception", e);


            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        return null;
    }


    /**
     * @Description: 查询个人工资详情
     * @return
     */
    public String GetWageDatail(String seller_code, String search_time) {
        // Raw-text call to GetEmployeeSalary with null meaning failure, using the same loop as
        // GetTerminalCustomer.
        SoapObject osResult = null;

        HttpTransportSE aht = Util.getHttpTransportSE(mContext);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        SoapObject request = new SoapObject("http://tempuri.org/",
                "GetEmployeeSalary");

        // Month is filled from search_time and SellerCode from seller_code; the order of the
        // method's parameters differs from the order of the properties.
        request.addProperty("Month", search_time);
        request.addProperty("SellerCode", seller_code);
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        for (int i = 1; i <= 2; i++) {
            try {

                aht.call("http://tempuri.org/" + "GetEmployeeSalary", envelope);

                if (envelope.bodyIn instanceof SoapFault) {
                    String str = ((SoapFault) envelope.bodyIn).faultstring;
                    System.out.println("发生错误: " + str);

                    return null;
                }

                osResult = (SoapObject) envelope.bodyIn;
                String str = osResult.getProperty(0).toString();

                System.out.println("查询结果: " + str);

                return str;

            } catch (IOException e) {
                Log.e("IOException", "exception", e);

                break; // 网络请求异常，不重试
            } catch (XmlPullParserException e) {
                Log.e("XmlPullParserException", "exception", e);

                break; // 网络请求异常，不重试
            } catch (NullPointerException e) {

                Log.e("NullPointerException", "exception", e);


            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        return null;
    }


    /**
     * @Description: 查询金掌柜回款列表
     */
    public String GetJinZhangList(String seller_code, String start_time, String end_time, int type) {
        // Raw-text call to GetJinZhangList that returns null for faults and failures.
        SoapObject osResult = null;

        HttpTransportSE aht = Util.getHttpTransportSE(mContext);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        SoapObject request = new SoapObject("http://tempuri.org/",
                "GetJinZhangList");

        request.addProperty("SellerCode", seller_code);
        request.addProperty("StartTime", start_time);
        request.addProperty("EndTime", end_time);
        // Type is sent as an int property, unlike the string properties sent elsewhere.
        request.addProperty("Type", type);
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        for (int i = 1; i <= 2; i++) {
            try {
                aht.call("http://tempuri.org/" + "GetJinZhangList", envelope);
                if (envelope.bodyIn instanceof SoapFault) {
                    String str = ((SoapFault) envelope.bodyIn).faultstring;
                    System.out.println("发生错误: " + str);
                    return null;
                }
                osResult = (SoapObject) envelope.bodyIn;
                String str = osResult.getProperty(0).toString();
                System.out.println("回款结果: " + str);
                return str;
            } catch (IOException e) {
                Log.e("IOException", "exception", e);
                break; // 网络请求异常，不重试
            } catch (XmlPullParserException e) {
                Log.e("XmlPullParserException", "exception", e);
                break; // 网络请求异常，不重试
            } catch (NullPointerException e) {
                Log.e("NullPointerException", "exception", e);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        return null;
    }

    /**
     * Raw-text call to GetJinZhangDelisList with seller code and time range; it has the same retry
     * and null rules as GetJinZhangList.
     */
    public String GetJinZhangDelisList(String seller_code, String start_time, String end_time) {
        SoapObject osResult = null;
        HttpTransportSE aht = Util.getHttpTransportSE(mContext);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        SoapObject request = new SoapObject("http://tempuri.org/",
                "GetJinZhangDelisList");
        request.addProperty("SellerCode", seller_code);
        request.addProperty("StartTime", start_time);
        request.addProperty("EndTime", end_time);
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        for (int i = 1; i <= 2; i++) {
            try {
                aht.call("http://tempuri.org/" + "GetJinZhangDelisList", envelope);
                if (envelope.bodyIn instanceof SoapFault) {
                    String str = ((SoapFault) envelope.bodyIn).faultstring;
                    System.out.println("发生错误: " + str);
                    return null;
                }
                osResult = (SoapObject) envelope.bodyIn;
                String str = osResult.getProperty(0).toString();
                System.out.println("回款明细结果: " + str);
                return str;
            } catch (IOException e) {
                Log.e("IOException", "exception", e);
                break; // 网络请求异常，不重试
            } catch (XmlPullParserException e) {
                Log.e("XmlPullParserException", "exception", e);
                break; // 网络请求异常，不重试
            } catch (NullPointerException e) {
                Log.e("NullPointerException", "exception", e);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        return null;
    }


    /**
     * Raw-text call to GetSellerByBscName with seller code and province id, returning null for
     * faults and failures.
     */
    public String GetBscName(String seller_code, String provinceId) {
        SoapObject osResult = null;
        HttpTransportSE aht = Util.getHttpTransportSE(mContext);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        SoapObject request = new SoapObject("http://tempuri.org/",
                "GetSellerByBscName");
        request.addProperty("SellerCode", seller_code);
        request.addProperty("ProvinceId", provinceId);
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        for (int i = 1; i <= 2; i++) {
            try {
                aht.call("http://tempuri.org/" + "GetSellerByBscName", envelope);
                if (envelope.bodyIn instanceof SoapFault) {
                    String str = ((SoapFault) envelope.bodyIn).faultstring;
                    System.out.println("发生错误: " + str);
                    return null;
                }
                osResult = (SoapObject) envelope.bodyIn;
                String str = osResult.getProperty(0).toString();
                System.out.println("查询地区经理结果: " + str);
                return str;
            } catch (IOException e) {
                Log.e("IOException", "exception", e);
                break; // 网络请求异常，不重试
            } catch (XmlPullParserException e) {
                Log.e("XmlPullParserException", "exception", e);
                break; // 网络请求异常，不重试
            } catch (NullPointerException e) {
                Log.e("NullPointerException", "exception", e);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        return null;
    }

    /**
     * Raw-text call to GetZdTerminalInfoBySellerCode for one seller code, with the same retry and
     * null rules.
     */
    public String GetKeyCustomer(String seller_code) {
        SoapObject osResult = null;
        HttpTransportSE aht = Util.getHttpTransportSE(mContext);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        SoapObject request = new SoapObject("http://tempuri.org/", "GetZdTerminalInfoBySellerCode");
        request.addProperty("SellerCode", seller_code);
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        for (int i = 1; i <= 2; i++) {
            try {
                aht.call("http://tempuri.org/" + "GetZdTerminalInfoBySellerCode", envelope);
                if (envelope.bodyIn instanceof SoapFault) {
                    String str = ((SoapFault) envelope.bodyIn).faultstring;
                    System.out.println("发生错误: " + str);
                    return null;
                }
                osResult = (SoapObject) envelope.bodyIn;
                String str = osResult.getProperty(0).toString();
                System.out.println("查询终端客户结果: " + str);
                return str;
            } catch (IOException e) {
                Log.e("IOException", "exception", e);
                break; // 网络请求异常，不重试
            } catch (XmlPullParserException e) {
                Log.e("XmlPullParserException", "exception", e);
                break; // 网络请求异常，不重试
            } catch (NullPointerException e) {
                Log.e("NullPointerException", "exception", e);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        return null;
    }


    /**
     * Like the raw-text calls, but the reply is turned into a list of MyTerminalVO through
     * JsonUtil.
     */
    public List<MyTerminalVO> getTerminalBySellerCode(String seller_code) {
        SoapObject osResult = null;
        HttpTransportSE aht = Util.getHttpTransportSE(mContext);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        SoapObject request = new SoapObject("http://tempuri.org/",
                "GetTerminalListBySellerCode");
        request.addProperty("SellerCode", seller_code);
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        for (int i = 1; i <= 2; i++) {
            try {
                aht.call("http://tempuri.org/" + "GetTerminalListBySellerCode", envelope);
                if (envelope.bodyIn instanceof SoapFault) {
                    String str = ((SoapFault) envelope.bodyIn).faultstring;
                    System.out.println("发生错误: " + str);
                    return null;
                }
                osResult = (SoapObject) envelope.bodyIn;
                String str = osResult.getProperty(0).toString();
                System.out.println("查询负责终端结果: " + str);
                // The anonymous TypeToken subclass keeps the generic List<MyTerminalVO> type for
                // Gson. If fromJson throws, the catch-all ends the loop and null is returned.
                return JsonUtil.fromJson(str, new TypeToken<List<MyTerminalVO>>() {
                }.getType());
            } catch (IOException e) {
                Log.e("IOException", "exception", e);
                break; // 网络请求异常，不重试
            } catch (XmlPullParserException e) {
                Log.e("XmlPullParserException", "exception", e);
                break; // 网络请求异常，不重试
            } catch (NullPointerException e) {
                Log.e("NullPointerException", "exception", e);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        return null;
    }


    /***
     * 获取某个终端的商品
     *
     * @param seller_code
     * @param hid
     * @return
     */
    public List<MyTerminalGoodsVO> getGoodsBySellerCode_Hid(String seller_code, String hid) {
        // Calls GetTerminalItemListBySellerCode for one seller and terminal, and returns a list of
        // MyTerminalGoodsVO or null.
        SoapObject osResult = null;
        HttpTransportSE aht = Util.getHttpTransportSE(mContext);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        SoapObject request = new SoapObject("http://tempuri.org/",
                "GetTerminalItemListBySellerCode");
        request.addProperty("SellerCode", seller_code);
        request.addProperty("TerminalID", hid);
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        for (int i = 1; i <= 2; i++) {
            try {
                aht.call("http://tempuri.org/" + "GetTerminalItemListBySellerCode", envelope);
                if (envelope.bodyIn instanceof SoapFault) {
                    String str = ((SoapFault) envelope.bodyIn).faultstring;
                    System.out.println("发生错误: " + str);
                    return null;
                }
                osResult = (SoapObject) envelope.bodyIn;
                String str = osResult.getProperty(0).toString();
                System.out.println("查询负责终端结果: " + str);
                // Same TypeToken pattern with the element type MyTerminalGoodsVO; a parse failure
                // ends in null through the catch-all.
                return JsonUtil.fromJson(str, new
                        TypeToken<List<MyTerminalGoodsVO>>() {
                        }.getType());
            } catch (IOException e) {
                Log.e("IOException", "exception", e);
                break; // 网络请求异常，不重试
            } catch (XmlPullParserException e) {
                Log.e("XmlPullParserException", "exception", e);
                break; // 网络请求异常，不重试
            } catch (NullPointerException e) {
                Log.e("NullPointerException", "exception", e);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        return null;
    }


    /**
     * Sends a stock report whose detail travels as a single JSON string in ScaleDetailJson, and
     * returns the service's boolean answer.
     */
    public boolean submitStockReport(String fillMonth, String fillDate, String sellerCode, String sellerName, String json) {
        boolean result = false;
        SoapObject osResult = null;
        HttpTransportSE aht = Util.getHttpTransportSE(mContext);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        SoapObject request = new SoapObject("http://tempuri.org/", "InsertScaleHospInventFill");
        request.addProperty("SellerCode", sellerCode);
        request.addProperty("FillMonth", fillMonth);
        request.addProperty("FillDate", fillDate);
        request.addProperty("SellerName", sellerName);
        request.addProperty("ScaleDetailJson", json);
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        for (int i = 1; i <= 2; i++) {
            try {
                aht.call("http://tempuri.org/" + "InsertScaleHospInventFill", envelope);
                if (envelope.bodyIn instanceof SoapFault) {
                    String str = ((SoapFault) envelope.bodyIn).faultstring;
                    System.out.println("发生错误: " + str);
                    return false;
                }
                osResult = (SoapObject) envelope.bodyIn;
                String prpertyStr = osResult.getProperty(0).toString();
                // Only the exact texts "true" and "false" set result; any other reply leaves false
                // and is not printed.
                if (prpertyStr.equals("true") || prpertyStr.equals("false")) {
                    result = Boolean.valueOf(prpertyStr);
                    System.out.println("提交库存结果: " + prpertyStr);
                }
                break;
            } catch (IOException e) {
                Log.e("IOException", "exception", e);
                break; // 网络请求异常，不重试
            } catch (XmlPullParserException e) {
                Log.e("XmlPullParserException", "exception", e);
                break; // 网络请求异常，不重试
            } catch (NullPointerException e) {
                Log.e("NullPointerException", "exception", e);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        return result;
    }


    /***
     * 查询自营终端产品销量
     *
     * @param hosp_ID
     * @param item_ID
     * @param hosp_type
     * @param seller_code
     * @param startDate
     * @param endDate
     * @return
     */
    public String queryMyTerminalInfo(String hosp_ID, String item_ID, String hosp_type, String
            seller_code, String startDate, String endDate) {
        // Raw-text call to Get_SelfSupportTerminalSaleList with six filters passed as given,
        // returning null for faults and failures.
        SoapObject osResult = null;
        HttpTransportSE aht = Util.getHttpTransportSE(mContext);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        SoapObject request = new SoapObject("http://tempuri.org/",
                "Get_SelfSupportTerminalSaleList");
        request.addProperty("HospId", hosp_ID);
        request.addProperty("Itemid", item_ID);
        request.addProperty("HospType", hosp_type);
        request.addProperty("SellerCode", seller_code);
        request.addProperty("StartYearMonth", startDate);
        request.addProperty("EndYearMonth", endDate);
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        for (int i = 1; i <= 2; i++) {
            try {
                aht.call("http://tempuri.org/" + "Get_SelfSupportTerminalSaleList", envelope);
                if (envelope.bodyIn instanceof SoapFault) {
                    String str = ((SoapFault) envelope.bodyIn).faultstring;
                    System.out.println("发生错误: " + str);
                    return null;
                }
                osResult = (SoapObject) envelope.bodyIn;
                // The reply text is returned without printing or checking it.
                return osResult.getProperty(0).toString();
            } catch (IOException e) {
                Log.e("IOException", "exception", e);
                break; // 网络请求异常，不重试
            } catch (XmlPullParserException e) {
                Log.e("XmlPullParserException", "exception", e);
                break; // 网络请求异常，不重试
            } catch (NullPointerException e) {
                Log.e("NullPointerException", "exception", e);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        return null;
    }


    /***
     * 查询终端历史拜访记录
     *
     * @param hosp_ID 开始时间
     * @param item_ID 结束时间
     * @param hosp_type 业务员编码
     * @param seller_code 终端ID
     * @return
     */
    public JsonTwoVO queryMyTerminalVisitInfo(String hosp_ID, String item_ID, String hosp_type, String
            seller_code) {
        // Returns the reply parsed into a JsonTwoVO, or null for a fault or a failed call.
        SoapObject osResult = null;
        HttpTransportSE aht = Util.getHttpTransportSE(mContext);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        SoapObject request = new SoapObject("http://tempuri.org/",
                "GetTerminalVisitHistoryRecord");
        // Arguments are mapped by position, not by name: hosp_ID goes out as startTime, item_ID as
        // endTime, hosp_type as SellerCode and seller_code as TerminalID.
        request.addProperty("startTime", hosp_ID);
        request.addProperty("endTime", item_ID);
        request.addProperty("SellerCode", hosp_type);
        request.addProperty("TerminalID", seller_code);
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        for (int i = 1; i <= 2; i++) {
            try {
                aht.call("http://tempuri.org/" + "GetTerminalVisitHistoryRecord", envelope);
                if (envelope.bodyIn instanceof SoapFault) {
                    String str = ((SoapFault) envelope.bodyIn).faultstring;
                    System.out.println("发生错误: " + str);
                    return null;
                }
                osResult = (SoapObject) envelope.bodyIn;
                String fj = osResult.getProperty(0).toString();
                // The reply is parsed as a single JsonTwoVO object; if fromJson throws, the
                // catch-all returns null.
                return JsonUtil.fromJson(fj, JsonTwoVO.class);
            } catch (IOException e) {
                Log.e("IOException", "exception", e);
                break; // 网络请求异常，不重试
            } catch (XmlPullParserException e) {
                Log.e("XmlPullParserException", "exception", e);
                break; // 网络请求异常，不重试
            } catch (NullPointerException e) {
                Log.e("NullPointerException", "exception", e);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        return null;
    }


}
