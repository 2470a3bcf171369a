package com.android.renfu.app.constants;

/**
 * 服务器地址配置。
 * All server addresses of the app come from one setting, the system property "renfu.server"
 * (scheme, host and port of the back end); its default is this machine.
 */
public class UrlConfig {
	public static final String SERVER = System.getProperty("renfu.server", "http://127.0.0.1:8890");

	// 附件文件的根地址
	public static final String FILE_PATH = SERVER;

	// Web服务地址（SOAP 和 GET/POST 共用）
	public static final String SERVICE_URL = SERVER + "/Service.asmx";

	// Retrofit 的根地址（电信、联通线路都指向同一服务器）
	public static final String ROOT_URL_DIANXIN = SERVICE_URL + "/";
	public static final String ROOT_URL_LIANTONG = SERVICE_URL + "/";
}
