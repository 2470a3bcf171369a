/*
 * Shows one announcement read from the local database by the "id" extra, marks it read, and lets
 * the user download its attachments. HTML content is turned into plain text on a worker thread and
 * handed to mHandler for display. The download button fetches the seller's announcement list,
 * strips embedded html blocks from the response, parses it as JSON, and for each entry whose title
 * matches, builds arrayList from its attachment XML and opens a picker dialog. A chosen attachment
 * goes to downloadFile, which uses DownloadUtils. Clicking a row of the rl_result list uses
 * Download instead, which reports progress to downloadHandler and its dialog.
 */
package com.android.renfu.app.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.adapter.DownLoadAdapter;
import com.android.renfu.app.business.AnnouncementService;
import com.android.renfu.app.constants.UrlConfig;
import com.android.renfu.app.download.DownloadListener;
import com.android.renfu.app.download.DownloadUtils;
import com.android.renfu.app.http.DefaultObserver;
import com.android.renfu.app.http.ProgressUtils;
import com.android.renfu.app.http.RetrofitHelper;
import com.android.renfu.app.http.ToastUtils;
import com.android.renfu.app.model.AnnouncementVO;
import com.android.renfu.app.model.DownLoadVO;
import com.android.renfu.app.model.GongGaoModel;
import com.android.renfu.app.util.Download;
import com.android.renfu.app.util.FileIOUtils;
import com.android.renfu.app.util.OpenFileUtils;
import com.android.renfu.app.util.StringUtil;
import com.android.renfu.app.util.UserSession;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 消息详细
 *
 */
public class AnnouncementDetailActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Intent extra key holding the local announcement id; initData returns early when the extra is
     * missing and the default -1 is read.
     */
    public static final String ID = "id";


    private AnnouncementService service;
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_time;
    private TextView tv_publisher;
    private Button btn_down;
    private final int MSG_SEARCH_TRIP_DONE =2;
    AnnouncementVO avo;

    private RelativeLayout mRlResult;
    private ListView mResultList;
    /**
     * Attachment entries rebuilt by fileAddressXMLWithPull. Both the result-list click handler and
     * the picker dialog index into it, so it must be filled before either is used.
     */
    List<DownLoadVO> arrayList;

    private Animation mResultOpenAnim;
    private Animation mResultCloseAnim;
    private ImageView btn_back;
	/**
	 * Replaced on each downLoad call; reports to downloadHandler with message codes 1 to 4.
	 */
	private Download downloadUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_detail);

        // Created before initViews and initData so that downloadFile can use it as soon as a
        // picker dialog appears.
        downloadUtils = new DownloadUtils();

        initViews();
        initData();
    }

    private void initViews() {
        btn_back=(ImageView) findViewById(R.id.iv_back);
        btn_down=(Button) findViewById(R.id.btn_down);
        tv_title = (TextView) findViewById(R.id.title);
        tv_content = (TextView) findViewById(R.id.content);
        tv_time = (TextView) findViewById(R.id.time);
        tv_publisher = (TextView) findViewById(R.id.publisher);

        mRlResult = (RelativeLayout) findViewById(R.id.rl_result);
        mResultList = (ListView) findViewById(R.id.list);

        btn_back.setOnClickListener(this);
        btn_down.setOnClickListener(this);

        // The progress dialog is built once and reused. It cannot be cancelled by back or by an
        // outside touch, so only the finish, fail and offline cases of downloadHandler dismiss it.
        View view = LayoutInflater.from(this).inflate(R.layout.progress_bar, null);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mTvDownloadPercent = (TextView) view.findViewById(R.id.tv_percent);
        mPromotionDialog = new AlertDialog.Builder(this)
                .setView(view).setCancelable(false)
                .create();
        mPromotionDialog.setCanceledOnTouchOutside(false);

        // The clicked position indexes arrayList, so the rows shown must be in arrayList's order.
        mResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String DownName = arrayList.get(position).getName();
                String DownloadName = arrayList.get(position).getLoadName();
                downLoad( DownloadName,DownName);
            }
        });

    }

    /**
     * Runs Download on a new thread. The URL is FILE_PATH + "/SendFiles/" + loadName, and the file
     * is saved under the last path segment of name, so "docs/a.pdf" is saved as "a.pdf".
     */
    private void downLoad(final String loadName,final String name) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                System.out.println(loadName);
                System.out.println(name);
                String fileUrl = UrlConfig.FILE_PATH + "/SendFiles/" + loadName;
                downloadUtil = new Download(fileUrl, downloadHandler, AnnouncementDetailActivity.this, localFileName(name));
                downloadUtil.download();
                Log.i("下载线程运行完毕", "下载线程运行完毕");
            }
        }).start();
    }

    private void initData() {


        // With -1 (no id in the intent) the views stay empty and nothing is marked read.
        int id = getIntent().getIntExtra(ID, -1);
        if (id == -1) {
            return;
        }
        service = new AnnouncementService(this);
        avo = service.getAnnouncement(id);

        tv_title.setText(avo.getTitle());
        tv_time.setText(avo.getTime());
        tv_publisher.setText(String.format(getResources().getString(R.string.publisher), avo.getPublisher()));
        // Html.fromHtml strips the markup off the main thread; the plain text is posted as what 1
        // because only the main thread may set it on tv_content.
        if (avo.getContent() != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String s = Html.fromHtml(avo.getContent()).toString();
                    Message m = Message.obtain();
                    m.what = 1;
                    m.obj = s;
                    mHandler.sendMessage(m);
                }
            }).start();
        }

        // For read_type 0 the announcement is flagged on the server from a worker thread and
        // flagged locally right away on the main thread.
        if (avo.getRead_type() == 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    service.tagReaded(avo.getSend_id(), UserSession.getInstance(AnnouncementDetailActivity.this).getSeller_code());   //服务器标记已读
                }
            }).start();

            service.signReadFlag(avo);  //本地标记已读
        }

        // The open animation plays when mHandler shows rl_result, and the close animation plays
        // when onBackPressed hides it.
        mResultOpenAnim = AnimationUtils.loadAnimation(this, R.anim.search_result_open);
        mResultCloseAnim = AnimationUtils.loadAnimation(this, R.anim.search_result_close);
    }

