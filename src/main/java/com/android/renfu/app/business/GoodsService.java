package com.android.renfu.app.business;

import android.content.Context;
import android.util.Log;

import com.android.renfu.app.activity.GoodsApplyActivity;
import com.android.renfu.app.business.helper.BusinessService;
import com.android.renfu.app.http.LogUtils;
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
 * Apart from the context and the business helper, an instance keeps no state between calls. Each
 * method builds its own transport, envelope and request, so the methods can be called in any order
 * and none depends on an earlier one having run.
 */
public class GoodsService {
    @SuppressWarnings("unused")
    private static final String CLASS_NAME = "GoodsService";
    private BusinessService business;
    /**
     * Passed to Util.getHttpTransportSE at the start of every call, so a transport is built per
     * request rather than kept in a field.
     */
    private Context mContext;

    /**
     * Only stores the context and looks up the BusinessService instance for it; no network traffic
     * happens until one of the query methods is called.
     */
    public GoodsService(Context mContext) {
        this.business = BusinessService.getInstance(mContext);
        this.mContext = mContext;
    }

    //查询销量
    public String getSaleVolume(String SellerCode, String ItemID, String StartTime, String EndTime) {
        // The transport is local to this call, so two calls on one instance do not share a
        // connection object or an envelope.
        HttpTransportSE ht = Util.getHttpTransportSE(mContext);
        String namespace = "http://tempuri.org/";//命名空间
        String methodName = "GetFHXLListBySellerCode";//要调用的方法名称
        // SOAP 1.1 envelope. The SOAPAction passed to ht.call later is the namespace string
        // followed directly by the operation name with no separator, so the namespace must keep
        // its trailing slash for the action to match what the service expects.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        SoapObject request = new SoapObject(namespace, methodName);
        // 设置需调用WebService接口需要传入的参数
        request.addProperty("SellerCode", SellerCode);
        // Property names must match the service's parameter names exactly, including case. They
        // are serialized in the order they are added here.
        request.addProperty("ItemID", ItemID);
        request.addProperty("StartTime", StartTime);
        request.addProperty("EndTime", EndTime);
        // bodyOut and setOutputSoapObject both point the envelope at the same request. The
        // envelope is then sent unchanged on every attempt of the loop below.
        envelope.bodyOut = request;
        // 设置是否调用的是.Net开发的WebService
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        SoapObject result = null;
		// 只有空指针异常时重试
		for (int i = 1; i <= 2; i++) {
			try {
				// The call blocks until a reply arrives and overwrites envelope.bodyIn with the
				// parsed response, so each attempt reads only its own reply.
				ht.call(namespace + methodName, envelope); //调用
				// 获取返回的数据
				if (envelope.bodyIn instanceof SoapFault) {
					// A SoapFault returns null at once without a retry, so a server-side error and
					// an empty result look the same to the caller.
					SoapFault soapFault = (SoapFault) envelope.bodyIn;
					String result_lable = soapFault.faultstring;
					System.out.println("发生错误: " + result_lable);
					return null;
				} else {
					// If bodyIn is null, the instanceof test above is false and this cast yields
					// null. The getProperty call on the next line then throws
					// NullPointerException, which is the one path that leads to a second attempt.
					result = (SoapObject) envelope.bodyIn;
					// Only the first property of the response body is read, and it is turned into
					// text with toString. Any other properties in the reply are ignored.
					String aresult = result.getProperty(0).toString();
					System.out.println("查询销量: " + aresult);
					return aresult;
				}
			} catch (IOException e) {
				// Transport and XML parse errors end the loop at once, so control falls through to
				// the final return null after a single attempt.
				Log.e("IOException", "exception", e);
				break;
			} catch (XmlPullParserException e) {
				Log.e("XmlPullParserException", "exception", e);
				break;
			} catch (NullPointerException e) {
				// There is no break here. After logging, the loop counter advances and the same
				// envelope is sent once more. A second NullPointerException exhausts the two
				// iterations.
				Log.e("NullPointerException", "exception", e);
			} catch (Exception e) {
				// Catches everything else, for example a ClassCastException if bodyIn is some
				// other non-SoapObject type. The loop ends and null is returned.
				e.printStackTrace();
				break;
			}
		}
        // Reached after any break or after two NullPointerExceptions; callers must treat null as
        // "no data available".
        return null;
    }

