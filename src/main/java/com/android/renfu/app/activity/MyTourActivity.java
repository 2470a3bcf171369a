/*
 * Activity with no behaviour of its own, holding one public string constant.
 */
package com.android.renfu.app.activity;

/**
 * 我的巡访
 */
public class MyTourActivity extends BaseActivity {
	public static final String PHARMACY_ID = "bcompany_id";

}
