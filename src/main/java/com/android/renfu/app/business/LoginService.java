/*
 * Signs a user in, either online through a SOAP call or offline against a locally stored password
 * digest, and reports the outcome as an integer status code. login picks the path from
 * PlatformService.isConnected. An online success parses the returned user, records its real name
 * and seller code in the shared UserSession, and inserts or updates the account through
 * UserService. Offline, a PBKDF2 digest of the typed password is compared with the stored one.
 * After a status of 0 or 9, login reads the session back and writes the last login to the default
 * SharedPreferences; the class also fetches version information and saves the current seller's
 * subordinates.
 */
package com.android.renfu.app.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.android.renfu.app.model.UserVO;
import com.android.renfu.app.model.VersionVO;
import com.android.renfu.app.util.StringUtil;
import com.android.renfu.app.util.UserSession;
import com.android.renfu.app.util.Util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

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
 * 用户登录相关业务
 */
public class LoginService {
    /**
     * Holds the application context taken in the constructor, so this service does not keep the
     * caller's own component alive.
     */
    private Context mContext;
    private UserService mUserService;
    private PlatformService mPlatformService;
    /**
     * Shared singleton. setCurrentUser writes to it and login later reads it back, so within one
     * login the write must come first.
     */
    private UserSession mUserSession;

    public LoginService(Context context) {
        this.mContext = context.getApplicationContext();
        this.mUserService = new UserService(mContext);
        this.mPlatformService = PlatformService.getInstance(mContext);
        this.mUserSession = UserSession.getInstance(mContext);
    }

    /**
     * 员工登录
     *
     * @param user_name     用户名
     * @param user_password 密码
     * @return status 操作执行情况状态码
     */
    public int login(String user_name, String user_password, boolean saveUsername, boolean savePassword) {
        int status;
        // Status values produced: 6 when offline on first run; 0, 1 or 2 from localLogin; and from
        // onlineLogin 0, 9, 1, 2, 8, 11, 3, 12, 13, 14 or its starting value 5. Only 0 and 9 save
        // preferences, and 9 can come only from the online path.
        if (mPlatformService.isConnected()) {
            // 网络登陆
            status = onlineLogin(user_name, user_password);
        } else {
            // 离线登陆
            if (mUserService.isFirstRun()) {
                // Offline with no earlier run, no stored account exists to check against, so the
                // login is refused with 6 without looking up the user.
                status = 6;
            } else {
                status = localLogin(user_name, user_password);
            }
        }
        // The session values read next were set by setCurrentUser during the successful login that
        // produced this status.
        if (status == 0 || status == 9) {
            // 存储最近登录的用户
            String realName = mUserSession.getRealname();
            String sellerCode = mUserSession.getSeller_code();
            saveSharedPreferences(user_name, user_password, realName, sellerCode, saveUsername, savePassword,
                    mUserSession.getIsLeader());
        }
        return status;
    }

