/*
 * Lists announcements from the local database, then fetches newer ones from the server in the
 * background and refreshes the list. onCreate fills the adapter from local data and posts
 * MSG_LOAD_DATA to mHandler. loadData checks the loadingData flag and connectivity, shows the
 * loading animation and starts a thread that runs updateAnnouncement. That thread posts
 * MSG_LOAD_DATA_DONE, and on success the handler rereads every row from the database into the
 * adapter. onActivityResult performs the same reread when the user returns from another screen.
 */
package com.android.renfu.app.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.adapter.AnnouncementAdapter;
import com.android.renfu.app.business.AnnouncementService;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.model.AnnouncementVO;
import com.android.renfu.app.util.StringUtil;

import java.util.List;

/**
 * 消息
 *
 */
public class AnnouncementActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Message codes for mHandler: MSG_LOAD_DATA starts a server fetch, and MSG_LOAD_DATA_DONE
     * reports its end with the result in arg1.
     */
    private static final int MSG_LOAD_DATA = 1;
    private static final int MSG_LOAD_DATA_DONE = 2;

    private ListView mListView;
    private ImageView mLoadingAnim;

    private AnnouncementService mService;

    /**
     * Rows currently given to mAnnouncementAdapter. Each refresh replaces this list with a new one
     * read from the database.
     */
    private List<AnnouncementVO> mAnnouncementList;
    private AnnouncementAdapter mAnnouncementAdapter;



    private ImageView btn_back;
  
    
   

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        initViews();
        initListeners();
        initData();
    }

    private void initViews() {
        mListView = (ListView) findViewById(R.id.list);
        btn_back=(ImageView) findViewById(R.id.iv_back);
        mLoadingAnim = (ImageView) findViewById(R.id.anim);
    }

    private void initListeners() {
        btn_back.setOnClickListener(this);
    }

    private void initData() {
        mService = new AnnouncementService(this);

        //向本地数据库请求数据
        mAnnouncementList = mService.getAllAnnouncement();
        mAnnouncementAdapter = new AnnouncementAdapter(this, mAnnouncementList);
        mListView.setAdapter(mAnnouncementAdapter);

        // Posting the message instead of calling loadData directly makes the fetch start only
        // after onCreate has returned and the list is already showing local data.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AnnouncementAdapter adapter = (AnnouncementAdapter) mListView.getAdapter();
        adapter.setData(mService.getAllAnnouncement());
        adapter.notifyDataSetChanged();
    }

    /**
     * Set by loadData before the worker thread starts and cleared by that thread after it posts
     * its result; a MSG_LOAD_DATA that arrives while it is true is ignored.
     */
    private boolean loadingData = false;
    /**
     * Created during construction on the main thread, so handleMessage runs on the main looper and
     * may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_LOAD_DATA) {
                loadData();		//加载数据

            } else if (msg.what == MSG_LOAD_DATA_DONE) {
                showLoading(false);		//隐藏加载动画

                // arg1 is 1 only when updateAnnouncement inserted at least one record; with 0 the
                // animation is hidden but the list is left as it is.
                if (msg.arg1 == 1) {		//执行成功
                    mAnnouncementList = mService.getAllAnnouncement();
                    mAnnouncementAdapter.setData(mAnnouncementList);
                    mAnnouncementAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        }
    }

    private void loadData() {
        System.out.println("0000");
        if (loadingData) {
            return;
        }

        // Without a connection a toast is shown and neither the animation nor the thread is
        // started, so loadingData stays false and a later call can try again.
        if (!PlatformService.getInstance(this).isConnected()) {
            Toast.makeText(this,"没有打开网络!",Toast.LENGTH_SHORT).show();
            return;
        }

        showLoading(true);						//显示加载动画
        loadingData = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The server fetch and database insert run on this worker thread; only the message
                // posted to mHandler reaches the UI.
                boolean result = updateAnnouncement();		//向服务器拉取信息
                Message m = mHandler.obtainMessage();
                m.what = MSG_LOAD_DATA_DONE;
                m.arg1 = result ? 1 : 0;
                mHandler.sendMessage(m);
                loadingData = false;
            }
        }).start();
    }


    /**
     * The ImageView's drawable must be an AnimationDrawable, because it is cast before start or
     * stop.
     */
    private void showLoading(boolean show) {
        if (show) {
            mLoadingAnim.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mLoadingAnim.getDrawable()).start();

        } else {
            mLoadingAnim.setVisibility(View.GONE);
            ((AnimationDrawable) mLoadingAnim.getDrawable()).stop();
        }
    }

    /**
     * Incremental sync: the newest stored time is the lower bound of the server query, so only
     * later announcements are fetched and inserted. With an empty table getLastestTime is blank,
     * and a fixed start timestamp is used so that everything after it is fetched.
     */
    private boolean updateAnnouncement() {
        AnnouncementService svr = new AnnouncementService(AnnouncementActivity.this);
        String lasteDateTime = svr.getLastestTime();
        System.out.println("1111");
        if (StringUtil.isBlank(lasteDateTime)) {
            System.out.println("2222");
            lasteDateTime = "2015-01-01 00:00:00";
        }
        if (!StringUtil.isBlank(lasteDateTime)) {
            System.out.println("3333");
            List<AnnouncementVO> list = svr.loadAnnouncement(lasteDateTime);
            // A null or empty result means there is nothing new, and the method returns false so
            // the handler skips the reload.
            if (list != null && list.size() > 0) {
                System.out.println("4444");
                svr.insertList(list);
                return true;
            }
        }
        return false;
    }

}
