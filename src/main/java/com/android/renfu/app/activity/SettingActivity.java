/*
 * Shows the device IMEI, obtained from PlatformService, on the settings screen; when StringUtil
 * reports the returned value as blank, the label shows a fixed not-available message instead.
 */
package com.android.renfu.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.util.StringUtil;

public class SettingActivity extends BaseActivity {

    private TextView tv_imei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        tv_imei = (TextView) findViewById(R.id.imei);
        String myImei = PlatformService.getInstance(this).getIMEI();
        tv_imei.setText(StringUtil.isBlank(myImei) ? "获取不到此设备的IMEI号" : myImei);
    }

}
