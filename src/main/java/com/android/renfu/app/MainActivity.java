/*
 * Hosts the app's home screen. It is a two-page ViewPager: the first page holds the daily-work
 * launcher icons and two count badges, and the second shows the user's name, the device model and
 * the app version. Tapping a tab image or swiping keeps the pager, the title and the tab images in
 * step through onClick and onPageSelected. Each onResume queues two requests on mHandler, which
 * fetch the work and announcement counts on worker threads and post the results back to update the
 * badges. The exit button and the back key both open a confirm dialog that finishes the screen and
 * sends a logout command.
 */
package com.android.renfu.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.renfu.app.activity.AnnouncementActivity;
import com.android.renfu.app.activity.BaseActivity;
import com.android.renfu.app.activity.CostManageActivity;
import com.android.renfu.app.activity.GoodsManageActivity;
import com.android.renfu.app.activity.KeyTerminalActivity;
import com.android.renfu.app.activity.LeaveManageActivity;
import com.android.renfu.app.activity.LogManageActivity;
import com.android.renfu.app.activity.MyOfficeActivity;
import com.android.renfu.app.activity.ProcessingWorkActivity;
import com.android.renfu.app.activity.TripReportActivity;
import com.android.renfu.app.business.AnnouncementService;
import com.android.renfu.app.business.WorkItemService;
import com.android.renfu.app.util.AppHelper;
import com.android.renfu.app.util.ScreenManager;
import com.android.renfu.app.util.UserSession;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Pager positions. They match the order in which initViewPager adds the pages to its list, so
     * changing one means changing that order too.
     */
    private static final int TAB_DAILY_INDEX = 0;
    private static final int TAB_EXTENDED_INDEX = 1;
    private ImageView mDailyTab;
    private ImageView mExtendedTab;

    private TextView txt_title;
    private ImageButton btn_exit;
    private ViewPager mViewPager;
    private TextView mTvWorkCount;
    private TextView mTvAnnouncementCount;

    /**
     * Message codes for mHandler. Each *_COUNT code starts a background fetch, and the matching
     * *_DONE code carries its result back to the handler in arg1.
     */
    private final int MSG_GET_WORK_COUNT = 0;
    private final int MSG_GET_WORK_COUNT_DONE = 1;
    private final int MSG_GET_ANNOUNCEMENT_COUNT = 2;
    private final int MSG_GET_ANNOUNCEMENT_COUNT_DONE = 3;

    /**
     * Built on the main thread along with the activity, so handleMessage runs there and may touch
     * the badge views. The fetches themselves run in new threads, keeping the service calls off
     * that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_GET_WORK_COUNT) {
                // The service is queried here, off the main thread. The count goes back through
                // obtainMessage, so only the DONE branch below changes the view.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        WorkItemService workItemService = new WorkItemService(MainActivity.this);
                        String sellerCode = getSellerCode();
                        int number = workItemService.getWorkItemNumber(sellerCode);
                        Message msg = mHandler.obtainMessage(MSG_GET_WORK_COUNT_DONE);
                        msg.arg1 = number;
                        msg.sendToTarget();
                    }
                }).start();
            } else if (msg.what == MSG_GET_WORK_COUNT_DONE) {
                int number = msg.arg1;
                // A zero or negative count hides the badge. A positive count shows it, capped at
                // 99, so 150 shows "99" and 7 shows "7".
                if (number > 0) {
                    mTvWorkCount.setVisibility(View.VISIBLE);

                    String text = number > 99 ? String.valueOf(99) : String.valueOf(number);
                    mTvWorkCount.setText(text);
                } else {
                    mTvWorkCount.setVisibility(View.GONE);
                }
            } else if (msg.what == MSG_GET_ANNOUNCEMENT_COUNT) {
                // Uses the same fetch-and-post pattern as the work count, but asks the
                // announcement service and reports under the announcement DONE code.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AnnouncementService service = new AnnouncementService(MainActivity.this);
                        String sellerCode = getSellerCode();
                        int number = service.getAnnouncementItemNumber(sellerCode);
                        Message msg = mHandler.obtainMessage(MSG_GET_ANNOUNCEMENT_COUNT_DONE);
                        msg.arg1 = number;
                        msg.sendToTarget();
                    }
                }).start();
            } else if (msg.what == MSG_GET_ANNOUNCEMENT_COUNT_DONE) {
                int number = msg.arg1;
                if (number > 0) {
                    mTvAnnouncementCount.setVisibility(View.VISIBLE);

                    String text = number > 99 ? String.valueOf(99) : String.valueOf(number);
                    mTvAnnouncementCount.setText(text);
                } else {
                    mTvAnnouncementCount.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Kept apart from the activity's own onClick and used only for the exit button, which
     * setListners wires up.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_exit:
                    showExitDailog();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so it happens ahead of any view inflation.
        ScreenManager.init(getApplicationContext());
        setContentView(R.layout.activity_main);

        // Order matters here: initView finds txt_title and btn_exit, which init and setListners
        // then use.
        initView();
        init();
        setListners();
    }

    private void initView() {
        txt_title = (TextView) findViewById(R.id.txt_main_title);
        btn_exit = (ImageButton) findViewById(R.id.btn_exit);
        mDailyTab = (ImageView) findViewById(R.id.btn_daily);
        mExtendedTab = (ImageView) findViewById(R.id.btn_extended);
        mDailyTab.setOnClickListener(this);
        mExtendedTab.setOnClickListener(this);

        initViewPager();
    }

    /**
     * Builds both pages by hand, wires the launcher icons to this activity's onClick, fills in the
     * device info text, and hands the two views to MyPagerAdapter.
     */
    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setOnPageChangeListener(this);

        List<View> viewList = new ArrayList<View>();

        LayoutInflater inflater = LayoutInflater.from(this);
        View dailyWorkView = inflater.inflate(R.layout.dailywork_page, null);
        View extendedView = LayoutInflater.from(this).inflate(R.layout.extended_page, null);
        // The badges live inside the daily page, so they are looked up on that inflated view
        // rather than through the activity's findViewById.
        mTvWorkCount = (TextView) dailyWorkView.findViewById(R.id.tv_work_count);
        mTvAnnouncementCount = (TextView) dailyWorkView.findViewById(R.id.tv_announcement_count);
        TextView announcementBtn = (TextView) dailyWorkView.findViewById(R.id.icon_announcement);
        TextView leaveBtn = (TextView) dailyWorkView.findViewById(R.id.icon_leave);
        TextView tripBtn = (TextView) dailyWorkView.findViewById(R.id.icon_trip);
        TextView dailyWorkBtn = (TextView) dailyWorkView.findViewById(R.id.icon_daily_work);
        TextView costBtn = (TextView) dailyWorkView.findViewById(R.id.icon_cost);
        TextView mallBtn = (TextView) dailyWorkView.findViewById(R.id.icon_goods);
        TextView workBtn = (TextView) dailyWorkView.findViewById(R.id.icon_work);
        TextView terminalBtn = (TextView) dailyWorkView.findViewById(R.id.icon_terminal);
        TextView officeBtn = (TextView) dailyWorkView.findViewById(R.id.icon_office);

        announcementBtn.setOnClickListener(this);
        leaveBtn.setOnClickListener(this);
        tripBtn.setOnClickListener(this);
        dailyWorkBtn.setOnClickListener(this);
        costBtn.setOnClickListener(this);
        mallBtn.setOnClickListener(this);
        workBtn.setOnClickListener(this);
        terminalBtn.setOnClickListener(this);
        officeBtn.setOnClickListener(this);

        TextView deviceInfoView = (TextView) extendedView.findViewById(R.id.tv_device_info);
        // The info text has a line for the name, one for the model and, if the package lookup
        // succeeds, one for the version. Without that lookup the text ends after the model line.
        String info = "姓名: " + UserSession.getInstance(this).getRealname() + "\n";
        info += "型号: " + android.os.Build.MODEL + "\n";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (packageInfo != null) {
                info = info + "版本: " + packageInfo.versionName;
            }
        } catch (Exception e) {
            // the version line is optional
        }
        deviceInfoView.setText(info);

        // The add order sets the page indexes: daily is 0 and extended is 1, matching
        // TAB_DAILY_INDEX and TAB_EXTENDED_INDEX.
        viewList.add(dailyWorkView);
        viewList.add(extendedView);

        PagerAdapter adapter = new MyPagerAdapter(viewList);
        mViewPager.setAdapter(adapter);
    }

    /**
     * Adapter over a fixed list of pages that are already inflated. Each page view also serves as
     * its own key object.
     */
    private class MyPagerAdapter extends PagerAdapter {
        private List<View> mViewList;

        public MyPagerAdapter(List<View> viewList) {
            mViewList = viewList;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages.
            return mViewList != null ? mViewList.size() : 0;
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(mViewList.get(arg1));
            // Returning the view itself as the key is what lets isViewFromObject use a plain
            // identity check.
            return mViewList.get(arg1);
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(mViewList.get(arg1));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    private void setListners() {
        btn_exit.setOnClickListener(listener);
    }

    /**
     * Shared by the exit button and the back key. On confirm, the activity finishes first and the
     * LOGOUT command is issued after.
     */
    private void showExitDailog() {
        AppHelper.showExitDialog(this, getString(R.string.confirm),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.this.finish();
                        startCommand("LOGOUT");
                    }
                });
    }

    private void init() {
        loadWorkSheetData();
    }

    /**
     * Sets the title for page 0 at startup, because onPageSelected does not fire for the first
     * page shown.
     */
    private void loadWorkSheetData() {
        txt_title.setText(R.string.daily_work);
    }

    @Override
    public void onBackPressed() {
        showExitDailog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is only used when the work icon opens ProcessingWorkActivity. A RESULT_OK
        // return opens it again with the same code, so it keeps reopening until it returns some
        // other result.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            intent.setClass(this, ProcessingWorkActivity.class);
            startActivityForResult(intent, 0);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // hasMessages keeps a second request of the same kind from being queued while one is still
        // waiting. The counts refresh on every resume, for example after returning from a child
        // screen.
        if (!mHandler.hasMessages(MSG_GET_WORK_COUNT)) {
            mHandler.sendEmptyMessage(MSG_GET_WORK_COUNT);
        }

        if (!mHandler.hasMessages(MSG_GET_ANNOUNCEMENT_COUNT)) {
            mHandler.sendEmptyMessage(MSG_GET_ANNOUNCEMENT_COUNT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_daily:
                // Passing false jumps to the page without the scroll animation. onPageSelected
                // then updates the title and the tab images.
                mViewPager.setCurrentItem(TAB_DAILY_INDEX, false);
                break;
            case R.id.btn_extended:
                mViewPager.setCurrentItem(TAB_EXTENDED_INDEX, false);
                break;
            case R.id.icon_announcement: {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, AnnouncementActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.icon_leave: {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, LeaveManageActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.icon_cost: {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, CostManageActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.icon_goods: {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, GoodsManageActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.icon_trip: {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, TripReportActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.icon_work: {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, ProcessingWorkActivity.class);
                // Started for a result so that onActivityResult can reopen it. Every other icon
                // uses plain startActivity.
                startActivityForResult(intent, 0);
                break;
            }
            case R.id.icon_daily_work: {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, LogManageActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.icon_terminal: {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, KeyTerminalActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.icon_office: {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, MyOfficeActivity.class);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int index) {
        // Sets the title and swaps the selected and normal tab images. Any other index leaves them
        // unchanged.
        switch (index) {
            case TAB_DAILY_INDEX:
                txt_title.setText(R.string.daily_work);
                mDailyTab.setImageResource(R.drawable.tab_daily_selected);
                mExtendedTab.setImageResource(R.drawable.tab_extended_normal);
                break;
            case TAB_EXTENDED_INDEX:
                txt_title.setText(R.string.settings);
                mDailyTab.setImageResource(R.drawable.tab_daily_normal);
                mExtendedTab.setImageResource(R.drawable.tab_extended_selected);
                break;
        }
    }
}
