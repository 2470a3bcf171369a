/*
 * Wraps the SOAP web-service operations behind the expense screens: applying for costs, approving
 * or rejecting them, writing them off (核销), and reading their details, totals and progress. Every
 * public method builds a fresh transport from the stored context and a SOAP 1.1 envelope with
 * dotNet set, adds named string properties, calls one action in the tempuri.org namespace, and
 * reads the first property of the reply body. Boolean methods turn that text into a result with
 * Boolean.valueOf or an exact equals("true"), detail methods parse it as JSON into view objects,
 * and String methods return it raw. No reply data is kept between calls, so the methods need no
 * call order, but each one blocks on network I/O and must run off the Android main thread.
 */
package com.android.renfu.app.business;

import android.content.Context;
import android.util.Log;

import com.android.renfu.app.activity.JobsJieZhiDetailVerifivationActivity;
import com.android.renfu.app.activity.JobsMarketActiveVerifivationActivity;
import com.android.renfu.app.activity.JobsMarketActivelDetailActivity;
import com.android.renfu.app.activity.JobsMarketSalesVerifivationActivity;
import com.android.renfu.app.activity.JobsOtherTempVerifivationActivity;
import com.android.renfu.app.activity.JobsTerminalDetailActivity;
import com.android.renfu.app.activity.JobsTerminalDetailVerifivationActivity;
import com.android.renfu.app.business.helper.BusinessService;
import com.android.renfu.app.model.AuditorVO;
import com.android.renfu.app.model.CostVO;
import com.android.renfu.app.model.FilePathVO;
import com.android.renfu.app.model.HDispositon;
import com.android.renfu.app.model.JsonVo;
import com.android.renfu.app.model.KeQingApplyJSON;
import com.android.renfu.app.model.MarketWayDetailVO;
import com.android.renfu.app.model.MarketWayVO;
import com.android.renfu.app.util.JsonUtil;
import com.android.renfu.app.util.Util;
import com.google.gson.reflect.TypeToken;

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

public class CostService {
	
	/**
	 * Context handed to Util.getHttpTransportSE at the start of every call, so each method gets
	 * its own transport; nothing else in the class reads it.
	 */
	private Context mContext;
	/**
	 * Shared BusinessService obtained once from the same context when the service is built.
	 */
	private BusinessService business;
	
	/**
	 * Only stores the context and looks up the BusinessService; no network work happens until a
	 * method is called, so building this object is cheap.
	 */
	public CostService(Context context){
		this.mContext=context;
		business = BusinessService.getInstance(mContext);
		
	}
	//销售费用核销处理
	public boolean getSaleCostHandlerResult(String id, String sellerCode, String auditMan,
			String reimbursement,String realMoney, String auditInstructions) {
		// Sales-fee write-off submission. The transport and envelope are local, so two calls
		// running at once do not share reply state through this object.
		HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
		// VER11 selects the SOAP 1.1 envelope format; the service is addressed by namespace plus
		// method name and by the SOAPAction header passed to call.
		SoapSerializationEnvelope soapSerializationEnvelope = new
		           SoapSerializationEnvelope(SoapEnvelope.VER11);
		// The method name must stay in step with the action string passed to call below, which is
		// the namespace followed by the same name; changing only one of them makes the service
		// reject or misroute the request.
		SoapObject request = new SoapObject("http://tempuri.org/",
		"SumbitSalesFee");
		// Property names are sent as element names, so their spelling and case must match the
		// service: this action takes "Id", while the PublicFee actions take "ID".
		request.addProperty("Id",id);
 		request.addProperty("SellerCode", sellerCode);
		request.addProperty("AuditMan", auditMan);
		request.addProperty("Reimbursement", reimbursement);
		request.addProperty("RealMoney",realMoney);
		request.addProperty("AuditInstructions", auditInstructions);
		soapSerializationEnvelope.bodyOut = request;
		// dotNet switches the ksoap2 serializer to the style an ASP.NET service expects for the
		// request elements; every method here sets it the same way.
		soapSerializationEnvelope.dotNet = true;
		soapSerializationEnvelope.setOutputSoapObject(request);
		// Only a NullPointerException sends the request again, and then at most twice in total:
		// the count starts at 1 and the loop stops once it passes 2. An IOException, an
		// XmlPullParserException or any other exception reaches the break below after one attempt.
		// Here a null reply body or first property gives false and is not sent a second time.
		// A SOAP fault returns at once and is never retried. The same loop shape repeats in every method of this class.
		int reTryCount = 1;
		while (reTryCount <= 2) {
		try {
		   httpTransportSE.call("http://tempuri.org/SumbitSalesFee", soapSerializationEnvelope);
		   
		   // Checked before the cast below, because when the service reports a fault bodyIn holds
		   // a SoapFault rather than a SoapObject and the cast would throw instead of returning
		   // false.
		   if (soapSerializationEnvelope.bodyIn instanceof SoapFault){
	        	Log.e("zx-error","SUBMIT_SALES_COST_VERIFICATION_BYID: " + ((SoapFault) soapSerializationEnvelope.bodyIn).faultstring);
	            return false;
	        }
		   SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
		   if (soapObject == null || soapObject.getProperty(0) == null) {
		       return false;
		   }
		   String result = soapObject.getProperty(0).toString();	   
		   System.out.println("销售费用核销结果= "+result);
		   // Boolean.valueOf ignores case, so "true" or "TRUE" give true, while "false", "1" or
		   // any other text give false.
		   return  Boolean.valueOf(result);
		} catch (IOException e) {
		Log.e("exception", "IOException", e);
		} catch (XmlPullParserException e) {
			Log.e("exception", "XmlPullParserException", e);
		} catch (NullPointerException nullEx) {
			Log.e("NullPointerException", "exception", nullEx);
			reTryCount++;
			continue;
		} catch (Exception ex) {
			ex.printStackTrace();
		  }
		break;
		}
		return false;
	}
	 