    //查询代理商销量
    public String getSaleVolumes(String SellerCode, String ItemID, String StartTime, String EndTime) {
        HttpTransportSE ht = Util.getHttpTransportSE(mContext);
        String namespace = "http://tempuri.org/";//命名空间
        // The request shape is identical to getSaleVolume's; only the service operation differs,
        // so the two methods differ solely in which server method interprets the same four values.
        String methodName = "GetFHXLListByXjSellerCode";//要调用的方法名称
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        SoapObject request = new SoapObject(namespace, methodName);
        // 设置需调用WebService接口需要传入的参数
        request.addProperty("SellerCode", SellerCode);
        request.addProperty("ItemID", ItemID);
        request.addProperty("StartTime", StartTime);
        request.addProperty("EndTime", EndTime);
        envelope.bodyOut = request;
        // 设置是否调用的是.Net开发的WebService
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        SoapObject result = null;
        // At most two sends. Only the NullPointerException handler lets the loop continue; every
        // other handler breaks out.
        for (int i = 1; i <= 2; i++) {
            try {
                ht.call(namespace + methodName, envelope); //调用
                // 获取返回的数据
                if (envelope.bodyIn instanceof SoapFault) {
                    SoapFault soapFault = (SoapFault) envelope.bodyIn;
                    String result_lable = soapFault.faultstring;
                    System.out.println("发生错误: " + result_lable);
                    return null;
                } else {
                    result = (SoapObject) envelope.bodyIn;
                    String aresult = result.getProperty(0).toString();
                    System.out.println("查询代理商销量: " + aresult);
                    return aresult;
                }
            } catch (IOException e) {
                Log.e("IOException", "exception", e);
                break;
            } catch (XmlPullParserException e) {
                Log.e("XmlPullParserException", "exception", e);
                break;
            } catch (NullPointerException e) {
                Log.e("NullPointerException", "exception", e);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        // Null here means the call failed or the reply could not be read; it is never an empty
        // string produced by this method.
        return null;
    }

    // 获取发货方式
    public List<GoodsApplyActivity.Area> getGoodsDeliverWay() {
        System.out.println("获取发货方式...");
        HttpTransportSE ht = Util.getHttpTransportSE(mContext);
        String namespace = "http://tempuri.org/"; // 命名空间
        String methodName = "GetSendTypeList";// 要调用的方法名称
        // No properties are added below, so the request carries only the operation element itself.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        SoapObject request = new SoapObject(namespace, methodName);
        envelope.bodyOut = request;
        // 设置是否调用的是.Net开发的WebService
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        SoapObject result = null;
        // Starts as null, so a failure before any reply has been parsed makes the method return
        // null rather than an empty list.
        List<GoodsApplyActivity.Area> areaList = null;
		for (int i = 1; i <= 2; i++) {
			try {
				ht.call(namespace + methodName, envelope); // 调用
				// 获取返回的数据
				if (envelope.bodyIn instanceof SoapFault) {
					SoapFault soapFault = (SoapFault) envelope.bodyIn;
					String result_lable = soapFault.faultstring;
					System.out.println("发生错误: " + result_lable);
					return null;
				} else {
					result = (SoapObject) envelope.bodyIn;
					String aresult = result.getProperty(0).toString();

					System.out.println("获取发货方式: " + aresult);
					// The reply text must be a JSON array. If it is not, the JSONArray constructor
					// throws, the generic handler breaks the loop, and areaList is still null when
					// returned.
					JSONArray jsonArray = new JSONArray(aresult);
					// Created anew for each reply that reaches parsing, so a later attempt never
					// appends to a list from an earlier one. A reply of "[]" gives an empty,
					// non-null list.
					areaList = new ArrayList<>();
					for (int ii = 0; ii < jsonArray.length(); ii++) {
						// Each array element must be a JSON object; any other element type makes
						// this cast throw ClassCastException, which the generic handler catches.
						JSONObject sellerObject = (JSONObject) jsonArray
								.get(ii);
						GoodsApplyActivity.Area area = new GoodsApplyActivity.Area();
						// Text is stored as areaName and Value as areaId. getString throws
						// JSONException when a key is absent, which stops parsing at that element.
						area.areaName = sellerObject.getString("Text");
						area.areaId = sellerObject.getString("Value");
						// Worked example: the reply [{"Text":"A","Value":"1"},{"Text":"B"}] adds
						// the first Area. The second element lacks Value, so the exception breaks
						// the loop and the one-element list reaches the final return.
						areaList.add(area);
					}
					return areaList;
				}
			} catch (IOException e) {
				Log.e("IOException", "exception", e);
				break;
			} catch (XmlPullParserException e) {
				Log.e("XmlPullParserException", "exception", e);
				break;
			} catch (NullPointerException e) {
				// A retry sends the request again. areaList is reassigned only if the new reply
				// reaches the parsing step.
				Log.e("NullPointerException", "exception", e);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
        // 解析中途出错时返回已解析的部分
        return areaList;
    }

    // 获取发货所属省份
    public List<GoodsApplyActivity.Area> getGoodsProvince(String SellerCode, String FzSellerCode) {
        System.out.println("获取发货所属省份...");
        HttpTransportSE ht = Util.getHttpTransportSE(mContext);
        String namespace = "http://tempuri.org/";//命名空间
        String methodName = "GetProvinceList";// 要调用的方法名称
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        SoapObject request = new SoapObject(namespace, methodName);
        // 设置需调用WebService接口需要传入的两个参数
        request.addProperty("SellerCode", SellerCode);
        // Both seller codes are sent by name; the service decides how FzSellerCode narrows the
        // province list.
        request.addProperty("FzSellerCode", FzSellerCode);
        envelope.bodyOut = request;
        // 设置是否调用的是.Net开发的WebService
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        SoapObject result = null;
        // Null until a reply is parsed, so a fault returns null directly, while a parse failure
        // after the list is created returns whatever was added before it.
        List<GoodsApplyActivity.Area> areaList = null;
        for (int i = 1; i <= 2; i++) {
            try {
                ht.call(namespace + methodName, envelope);   // 调用
                // 获取返回的数据
                if (envelope.bodyIn instanceof SoapFault) {
                    SoapFault soapFault = (SoapFault) envelope.bodyIn;
                    String result_lable = soapFault.faultstring;
                    System.out.println("发生错误: " + result_lable);
                    return null;
                } else {
                    result = (SoapObject) envelope.bodyIn;
                    String aresult = result.getProperty(0).toString();
                    System.out.println("获取发货所属省份: " + aresult);
                    // The reply must be a JSON array of objects, as in getGoodsDeliverWay, but
                    // here the keys read are AreaName and AreaID.
                    JSONArray jsonArray = new JSONArray(aresult);
                    areaList = new ArrayList<>();
                    for (int ii = 0; ii < jsonArray.length(); ii++) {
                        JSONObject sellerObject = (JSONObject) jsonArray.get(ii);
                        GoodsApplyActivity.Area area = new GoodsApplyActivity.Area();
                        // A missing AreaName or AreaID key throws JSONException and ends parsing
                        // at that element; earlier elements remain in the list.
                        area.areaName = sellerObject.getString("AreaName");
                        area.areaId = sellerObject.getString("AreaID");
                        areaList.add(area);
                    }
                    return areaList;
                }
            } catch (IOException e) {
                Log.e("IOException", "exception", e);
                break;
            } catch (XmlPullParserException e) {
                Log.e("XmlPullParserException", "exception", e);
                break;
            } catch (NullPointerException e) {
                Log.e("NullPointerException", "exception", e);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        // Null when the call failed before parsing, otherwise the list as far as parsing got.
        return areaList;
    }

    // 获取发货所属市场
    public List<GoodsApplyActivity.Area> getGoodsMarket(String SellerCode, String ProvinceId) {
        System.out.println("获取发货所属市场...");
        HttpTransportSE ht = Util.getHttpTransportSE(mContext);
        String namespace = "http://tempuri.org/";//命名空间
        String methodName = "GetMarketList";// 要调用的方法名称
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        SoapObject request = new SoapObject(namespace, methodName);
        // 设置需调用WebService接口需要传入的两个参数
        request.addProperty("SellerCode", SellerCode);
        // The province is sent as the ProvinceId parameter; the method passes the value through
        // without checking it.
        request.addProperty("ProvinceId", ProvinceId);
        envelope.bodyOut = request;
        // 设置是否调用的是.Net开发的WebService
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        SoapObject result = null;
        List<GoodsApplyActivity.Area> areaList = null;
        for (int i = 1; i <= 2; i++) {
            try {
                ht.call(namespace + methodName, envelope);   // 调用
                // 获取返回的数据
                if (envelope.bodyIn instanceof SoapFault) {
                    SoapFault soapFault = (SoapFault) envelope.bodyIn;
                    String result_lable = soapFault.faultstring;
                    System.out.println("发生错误: " + result_lable);
                    return null;
                } else {
                    result = (SoapObject) envelope.bodyIn;
                    String aresult = result.getProperty(0).toString();
                    System.out.println("获取发货所属市场: " + aresult);
                    // Same array-of-objects format and the same AreaName and AreaID keys as
                    // getGoodsProvince, so both lists fill the same Area fields.
                    JSONArray jsonArray = new JSONArray(aresult);
                    areaList = new ArrayList<>();
                    for (int ii = 0; ii < jsonArray.length(); ii++) {
                        JSONObject sellerObject = (JSONObject) jsonArray.get(ii);
                        GoodsApplyActivity.Area area = new GoodsApplyActivity.Area();
                        area.areaName = sellerObject.getString("AreaName");
                        area.areaId = sellerObject.getString("AreaID");
                        areaList.add(area);
                    }
                    return areaList;
                }
            } catch (IOException e) {
                Log.e("IOException", "exception", e);
                break;
            } catch (XmlPullParserException e) {
                Log.e("XmlPullParserException", "exception", e);
                break;
            } catch (NullPointerException e) {
                Log.e("NullPointerException", "exception", e);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        // Null after a fault or a failure before parsing; otherwise a complete or partly filled
        // list.
        return areaList;
    }

    // 获取发货商业公司
    public List<GoodsApplyActivity.Area> getGoodsCompany(String SellerCode) {
        System.out.println("获取发货商业公司...");
        HttpTransportSE ht = Util.getHttpTransportSE(mContext);
        String namespace = "http://tempuri.org/"; // 命名空间
        String methodName = "GetBcompanyList";// 要调用的方法名称
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        SoapObject request = new SoapObject(namespace, methodName);
        // 设置需调用WebService接口需要传入的参数
        request.addProperty("SellerCode", SellerCode);
        envelope.bodyOut = request;
        // 设置是否调用的是.Net开发的WebService
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        SoapObject result = null;
        List<GoodsApplyActivity.Area> areaList = null;
        for (int i = 1; i <= 2; i++) {
            try {
                ht.call(namespace + methodName, envelope);   // 调用
                // 获取返回的数据
                if (envelope.bodyIn instanceof SoapFault) {
                    SoapFault soapFault = (SoapFault) envelope.bodyIn;
                    String result_lable = soapFault.faultstring;
                    System.out.println("发生错误: " + result_lable);
                    return null;
                } else {
                    result = (SoapObject) envelope.bodyIn;
                    String aresult = result.getProperty(0).toString();

                    System.out.println("获取发货商业公司: " + aresult);
                    JSONArray jsonArray = new JSONArray(aresult);
                    areaList = new ArrayList<>();
                    for (int ii = 0; ii < jsonArray.length(); ii++) {
                        JSONObject sellerObject = (JSONObject) jsonArray.get(ii);
                        GoodsApplyActivity.Area area = new GoodsApplyActivity.Area();
                        // Company name and id go into the same areaName and areaId fields used for
                        // provinces and markets. The Area type is reused for every list in this
                        // class.
                        area.areaName = sellerObject.getString("BcompanyName");
                        area.areaId = sellerObject.getString("BcompanyID");
                        // Warehouse is also required. An element that has BcompanyName and
                        // BcompanyID but no Warehouse key throws here and is not added, and no
                        // later element is read.
                        area.Warehouse = sellerObject.getString("Warehouse");
                        areaList.add(area);
                    }
                    return areaList;
                }
            } catch (IOException e) {
                Log.e("IOException", "exception", e);
                break;
            } catch (XmlPullParserException e) {
                Log.e("XmlPullParserException", "exception", e);
                break;
            } catch (NullPointerException e) {
                Log.e("NullPointerException", "exception", e);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        // Null, or a list whose entries each have all three fields set.
        return areaList;
    }

    // 获取发货收货地址
    public String getGoodsReceiveAddress(String sellerCode) {
        System.out.println("获取收货地址...");
        HttpTransportSE ht = Util.getHttpTransportSE(mContext);
        String namespace = "http://tempuri.org/"; // 命名空间
        String methodName = "GetBcompanyShouAddress";// 要调用的方法名称
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        SoapObject request = new SoapObject(namespace, methodName);
        // 设置需调用WebService接口需要传入的参数
        request.addProperty("SellerCode", sellerCode);
        envelope.bodyOut = request;
        // 设置是否调用的是.Net开发的WebService
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        SoapObject result = null;
		for (int i = 1; i <= 2; i++) {
			try {
				ht.call(namespace + methodName, envelope); // 调用
				// 获取返回的数据
				if (envelope.bodyIn instanceof SoapFault) {
					SoapFault soapFault = (SoapFault) envelope.bodyIn;
					String result_lable = soapFault.faultstring;
					System.out.println("发生错误: " + result_lable);
					return null;
				} else {
					result = (SoapObject) envelope.bodyIn;
					// The address text is returned exactly as the service sends it; no JSON
					// parsing or trimming is applied.
					String aresult = result.getProperty(0).toString();

					System.out.println("获取收货地址: " + aresult);
					return aresult;
				}
			} catch (IOException e) {
				Log.e("IOException", "exception", e);
				break;
			} catch (XmlPullParserException e) {
				Log.e("XmlPullParserException", "exception", e);
				break;
			} catch (NullPointerException e) {
				Log.e("NullPointerException", "exception", e);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
        // Null covers a SoapFault, a transport or parse error, and two consecutive
        // NullPointerExceptions alike.
        return null;
    }


    // 获取剩余奖励数
    public int getGoodsAwardQuantity(String itemId, String sellerCode) {
        HttpTransportSE ht = Util.getHttpTransportSE(mContext);
        String namespace = "http://tempuri.org/"; // 命名空间
        String methodName = "GetRemAwardQty";// 要调用的方法名称
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        SoapObject request = new SoapObject(namespace, methodName);
        // 设置需调用WebService接口需要传入的参数
        request.addProperty("ItemId", itemId);
        request.addProperty("SellerCode", sellerCode);
        envelope.bodyOut = request;
        // 设置是否调用的是.Net开发的WebService
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        SoapObject result = null;
		// This loop has no separate XmlPullParserException handler. Such an error reaches the
		// generic handler, which also breaks, so the result is still 0 after one attempt.
		for (int i = 1; i <= 2; i++) {
			try {
				ht.call(namespace + methodName, envelope);   // 调用
				// 获取返回的数据
				if (envelope.bodyIn instanceof SoapFault) {
					SoapFault soapFault = (SoapFault) envelope.bodyIn;
					String result_lable = soapFault.faultstring;
					System.out.println("发生错误: " + result_lable);
					// A fault returns 0, the same value as a genuine zero count, so callers cannot
					// tell the two apart.
					return 0;
				} else {
					result = (SoapObject) envelope.bodyIn;
					String aresult = result.getProperty(0).toString();

					System.out.println("获取剩余奖励数: " + aresult);
					// Integer.valueOf parses a signed base-10 integer. For example, "12" gives 12,
					// but "12.0", "" or anything above 2147483647 throws NumberFormatException,
					// which the generic handler turns into 0.
					return Integer.valueOf(aresult);
				}
			} catch (IOException e) {
				Log.e("IOException", "exception", e);
				break;
			} catch (NullPointerException e) {
				Log.e("NullPointerException", "exception", e);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
        // 0 is the fallback for every failure path: a break from any handler or two
        // NullPointerExceptions.
        return 0;
    }


    // 获取发货资信数
    public int getGoodsCreditQuantity(String itemId, String sellerCode) {
        System.out.println("获取发货资信数...");
        HttpTransportSE ht = Util.getHttpTransportSE(mContext);
        String namespace = "http://tempuri.org/"; // 命名空间
        String methodName = "GetZiXinQty";// 要调用的方法名称
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        SoapObject request = new SoapObject(namespace, methodName);
        // 设置需调用WebService接口需要传入的参数
        request.addProperty("ItemId", itemId);
        // Item first, then seller, the same order used by the other quantity lookups. Only the
        // operation name differs between these methods.
        request.addProperty("SellerCode", sellerCode);
        envelope.bodyOut = request;
        // 设置是否调用的是.Net开发的WebService
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        SoapObject result = null;
		for (int i = 1; i <= 2; i++) {
			try {
				ht.call(namespace + methodName, envelope);   // 调用
				// 获取返回的数据
				if (envelope.bodyIn instanceof SoapFault) {
					SoapFault soapFault = (SoapFault) envelope.bodyIn;
					String result_lable = soapFault.faultstring;
					System.out.println("发生错误: " + result_lable);
					return 0;
				} else {
					result = (SoapObject) envelope.bodyIn;
					String aresult = result.getProperty(0).toString();

					System.out.println("获取发货资信数: " + aresult);
					// Any reply that is not a plain integer, such as a decimal amount, falls to
					// the generic handler and the method returns 0 instead of the value.
					return Integer.valueOf(aresult);
				}
			} catch (IOException e) {
				Log.e("IOException", "exception", e);
				break;
			} catch (NullPointerException e) {
				Log.e("NullPointerException", "exception", e);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
        // Zero after any failure, indistinguishable from a server-reported zero.
        return 0;
    }


    // 获取已发货未回款数
	public int getGoodsNoPaymentQuantity(String itemId, String sellerCode) {
        System.out.println("获取已发货未回款数...");
        HttpTransportSE ht = Util.getHttpTransportSE(mContext);
        String namespace = "http://tempuri.org/"; // 命名空间
        String methodName = "GetOweQty";// 要调用的方法名称
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        SoapObject request = new SoapObject(namespace, methodName);
        // 设置需调用WebService接口需要传入的参数
        request.addProperty("ItemId", itemId);
        // Same two parameters as the other quantity lookups, sent to the GetOweQty operation.
        request.addProperty("SellerCode", sellerCode);
        envelope.bodyOut = request;
        // 设置是否调用的是.Net开发的WebService
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        SoapObject result = null;
		for (int i = 1; i <= 2; i++) {
			try {
				ht.call(namespace + methodName, envelope);   // 调用
				// 获取返回的数据
				if (envelope.bodyIn instanceof SoapFault) {
					SoapFault soapFault = (SoapFault) envelope.bodyIn;
					String result_lable = soapFault.faultstring;
					System.out.println("发生错误: " + result_lable);
					return 0;
				} else {
					result = (SoapObject) envelope.bodyIn;
					String aresult = result.getProperty(0).toString();

					System.out.println("获取已发货未回款数: " + aresult);
					// Parsed the same way as the other quantity methods; a non-integer reply such
					// as "3.5" ends in the generic handler and 0 is returned.
					return Integer.valueOf(aresult);
				}
			} catch (IOException e) {
				Log.e("IOException", "exception", e);
				break;
			} catch (NullPointerException e) {
				Log.e("NullPointerException", "exception", e);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
        // Returned after a break or after both attempts threw NullPointerException.
        return 0;
    }

    // 获取剩余补货数
    public int getGoodsBuhuoQuantity(String itemId, String sellerCode) {
        System.out.println("获取剩余补货数...");
        HttpTransportSE ht = Util.getHttpTransportSE(mContext);
        String namespace = "http://tempuri.org/"; // 命名空间
        String methodName = "GetRemBuHuoQty";// 要调用的方法名称
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        SoapObject request = new SoapObject(namespace, methodName);
        // 设置需调用WebService接口需要传入的参数
        request.addProperty("ItemId", itemId);
        // Same parameter pair again; only the operation name GetRemBuHuoQty sets this method
        // apart.
        request.addProperty("SellerCode", sellerCode);
        envelope.bodyOut = request;
        // 设置是否调用的是.Net开发的WebService
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        SoapObject result = null;
		for (int i = 1; i <= 2; i++) {
			try {
				ht.call(namespace + methodName, envelope);   // 调用
				// 获取返回的数据
				if (envelope.bodyIn instanceof SoapFault) {
					SoapFault soapFault = (SoapFault) envelope.bodyIn;
					String result_lable = soapFault.faultstring;
					System.out.println("发生错误: " + result_lable);
					return 0;
				} else {
					result = (SoapObject) envelope.bodyIn;
					String aresult = result.getProperty(0).toString();

					System.out.println("获取剩余补货数: " + aresult);
					// A negative reply such as "-2" parses to -2, since Integer.valueOf accepts a
					// leading minus sign.
					return Integer.valueOf(aresult);
				}
			} catch (IOException e) {
				Log.e("IOException", "exception", e);
				break;
			} catch (NullPointerException e) {
				Log.e("NullPointerException", "exception", e);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
        // Zero on every failure path, as in the other quantity lookups.
        return 0;
    }

    // 获取定金系数
    public double getGoodsDepositRatio(String itemId, String sellerCode, String sendType, String bcompanyId) {
        HttpTransportSE ht = Util.getHttpTransportSE(mContext);
        String namespace = "http://tempuri.org/"; // 命名空间
        String methodName = "GetAgentXiShu";// 要调用的方法名称
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        SoapObject request = new SoapObject(namespace, methodName);
        // 设置需调用WebService接口需要传入的参数
        request.addProperty("SellerCode", sellerCode);
        request.addProperty("ItemId", itemId);
        request.addProperty("SendTypeId", sendType);
        request.addProperty("BcompanyID", bcompanyId);
        envelope.bodyOut = request;
        // 设置是否调用的是.Net开发的WebService
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        SoapObject result = null;
		for (int i = 1; i <= 2; i++) {
			try {
				ht.call(namespace + methodName, envelope); // 调用
				// 获取返回的数据
				if (envelope.bodyIn instanceof SoapFault) {
					SoapFault soapFault = (SoapFault) envelope.bodyIn;
					String result_lable = soapFault.faultstring;
					System.out.println("发生错误: " + result_lable);
					// The int literal 0 widens to 0.0 for the double return type.
					return 0;
				} else {
					result = (SoapObject) envelope.bodyIn;
					String aresult = result.getProperty(0).toString();

					System.out.println("获取定金系数: " + aresult);
					// Double.valueOf accepts forms such as "0.3" or "1E-2" and ignores surrounding
					// whitespace. Text it cannot parse throws NumberFormatException, caught below,
					// giving 0.0.
					return Double.valueOf(aresult);
				}
			} catch (IOException e) {
				Log.e("IOException", "exception", e);
				break;
			} catch (NullPointerException e) {
				Log.e("NullPointerException", "exception", e);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		// 0.0 after any failure, the same as a ratio the server reports as zero.
		return 0;
	}

    // 发货
    public boolean sendGoods(String sendType, String creator,
                             String bcompanyId, String shouHuoAddress, String linkMan,
                             String tel, String provinceName, String marketName,
                             String remarks, String examiner, int isNotSame,
                             String ticketWaiAuditPerson, String ticketMan,
                             String ticketAddress, String ticketTel,
                             String fzSellerCode, String fillSellerCode,
                             String receiveType, String receiveMoney,
                             String receiveDate, String yuContractNumber,
                             String createTime, String ticketType,
                             String sqSellerName, String sqSellerCode,
                             String zop, String details) {
        // Only six optional fields are replaced by empty strings: shouHuoAddress, linkMan, tel,
        // remarks, examiner and ticketWaiAuditPerson. Every other String argument is added to the
        // request as it was passed.
        if (shouHuoAddress == null) {
            shouHuoAddress = "";
        }
        if (linkMan == null) {
            linkMan = "";
        }
        if (tel == null) {
            tel = "";
        }
        if (remarks == null) {
            remarks = "";
        }
        if (examiner == null) {
            examiner = "";
        }
        if (ticketWaiAuditPerson == null) {
            ticketWaiAuditPerson = "";
        }
        HttpTransportSE ht = Util.getHttpTransportSE(mContext);
        String namespace = "http://tempuri.org/"; // 命名空间
        String methodName = "InsertFaHuo";// 要调用的方法名称
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        SoapObject request = new SoapObject(namespace, methodName);
        //设置需调用WebService接口需要传入的参数
        request.addProperty("SendType", sendType);
        request.addProperty("Creator", creator);
        request.addProperty("BcompanyID", bcompanyId);
        request.addProperty("ShouHuoAddress", shouHuoAddress);
        request.addProperty("LinkMan", linkMan);
        request.addProperty("Tel", tel);
        request.addProperty("ProvinceName", provinceName);
        request.addProperty("MarketName", marketName);
        request.addProperty("Remarks", remarks);
        request.addProperty("Examiner", examiner);
        // isNotSame is the only non-string field and is added as an Integer value.
        request.addProperty("IsNotSame", isNotSame);
        request.addProperty("TicketWaiAuditPerson", ticketWaiAuditPerson);
        request.addProperty("TicketMan", ticketMan);
        request.addProperty("TicketAddress", ticketAddress);
        request.addProperty("TicketTel", ticketTel);
        request.addProperty("FzSellerCode", fzSellerCode);
        request.addProperty("FillSellerCode", fillSellerCode);
        request.addProperty("ReceiveType", receiveType);
        request.addProperty("ReceiveMoney", receiveMoney);
        request.addProperty("ReceiveDate", receiveDate);
        request.addProperty("YuContractNumber", yuContractNumber);
        request.addProperty("CreateTime", createTime);
        request.addProperty("TicketType", ticketType);
        request.addProperty("SqSellerName", sqSellerName);
        request.addProperty("SqSellerCode", sqSellerCode);
        request.addProperty("Zop", zop);
        // details goes out as one string property; any structure inside it must already be encoded
        // by the caller.
        request.addProperty("Details", details);
        envelope.bodyOut = request;
        // 设置是否调用的是.Net开发的WebService
        envelope.dotNet = true;
        // The whole request, every field included, is logged before it is sent, so this log line
        // appears even when the call later fails.
        LogUtils.i("提交的数据:", request.toString());
        envelope.setOutputSoapObject(request);
        SoapObject result = null;
		// A NullPointerException also ends the loop here, so the InsertFaHuo request is
		// sent only once.
		for (int i = 1; i <= 3; i++) {
			try {
				ht.call(namespace + methodName, envelope); // 调用
				// 获取返回的数据
				if (envelope.bodyIn instanceof SoapFault) {
					SoapFault soapFault = (SoapFault) envelope.bodyIn;
					String result_lable = soapFault.faultstring;
					System.out.println("发生错误: " + result_lable);
					return false;
				} else {
					result = (SoapObject) envelope.bodyIn;
					String aresult = result.getProperty(0).toString();

					System.out.println("添加发货: " + aresult);
					// Success requires the reply text to equal "true" exactly. "True", " true",
					// "1" or an empty reply all yield false.
					return "true".equals(aresult);
				}
			} catch (IOException e) {
				Log.e("IOException", "exception", e);
				break;
			} catch (NullPointerException e) {
				Log.e("NullPointerException", "exception", e);
				break;
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		// Reached after any caught exception, so false means the insert was either rejected or its
		// outcome is unknown. The value does not show whether the server received the request.
		return false;
	}

    // 查询发货情况
    public String GetFaHuoList(String SellerCode, String StartTime,
                               String EndTime, String Sn, String SellerName,
                               String BcompanyName, String ItemID) {
        HttpTransportSE ht = Util.getHttpTransportSE(mContext);
        String namespace = "http://tempuri.org/"; // 命名空间
        String methodName = "GetFaHuoList";// 要调用的方法名称
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        SoapObject request = new SoapObject(namespace, methodName);
        //设置需调用WebService接口需要传入的参数
        request.addProperty("SellerCode", SellerCode);
        request.addProperty("StartTime", StartTime);
        request.addProperty("EndTime", EndTime);
        request.addProperty("Sn", Sn);
        request.addProperty("SellerName", SellerName);
        request.addProperty("BcompanyName", BcompanyName);
        request.addProperty("ItemID", ItemID);
        envelope.bodyOut = request;
        // 设置是否调用的是.Net开发的WebService
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        SoapObject result = null;
		// Up to two sends; as elsewhere, only a NullPointerException leads to the second one.
		for (int i = 1; i <= 2; i++) {
			try {
				ht.call(namespace + methodName, envelope); // 调用
				// 获取返回的数据
				if (envelope.bodyIn instanceof SoapFault) {
					SoapFault soapFault = (SoapFault) envelope.bodyIn;
					String result_lable = soapFault.faultstring;
					System.out.println("发生错误: " + result_lable);
					return null;
				} else {
					result = (SoapObject) envelope.bodyIn;
					String aresult = result.getProperty(0).toString();
					System.out.println("查询结果: " + aresult);
					// The list comes back as the raw reply string, so parsing it is left to the
					// caller.
					return aresult;
				}
			} catch (IOException e) {
				Log.e("IOException", "exception", e);
				break;
			} catch (XmlPullParserException e) {
				Log.e("XmlPullParserException", "exception", e);
				break;
			} catch (NullPointerException e) {
				Log.e("NullPointerException", "exception", e);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		// Null on a fault, on any exception that breaks the loop, or after two
		// NullPointerExceptions.
		return null;
	}

	// 查询发货详情
	public String GetFaHuoDetail(String faHuoId) {
		HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		String namespace = "http://tempuri.org/"; // 命名空间
		String methodName = "GetFaHuoDetailList";// 要调用的方法名称
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		SoapObject request = new SoapObject(namespace, methodName);
		//设置需调用WebService接口需要传入的参数
		request.addProperty("FaHuoID", faHuoId);
		envelope.bodyOut = request;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		SoapObject result = null;
		for (int i = 1; i <= 2; i++) {
			try {
				ht.call(namespace + methodName, envelope); // 调用
				// 获取返回的数据
				if (envelope.bodyIn instanceof SoapFault) {
					SoapFault soapFault = (SoapFault) envelope.bodyIn;
					String result_lable = soapFault.faultstring;
					System.out.println("发生错误: " + result_lable);
					return null;
				} else {
					result = (SoapObject) envelope.bodyIn;
					String aresult = result.getProperty(0).toString();
					System.out.println("查询结果: " + aresult);
					// The detail rows are returned unparsed, just as GetFaHuoList returns its
					// rows.
					return aresult;
				}
			} catch (IOException e) {
				Log.e("IOException", "exception", e);
				break;
			} catch (XmlPullParserException e) {
				Log.e("XmlPullParserException", "exception", e);
				break;
			} catch (NullPointerException e) {
				Log.e("NullPointerException", "exception", e);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		// Same null fallback as the other string queries.
		return null;
	}

	// 查询销量详情
	public String getSaleDetail(String SellerCode, String AgentCode,
			String ItemID, String StartTime, String EndTime) {
		HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		String namespace = "http://tempuri.org/"; // 命名空间
		String methodName = "GetFHXLList";// 要调用的方法名称
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		SoapObject request = new SoapObject(namespace, methodName);
		// 设置需调用WebService接口需要传入的参数
		request.addProperty("SellerCode", SellerCode);
		// Unlike getSaleVolume, this request also carries AgentCode and goes to the GetFHXLList
		// operation.
		request.addProperty("AgentCode", AgentCode);
		request.addProperty("ItemID", ItemID);
		request.addProperty("StartTime", StartTime);
		request.addProperty("EndTime", EndTime);
		envelope.bodyOut = request;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		SoapObject result = null;
		for (int i = 1; i <= 2; i++) {
			try {
				ht.call(namespace + methodName, envelope); // 调用
				// 获取返回的数据
				if (envelope.bodyIn instanceof SoapFault) {
					SoapFault soapFault = (SoapFault) envelope.bodyIn;
					String result_lable = soapFault.faultstring;
					System.out.println("发生错误: " + result_lable);
					return null;
				} else {
					result = (SoapObject) envelope.bodyIn;
					String aresult = result.getProperty(0).toString();

					System.out.println("查询销量详情: " + aresult);
					// The reply is returned as raw text; its layout is decided entirely by the
					// service.
					return aresult;
				}
			} catch (IOException e) {
				Log.e("IOException", "exception", e);
				break;
			} catch (XmlPullParserException e) {
				Log.e("XmlPullParserException", "exception", e);
				break;
			} catch (NullPointerException e) {
				Log.e("NullPointerException", "exception", e);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		// Null after any failure; a successful but empty reply is returned as whatever text the
		// server produced.
		return null;
	}

	// 获取商业欠款总金额
	public String getFaHuoQKMoneyList(String SellerCode, String BcompanyID) {
		HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		String namespace = "http://tempuri.org/"; // 命名空间
		String methodName = "GetFaHuoQKMoneyList";// 要调用的方法名称
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		SoapObject request = new SoapObject(namespace, methodName);
		// 设置需调用WebService接口需要传入的两个参数
		request.addProperty("SellerCode", SellerCode);
		// Seller and company ids are passed through unchecked; this pair is shared by the three
		// money-total methods that follow.
		request.addProperty("BcompanyID", BcompanyID);
		envelope.bodyOut = request;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		SoapObject result = null;
		for (int i = 1; i <= 2; i++) {
			try {
				ht.call(namespace + methodName, envelope); // 调用
				// 获取返回的数据
				if (envelope.bodyIn instanceof SoapFault) {
					SoapFault soapFault = (SoapFault) envelope.bodyIn;
					String result_lable = soapFault.faultstring;
					System.out.println("发生错误: " + result_lable);
					return null;
				} else {
					result = (SoapObject) envelope.bodyIn;
					String aresult = result.getProperty(0).toString();

					System.out.println("商业欠款总金额: " + aresult);
					// The amount stays a string, so its number format (decimals, separators)
					// depends on the service and must be parsed by the caller.
					return aresult;
				}
			} catch (IOException e) {
				Log.e("IOException", "exception", e);
				break;
			} catch (XmlPullParserException e) {
				Log.e("XmlPullParserException", "exception", e);
				break;
			} catch (NullPointerException e) {
				Log.e("NullPointerException", "exception", e);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		// Null after any failure path.
		return null;
	}

	// 获取进账款剩余总金额
	public String getJingMoneyList(String SellerCode, String BcompanyID) {
		HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		String namespace = "http://tempuri.org/"; // 命名空间
		String methodName = "GetJingMoneyList";// 要调用的方法名称
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		SoapObject request = new SoapObject(namespace, methodName);
		// 设置需调用WebService接口需要传入的两个参数
		request.addProperty("SellerCode", SellerCode);
		// The same two parameters as getFaHuoQKMoneyList, sent to a different operation.
		request.addProperty("BcompanyID", BcompanyID);
		envelope.bodyOut = request;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		SoapObject result = null;
		for (int i = 1; i <= 2; i++) {
			try {
				ht.call(namespace + methodName, envelope); // 调用
				// 获取返回的数据
				if (envelope.bodyIn instanceof SoapFault) {
					SoapFault soapFault = (SoapFault) envelope.bodyIn;
					String result_lable = soapFault.faultstring;
					System.out.println("发生错误: " + result_lable);
					return null;
				} else {
					result = (SoapObject) envelope.bodyIn;
					String aresult = result.getProperty(0).toString();

					System.out.println("进账款剩余总金额: " + aresult);
					// Returned unparsed, like the other money totals.
					return aresult;
				}
			} catch (IOException e) {
				Log.e("IOException", "exception", e);
				break;
			} catch (XmlPullParserException e) {
				Log.e("XmlPullParserException", "exception", e);
				break;
			} catch (NullPointerException e) {
				Log.e("NullPointerException", "exception", e);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		// Null means the remaining amount could not be fetched, not that it is zero.
		return null;
	}

	// 获取发货授信总额度
	public String getFHSXMoneyList(String SellerCode, String BcompanyID) {
		HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		String namespace = "http://tempuri.org/"; // 命名空间
		String methodName = "GetFHSXMoneyList";// 要调用的方法名称
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		SoapObject request = new SoapObject(namespace, methodName);
		// 设置需调用WebService接口需要传入的两个参数
		request.addProperty("SellerCode", SellerCode);
		// Same parameter pair as the two money methods above.
		request.addProperty("BcompanyID", BcompanyID);
		envelope.bodyOut = request;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		SoapObject result = null;
		for (int i = 1; i <= 2; i++) {
			try {
				ht.call(namespace + methodName, envelope); // 调用
				// 获取返回的数据
				if (envelope.bodyIn instanceof SoapFault) {
					SoapFault soapFault = (SoapFault) envelope.bodyIn;
					String result_lable = soapFault.faultstring;
					System.out.println("发生错误: " + result_lable);
					return null;
				} else {
					result = (SoapObject) envelope.bodyIn;
					String aresult = result.getProperty(0).toString();

					System.out.println("资信总额度: " + aresult);
					// The limit is returned as raw text, so comparing it with the other totals
					// requires parsing on the caller's side.
					return aresult;
				}
			} catch (IOException e) {
				Log.e("IOException", "exception", e);
				break;
			} catch (XmlPullParserException e) {
				Log.e("XmlPullParserException", "exception", e);
				break;
			} catch (NullPointerException e) {
				Log.e("NullPointerException", "exception", e);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		// Null after a fault or when the loop ends without a reply.
		return null;
	}

	// 判断商业是否处于签章日期，出错或结果为空时按是处理
	public boolean getWzMessage(String bcompanyId) {
		HttpTransportSE ht = Util.getHttpTransportSE(mContext);
		String namespace = "http://tempuri.org/"; // 命名空间
		String methodName = "IsOnSignatureDate";// 要调用的方法名称
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		SoapObject request = new SoapObject(namespace, methodName);
		// 设置需调用WebService接口需要传入的参数
		request.addProperty("BcompanyID", bcompanyId);
		envelope.bodyOut = request;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		SoapObject result = null;
		for (int i = 1; i <= 2; i++) {
			try {
				ht.call(namespace + methodName, envelope); // 调用
				// 获取返回的数据
				if (envelope.bodyIn instanceof SoapFault) {
					SoapFault soapFault = (SoapFault) envelope.bodyIn;
					String result_lable = soapFault.faultstring;
					System.out.println("发生错误: " + result_lable);
					// Unlike every other method here, a SoapFault gives true, so this check
					// reports a signature date whenever the service cannot answer.
					return true;
				} else {
					result = (SoapObject) envelope.bodyIn;
					String aresult = result.getProperty(0).toString();

					if (aresult.equals("anyType{}") || aresult.equals("")) {
						return true;
					} else {
						// Only the exact text "false" produces false; "False", "0" or any other
						// non-empty text produces true.
						return !"false".equals(aresult);
					}
				}
			} catch (IOException e) {
				Log.e("IOException", "exception", e);
				break;
			} catch (XmlPullParserException e) {
				Log.e("XmlPullParserException", "exception", e);
				break;
			} catch (NullPointerException e) {
                // After one NullPointerException the request is sent again; if the second attempt
                // also throws, the loop ends and true is returned.
                Log.e("NullPointerException", "exception", e);
            } catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		// True is returned whenever no reply could be read, so a failed call is treated as a
		// positive answer.
		return true;
	}

}