    /**
     * 网络登录
     *
     * @param user_name     用户名
     * @param user_password 密码
     * @return status 操作执行情况状态码
     */
    protected int onlineLogin(String user_name, String user_password) {
        // 5 is returned when nothing else sets the status, for example when the reply is a single
        // character other than 0 to 3.
        int status = 5;
        HttpTransportSE ht = Util.getHttpTransportSE(mContext);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        SoapObject soap = new SoapObject("http://tempuri.org/", "GetUserByUserIdAndPassword");
        soap.addProperty("user_id", user_name);
        soap.addProperty("password", user_password);
        // The device IMEI from PlatformService is sent as the third parameter.
        soap.addProperty("other", mPlatformService.getIMEI());
        envelope.bodyOut = soap;
        // 设置与.NET提供的webservice保持较好的兼容性
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soap);
        try {
            boolean retry = true;
            int num = 1;
            // Up to three attempts. Only a NullPointerException sets retry, and it also sets
            // status 14, which is returned if the third attempt fails the same way.
            while (retry && num <= 3) {
                try {
                    retry = false;
                    System.out.println("登录...");
                    ht.call("http://tempuri.org/GetUserByUserIdAndPassword", envelope);
                    if (envelope.bodyIn instanceof SoapFault) {
                        String str = ((SoapFault) envelope.bodyIn).faultstring;
                        Log.e("LoginError", str);
                        Util.sendErrorToServer(mContext, str);
                        // A SOAP fault is reported to the server and ends the login with 11
                        // immediately.
                        return 11;
                    }
                    SoapObject result = (SoapObject) envelope.bodyIn;
                    // 得到序列化后的结果集
                    String json = result.getProperty(0).toString();
                    // 返回的用户数据含密码字段，只记录长度
                    System.out.println("登录: " + (json == null ? 0 : json.length()));
                    if (StringUtil.isBlank(json)) {
                        status = 11;
                        Util.sendErrorToServer(mContext, "登录接口返回为空");
                        return status;
                    } else if (json.length() == 1) {
                        if (json.equals("0")) {
                            status = 1;
                        } else if (json.equals("1")) {
                            status = 2;
                        } else if (json.equals("2")) {
                            status = 8;
                        } else if (json.equals("3")) {
                            status = 11;
                            Util.sendErrorToServer(mContext, "登录接口返回错误码：3");
                            return status;
                        }
                    } else {
                        // 登录成功
                        UserVO curUser = parserUserJson(json);
                        // The password is replaced with its digest before the user is written
                        // locally, so the stored value is exactly what localLogin compares
                        // against.
                        curUser.setUser_password(hashPassword(user_name, user_password));
                        setCurrentUser(curUser.getReal_name(), curUser.getSeller_code());
                        // Any type other than 1 marks the user as a leader.
                        mUserSession.setIsLeader((curUser.getType() != 1));

                        // isFirstRun is read before updateUserAccount writes the account. When it
                        // is true, the result is 9 instead of 0.
                        status = mUserService.isFirstRun() ? 9 : 0;
                        updateUserAccount(curUser);
                        return status;
                    }
                } catch (IOException e) {
                    status = 3;
                    Log.e("IO exception", "", e);
                } catch (XmlPullParserException e) {
                    status = 12;
                    Log.e("zx-error", "", e);
                } catch (JSONException e) {
                    status = 13;
                    Log.e("zx-error", "", e);
                } catch (NullPointerException e) {
                    ++num;
                    retry = true;
                    status = 14;
                    Log.e("zx-error", "", e);
                } catch (Exception e) {
                    // Any other exception, such as a ClassCastException or a NumberFormatException
                    // from parsing, keeps the current status and ends the loop because retry is
                    // false. That status is 5 on a first attempt, or 14 after a retried NPE.
                    Log.e("zx-error", "", e);
                }
            }

        } catch (Exception e) {
            // Any exception that escapes the inner handlers maps to 11.
            status = 11;
            Log.e("zx-error", "", e);
        }
        return status;
    }

    /**
     * 本地登录
     *
     * @param user_name 用户名
     * @param password  密码
     * @return status 操作执行情况状态码
     */
    private int localLogin(String user_name, String password) {
        // Returns 1 when no local account has this name, 2 when the digests differ, and 0 on a
        // match. Only a match updates the session.
        int status;
        UserVO user = mUserService.queryByName(user_name);
        if (user == null) {
            status = 1;
        } else {
            // Compares digests, never the typed password. The same name and password always give
            // the same digest because the salt is the name.
            if (StringUtil.equals(user.getUser_password(), hashPassword(user_name, password))) {
                setCurrentUser(user.getReal_name(), user.getSeller_code());
                status = 0;
            } else {
                status = 2;
            }
        }
        return status;
    }

    /**
     * 本地只保存密码的摘要（以用户名为盐的 PBKDF2），离线登录时比对摘要
     */
    private static String hashPassword(String user_name, String password) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            // PBKDF2 with HMAC-SHA1, using the name's UTF-8 bytes as salt, 10000 iterations and a
            // 256-bit output. The 32 resulting bytes become a 44-character string in Base64
            // without line breaks. A null name or password throws NullPointerException, and names
            // that differ only in case give different digests.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), user_name.getBytes(StandardCharsets.UTF_8), 10000, 256);
            return Base64.encodeToString(factory.generateSecret(spec).getEncoded(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A missing algorithm is turned into an unchecked exception, so callers handle no
            // checked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 获取版本信息
     *
     * @return 包含版本信息的VersionVO实例
     */
    public VersionVO getVersionInfo() {
        // Stays null unless a reply parses into a non-empty JSON array; a fault, an empty array or
        // any error all return null.
        VersionVO entity = null;
        HttpTransportSE ht = Util.getHttpTransportSE(mContext);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        SoapObject soap = new SoapObject("http://tempuri.org/", "GetVersionNumber");
        envelope.bodyOut = soap;
        // 设置与.NET提供的webservice保持较好的兼容性
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soap);
        try {
            boolean retry = true;
            int num = 1;
            // Two attempts, repeated only after a NullPointerException.
            while (retry && num <= 2) {
                try {
                    retry = false;
                    ht.call("http://tempuri.org/GetVersionNumber", envelope);
                    if (envelope.bodyIn instanceof SoapFault) {
                        String str = ((SoapFault) envelope.bodyIn).faultstring;
                        Log.e("zx", "获取版本信息失败: " + str);
                    } else {
                        SoapObject result = (SoapObject) envelope.bodyIn;
                        // 得到序列化后的结果集
                        String json = result.getProperty(0).toString();
                        System.out.println("获取版本信息:" + json);
                        JSONArray array = new JSONArray(json);
                        if (array.length() > 0) {
                            // Only the first array element is used, and its "log" field becomes
                            // the remark.
                            JSONObject jsonObject = (JSONObject) array.get(0);
                            entity = new VersionVO();
                            entity.setVersion_code(jsonObject.getInt("version_code"));
                            entity.setVersion_name(jsonObject.getString("version_name"));
                            entity.setUrl(jsonObject.getString("url"));
                            entity.setRemark(jsonObject.getString("log"));
                        }
                    }
                } catch (IOException e) {
                    Log.e("exception", "", e);
                } catch (XmlPullParserException e) {
                    Log.e("exception", "", e);
                } catch (NullPointerException e) {
                    ++num;
                    retry = true;
                    Log.e("exception", "", e);
                } catch (Exception e) {
                    Log.e("exception", "", e);
                }
            }
        } catch (Exception e) {
            Log.e("exception", "", e);
        }
        return entity;
    }

    /**
     * 设置当前登录用户
     *
     * @param realname 真实姓名
     * @param sellCode 工号
     */
    private void setCurrentUser(String realname, String sellCode) {
        // These two session values are what login later copies into preferences.
        mUserSession.setRealname(realname);
        mUserSession.setSeller_code(sellCode);
    }

    /**
     * 更新当前登录用户数据
     *
     * @param vo 系统当前用户
     */
    public void updateUserAccount(UserVO vo) {
        // A null account or a blank user name is ignored.
        if (vo == null || StringUtil.isBlank(vo.getUser_name())) {
            return;
        }
        // Inserts or updates keyed on user name: insert when no local row exists, otherwise
        // update.
        if (mUserService.queryByName(vo.getUser_name()) == null) {
            mUserService.insert(vo);
        } else {
            mUserService.update(vo);
        }
    }

    /**
     * 保存最近一次登录用户信息
     *
     * @param user_name     用户名
     * @param user_password 密码
     */
    private void saveSharedPreferences(String user_name, String user_password, String realname,
                                       String sellCode, boolean saveUsername, boolean savePassword,
                                       boolean isLeader) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("username", user_name);
        // Without savePassword, any previously stored password is removed, so an earlier choice
        // does not leave one behind.
        if (savePassword) {
            editor.putString("password", user_password);
        } else {
            editor.remove("password");
        }
        editor.putString("realname", realname);
        editor.putString("seller_code", sellCode);
        editor.putBoolean("saveUsername", saveUsername);
        editor.putBoolean("savePassword", savePassword);
        editor.putBoolean("is_leader", isLeader);
        // commit writes synchronously, and its boolean result is not checked.
        editor.commit();
    }

    /**
     * Json解析--解析人员信息
     *
     * @param json 人员信息的Json数组
     * @return 人员信息
     */
    private UserVO parserUserJson(String json) throws JSONException {
        UserVO vo = new UserVO();
        JSONArray array = new JSONArray(json);
        // Only the first element is read. An empty array makes getJSONObject(0) throw
        // JSONException, which onlineLogin turns into status 13.
        JSONObject obj = array.getJSONObject(0);
        vo.setUser_name(obj.getString("user_id"));
        // The remark holds a digest of the server's user_password field, salted with user_id,
        // rather than the raw value.
        vo.setRemark(hashPassword(vo.getUser_name(), obj.getString("user_password")));
        vo.setSeller_code(obj.getString("SellerCode"));
        vo.setReal_name(obj.getString("user_name"));
        vo.setRole(obj.getString("Role"));
        vo.setArea_name(obj.getString("Area_Name"));
        vo.setDept_name(obj.getString("Dept_Name"));
        vo.setManager_id(obj.getString("Manager_Id"));
        vo.setManager_name(obj.getString("Manager_Name"));
        vo.setManager_role(obj.getString("Manager_Role"));
        vo.setTel(obj.getString("contact_phone"));
        String type = obj.getString("HandlingMatters");
        // A blank HandlingMatters leaves the type unset. A non-numeric value throws
        // NumberFormatException, which onlineLogin's generic handler catches.
        if (!StringUtil.isBlank(type)) {
            vo.setType(Integer.valueOf(type));
        }
        return vo;
    }

    /**
     * 加载下属信息
     */
    public void loadSubordinate() {
        HttpTransportSE ht = Util.getHttpTransportSE(mContext);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        SoapObject soap = new SoapObject("http://tempuri.org/", "GetSellerCodeList");
        // Reads the seller code that setCurrentUser stored in the session.
        String seller_code = UserSession.getInstance(mContext).getSeller_code();
        soap.addProperty("SellerCode", seller_code);
        envelope.bodyOut = soap;
        // 设置与.NET提供的webservice保持较好的兼容性
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soap);
        boolean retry = true;
        int num = 1;
        // Up to three attempts, repeated only after a NullPointerException. With no outer catch
        // here, any runtime exception other than NullPointerException reaches the caller.
        while (retry && num <= 3) {
            try {
                retry = false;
                ht.call("http://tempuri.org/GetSellerCodeList", envelope);
                if (envelope.bodyIn instanceof SoapFault) {
                    Log.e("exception", "加载下属信息失败: " + ((SoapFault) envelope.bodyIn).faultstring);
                    return;
                }
                SoapObject result = (SoapObject) envelope.bodyIn;
                // 得到序列化后的结果集
                String json = result.getProperty(0).toString();
                System.out.println("下属信息: " + json);
                JSONArray array = new JSONArray(json);
                List<UserVO> list = new ArrayList<UserVO>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = (JSONObject) array.get(i);
                    UserVO vo = new UserVO();
                    vo.setSeller_code(obj.getString("Person"));
                    vo.setManager_id(obj.getString("Manager"));
                    vo.setReal_name(obj.getString("SellerName"));
                    // The current user's own code is filtered out, so only other people are saved.
                    if (!vo.getSeller_code().equals(mUserSession.getSeller_code())) {
                        list.add(vo);
                    }
                }
                // The parsed list is handed over whole and may be empty. A parse error throws
                // before this line, so nothing is inserted on that attempt.
                mUserService.insertList(list);
            } catch (IOException e) {
                Log.e("exception", "IOException", e);
            } catch (XmlPullParserException e) {
                Log.e("exception", "XmlPullParserException", e);
            } catch (JSONException e) {
                Log.e("JSONException", "exception", e);
            } catch (NullPointerException e) {
                ++num;
                retry = true;
                Log.e("NullPointerException", "exception", e);
            }
        }
    }

}