	/**
	 * Moves a public-fee (promotion process) item to the next approver, named by nextSellerCode
	 * and nextSellerName, together with the opinion and the two amounts.
	 */
	public boolean getPublicFeeSubmit(String id, String m_moduleGuid,String sellerCode, String sellerName, String nextSellerCode, 
			                          String nextSellerName, String opinionContent, String reimbursement, String realMoney) {
		HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope soapSerializationEnvelope = new
		           SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://tempuri.org/",
		"PublicFeeSubmit");
		request.addProperty("ID",id);
 		request.addProperty("m_moduleGuid", m_moduleGuid);
		request.addProperty("SellerCode", sellerCode);
		request.addProperty("SellerName", sellerName);
 		request.addProperty("NextSellerCode", nextSellerCode);
		request.addProperty("NextSellerName",nextSellerName);
		request.addProperty("OpinionContent", opinionContent);
		// reimbursement must not be null, since equals is called on it outside the try and a
		// NullPointerException there reaches the caller; an empty string is sent as "0", while
		// realMoney is passed unchanged even when empty.
		if(reimbursement.equals("")){reimbursement="0";}
		request.addProperty("Reimbursement", reimbursement);
		request.addProperty("RealMoney", realMoney);
		// Every PublicFee action (submit, audit, no-audit) sends the fixed source tag "Android" in
		// FromTypeName.
		request.addProperty("FromTypeName", "Android");
		soapSerializationEnvelope.bodyOut = request;
		soapSerializationEnvelope.dotNet = true;
		soapSerializationEnvelope.setOutputSoapObject(request);
		int reTryCount = 1;
		while (reTryCount <= 2) {
		try {
		   httpTransportSE.call("http://tempuri.org/PublicFeeSubmit", soapSerializationEnvelope);
		   
		   if (soapSerializationEnvelope.bodyIn instanceof SoapFault){
	        	Log.e("zx-error","SUBMIT_SALES_COST_VERIFICATION_BYID: " + ((SoapFault) soapSerializationEnvelope.bodyIn).faultstring);
	            return false;
	        }
		   // Unlike getSaleCostHandlerResult, a null reply body is not checked here: getProperty
		   // then throws a NullPointerException, the catch below counts it and the whole
		   // submission is sent once more.
		   SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
		   String result = soapObject.getProperty(0).toString();	   
		   System.out.println("市场促销过程审批提交结果= "+result);
		   return  Boolean.valueOf(result);
		} catch (IOException e) {
		Log.e("exception", "IOException", e);
		} catch (XmlPullParserException e) {
			Log.e("exception", "XmlPullParserException", e);
		} catch (NullPointerException nullEx) {
			Log.e("NullPointerException", "exception", nullEx);
			reTryCount++;
			continue;
		} catch (Exception ex) {
			ex.printStackTrace();
		  }
		break;
		}
		return false;
	}
	
	/**
	 * Final-approval call for a public-fee item: the same identifying fields as
	 * getPublicFeeSubmit, but no next approver and no amounts.
	 */
	public boolean getPublicFeeAudit(String id, String m_moduleGuid,String sellerCode, String sellerName,String opinionContent) {
		HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope soapSerializationEnvelope = new
		           SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://tempuri.org/",
		"PublicFeeAudit");
		request.addProperty("ID",id);
 		request.addProperty("m_moduleGuid", m_moduleGuid);
		request.addProperty("SellerCode", sellerCode);
		request.addProperty("SellerName", sellerName);
 		request.addProperty("OpinionContent", opinionContent);
		request.addProperty("FromTypeName", "Android");
		soapSerializationEnvelope.bodyOut = request;
		soapSerializationEnvelope.dotNet = true;
		soapSerializationEnvelope.setOutputSoapObject(request);
		int reTryCount = 1;
		while (reTryCount <= 2) {
		try {
		   // On a NullPointerException retry this same envelope and transport are reused; call
		   // overwrites bodyIn with the new reply.
		   httpTransportSE.call("http://tempuri.org/PublicFeeAudit", soapSerializationEnvelope);
		   
		   if (soapSerializationEnvelope.bodyIn instanceof SoapFault){
	        	Log.e("zx-error","SUBMIT_SALES_COST_VERIFICATION_BYID: " + ((SoapFault) soapSerializationEnvelope.bodyIn).faultstring);
	            return false;
	        }
		   SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
		   String result = soapObject.getProperty(0).toString();	   
		   System.out.println("市场促销过程终审批准结果= "+result);
		   return  Boolean.valueOf(result);
		} catch (IOException e) {
		Log.e("exception", "IOException", e);
		} catch (XmlPullParserException e) {
			Log.e("exception", "XmlPullParserException", e);
		} catch (NullPointerException nullEx) {
			Log.e("NullPointerException", "exception", nullEx);
			reTryCount++;
			continue;
		} catch (Exception ex) {
			ex.printStackTrace();
		  }
		break;
		}
		return false;
	}
	//销售费用核销详情
	public JobsMarketSalesVerifivationActivity.MarketAndSalesVO getSaleCostVerifDeatil(String id) {
				// Loads one sales-fee write-off record by id and parses the JSON reply into the
				// activity's MarketAndSalesVO; returns null on a fault, on a transport or parse
				// failure, or after two NullPointerExceptions.
				HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
				SoapSerializationEnvelope soapSerializationEnvelope = new
				           SoapSerializationEnvelope(SoapEnvelope.VER11);
				SoapObject request = new SoapObject("http://tempuri.org/",
				"GetSalesFeeInfoById");
				request.addProperty("Id",id);
				// Stays null unless parsing finishes; the success path does not return inside the
				// try but falls through to the break, so this variable carries the result out of
				// the loop.
				JobsMarketSalesVerifivationActivity.MarketAndSalesVO marketVO=null;
				soapSerializationEnvelope.bodyOut = request;
				soapSerializationEnvelope.dotNet = true;
				soapSerializationEnvelope.setOutputSoapObject(request);
				int reTryCount = 1;
				while (reTryCount <= 2) {
				try {
				   httpTransportSE.call("http://tempuri.org/GetSalesFeeInfoById", soapSerializationEnvelope);
				   
				   if (soapSerializationEnvelope.bodyIn instanceof SoapFault){
			        	Log.e("zx-error","GET_SALES_COST_VERIFICATION_BYID: " + ((SoapFault) soapSerializationEnvelope.bodyIn).faultstring);
			            return null;
			        }
				   SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
				   String result = soapObject.getProperty(0).toString();	   
				   // A reply that JsonUtil cannot map ends in the generic catch, so the caller
				   // sees null rather than an exception.
				   marketVO=JsonUtil.fromJson(result, JobsMarketSalesVerifivationActivity.MarketAndSalesVO.class);
				   System.out.println("销售费用核销信息 = "+result);
				} catch (IOException e) {
				Log.e("exception", "IOException", e);
				} catch (XmlPullParserException e) {
					Log.e("exception", "XmlPullParserException", e);
				} catch (NullPointerException nullEx) {
					Log.e("NullPointerException", "exception", nullEx);
					reTryCount++;
					continue;
				} catch (Exception ex) {
					ex.printStackTrace();
				  }
				// Reached after a successful parse as well as after an IOException,
				// XmlPullParserException or other exception, so only a NullPointerException leads
				// to a second attempt.
				break;
				}
				return marketVO;
	}
	
	//市场促销与销售费用申请处理
	public boolean getMarketSalesHandlerResult(String id, String sellerCode, String auditMan,
			String reimbursement,String realMoney, String auditInstructions) {
		// Same six properties and reply handling as getSaleCostHandlerResult, but sent to
		// SumbitMarkFee for the market-promotion write-off.
		HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope soapSerializationEnvelope = new
		           SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://tempuri.org/",
		"SumbitMarkFee");
		request.addProperty("Id",id);
 		request.addProperty("SellerCode", sellerCode);
		request.addProperty("AuditMan", auditMan);
		request.addProperty("Reimbursement", reimbursement);
		request.addProperty("RealMoney",realMoney);
		request.addProperty("AuditInstructions", auditInstructions);
		soapSerializationEnvelope.bodyOut = request;
		soapSerializationEnvelope.dotNet = true;
		soapSerializationEnvelope.setOutputSoapObject(request);
		int reTryCount = 1;
		while (reTryCount <= 2) {
		try {
		   // A null reply body throws a NullPointerException at getProperty below, so this
		   // submission can reach the server twice before false is returned.
		   httpTransportSE.call("http://tempuri.org/SumbitMarkFee", soapSerializationEnvelope);
		   
		   if (soapSerializationEnvelope.bodyIn instanceof SoapFault){
	        	Log.e("zx-error","SUBMIT_MARKET_SALES_VERIFICATION_BYID: " + ((SoapFault) soapSerializationEnvelope.bodyIn).faultstring);
	            return false;
	        }
		   SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
		   String result = soapObject.getProperty(0).toString();	   
		   System.out.println("市场促销核销结果= "+result);
		   return  Boolean.valueOf(result);
		} catch (IOException e) {
		Log.e("exception", "IOException", e);
		} catch (XmlPullParserException e) {
			Log.e("exception", "XmlPullParserException", e);
		} catch (NullPointerException nullEx) {
			Log.e("NullPointerException", "exception", nullEx);
			reTryCount++;
			continue;
		} catch (Exception ex) {
			ex.printStackTrace();
		  }
		break;
		}
		return false;
	}
	
	//市场促销核销详情
	public JobsMarketSalesVerifivationActivity.MarketAndSalesVO getMarketSalesVerifDeatil(String id) {
		// Same parsing as getSaleCostVerifDeatil into the same MarketAndSalesVO type; only the
		// action, GetMarkFeeInfoById, differs.
		HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope soapSerializationEnvelope = new
		           SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://tempuri.org/",
		"GetMarkFeeInfoById");
		request.addProperty("Id",id);
		JobsMarketSalesVerifivationActivity.MarketAndSalesVO marketVO=null;
		soapSerializationEnvelope.bodyOut = request;
		soapSerializationEnvelope.dotNet = true;
		soapSerializationEnvelope.setOutputSoapObject(request);
		int reTryCount = 1;
		while (reTryCount <= 2) {
		try {
		   httpTransportSE.call("http://tempuri.org/GetMarkFeeInfoById", soapSerializationEnvelope);
		   
		   if (soapSerializationEnvelope.bodyIn instanceof SoapFault){
	        	Log.e("zx-error","GET_MARKET_SALES_VERIFICATION_BYID: " + ((SoapFault) soapSerializationEnvelope.bodyIn).faultstring);
	            return null;
	        }
		   SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
		   String result = soapObject.getProperty(0).toString();	   
		   marketVO=JsonUtil.fromJson(result, JobsMarketSalesVerifivationActivity.MarketAndSalesVO.class);
		   System.out.println("市场促销核销信息 = "+result);
		} catch (IOException e) {
		Log.e("exception", "IOException", e);
		} catch (XmlPullParserException e) {
			Log.e("exception", "XmlPullParserException", e);
		} catch (NullPointerException nullEx) {
			Log.e("NullPointerException", "exception", nullEx);
			reTryCount++;
			continue;
		} catch (Exception ex) {
			ex.printStackTrace();
		  }
		break;
		}
		return marketVO;
	}
	
	
	/**
	 * 其他临时性费用核销
	 * @param otherId  其他id
	 * @param sellerCode 审批人sellerCode
	 * @param auditMan    审批人
	 * @param auditInstructions  审批意见
	 * @param realMoney     实际金额
	 * @param borrowMoney   费用总额
	 * @return   审批结果
	 */
	public boolean SumbitOtherTempVerif(String otherId,String sellerCode,String auditMan, String auditInstructions,
	String realMoney,String borrowMoney){
		// Result stays false throughout; it is what both the fault branch and the fall-through
		// after the loop return.
		boolean Result=false;
		// The action constant is the namespace plus METHOD; keep the two in step when renaming.
		String SOAP_ACTION="http://tempuri.org/SumbitOtherVerifi";
		String METHOD="SumbitOtherVerifi";
		HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope soapSerializationEnvelope = new
		          SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://tempuri.org/",
		METHOD);
		request.addProperty("Id",otherId);
		request.addProperty("SellerCode",sellerCode);
		request.addProperty("AuditMan",auditMan);
		request.addProperty("AuditInstructions",auditInstructions);
		request.addProperty("RealMoney",realMoney);
		// The amounts travel as strings and are sent exactly as given; no number check or
		// empty-to-zero conversion happens here, unlike getPublicFeeSubmit.
		request.addProperty("BorrowMoney",borrowMoney);
		soapSerializationEnvelope.bodyOut = request;
		soapSerializationEnvelope.dotNet = true;
		soapSerializationEnvelope.setOutputSoapObject(request);
		int reTryCount = 1;
		while (reTryCount <= 2) {
		try {
		httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
		if (soapSerializationEnvelope.bodyIn instanceof SoapFault)
		{
		    String str= ((SoapFault) soapSerializationEnvelope.bodyIn).faultstring;
		    System.out.println("发生错误: "+str);
			return Result;
		}else
		{
		SoapObject result = (SoapObject) soapSerializationEnvelope.bodyIn;
		String resultStr = result.getProperty(0).toString();
	    System.out.println("其他临时费用核销审批: "+resultStr);		
		// An exact, case-sensitive compare: a reply of "True" gives false here, whereas the
		// Boolean.valueOf methods above would give true.
		return (resultStr.equals("true"));
		}
		} catch (IOException e) {
			Log.e("IOException", "exception", e);
		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", "exception", e);
		} catch (NullPointerException nullEx) {
			Log.e("NullPointerException", "exception", nullEx);
			reTryCount++;
			continue;
		} catch (Exception ex) {
			ex.printStackTrace();
		  }
		break;
		}
		return Result;
	}
	
  /**
    * 市场活动费用核销
    * @param sellerCode   审批人code
    * @param auditMan     审批人
    * @param auditInstructions 审批意见
    * @param sbMoney    申报金额
    * @param sbaoMoney   申包金额
    * @param borrowMoney 借支费用
    * @return   审批结果
    */
	 public boolean SumbitMarketActive(String id,String sellerCode,String auditMan,String 
	 auditInstructions,String sbMoney,String sbaoMoney,String borrowMoney){
		// Market-activity write-off: sends the declared amount, the packaged amount and the
		// borrowed amount as three separate strings along with the approver and opinion.
		boolean Result=false;
		String SOAP_ACTION="http://tempuri.org/SubmitMarkActivityVerifi";
		String METHOD="SubmitMarkActivityVerifi";
		HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope soapSerializationEnvelope = new
		           SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://tempuri.org/",
		METHOD);
		request.addProperty("Id",id);
		request.addProperty("SellerCode",sellerCode);
		request.addProperty("AuditMan",auditMan);
		request.addProperty("AuditInstructions",auditInstructions);
		request.addProperty("SbMoney",sbMoney);
		request.addProperty("SbaoMoney",sbaoMoney);
		// BorrowMoney goes out unchanged; an empty string stays empty.
		request.addProperty("BorrowMoney",borrowMoney);
		soapSerializationEnvelope.bodyOut = request;
		soapSerializationEnvelope.dotNet = true;
		soapSerializationEnvelope.setOutputSoapObject(request);
		int reTryCount = 1;
		while (reTryCount <= 2) {
		try {
		httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
		if (soapSerializationEnvelope.bodyIn instanceof SoapFault)
		{
		    String str= ((SoapFault) soapSerializationEnvelope.bodyIn).faultstring;
		    System.out.println("发生错误: "+str);
			return Result;
		}else
		{
		SoapObject result = (SoapObject) soapSerializationEnvelope.bodyIn;
		String resultStr = result.getProperty(0).toString();
	    System.out.println("市场活动费用核销审批: "+resultStr);		
		// Only the exact text "true" counts as approval; any other reply, including an empty one,
		// gives false.
		return (resultStr.equals("true"));
		}
		} catch (IOException e) {
			Log.e("IOException", "exception", e);
		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", "exception", e);
		} catch (NullPointerException nullEx) {
			Log.e("NullPointerException", "exception", nullEx);
			reTryCount++;
			continue;
		} catch (Exception ex) {
			ex.printStackTrace();
		  }
		break;
		}
		return Result;
	}
	
	 
	/**
	 * 获取市场活动过程信息
	 * @param id  市场活动id
	 * @return   市场活动过程信息
	 */
	public JobsMarketActiveVerifivationActivity.MarketActiveCostInfoVO getMarketActiveCostInfo(String id){
	    // Holds the parsed MarketActiveCostInfoVO; null is returned if the loop ends before a
	    // parse completes.
	    JobsMarketActiveVerifivationActivity.MarketActiveCostInfoVO ratioVO=null;
	    String SOAP_ACTION="http://tempuri.org/GetMarkVerifiListById";
	    String METHOD="GetMarkVerifiListById";
		HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope soapSerializationEnvelope = new
		   SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://tempuri.org/",
		METHOD);
		request.addProperty("Id",id);
		soapSerializationEnvelope.bodyOut = request;
		soapSerializationEnvelope.dotNet = true;
		soapSerializationEnvelope.setOutputSoapObject(request);
		int reTryCount = 1;
		while (reTryCount <= 2) {
		try {
		// One network attempt; a fault returns null at once without a retry.
		httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
		if (soapSerializationEnvelope.bodyIn instanceof SoapFault) {
		     Log.e("zx-error","GET_OTHER_COST_BY_ID: " +((SoapFault)soapSerializationEnvelope.bodyIn).faultstring);
		     return null;
			}else
			{
		     SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
		     String result = soapObject.getProperty(0).toString();
			 // The reply text is parsed as a single JSON object into the activity's
			 // MarketActiveCostInfoVO.
			 ratioVO=JsonUtil.fromJson(result, JobsMarketActiveVerifivationActivity.MarketActiveCostInfoVO.class);
			 System.out.println("市场活动费用信息 = "+result);
			}
			} catch (IOException e) {
			Log.e("exception", "IOException", e);
			} catch (XmlPullParserException e) {
			Log.e("exception", "XmlPullParserException", e);
			} catch (NullPointerException nullEx) {
			Log.e("NullPointerException", "exception", nullEx);
			reTryCount++;
			continue;
			} catch (Exception ex) {
			ex.printStackTrace();
		    }
			break;
		}
			return ratioVO;
	}
	
	/**
	 * 获取其他临时性费用核销信息
	 * @param id  其他费用ID
	 * @return   核销信息
	 */
	public JobsOtherTempVerifivationActivity.OtherTempVO getOtherTempVerifDeatil(String id){
	     // Fetches the write-off record of another temporary cost by id and parses it into
	     // OtherTempVO with the same retry and null rules as the other detail getters.
	     JobsOtherTempVerifivationActivity.OtherTempVO ratioVO=null;
	     String SOAP_ACTION="http://tempuri.org/GetOtherVerifiById";
	     String METHOD="GetOtherVerifiById";
		HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope soapSerializationEnvelope = new
		   SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://tempuri.org/",
		METHOD);
		request.addProperty("Id",id);
		soapSerializationEnvelope.bodyOut = request;
		soapSerializationEnvelope.dotNet = true;
		soapSerializationEnvelope.setOutputSoapObject(request);
		int reTryCount = 1;
		while (reTryCount <= 2) {
		try {
		httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
		if (soapSerializationEnvelope.bodyIn instanceof SoapFault) {
		     Log.e("zx-error","GET_OTHER_COST_BY_ID: " +((SoapFault)soapSerializationEnvelope.bodyIn).faultstring);
		     return null;
			}else
			{
		     SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
		     String result = soapObject.getProperty(0).toString();
			 // The parsed object is kept in ratioVO and returned after the break; a fault returns
			 // null before any parse.
			 ratioVO=JsonUtil.fromJson(result, JobsOtherTempVerifivationActivity.OtherTempVO.class);
			 System.out.println("其他临时费用信息 = "+result);
			}
			} catch (IOException e) {
			Log.e("exception", "IOException", e);
			} catch (XmlPullParserException e) {
			Log.e("exception", "XmlPullParserException", e);
			} catch (NullPointerException nullEx) {
			Log.e("NullPointerException", "exception", nullEx);
			reTryCount++;
			continue;
			} catch (Exception ex) {
			ex.printStackTrace();
		    }
			break;
		}
			return ratioVO;
	}
	
	
	//获取其他临时性费用详情
	public JobsTerminalDetailVerifivationActivity.TerminalVerificationVO getOtherTempDeatil(String id) {
				// Calls GetOtherTemporaryCostFile, the same action getOtherCostById uses, but here
				// the reply is parsed as one object into TerminalVerificationVO, while
				// getOtherCostById reads it as a JSON array.
				HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
				SoapSerializationEnvelope soapSerializationEnvelope = new
				           SoapSerializationEnvelope(SoapEnvelope.VER11);
				SoapObject request = new SoapObject("http://tempuri.org/",
				"GetOtherTemporaryCostFile");
				request.addProperty("Id",id);
				JobsTerminalDetailVerifivationActivity.TerminalVerificationVO terminalVerifyVO=null;
				soapSerializationEnvelope.bodyOut = request;
				soapSerializationEnvelope.dotNet = true;
				soapSerializationEnvelope.setOutputSoapObject(request);
				int reTryCount = 1;
				while (reTryCount <= 2) {
				try {
				   httpTransportSE.call("http://tempuri.org/GetOtherTemporaryCostFile", soapSerializationEnvelope);
				   if (soapSerializationEnvelope.bodyIn instanceof SoapFault) {
				     Log.e("zx-error","GET_OTHER_COST_BY_ID: " +((SoapFault)soapSerializationEnvelope.bodyIn).faultstring);
				     return null;
			     }else
			     {
				   SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
				   String result = soapObject.getProperty(0).toString();
				   // Reusing the terminal verification VO means this reply must carry field names
				   // that type can map; unknown fields are left to JsonUtil.
				   terminalVerifyVO=JsonUtil.fromJson(result, JobsTerminalDetailVerifivationActivity.TerminalVerificationVO.class);
				   System.out.println("其他临时费用信息 = "+result);
			    }
				} catch (IOException e) {
				Log.e("exception", "IOException", e);
				} catch (XmlPullParserException e) {
					Log.e("exception", "XmlPullParserException", e);
				} catch (NullPointerException nullEx) {
					Log.e("NullPointerException", "exception", nullEx);
					reTryCount++;
					continue;
				} catch (Exception ex) {
					ex.printStackTrace();
				  }
				break;
				}
				return terminalVerifyVO;
	}
	
	//其他临时费用核销审批处理结果
	public boolean SumbitOtherTempCost(String otherId,String sellerCode,String auditMan,String auditInstructions){
		// Returned on a fault and after the loop, so any failure reads as not approved.
		boolean Result=false;
		System.out.println("其他临时费用审批...");
		String SOAP_ACTION="http://tempuri.org/SubmitOtherCost";
		String METHOD="SubmitOtherCost";
		HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
	    SoapSerializationEnvelope soapSerializationEnvelope = new
		          SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://tempuri.org/",
		METHOD);
		// This action takes the id as "otherId", not "Id" as the other submit calls do.
		request.addProperty("otherId",otherId);
		request.addProperty("SellerCode",sellerCode);
		request.addProperty("AuditMan",auditMan);
		request.addProperty("AuditInstructions",auditInstructions);
		soapSerializationEnvelope.bodyOut= request;
		soapSerializationEnvelope.dotNet = true;
		soapSerializationEnvelope.setOutputSoapObject(request);
		int reTryCount = 1;
		while (reTryCount <= 2) {
		try
		{
		httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
		if (soapSerializationEnvelope.bodyIn instanceof SoapFault)
		{
		String str= ((SoapFault) soapSerializationEnvelope.bodyIn).faultstring;
		System.out.println("发生错误: "+str);
		return Result;
		}else
		{
		SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
		String result = soapObject.getProperty(0).toString(); 
		System.out.println("其他临时费用审批信息: "+result);
		// A null reply body fails at getProperty with a NullPointerException, which sends the
		// approval once more before false is returned.
		return (result.equals("true"));
		}
		} catch (IOException e) {
		Log.e("IOException", "exception", e);
		} catch (XmlPullParserException e) {
		Log.e("XmlPullParserException", "exception", e);
		} catch (NullPointerException nullEx) {
		Log.e("NullPointerException", "exception", nullEx);
			reTryCount++;
			continue;
		} catch (Exception ex) {
		ex.printStackTrace();
		}
		break;
		}
		return Result;
	}
	
	/**
	 * 费用借支申请审批
	 * @param sellerCode  终端sellerCode
	 * @param auditMan  审批人        
	 * @param auditInstructions   审批意见
	 * @return   审批结果
	 */
	public boolean SumbitJiezhiCostApply(String id,String sellerCode,
	String auditMan,String auditInstructions){
		// Approval of a borrowing (借支) request: id, approver code, approver and opinion only, with
		// no amounts.
		boolean Result=false;
		System.out.println("费用借支申请审批...");
		String SOAP_ACTION="http://tempuri.org/SumbitBorrow";
		String METHOD="SumbitBorrow";
		HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
	    SoapSerializationEnvelope soapSerializationEnvelope = new
		          SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://tempuri.org/",
		METHOD);
		request.addProperty("Id",id);
		request.addProperty("SellerCode",sellerCode);
		request.addProperty("AuditMan",auditMan);
		request.addProperty("AuditInstructions",auditInstructions);
		soapSerializationEnvelope.bodyOut= request;
		soapSerializationEnvelope.dotNet = true;
		soapSerializationEnvelope.setOutputSoapObject(request);
		int reTryCount = 1;
		while (reTryCount <= 2) {
		try
		{
		// The request is built once before the loop, so a retry sends exactly the same properties.
		httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
		if (soapSerializationEnvelope.bodyIn instanceof SoapFault)
		{
		String str= ((SoapFault) soapSerializationEnvelope.bodyIn).faultstring;
		System.out.println("发生错误: "+str);
		return Result;
		}else
		{
		SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
		String result = soapObject.getProperty(0).toString(); 
		System.out.println("费用借支申请审批信息: "+result);
		return (result.equals("true"));
		}
		} catch (IOException e) {
		Log.e("IOException", "exception", e);
		} catch (XmlPullParserException e) {
		Log.e("XmlPullParserException", "exception", e);
		} catch (NullPointerException nullEx) {
		Log.e("NullPointerException", "exception", nullEx);
			reTryCount++;
			continue;
		} catch (Exception ex) {
		ex.printStackTrace();
		}
		break;
		}
		return Result;
	}
	
	/**
	 * 获取费用借支单详情
	 * @param id  借支申请ID
	 */
	public JobsJieZhiDetailVerifivationActivity.JieZhiVerificationVO getJieZhiCostInfoDeatil(String id){
	    // Fetches a borrowing application by id from GetBorrowInfoById; getJieZhiCostInfo parses
	    // into the same JieZhiVerificationVO type but calls GetBorrowPinInfoById.
	    JobsJieZhiDetailVerifivationActivity.JieZhiVerificationVO ratioVO=null;
	    String SOAP_ACTION="http://tempuri.org/GetBorrowInfoById";
	    String METHOD="GetBorrowInfoById";
		HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
	    SoapSerializationEnvelope soapSerializationEnvelope = new
		    SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://tempuri.org/",
		METHOD);
		request.addProperty("Id",id);
		soapSerializationEnvelope.bodyOut = request;
		soapSerializationEnvelope.dotNet = true;
		soapSerializationEnvelope.setOutputSoapObject(request);
		int reTryCount = 1;
		while (reTryCount <= 2) {
		try {
		httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
		if (soapSerializationEnvelope.bodyIn instanceof SoapFault) {
		    Log.e("zx-error","GET_COST_JIEZHI_VERIFICATION_DETAIL: " +((SoapFault)soapSerializationEnvelope.bodyIn).faultstring);
		    return null;
			}else
			{
		    SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
		    String result = soapObject.getProperty(0).toString();
			// Parsing happens only on a non-fault reply; any exception thrown by it is caught
			// below and leaves ratioVO null.
			ratioVO=JsonUtil.fromJson(result, JobsJieZhiDetailVerifivationActivity.JieZhiVerificationVO.class);
			System.out.println("费用借支信息 = "+result);
			}
			} catch (IOException e) {
			Log.e("exception", "IOException", e);
			} catch (XmlPullParserException e) {
			Log.e("exception", "XmlPullParserException", e);
			} catch (NullPointerException nullEx) {
			Log.e("NullPointerException", "exception", nullEx);
			reTryCount++;
			continue;
			} catch (Exception ex) {
			ex.printStackTrace();
		    }
			break;
		}
			return ratioVO;
	}
	
	
	/**
	 * 费用借支核销审批
	 * @param sellerCode    核销申请sellerCode
	 * @param auditMan    审批人  
	 * @param auditInstructions  审批意见
	 * @param borrowMoney    费用总额 
	 * @param borrowInfoList    申请费用长串
	 * @return   审批结果
	 */
	public boolean SumbitJiezhiCost(String id, String sellerCode,String auditMan,
	String auditInstructions,String borrowInfoList,String borrowMoney){
		// Borrowing write-off approval: borrowInfoList is one pre-built string holding the cost
		// lines and borrowMoney the total, both sent unchanged.
		boolean Result=false;
		System.out.println("费用借支核销审批...");
		String SOAP_ACTION="http://tempuri.org/SumbitBorrowPin";
		String METHOD="SumbitBorrowPin";
		HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
	    SoapSerializationEnvelope soapSerializationEnvelope = new
		          SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://tempuri.org/",
		METHOD);
		request.addProperty("Id",id);
		request.addProperty("SellerCode",sellerCode);
		request.addProperty("AuditMan",auditMan);
		request.addProperty("AuditInstructions",auditInstructions);
		// The string is passed through unchanged; its inner format is whatever the caller built.
		request.addProperty("BorrowInfoList",borrowInfoList);
		request.addProperty("BorrowMoney",borrowMoney);
		soapSerializationEnvelope.bodyOut= request;
		soapSerializationEnvelope.dotNet = true;
		soapSerializationEnvelope.setOutputSoapObject(request);
		int reTryCount = 1;
		while (reTryCount <= 2) {
		try
		{
		httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
		if (soapSerializationEnvelope.bodyIn instanceof SoapFault)
		{
		String str= ((SoapFault) soapSerializationEnvelope.bodyIn).faultstring;
		System.out.println("发生错误: "+str);
		return Result;
		}else
		{
		SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
		String result = soapObject.getProperty(0).toString(); 
		System.out.println("费用借支核销审批信息: "+result);
		// Only an exact "true" counts; "TRUE" or an empty reply give false.
		return (result.equals("true"));
		}
		} catch (IOException e) {
		Log.e("IOException", "exception", e);
		} catch (XmlPullParserException e) {
		Log.e("XmlPullParserException", "exception", e);
		} catch (NullPointerException nullEx) {
		Log.e("NullPointerException", "exception", nullEx);
			reTryCount++;
			continue;
		} catch (Exception ex) {
		ex.printStackTrace();
		}
		break;
		}
		return Result;
	}
	

	/**
	 * 获取申请核销的详情
	 * @param id   申请核销ID
	 * @return    申请核销的详情
	 */
	public JobsJieZhiDetailVerifivationActivity.JieZhiVerificationVO getJieZhiCostInfo(String id){
	    // Loads the write-off side of a borrowing record; a fault, a parse failure or a second
	    // NullPointerException all give null.
	    JobsJieZhiDetailVerifivationActivity.JieZhiVerificationVO ratioVO=null;
	    String SOAP_ACTION="http://tempuri.org/GetBorrowPinInfoById";
	    String METHOD="GetBorrowPinInfoById";
		HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope soapSerializationEnvelope = new
		   SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://tempuri.org/",
		METHOD);
		request.addProperty("Id",id);
		soapSerializationEnvelope.bodyOut = request;
		soapSerializationEnvelope.dotNet = true;
		soapSerializationEnvelope.setOutputSoapObject(request);
		int reTryCount = 1;
		while (reTryCount <= 2) {
		try {
		httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
		if (soapSerializationEnvelope.bodyIn instanceof SoapFault) {
		     Log.e("zx-error","GET_COST_JIEZHI_VERIFICATION: " +((SoapFault)soapSerializationEnvelope.bodyIn).faultstring);
		     return null;
			}else
			{
		     SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
		     String result = soapObject.getProperty(0).toString();
			 // Parsed into the same JieZhiVerificationVO type used for the application detail
			 // above.
			 ratioVO=JsonUtil.fromJson(result, JobsJieZhiDetailVerifivationActivity.JieZhiVerificationVO.class);
			 System.out.println("费用借支信息 = "+result);
			}
			} catch (IOException e) {
			Log.e("exception", "IOException", e);
			} catch (XmlPullParserException e) {
			Log.e("exception", "XmlPullParserException", e);
			} catch (NullPointerException nullEx) {
			Log.e("NullPointerException", "exception", nullEx);
			reTryCount++;
			continue;
			} catch (Exception ex) {
			ex.printStackTrace();
		    }
			break;
		}
			return ratioVO;
	}
	
	/**
	 * 申请市场活动费用
	 * @param sellerCode 终端sellerCode
	 * @param auditMan  审核人  
	 * @param auditInstructions 申请意见
	 * @param sbMoney   申请费用
	 * @return     申请结果
	 */
	public boolean submitMactivityCost(String id,String sellerCode,String auditMan,
	String auditInstructions,String sbMoney){
		// Approval of a market-activity cost application with the single declared amount sbMoney.
		boolean Result=false;
		String SOAP_ACTION="http://tempuri.org/SubmitMarkApply";
		String METHOD="SubmitMarkApply";
		HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope soapSerializationEnvelope = new
		          SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://tempuri.org/",METHOD);
		request.addProperty("Id",id);
		request.addProperty("SellerCode",sellerCode);
		request.addProperty("AuditMan",auditMan);
		request.addProperty("AuditInstructions",auditInstructions);
		// Sent as given; an empty amount is not turned into "0" here.
		request.addProperty("SbMoney",sbMoney);
		soapSerializationEnvelope.bodyOut = request;
		soapSerializationEnvelope.dotNet = true;
		soapSerializationEnvelope.setOutputSoapObject(request);
		int reTryCount = 1;
		while (reTryCount <= 2) {
		try {
		httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
		if (soapSerializationEnvelope.bodyIn instanceof SoapFault)
		{
		     String str= ((SoapFault) soapSerializationEnvelope.bodyIn).faultstring;
		     System.out.println("发生错误: "+str);
		     return Result;
			}else
			{
		     SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
		     String result = soapObject.getProperty(0).toString(); 
		     System.out.println("市场活动审批: "+result);
		     // Exact compare, so the reply must be the lowercase text "true" for the approval to
		     // count.
		     return (result.equals("true"));
			}
			} catch (IOException e) {
			Log.e("IOException", "exception", e);
			} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", "exception", e);
			} catch (NullPointerException nullEx) {
			Log.e("NullPointerException", "exception", nullEx);
			reTryCount++;
			continue;
			} catch (Exception ex) {
			ex.printStackTrace();
			}
			break;
		}
			return Result;
	}
	
	/**
	 * Rejection counterpart of getPublicFeeAudit: the same five properties plus the "Android" tag,
	 * sent to PublicFeeNoAudit.
	 */
	public boolean noSubmit(String id,String m_moduleGuid,String sellerCode, String sellerName, String opinionContent) {
		HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope soapSerializationEnvelope = new
		           SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://tempuri.org/",
		"PublicFeeNoAudit");
		request.addProperty("ID",id);
 		request.addProperty("m_moduleGuid", m_moduleGuid);
		request.addProperty("SellerCode", sellerCode);
		request.addProperty("SellerName", sellerName);
 		request.addProperty("OpinionContent", opinionContent);
		request.addProperty("FromTypeName", "Android");
		soapSerializationEnvelope.bodyOut = request;
		soapSerializationEnvelope.dotNet = true;
		soapSerializationEnvelope.setOutputSoapObject(request);
		int reTryCount = 1;
		while (reTryCount <= 2) {
			try {
				httpTransportSE.call("http://tempuri.org/PublicFeeNoAudit",
						             soapSerializationEnvelope);
				// Here the fault text goes to standard output rather than to Log.
				if (soapSerializationEnvelope.bodyIn instanceof SoapFault){
					String strError = ((SoapFault) soapSerializationEnvelope.bodyIn).faultstring;
					System.out.println("发生错误: "+strError);
					return false;
				}
				SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
				String result = soapObject.getProperty(0).toString();	   
				System.out.println("市场促销过程终审批准结果= "+result);
				// Boolean.valueOf reads the reply case-insensitively; anything but a form of
				// "true" gives false.
				return  Boolean.valueOf(result);
			} catch (IOException e) {
				Log.e("IOException", "exception", e);
			} catch (XmlPullParserException e) {
				Log.e("XmlPullParserException", "exception", e);
			} catch (NullPointerException nullEx) {
				Log.e("NullPointerException", "exception", nullEx);
				reTryCount++;
				continue;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		}
		return false;
	}

	/**
	 * 获取市场活动详情
	 * @param id  市场活动ID
	 * @return    市场活动详情
	 */
	public JobsMarketActivelDetailActivity.MactiveVO getMarketActivityInfo(String id){
	     // Fetches a market-activity application by id and parses it into MactiveVO; returns null
	     // on a fault or on any failure that is not retried.
	     JobsMarketActivelDetailActivity.MactiveVO ratioVO=null;
	     String SOAP_ACTION="http://tempuri.org/GetMarkApplyListById";
	     String METHOD="GetMarkApplyListById";
		HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope soapSerializationEnvelope = new
				SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://tempuri.org/",METHOD);
		request.addProperty("Id",id);
		soapSerializationEnvelope.bodyOut = request;
		soapSerializationEnvelope.dotNet = true;
		soapSerializationEnvelope.setOutputSoapObject(request);
		int reTryCount = 1;
		while (reTryCount <= 2) {
			try {
				httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
				if (soapSerializationEnvelope.bodyIn instanceof SoapFault) {
					Log.e("zx-error","GET_MARKETAPPLYLIST_BY_ID: " +((SoapFault)soapSerializationEnvelope.bodyIn).faultstring);
					return null;
				}else{
					SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
					String result = soapObject.getProperty(0).toString();
					// The result is kept in ratioVO and returned after the break that follows the
					// try.
					ratioVO=JsonUtil.fromJson(result, JobsMarketActivelDetailActivity.MactiveVO.class);
					System.out.println("市场活动信息 = "+result);
				}
			} catch (IOException e) {
				Log.e("exception", "IOException", e);
			} catch (XmlPullParserException e) {
				Log.e("exception", "XmlPullParserException", e);
			} catch (NullPointerException nullEx) {
				Log.e("NullPointerException", "exception", nullEx);
				reTryCount++;
				continue;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		}
		return ratioVO;
	}
	
	
	//获取审批人信息
	public List<AuditorVO> getAuditorBySellerCode(String sellerCode,String functionId){
		// Loads the list of possible approvers for a seller and a function id; returns null both
		// on failure and when the service sends no approvers.
		HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope soapSerializationEnvelope = new
		           SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://tempuri.org/",
		"GetAuditSellerBySellerCode");
		request.addProperty("SellerCode",sellerCode);
		// The property name is camel-cased "functionId", unlike the capitalized names next to it.
		request.addProperty("functionId",functionId);
		soapSerializationEnvelope.bodyOut = request;
		soapSerializationEnvelope.dotNet = true;
		soapSerializationEnvelope.setOutputSoapObject(request);
		int reTryCount = 1;
		while (reTryCount <= 2) {
		try {
		   httpTransportSE.call("http://tempuri.org/GetAuditSellerBySellerCode", soapSerializationEnvelope);
		   
		   if (soapSerializationEnvelope.bodyIn instanceof SoapFault){
	        	Log.e("zx-error","GET_AUDITSELLER_BYSELLERCODE: " + ((SoapFault) soapSerializationEnvelope.bodyIn).faultstring);
	            return null;
	        }
		   SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
		   String result = soapObject.getProperty(0).toString();	   
		   System.out.println("核销审核人 = "+result);
		   // Both an empty string and the literal "anyType{}" count as no approvers and give null,
		   // not an empty list, so callers must check for null before iterating.
		   if(result.equals("")||result.equals("anyType{}")){return null;}
		   // The anonymous TypeToken subclass keeps the generic List<AuditorVO> type at runtime so
		   // the JSON array maps to AuditorVO elements rather than to untyped maps.
		   List<AuditorVO> list=JsonUtil.fromJson(result, new TypeToken<List<AuditorVO>>(){}.getType());
            return list;
		} catch (IOException e) {
		Log.e("exception", "IOException", e);
		} catch (XmlPullParserException e) {
			Log.e("exception", "XmlPullParserException", e);
		} catch (NullPointerException nullEx) {
			Log.e("NullPointerException", "exception", nullEx);
			reTryCount++;
			continue;
		} catch (Exception ex) {
			ex.printStackTrace();
		  }
		break;
		}
		return null;
	}
	
	/**
	 * 获取指定名称的下拉列表值
	 * @param dropDownName 下拉列表名称
	 * @param sellerCode 人员编码
	 */
    public String GetValueByDropName(String dropDownName,String sellerCode){
	    // Asks the service for the value of a named drop-down for a seller and returns the raw
	    // reply text; null means a fault or a failed call.
	    HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope soapSerializationEnvelope = new  SoapSerializationEnvelope(SoapEnvelope.VER11);
	    SoapObject request = new SoapObject("http://tempuri.org/","GetValueByDropName");
	    // The property name is spelled "DropDowName" and must be sent exactly that way for the
	    // service to bind it.
	    request.addProperty("DropDowName",dropDownName);
	    request.addProperty("SellerCode",sellerCode);
	    soapSerializationEnvelope.bodyOut = request;
	    soapSerializationEnvelope.dotNet = true;
	    soapSerializationEnvelope.setOutputSoapObject(request);
	    int reTryCount = 1;
	    while (reTryCount <= 2) {
	    try {
	     httpTransportSE.call("http://tempuri.org/GetValueByDropName", soapSerializationEnvelope);
	     if (soapSerializationEnvelope.bodyIn instanceof SoapFault) {
	       Log.e("zx-error","getBcompanyCustomer: " +((SoapFault)soapSerializationEnvelope.bodyIn).faultstring);
	       return null;
	      }else{
    	   SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
	       String result = soapObject.getProperty(0).toString();
	       System.out.println("否具有权限 = "+result);
	       // No parsing is done; callers receive the first reply property exactly as converted by
	       // toString.
	       return result;
	        }
	    } catch (IOException e) {
	 	Log.e("exception", "IOException", e);
	    } catch (XmlPullParserException e) {
		Log.e("exception", "XmlPullParserException", e);
	   } catch (NullPointerException nullEx) {
		Log.e("NullPointerException", "exception", nullEx);
		reTryCount++;
		continue;
	  } catch (Exception ex) {
		ex.printStackTrace();
      }
	  break;
    }
	 return null;
    }
    
    /**
     * 获取终端费用核销详情
     * @param id  终端费用ID
     * @return   终端费用核销详情
     */
    public JobsTerminalDetailVerifivationActivity.TerminalVerificationVO GetTerminalCostVerification(String id){
    	// Fetches a terminal-development write-off record by id from GetTerDevelopVeriById and
    	// parses it into TerminalVerificationVO.
    	System.out.println("终端费用核销申请...");
		String SOAP_ACTION="http://tempuri.org/GetTerDevelopVeriById";
		String METHOD="GetTerDevelopVeriById";
		HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
	    SoapSerializationEnvelope soapSerializationEnvelope = new
		         SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://tempuri.org/",
		METHOD);
		request.addProperty("Id",id);
		soapSerializationEnvelope.bodyOut= request;
		soapSerializationEnvelope.dotNet = true;
		soapSerializationEnvelope.setOutputSoapObject(request);
		int reTryCount = 1;
		while (reTryCount <= 2) {
		try
		{
		httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
		if (soapSerializationEnvelope.bodyIn instanceof SoapFault)
		{
		String str= ((SoapFault) soapSerializationEnvelope.bodyIn).faultstring;
		System.out.println("发生错误: "+str);
			 return null;
		 }else
		 {
		   SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
		   String result = soapObject.getProperty(0).toString();
		   System.out.println("终端费用核销申请: "+result);
		   JobsTerminalDetailVerifivationActivity.TerminalVerificationVO vo=null;
		   // When the check passes, vo is whatever JsonUtil returns; vo starts as null, so null is
		   // returned if the reply cannot be mapped.
		   if(result != null){
		     vo=JsonUtil.fromJson(result, JobsTerminalDetailVerifivationActivity.TerminalVerificationVO.class);
		    }
		  return vo;
	    }
		} catch (IOException e) {
		Log.e("IOException", "exception", e);
		} catch (XmlPullParserException e) {
		Log.e("XmlPullParserException", "exception", e);
		} catch (NullPointerException nullEx) {
		Log.e("NullPointerException", "exception", nullEx);
			reTryCount++;
			continue;
		} catch (Exception ex) {
		ex.printStackTrace();
		}
		break;
		}
		return null;
    }
    
  //市场推广过程费用申请
    public MarketWayVO GetCosWaytVerification(String id,String m_moduleGuid){
        // Loads a public-fee item for a module guid. The reply is a wrapper whose three JSON
        // strings are parsed separately: json1 into the detail, json2 into the HDispositon list
        // and json3 into the attachment list.
        System.out.println("市场推广过程费用申请...");
		HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
	    SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://tempuri.org/","GetPublicFeeInfo");
		// Uses "ID" and "m_moduleGuid", the same property names as the PublicFee submit and audit
		// calls, so one module guid ties the read to the later approval.
		request.addProperty("ID",id);
		request.addProperty("m_moduleGuid",m_moduleGuid);
		soapSerializationEnvelope.bodyOut= request;
		soapSerializationEnvelope.dotNet = true;
		soapSerializationEnvelope.setOutputSoapObject(request);
		int reTryCount = 1;
		while (reTryCount <= 2) {
		try {
		    httpTransportSE.call("http://tempuri.org/GetPublicFeeInfo", soapSerializationEnvelope);
		if (soapSerializationEnvelope.bodyIn instanceof SoapFault){
		     String str= ((SoapFault) soapSerializationEnvelope.bodyIn).faultstring;
		     System.out.println("发生错误: "+str);
			  return null;
			}else{
				  SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
				  String result = soapObject.getProperty(0).toString();
				  System.out.println("市场推广过程费用申请: "+result);
				  // The wrapper is parsed first because the other three parses read its getters; a
				  // failure in any of the four parses ends in a catch and the method returns null.
				  JsonVo vo=JsonUtil.fromJson(result, JsonVo.class);
				  List<FilePathVO> pathVO=JsonUtil.fromJson(vo.getJson3(),new TypeToken<List<FilePathVO>>(){}.getType());
				  List<HDispositon> hDVO=JsonUtil.fromJson(vo.getJson2(),new TypeToken<List<HDispositon>>(){}.getType());
					  MarketWayVO marketWayVO=new MarketWayVO();
					  // The detail comes from json1 and the approval history list from json2; both
					  // are set on a new MarketWayVO each call.
					  marketWayVO.setDetail(JsonUtil.fromJson(vo.getJson1(), MarketWayDetailVO.class));
					  marketWayVO.setLs_create(hDVO);
					  // 只保留最后一个附件
					  List<FilePathVO> vos=new ArrayList<FilePathVO>();
					  // With three attachments only the third is kept, giving a one-item list;
					  // with a null or empty json3 list the result is an empty list, never null.
					  if(pathVO!=null && !pathVO.isEmpty())
					  vos.add(pathVO.get(pathVO.size()-1));
					  marketWayVO.setLs_Files(vos);
					return marketWayVO;
				}
				} catch (IOException e) {
				Log.e("IOException", "exception", e);
				} catch (XmlPullParserException e) {
				Log.e("XmlPullParserException", "exception", e);
				} catch (NullPointerException nullEx) {
				Log.e("NullPointerException", "exception", nullEx);
					reTryCount++;
					continue;
				} catch (Exception ex) {
				ex.printStackTrace();
				}
				break;
				}
				return null;
    }
    
  //超市陈列过程费用申请
    public MarketWayVO GetChaoWaytVerification(String id,String m_moduleGuid){
        // Same action, properties and parsing as GetCosWaytVerification; the one difference is
        // that all attachments are kept.
        System.out.println("市场推广过程费用申请...");
		HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
	    SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://tempuri.org/","GetPublicFeeInfo");
		request.addProperty("ID",id);
		request.addProperty("m_moduleGuid",m_moduleGuid);
		soapSerializationEnvelope.bodyOut= request;
		soapSerializationEnvelope.dotNet = true;
		soapSerializationEnvelope.setOutputSoapObject(request);
		int reTryCount = 1;
		while (reTryCount <= 2) {
		try {
		    httpTransportSE.call("http://tempuri.org/GetPublicFeeInfo", soapSerializationEnvelope);
		if (soapSerializationEnvelope.bodyIn instanceof SoapFault){
		     String str= ((SoapFault) soapSerializationEnvelope.bodyIn).faultstring;
		     System.out.println("发生错误: "+str);
			  return null;
			}else{
				  SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
				  String result = soapObject.getProperty(0).toString();
				  System.out.println("市场推广过程费用申请: "+result);
				  JsonVo vo=JsonUtil.fromJson(result, JsonVo.class);
				  List<FilePathVO> pathVO=JsonUtil.fromJson(vo.getJson3(),new TypeToken<List<FilePathVO>>(){}.getType());
				  List<HDispositon> hDVO=JsonUtil.fromJson(vo.getJson2(),new TypeToken<List<HDispositon>>(){}.getType());
					  MarketWayVO marketWayVO=new MarketWayVO();
					  marketWayVO.setDetail(JsonUtil.fromJson(vo.getJson1(), MarketWayDetailVO.class));
					  marketWayVO.setLs_create(hDVO);
					  // The parsed list is set as is, so it may be null when json3 is empty or
					  // missing, unlike the always non-null list built above.
					  marketWayVO.setLs_Files(pathVO);
					return marketWayVO;
				}
				} catch (IOException e) {
				Log.e("IOException", "exception", e);
				} catch (XmlPullParserException e) {
				Log.e("XmlPullParserException", "exception", e);
				} catch (NullPointerException nullEx) {
				Log.e("NullPointerException", "exception", nullEx);
					reTryCount++;
					continue;
				} catch (Exception ex) {
				ex.printStackTrace();
				}
				break;
				}
				return null;
    }
    
  //终端发展费用核销处理
	public boolean submitTerminalCostVerification(String id, String sellerCode,
			String auditMan, String auditInstructions, String reimbursement) {
		// Calls SumbitTerDeveVer, the same action as the SumbitTerDeveVer method below, but sends
		// a Reimbursement amount where that method sends RealMoney and BorrowMoney.
		System.out.println("终端费用核销审批...");
		String SOAP_ACTION="http://tempuri.org/SumbitTerDeveVer";
		String METHOD="SumbitTerDeveVer";
		HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope soapSerializationEnvelope = new
		     SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://tempuri.org/",
		METHOD);
		request.addProperty("Id",id);
		request.addProperty("SellerCode",sellerCode);
		request.addProperty("AuditMan",auditMan);
		request.addProperty("AuditInstructions",auditInstructions);
		// Passed through unchanged; an empty reimbursement is not turned into "0" here as it is in
		// getPublicFeeSubmit.
		request.addProperty("Reimbursement", reimbursement);
		soapSerializationEnvelope.bodyOut= request;
		soapSerializationEnvelope.dotNet = true;
		soapSerializationEnvelope.setOutputSoapObject(request);
		int reTryCount = 1;
		while (reTryCount <= 2) {
		try
		{
		httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
		if (soapSerializationEnvelope.bodyIn instanceof SoapFault)
		{
		     String str= ((SoapFault) soapSerializationEnvelope.bodyIn).faultstring;
		     System.out.println("发生错误: "+str);
			 return false;
			 }else
			 {
		     SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
		     String result = soapObject.getProperty(0).toString(); 
		     System.out.println("终端费用核销审批: "+result);
		     // Exact compare on the first reply property; "True" would read as false.
		     return (result.equals("true"));
			}
			} catch (IOException e) {
			Log.e("IOException", "exception", e);
			} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", "exception", e);
			} catch (NullPointerException nullEx) {
			Log.e("NullPointerException", "exception", nullEx);
			reTryCount++;
			continue;
			} catch (Exception ex) {
			ex.printStackTrace();
			}
			break;
		}
			return false;
	}

	/**
	 * SumbitTerDeveVer终端费用核销审批
	 * @return true or false
	 */
	public boolean SumbitTerDeveVer(String id,String sellerCode,String auditMan,String auditInstructions,String realMoney,String borrowMoney){
		// Terminal-development write-off approval with real and borrowed amounts; Result remains
		// false on every path except an exact "true" reply.
		boolean Result=false;
		System.out.println("终端核销费用审批...");
		String SOAP_ACTION="http://tempuri.org/SumbitTerDeveVer";
		String METHOD="SumbitTerDeveVer";
		HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
	    SoapSerializationEnvelope soapSerializationEnvelope = new
		          SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://tempuri.org/",
		METHOD);
		request.addProperty("Id",id);
		request.addProperty("SellerCode",sellerCode);
		request.addProperty("AuditMan",auditMan);
		request.addProperty("AuditInstructions",auditInstructions);
		request.addProperty("RealMoney",realMoney);
		// Both amounts go out as the caller's strings, with no number check in this class.
		request.addProperty("BorrowMoney",borrowMoney);
		soapSerializationEnvelope.bodyOut= request;
		soapSerializationEnvelope.dotNet = true;
		soapSerializationEnvelope.setOutputSoapObject(request);
		int reTryCount = 1;
		while (reTryCount <= 2) {
		try
		{
		// A NullPointerException on a null reply body sends the same request once more; a fault
		// returns false without a retry.
		httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
		if (soapSerializationEnvelope.bodyIn instanceof SoapFault)
		{
		String str= ((SoapFault) soapSerializationEnvelope.bodyIn).faultstring;
		System.out.println("发生错误: "+str);
		return Result;
		}else
		{
		SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
		String result = soapObject.getProperty(0).toString(); 
		System.out.println("终端核销费用审批: "+result);
		return (result.equals("true"));
		}
		} catch (IOException e) {
		Log.e("IOException", "exception", e);
		} catch (XmlPullParserException e) {
		Log.e("XmlPullParserException", "exception", e);
		} catch (NullPointerException nullEx) {
		Log.e("NullPointerException", "exception", nullEx);
			reTryCount++;
			continue;
		} catch (Exception ex) {
		ex.printStackTrace();
		}
		break;
		}
		return Result;
	}
	
	//终端费用审批
	public boolean submitTerminalCost(String id, String sellerCode,String auditMan,
	                                  String auditInstructions){
		// Approval of a terminal-development cost application (SubmitTerminalDevelopApply); no
		// amounts are sent with it.
		boolean Result=false;
		System.out.println("终端费用审批...");
		String SOAP_ACTION="http://tempuri.org/SubmitTerminalDevelopApply";
		String METHOD="SubmitTerminalDevelopApply";
		HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope soapSerializationEnvelope = new
		           SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://tempuri.org/",
		METHOD);
		request.addProperty("Id",id);
		request.addProperty("SellerCode",sellerCode);
		request.addProperty("AuditMan",auditMan);
		request.addProperty("AuditInstructions",auditInstructions);
		soapSerializationEnvelope.bodyOut= request;
		soapSerializationEnvelope.dotNet = true;
		soapSerializationEnvelope.setOutputSoapObject(request);
		int reTryCount = 1;
		while (reTryCount <= 2) {
		try
		{
		httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
		if (soapSerializationEnvelope.bodyIn instanceof SoapFault)
		{
		     String str= ((SoapFault) soapSerializationEnvelope.bodyIn).faultstring;
		     System.out.println("发生错误: "+str);
			 return Result;
			}else
			{
		     SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
		     String result = soapObject.getProperty(0).toString(); 
		     System.out.println("终端费用审批: "+result);
		     // The approval only counts when the reply text is exactly "true".
		     return (result.equals("true"));
			}
			} catch (IOException e) {
			Log.e("IOException", "exception", e);
			} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", "exception", e);
			} catch (NullPointerException nullEx) {
			Log.e("NullPointerException", "exception", nullEx);
			reTryCount++;
			continue;
			} catch (Exception ex) {
			ex.printStackTrace();
			}
			break;
		}
			return Result;
	}
	
	/**
	 * 获取终端费用申请详情
	 * @param id  终端费用ID
	 * @return     终端费用申请详情
	 */
	public JobsTerminalDetailActivity.TerminalVO GetTerminalCost(String id){
	    // Loads a terminal-development application by id and parses it into the activity's
	    // TerminalVO; null on a fault or a non-retried failure.
	    System.out.println("终端费用申请...");
		String SOAP_ACTION="http://tempuri.org/GetTerminalDevelopApplyListById";
		String METHOD="GetTerminalDevelopApplyListById";
		HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
	    SoapSerializationEnvelope soapSerializationEnvelope = new
		         SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://tempuri.org/",
		METHOD);
		request.addProperty("Id",id);
		soapSerializationEnvelope.bodyOut= request;
		soapSerializationEnvelope.dotNet = true;
		soapSerializationEnvelope.setOutputSoapObject(request);
		int reTryCount = 1;
		while (reTryCount <= 2) {
		   try
		   {
		     httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
		     if (soapSerializationEnvelope.bodyIn instanceof SoapFault)
		     {
		       String str= ((SoapFault) soapSerializationEnvelope.bodyIn).faultstring;
		       System.out.println("发生错误: "+str);
			   return null;
		      }else
			  {
			   SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
			   String result = soapObject.getProperty(0).toString(); 
			   System.out.println("终端费用申请: "+result);
			   JobsTerminalDetailActivity.TerminalVO vo=null;
			   if(result != null){
			     // vo starts as null, so whatever JsonUtil returns, including null for an
			     // unmappable reply, is handed straight back.
			     vo=JsonUtil.fromJson(result, JobsTerminalDetailActivity.TerminalVO.class);
			    }
			   return vo;
			  }
			} catch (IOException e) {
			Log.e("IOException", "exception", e);
			} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", "exception", e);
			} catch (NullPointerException nullEx) {
			Log.e("NullPointerException", "exception", nullEx);
			reTryCount++;
			continue;
			} catch (Exception ex) {
			ex.printStackTrace();
			}
			break;
		}
		return null;
	}
	
	/**
     * 客情费用申请
     * @param costVO  客情费用对象
     * @param auditMan  审批人
     */
	public boolean sendKeqingCost(CostVO costVO,String auditMan){
	    // Submits a guest-entertainment (客情) cost application built from costVO. costVO must not
	    // be null: its getters run before the try, so a null costVO throws a NullPointerException
	    // to the caller.
	    System.out.println("客情费用申请...");
		String SOAP_ACTION="http://tempuri.org/InsertGuestEntertainCost";
		String METHOD="InsertGuestEntertainCost";
		HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
	    SoapSerializationEnvelope soapSerializationEnvelope = new
		          SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://tempuri.org/",
		METHOD);
		// CostVO fields map to service names: keqing_type to GuestType, time to GuestDate, reason
		// to GuestExplain, money to ExpectMoney and person_list to GuestDetail; the lowercase
		// "remark" must stay as spelled.
		request.addProperty("SellerCode",costVO.getSeller_code());
		request.addProperty("AuditMan", auditMan);
		request.addProperty("GuestType", costVO.getKeqing_type());
		request.addProperty("GuestDate", costVO.getTime());
		request.addProperty("ProvinceId", costVO.getProvince());
		request.addProperty("CityId", costVO.getCity());
		request.addProperty("Address", costVO.getAddress());
		request.addProperty("GuestExplain", costVO.getReason());
		request.addProperty("ExpectMoney",costVO.getMoney());
		request.addProperty("remark",costVO.getRemark());
		request.addProperty("GuestDetail",costVO.getPerson_list());
		// Prints every sent value to standard output, numbered 1 to 11 in the order the properties
		// were added.
		System.out.println("1:"+costVO.getSeller_code());
		System.out.println("2:"+auditMan);
		System.out.println("3:"+costVO.getKeqing_type());
		System.out.println("4:"+costVO.getTime());
		System.out.println("5:"+costVO.getProvince());
		System.out.println("6:"+costVO.getCity());
		System.out.println("7:"+costVO.getAddress());
		System.out.println("8:"+costVO.getReason());
		System.out.println("9:"+costVO.getMoney());
		System.out.println("10:"+costVO.getRemark());
		System.out.println("11:"+costVO.getPerson_list());
		soapSerializationEnvelope.bodyOut= request;
		soapSerializationEnvelope.dotNet = true;
		soapSerializationEnvelope.setOutputSoapObject(request);
		int reTryCount = 1;
		while (reTryCount <= 2) {
		try {
		    httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
		if (soapSerializationEnvelope.bodyIn instanceof SoapFault)
		{
		     String str= ((SoapFault) soapSerializationEnvelope.bodyIn).faultstring;
		     System.out.println("发生错误: "+str);
			 return false;
			}else
			{
		     SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
		     String result = soapObject.getProperty(0).toString(); 
		     System.out.println("客情费用申请: "+result);
		     // An exact "true" means the application was stored; a fault or any other text gives
		     // false.
		     return (result.equals("true"));
			}
			} catch (IOException e) {
			Log.e("IOException", "exception", e);
			} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", "exception", e);
			} catch (NullPointerException nullEx) {
			Log.e("NullPointerException", "exception", nullEx);
			reTryCount++;
			continue;
			} catch (Exception ex) {
			ex.printStackTrace();
			}
			break;
		}
		return false;
	}
	
	/**
     * 其他临时性费用申请
     * @param costVO  其他临时性费用对象
     * @param auditMan  审批人
     */
	public boolean sendOtherCost(CostVO costVO,String auditMan){
		// Submits another-temporary-cost application from costVO; as in sendKeqingCost, costVO
		// must be non-null because its getters run outside the try.
		System.out.println("其他临时性费用申请...");
		String SOAP_ACTION="http://tempuri.org/InsertOtherCost";
		String METHOD="InsertOtherCost";
		HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope soapSerializationEnvelope = new
		       SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://tempuri.org/",
		METHOD);
		request.addProperty("SellerCode",costVO.getSeller_code());
		request.addProperty("AuditMan", auditMan);
		// Here reason goes to Applyissues, time to AdvanceDate and money to AdvanceMoney; these
		// are the same keys getOtherCostById reads back from the reply.
		request.addProperty("Applyissues", costVO.getReason());
		request.addProperty("AdvanceDate", costVO.getTime());
		request.addProperty("AdvanceMoney", costVO.getMoney());
		request.addProperty("remark", costVO.getRemark());
		soapSerializationEnvelope.bodyOut= request;
		soapSerializationEnvelope.dotNet = true;
		soapSerializationEnvelope.setOutputSoapObject(request);
		int reTryCount = 1;
		while (reTryCount <= 2) {
		try {
		    httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
		if (soapSerializationEnvelope.bodyIn instanceof SoapFault)
		{
		     String str= ((SoapFault) soapSerializationEnvelope.bodyIn).faultstring;
		     System.out.println("发生错误: "+str);
			 return false;
			}else
			{
		     SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
		     String result = soapObject.getProperty(0).toString(); 
		     System.out.println("其他临时性费用申请: "+result);
		     // Exact compare on the reply; a fault or a non-"true" reply gives false.
		     return (result.equals("true"));
			}
			} catch (IOException e) {
			Log.e("IOException", "exception", e);
			} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", "exception", e);
			} catch (NullPointerException nullEx) {
			Log.e("NullPointerException", "exception", nullEx);
			reTryCount++;
			continue;
			} catch (Exception ex) {
			ex.printStackTrace();
			}
			break;
		}
		return false;
	}

	/**
	 * Fetches a guest-entertainment cost by id for review and maps the JSON reply directly onto
	 * KeQingApplyJSON.
	 */
	public KeQingApplyJSON getKeqingCostById(String id){
	    System.out.println("查询等待我审核的客情费用信息...");
		String SOAP_ACTION="http://tempuri.org/GetGuestEntertainCostFile";
		String METHOD="GetGuestEntertainCostFile";
		HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope soapSerializationEnvelope 
		                     = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://tempuri.org/",
		METHOD);
		request.addProperty("Id",id);
		soapSerializationEnvelope.bodyOut= request;
		soapSerializationEnvelope.dotNet = true;
		soapSerializationEnvelope.setOutputSoapObject(request);
		int reTryCount = 1;
		while (reTryCount <= 2) {
		try {
		     httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
		if (soapSerializationEnvelope.bodyIn instanceof SoapFault)
		{
		     String str= ((SoapFault) soapSerializationEnvelope.bodyIn).faultstring;
		     System.out.println("发生错误: "+str);
			 return null;
			}else
		{
			SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
			String result = soapObject.getProperty(0).toString();
			System.out.println("等待我审核的客情费用: "+result);	
			// The parse result is returned directly, so an unmappable reply either returns
			// JsonUtil's result or ends in the generic catch and null after the loop.
			return JsonUtil.fromJson(result, KeQingApplyJSON.class);
			}
			} catch (IOException e) {
			Log.e("IOException", "exception", e);
			} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", "exception", e);
			} catch (NullPointerException nullEx) {
			Log.e("NullPointerException", "exception", nullEx);
			reTryCount++;
			continue;
			} catch (Exception ex) {
			ex.printStackTrace();
			}
			break;
		}
			return null;
	}
	
	/**
	 * Reads another-temporary-cost application for review and builds a CostVO by hand from the
	 * reply; it returns null on a fault, a parse failure, an empty array or a missing key.
	 */
	public CostVO getOtherCostById(String id){
	    System.out.println("查询等待我审核的其他临时性费用信息...");
		String SOAP_ACTION="http://tempuri.org/GetOtherTemporaryCostFile";
		String METHOD="GetOtherTemporaryCostFile";
		HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
	    SoapSerializationEnvelope soapSerializationEnvelope 
			                      = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://tempuri.org/",
		METHOD);
		request.addProperty("Id",id);
		soapSerializationEnvelope.bodyOut= request;
		soapSerializationEnvelope.dotNet = true;
		soapSerializationEnvelope.setOutputSoapObject(request);
		// Declared outside the loop so the generic catch can clear it and the final return reports
		// that.
		CostVO item = null;
		int reTryCount = 1;
		while (reTryCount <= 2) {
		try {
		httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
				if (soapSerializationEnvelope.bodyIn instanceof SoapFault) {
					String str= ((SoapFault) soapSerializationEnvelope.bodyIn).faultstring;
					System.out.println("发生错误: "+str);
					return null;
				}else{
					SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
					String result = soapObject.getProperty(0).toString();
					System.out.println("等待我审核的其他临时性费用: "+result);
					// The reply must be a JSON array; other text makes the constructor throw a
					// JSONException, which the generic catch handles, so null is returned.
					JSONArray jsonArray = new JSONArray(result);
					// Only the first element is read; an empty array leaves item null and further
					// elements are ignored.
					if (jsonArray.length() > 0) {
						JSONObject j = (JSONObject) jsonArray.get(0);
						// item exists before the fields are read. If a key is missing, getString
						// throws JSONException, the generic catch clears item and ends the loop,
						// and null is returned below. The keys must match the service's
						// spelling exactly, including "ApplyEmputy".
						item = new CostVO();
						item.setSeller_code(j.getString("ApplySellerCode"));
						item.setSeller_name(j.getString("ApplyEmputy"));
						item.setServer_id(j.getString("Id"));
						item.setTime(j.getString("AdvanceDate"));
						item.setReason(j.getString("Applyissues"));
						item.setMoney(j.getString("AdvanceMoney"));
						item.setRemark(j.getString("remark"));
					}
					return item;
				}
			} catch (IOException e) {
			Log.e("IOException", "exception", e);
			} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", "exception", e);
			} catch (NullPointerException nullEx) {
			Log.e("NullPointerException", "exception", nullEx);
			reTryCount++;
			continue;
			} catch (Exception ex) {
			ex.printStackTrace();
			item = null;
			}
			break;
		}
			return  item;
	}	
	
	/**
	 * Asks which approval level (级次) applies to a cost for a seller and a type, and returns the
	 * raw reply text or null.
	 */
	public String getCostAuditOrder(String guestId,String sellerCode,String type){
	    System.out.println("查询费用审核级次...");
		String SOAP_ACTION="http://tempuri.org/GetAuditAssign";
		String METHOD="GetAuditAssign";
		HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://tempuri.org/",METHOD);
		// guestId is parsed to an Integer before the loop, outside the try, so a null or
		// non-numeric guestId throws a NumberFormatException to the caller before any request is
		// made.
		request.addProperty("guestId",Integer.valueOf(guestId));
		request.addProperty("SellerCode",sellerCode);
		request.addProperty("Type",type);
		soapSerializationEnvelope.bodyOut = request;
		soapSerializationEnvelope.dotNet = true;
		soapSerializationEnvelope.setOutputSoapObject(request);
		int reTryCount = 1;
		while (reTryCount <= 2) {
			try {
				httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
				if (soapSerializationEnvelope.bodyIn instanceof SoapFault) {
					String str= ((SoapFault) soapSerializationEnvelope.bodyIn).faultstring;
					System.out.println("发生错误: "+str);
					return null;
				}else{
					SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
					String result = soapObject.getProperty(0).toString();
					System.out.println("查询费用审核级次: "+result);	
					return result;
				}
			} catch (IOException e) {
				Log.e("IOException", "exception", e);
			} catch (XmlPullParserException e) {
				Log.e("XmlPullParserException", "exception", e);
			} catch (NullPointerException nullEx) {
				Log.e("NullPointerException", "exception", nullEx);
				reTryCount++;
				continue;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		}
		return null;
	}
	
	/**
	 * Approval of a guest-entertainment cost; the id goes out under the property name "GuesitId",
	 * spelled as the service expects.
	 */
	public boolean approveKeqingCost(String guesitId,String sellerCode,String auditMan,
			                         String auditInstructions){
	    System.out.println("客情费用审批...");
		String SOAP_ACTION="http://tempuri.org/SubmitGuestCost";
		String METHOD="SubmitGuestCost";
		HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
	    SoapSerializationEnvelope soapSerializationEnvelope = new
			       SoapSerializationEnvelope(SoapEnvelope.VER11);
		SoapObject request = new SoapObject("http://tempuri.org/",
		METHOD);
		request.addProperty("GuesitId",guesitId);
		request.addProperty("SellerCode",sellerCode);
		request.addProperty("AuditMan", auditMan);
		request.addProperty("AuditInstructions", auditInstructions);
		soapSerializationEnvelope.bodyOut= request;
		soapSerializationEnvelope.dotNet = true;
		soapSerializationEnvelope.setOutputSoapObject(request);
		int reTryCount = 1;
		while (reTryCount <= 2) {
		try {
		    httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
		if (soapSerializationEnvelope.bodyIn instanceof SoapFault)
		{
		     String str= ((SoapFault) soapSerializationEnvelope.bodyIn).faultstring;
		     System.out.println("发生错误: "+str);
			 return false;
			}else
		{
		     SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
		     String result = soapObject.getProperty(0).toString(); 
		     System.out.println("客情费用审批: "+result);
		     // Only an exact "true" reply counts as approved; a fault or any other text gives
		     // false.
		     return (result.equals("true"));
			}
			} catch (IOException e) {
			Log.e("IOException", "exception", e);
			} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", "exception", e);
			} catch (NullPointerException nullEx) {
			Log.e("NullPointerException", "exception", nullEx);
			reTryCount++;
			continue;
			} catch (Exception ex) {
			ex.printStackTrace();
			}
			break;
		}
			return false;
	}
	
	/**
	 * Returns the raw total of a seller's fees between two dates, or null on a fault or a failed
	 * call.
	 */
	public String getMyCost(String sellerCode, String startDate, String endDate){
	    System.out.println("查询我的费用总和...");
	    String SOAP_ACTION="http://tempuri.org/GetMyFeeTotal";
	    String METHOD="GetMyFeeTotal";
	    HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
	    SoapSerializationEnvelope soapSerializationEnvelope =
		    new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    SoapObject request = new SoapObject("http://tempuri.org/", METHOD);
	    request.addProperty("SellerCode",sellerCode);
	    // The dates are passed as strings with no format check here; the service decides how to
	    // read them.
	    request.addProperty("startDate", startDate);
	    request.addProperty("endDate", endDate);
	    soapSerializationEnvelope.bodyOut = request;
	    soapSerializationEnvelope.dotNet = true;
	    soapSerializationEnvelope.setOutputSoapObject(request);
	    int reTryCount = 1;
	    while (reTryCount <= 2) {
		    try {
		     httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
		     if (soapSerializationEnvelope.bodyIn instanceof SoapFault){
		        String str= ((SoapFault) soapSerializationEnvelope.bodyIn).faultstring;
		        System.out.println("发生错误: "+str);
				return null;
			    }else
			{
			    SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
			    String result = soapObject.getProperty(0).toString(); 
			    System.out.println("查询我的费用: "+result);
			    return result;
			    }
			} catch (IOException e) {
			Log.e("IOException", "exception", e);
			} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", "exception", e);
			} catch (NullPointerException nullEx) {
			Log.e("NullPointerException", "exception", nullEx);
			reTryCount++;
			continue;
			} catch (Exception ex) {
			ex.printStackTrace();
			}
			break;
		}
			return null;
	}
	
	/**
	 * Like getMyCost but returns the detail lines for one fee kind, given as feeValue; the four
	 * inputs are also printed to standard output before sending.
	 */
	public String getMyCostDetail(String sellerCode,String startDate,String endDate,String feeValue){
	    System.out.println("查询我的费用明细...");
	    String SOAP_ACTION="http://tempuri.org/GetMyFeeDetail";
	    String METHOD="GetMyFeeDetail";
	    HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
	    SoapSerializationEnvelope soapSerializationEnvelope =
		new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    SoapObject request = new SoapObject("http://tempuri.org/", METHOD);
	    System.out.println(sellerCode);
	    System.out.println(startDate);
	    System.out.println(endDate);
	    System.out.println(feeValue);
	    request.addProperty("SellerCode",sellerCode);
	    request.addProperty("startDate", startDate);
	    request.addProperty("endDate", endDate);
	    request.addProperty("FeeValue", feeValue);
	    soapSerializationEnvelope.bodyOut = request;
	    soapSerializationEnvelope.dotNet = true;
	    soapSerializationEnvelope.setOutputSoapObject(request);
	    int reTryCount = 1;
	    while (reTryCount <= 2) {
		    try {
		     httpTransportSE.call(SOAP_ACTION, soapSerializationEnvelope);
		     if (soapSerializationEnvelope.bodyIn instanceof SoapFault){
		        String str= ((SoapFault) soapSerializationEnvelope.bodyIn).faultstring;
		        System.out.println("发生错误: "+str);
				return null;
			    }else
			{
			    SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
			    String result = soapObject.getProperty(0).toString(); 
			    System.out.println("查询我的费用明细: "+result);
			    // The raw reply is returned without parsing; callers must handle its format and a
			    // null result.
			    return result;
			    }
			} catch (IOException e) {
			Log.e("IOException", "exception", e);
			} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", "exception", e);
			} catch (NullPointerException nullEx) {
			Log.e("NullPointerException", "exception", nullEx);
			reTryCount++;
			continue;
			} catch (Exception ex) {
			ex.printStackTrace();
			}
			break;
		}
			return null;
	}
	
	/**
	 * Queries application progress (GetFeeApplyProgress) for a seller, date range and fee type,
	 * returning the raw reply text or null.
	 */
	public String GetProgressQuery(String sellerCode,String startDate,String endDate,String feeType){
		HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope soapSerializationEnvelope =
			  new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    SoapObject request = new SoapObject("http://tempuri.org/","GetFeeApplyProgress");
	    System.out.println(sellerCode);
	    System.out.println(startDate);
	    System.out.println(endDate);
	    System.out.println(feeType);
	    request.addProperty("SellerCode",sellerCode);
	    request.addProperty("startDate", startDate);
	    request.addProperty("endDate", endDate);
	    request.addProperty("FeeType", feeType);
	    soapSerializationEnvelope.bodyOut = request;
	    soapSerializationEnvelope.dotNet = true;
	    soapSerializationEnvelope.setOutputSoapObject(request);
	    int reTryCount = 1;
	    while (reTryCount <= 2) {
		  try {
		     // A fault returns null without a retry; only a NullPointerException leads to a second
		     // call.
		     httpTransportSE.call("http://tempuri.org/GetFeeApplyProgress", soapSerializationEnvelope);
		     if (soapSerializationEnvelope.bodyIn instanceof SoapFault){
		        String str= ((SoapFault) soapSerializationEnvelope.bodyIn).faultstring;
		        System.out.println("发生错误: "+str);
				return null;
			    }else
			{
			    SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
			    String result = soapObject.getProperty(0).toString(); 
			    System.out.println("申请进度查询结果: "+result);
			    return result;
			    }
			} catch (IOException e) {
			Log.e("IOException", "exception", e);
			} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", "exception", e);
			} catch (NullPointerException nullEx) {
			Log.e("NullPointerException", "exception", nullEx);
			reTryCount++;
			continue;
			} catch (Exception ex) {
			ex.printStackTrace();
			}
			break;
		}
			return null;
	}
	
	/**
	 * Same inputs as GetProgressQuery but calls GetHxFeeMarkProgress for write-off progress;
	 * returns the raw reply text or null.
	 */
	public String GetProgressQueryWrite(String sellerCode,String startDate,String endDate,String feeType){
		HttpTransportSE httpTransportSE = Util.getHttpTransportSE(mContext);
		SoapSerializationEnvelope soapSerializationEnvelope =
			  new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    SoapObject request = new SoapObject("http://tempuri.org/","GetHxFeeMarkProgress");
	    System.out.println(sellerCode);
	    System.out.println(startDate);
	    System.out.println(endDate);
	    System.out.println(feeType);
	    request.addProperty("SellerCode",sellerCode);
	    request.addProperty("startDate", startDate);
	    request.addProperty("endDate", endDate);
	    request.addProperty("FeeType", feeType);
	    soapSerializationEnvelope.bodyOut = request;
	    soapSerializationEnvelope.dotNet = true;
	    soapSerializationEnvelope.setOutputSoapObject(request);
	    int reTryCount = 1;
	    while (reTryCount <= 2) {
		  try {
		     httpTransportSE.call("http://tempuri.org/GetHxFeeMarkProgress", soapSerializationEnvelope);
		     if (soapSerializationEnvelope.bodyIn instanceof SoapFault){
		        String str= ((SoapFault) soapSerializationEnvelope.bodyIn).faultstring;
		        System.out.println("发生错误: "+str);
				return null;
			    }else
			{
			    SoapObject soapObject = (SoapObject)soapSerializationEnvelope.bodyIn;
			    String result = soapObject.getProperty(0).toString(); 
			    System.out.println("核销进度查询结果: "+result);
			    // Returned as text; as elsewhere, null means a fault, a transport or parse error,
			    // or two NullPointerExceptions in a row.
			    return result;
			    }
			} catch (IOException e) {
			Log.e("IOException", "exception", e);
			} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", "exception", e);
			} catch (NullPointerException nullEx) {
			Log.e("NullPointerException", "exception", nullEx);
			reTryCount++;
			continue;
			} catch (Exception ex) {
			ex.printStackTrace();
			}
			break;
		}
			return null;
	}
	

	
}