private AlertDialog mPromotionDialog = null;
	private ProgressBar mProgressBar = null;
	private TextView mTvDownloadPercent = null;

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // what 1 carries the plain-text content; blank text leaves the content view unchanged.
            if (msg.what == 1) {
                String s = (String) msg.obj;
                if (!StringUtil.isBlank(s)) {
                    tv_content.setText(s);
                }

            }else if(msg.what == 2){
                // what 2 carries attachment entries; a null or empty list leaves rl_result hidden,
                // otherwise it slides open with a fresh adapter.
                List<DownLoadVO> dlv = (List<DownLoadVO>) msg.obj;
                if (dlv != null && dlv.size() > 0) {
                    mRlResult.setVisibility(View.VISIBLE);
                    mRlResult.startAnimation(mResultOpenAnim);

                    DownLoadAdapter downLoadAdapter = new DownLoadAdapter(AnnouncementDetailActivity.this, dlv);
                    mResultList.setAdapter(downLoadAdapter);
                }
            }
        }
    };

    /**
     * Codes posted by Download: 1 finished with the file path in obj, 2 failed, 3 progress with
     * arg1 done out of arg2 total, 4 connection lost.
     */
    private Handler downloadHandler = new Handler(){

        public void handleMessage(Message msg) {
            switch (msg.what) {
                //下载完成
                case 1: {
                    if (mPromotionDialog.isShowing()) {
                        mPromotionDialog.dismiss();
                    }
                    Toast.makeText(AnnouncementDetailActivity.this, "下载完成!", Toast.LENGTH_LONG).show();
                    String filePath = (String) msg.obj;
                    try{
                        // Any exception from opening the saved file is logged and dropped, so the
                        // handler keeps running after the toast.
                        OpenFileUtils.openFile(AnnouncementDetailActivity.this,new File(filePath));
                    }catch (Exception ex){
                        Log.e("AnnouncementDetailActivity捕获到Exception异常","捕获到异常! class="+ex.getClass().getName()+"\n Message="+ex.getMessage());
                    }
                    break;
                }
                //下载失败
                case 2:
                    if (mPromotionDialog.isShowing()) {
                        mPromotionDialog.dismiss();
                    }
                    Toast.makeText(AnnouncementDetailActivity.this, "下载失败", Toast.LENGTH_LONG).show();
                    break;

                //正在下载
                case 3:

                    if (mPromotionDialog != null) {
                        if (!mPromotionDialog.isShowing()) {
                            mPromotionDialog.show();
                        }
                    }
                    // The float cast avoids integer division: arg1 400 and arg2 1000 give
                    // 400f/1000*100 = 40, shown as "40%", where int math would give 0.
                    mTvDownloadPercent.setText("正在下载..." + (int) ((float) msg.arg1 / msg.arg2 * 100) + "%");
                    mProgressBar.setMax(msg.arg2);
                    mProgressBar.setProgress(msg.arg1);
                    break;

                //断网下载
                case 4:
                    if (mPromotionDialog.isShowing()) {
                        mPromotionDialog.dismiss();
                    }
                    Toast.makeText(AnnouncementDetailActivity.this, "连接失败", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_down) {
            // A blank file_address means the announcement has no attachment, so a toast is shown
            // and no request is sent.
            if(StringUtil.isBlank(avo.getFile_address())){
                Toast.makeText(this, "该通知没有附件!", Toast.LENGTH_LONG).show();
            }else{
                // The request runs on the io scheduler, and its result is handled on the main
                // thread with ProgressUtils' progress bar shown meanwhile.
                RetrofitHelper.getApiService()
                        .getGetSendInfo(UserSession.getInstance(this).getSeller_code(), "2015-01-01")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(ProgressUtils.applyProgressBar(this)).subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String body) {
                        String bodyStr = body;
                        // Removes every block from "<html" to the next "</html>" before JSON
                        // parsing; after each removal the search restarts from the start of the
                        // shortened string, and the loop stops once either marker is missing.
                        int index1 = bodyStr.indexOf("<html");//获取字符的开始位置和截至位置
                        while(index1 >= 0 && bodyStr.indexOf("</html>", index1) >= 0){
                            int index2 = bodyStr.indexOf("</html>", index1)+"</html>".length();
                            bodyStr = bodyStr.replace(bodyStr.substring(index1 ,index2),"");
                            index1 = bodyStr.indexOf("<html");
                        }
                        Gson gson=new Gson();
                        ArrayList<GongGaoModel> list= gson.fromJson(bodyStr, new TypeToken<ArrayList<GongGaoModel>>(){}.getType());
                        String js = avo.getTitle();
                        // Entries are matched by title. Each match rebuilds arrayList and opens
                        // its own picker, so duplicate titles show several dialogs.
                        for(GongGaoModel a : list){
                            if(js.equals(a.getInfoTitle())){
                                // An XML or data error for a matched entry is caught here, and the
                                // user is told the announcement has expired and the cache should
                                // be cleared.
                                try {
                                    fileAddressXMLWithPull(a.getFile_address());

                                    // Dialog labels are the attachment names, in arrayList order.
                                    final String strings[] = new String[arrayList.size()];
                                    for (int i = 0; i < arrayList.size(); i++) {
                                        strings[i] = arrayList.get(i).getName();
                                    }

                                    new AlertDialog.Builder(AnnouncementDetailActivity.this)
                                            .setItems(strings, (dialog, which) -> {
                                                // Every entry whose name equals the chosen label is
                                                // downloaded, so attachments sharing a name each
                                                // start a download.
                                                for (DownLoadVO vo : arrayList) {
                                                    if (strings[which].equals(vo.getName())) {
                                                        downloadFile(vo.getLoadName(), vo.getName());
                                                        dialog.dismiss();
                                                    }
                                                }
                                            })
                                            .show();
                                }catch(Exception ex){
                                    showMessage("公告已过期，请清除缓存");
                                }
                            }
                        }
                    }
                });
            }
        } else if (id == R.id.iv_back) {
            onBackPressed();
        }
    }

    /**
     * Rebuilds arrayList from XML where each file element holds name and path children. Each
     * closing file tag adds one DownLoadVO with the latest name and path read. The values carry
     * over between files, so a file without a name reuses the previous one; before any is read
     * they are empty strings.
     */
    public void fileAddressXMLWithPull(String st)  throws Exception{
                arrayList = new ArrayList<>();
                //2.获取解析pull解析器
                String fileName="";
                String  LoadName="";

                XmlPullParserFactory  factory=XmlPullParserFactory.newInstance();
                XmlPullParser xmlPullParser=factory.newPullParser();
                xmlPullParser.setInput(new StringReader(st));
                //3.开始解析
                int  type=xmlPullParser.getEventType();
                while(type!=XmlPullParser.END_DOCUMENT){
                    // A new object is made for every event, but it is kept only when the event is
                    // the end of a file element.
                    DownLoadVO dvo_ln = new DownLoadVO();
                    String tagName=xmlPullParser.getName();
                    switch(type){

                        case XmlPullParser.START_TAG:
                            //如果是第二个标签，那么获取其下面的文本
                            if("name".equals(tagName)){
                                //获取当前标签的文本内容需要调用pull的方法
                                fileName=xmlPullParser.nextText();
                            }else if("path".equals(tagName)){
                                //获取当前标签的文本内容需要调用pull的方法
                                LoadName=xmlPullParser.nextText();
                            }
                            break;

                        case XmlPullParser.END_TAG:
                            //当上面的标签结束了，那么就需要封装数据
                            if("file".equals(tagName)){
                                dvo_ln.setName(fileName);
                                dvo_ln.setLoadName(LoadName);
                                arrayList.add(dvo_ln);
                            }

                            break;
                    }
                    //不断循环获取xml内容
                    type=xmlPullParser.next();

                }

    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open result panel; only a second press leaves the screen.
        if(mRlResult.getVisibility() == View.VISIBLE){
            mRlResult.setVisibility(View.GONE);
            mRlResult.startAnimation(mResultCloseAnim);
        }else{
            super.onBackPressed();
        }
    }
    private DownloadUtils downloadUtils;

    /**
     * Keeps only the last path segment of name, so folder parts from the server are not used in
     * the local name; null stays null.
     */
    private static String localFileName(String name) {
        return name == null ? null : new File(name).getName();
    }

    /**
     * Downloads through DownloadUtils; onSuccess saves the body with FileIOUtils under the trimmed
     * name, and each callback logs whether it runs on the main thread.
     */
    final void downloadFile(String DownloadName, String DownName) {
        String fileUrl = UrlConfig.FILE_PATH + "/SendFiles/" + DownloadName;
        final String saveName = localFileName(DownName);
        downloadUtils.download(fileUrl, new DownloadListener() {
            @Override
            public void onProgress(int progress) {
                ToastUtils.show("--------下载进度：" + progress);
                Log.e("onProgress", "是否在主线程中运行:" + (Looper.getMainLooper() == Looper.myLooper()));
            }

            @Override
            public void onSuccess(ResponseBody response) {
                FileIOUtils.saveFile(AnnouncementDetailActivity.this, response,saveName);
                Log.e("onSuccess", "是否在主线程中运行:" + (Looper.getMainLooper() == Looper.myLooper()));
            }

            @Override
            public void onFail(String desc) {
                ToastUtils.show("文件下载失败");
                Log.e("onFail", "是否在主线程中运行:" + (Looper.getMainLooper() == Looper.myLooper()));
            }

            @Override
            public void onComplete() {
                ToastUtils.show("文件下载成功");
            }
        });
    }
}
