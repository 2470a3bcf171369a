/*
 * Shows an agreement awaiting approval and lets the current user reject it, approve it as final
 * approver, or forward it to a next approver. On creation, initJs asks the server whether the user
 * holds the top approval role and stores the answer in jsType. Only then does loadDetails fetch
 * the agreement, parse its three embedded JSON lists and let initRv build the list, whose footer
 * holds the opinion field and next-approver picker that the buttons need. A separate call decides
 * whether the reject and ok buttons are shown at all. Attachments download on worker threads that
 * report to fHandler, which drives a progress dialog and opens the finished file.
 */
package com.android.renfu.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renfu.app.DialogFragment.MyItemDialogFragment;
import com.android.renfu.app.R;
import com.android.renfu.app.adapter.rv.AgreementForApprovalRvAdapter;
import com.android.renfu.app.constants.StringConstants;
import com.android.renfu.app.http.DefaultObserver;
import com.android.renfu.app.http.LogUtils;
import com.android.renfu.app.http.ProgressUtils;
import com.android.renfu.app.http.RetrofitHelper;
import com.android.renfu.app.http.ToastUtils;
import com.android.renfu.app.newmodel.AgreementForApprovalDetailsModel;
import com.android.renfu.app.newmodel.AuditModel;
import com.android.renfu.app.newmodel.JSON1Model;
import com.android.renfu.app.newmodel.JSON2Model;
import com.android.renfu.app.newmodel.JSON3Model;
import com.android.renfu.app.util.DateUtil;
import com.android.renfu.app.util.Download;
import com.android.renfu.app.util.OpenFileUtils;
import com.android.renfu.app.util.UserSession;
import com.android.renfu.app.widgets.FromView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 协议审批界面
 */
public class AgreementForApprovalActivity extends BaseActivity {

    /**
     * Filled by loadDetails: the first list supplies the header fields and the single attachment,
     * the second becomes the adapter rows, and the third lists the attachments offered in
     * SCGL-DLXYGL mode.
     */
    private ArrayList<JSON1Model> mJson1Models;
    private ArrayList<JSON2Model> mJson2Models;
    private ArrayList<JSON3Model> mJson3Models;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_for_approval);
        // Restored values only fill the gap until the reloads below succeed; loadDetails then
        // overwrites all three lists and initJs overwrites jsType.
        if (savedInstanceState != null) {
            mJson1Models = savedInstanceState.getParcelableArrayList("mJson1Models");
            mJson2Models = savedInstanceState.getParcelableArrayList("mJson2Models");
            mJson3Models = savedInstanceState.getParcelableArrayList("mJson3Models");
            jsType = savedInstanceState.getString("jsType");
        }
        // initRv reads jsType, so details are loaded only from initJs's success callback, which
        // guarantees jsType is set before the list is built.
        initJs();
        // The download dialog is built once, cannot be cancelled by back or outside touches, and
        // is shown and dismissed only by fHandler as progress messages arrive.
        View view = LayoutInflater.from(this).inflate(R.layout.progress_bar, null);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mTvDownloadPercent = (TextView) view.findViewById(R.id.tv_percent);
        mPromotionDialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
        mPromotionDialog.setCanceledOnTouchOutside(false);
        initTitleAndBack();
        initClick();
    }

    private void initTitleAndBack() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_text);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_tittle_back);
        tvTitle.setText("协议审批");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * mFvSpsm stays null until initRv runs after the details arrive; both button handlers return
     * early while it is null. mNextSellerCode and mNextSellerName come from intSpr (first approver
     * by default) or loadSpr (the user's pick).
     */
    private FromView mFvSpsm;
    private String mNextSellerCode;
    private String mNextSellerName;

    /**
     * Starts the visibility check for the buttons, then wires them; the handlers read state that
     * arrives asynchronously, so they guard against it being absent.
     */
    private void initClick() {
        loadIsSp();

        findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the footer exists there is no opinion field to read, so the tap is
                // ignored.
                if (mFvSpsm == null) {
                    return;
                }
                // Rejection needs no next approver; the opinion text from the footer is passed as
                // the audit options.
                submitPublicFeeNoAudit(getIntent().getStringExtra("moduleKeyId"),
                        getIntent().getStringExtra("server_mode"),
                        UserSession.getInstance(AgreementForApprovalActivity.this).getSeller_code(),
                        UserSession.getInstance(AgreementForApprovalActivity.this).getRealname(),
                        mFvSpsm.getmEtCenter(), "Android");
            }
        });
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // jsType comes from initJs and mFvSpsm from initRv; a tap before either response
                // arrives does nothing.
                if (jsType == null || mFvSpsm == null) {
                    return;
                }
                // "1" from the server means the user is the final approver, so the agreement is
                // approved directly. Any other value forwards it to the chosen next approver.
                if (jsType.equals("1")) {//判断是否为最终审核人
                    //是
                    LogUtils.i("是否为最终审批人:", "是");
                    loadPublicFeeAudit(getIntent().getStringExtra("moduleKeyId"),
                            getIntent().getStringExtra("server_mode"),
                            UserSession.getInstance(AgreementForApprovalActivity.this).getSeller_code(),
                            UserSession.getInstance(AgreementForApprovalActivity.this).getRealname(),
                            mFvSpsm.getmEtCenter(),
                            "Android");
                } else {
                    //否
                    LogUtils.i("是否为最终审批人:", "否");
                    // Still null when intSpr found no approver and the user has not picked one
                    // through loadSpr.
                    if (mNextSellerCode == null) {
                        ToastUtils.show("请选择审批人");
                    } else {
                        loadPublicFeeSubmit(getIntent().getStringExtra("moduleKeyId"),
                                getIntent().getStringExtra("server_mode"),
                                UserSession.getInstance(AgreementForApprovalActivity.this).getSeller_code(),
                                UserSession.getInstance(AgreementForApprovalActivity.this).getRealname(),
                                mNextSellerCode,
                                mNextSellerName,
                                mFvSpsm.getmEtCenter(),
                                "Android",
                                "0",
                                "0");
                    }
                }
            }
        });

    }

    /**
     * Forwards the agreement to the next approver. An empty opinion is sent as the literal text
     * "null". The caller passes "0" for both attachment names. On any success response it toasts,
     * returns RESULT_OK and closes.
     */
    private void loadPublicFeeSubmit(String moduleKeyId, String serverMode, String userId, String userName, String nextCheckUserId, String nextCheckUserName, String auditOptions, String systemKey, String school_attachmentName, String school_attachmentName2) {
        RetrofitHelper.getApiService()
                .publicFeeSubmit(moduleKeyId,
                        serverMode,
                        userId,
                        userName,
                        nextCheckUserId,
                        nextCheckUserName,
                        auditOptions.equals("") ? "null" : auditOptions,
                        systemKey,
                        school_attachmentName,
                        school_attachmentName2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ProgressUtils.applyProgressBar(this))
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtils.show("已提交");
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * Final approval. Unlike submit and reject, an empty opinion is sent as an empty string. The
     * reply is checked: the text "false" keeps the screen open with a failure toast, and any other
     * reply returns RESULT_OK and closes.
     */
    private void loadPublicFeeAudit(String moduleKeyId, String serverMode, String userId, String userName, String auditOptions, String systemKey) {
        RetrofitHelper.getApiService()
                .publicFeeAudit(moduleKeyId,
                        serverMode,
                        userId,
                        userName,
                        auditOptions.equals("") ? "" : auditOptions,
                        systemKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ProgressUtils.applyProgressBar(this))
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        if (s.equals("false")) {
                            ToastUtils.show("审批失败");
                        } else {
                            ToastUtils.show("已同意");
                            setResult(Activity.RESULT_OK);
                            finish();
                        }

                    }
                });
    }

    /**
     * Rejects the agreement. An empty opinion becomes "null", as in loadPublicFeeSubmit. Any
     * success response returns RESULT_OK and closes the screen.
     */
    private void submitPublicFeeNoAudit(String moduleKeyId, String serverMode, String userId, String userName, String auditOptions, String systemKey) {
        RetrofitHelper.getApiService().
                publicFeeNoAudit(moduleKeyId,
                        serverMode,
                        userId,
                        userName,
                        auditOptions.equals("") ? "null" : auditOptions,
                        systemKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ProgressUtils.applyProgressBar(this))
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtils.show("已驳回");
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * Asks the server about the work item named by the "workItemid" extra for the current user.
     * Only the reply "0" shows the reject and ok buttons; any other reply hides both, so the
     * screen becomes read-only.
     */
    private void loadIsSp() {
        RetrofitHelper.getApiService()
                .getWorkItemIfAudit(getIntent().getStringExtra("workItemid"), UserSession.getInstance(this).getSeller_code())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ProgressUtils.applyProgressBar(this))
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        if (s.equals("0")) {
                            findViewById(R.id.tv_no).setVisibility(View.VISIBLE);
                            findViewById(R.id.tv_ok).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.tv_no).setVisibility(View.GONE);
                            findViewById(R.id.tv_ok).setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Null until initJs succeeds; "1" marks the user as final approver and selects the approve
     * path in both the ok button and initRv.
     */
    String jsType;

    /**
     * Looks up the drop-down value named "代理协议最高审核角色" for the current seller. The reply sets the
     * ok label to "同意" (approve) for "1" or "提交" (submit) otherwise, then chains loadDetails.
     */
    private void initJs() {
        RetrofitHelper.getApiService()
                .getValueByDropName("代理协议最高审核角色", UserSession.getInstance(this).getSeller_code())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ProgressUtils.applyProgressBar(this))
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(final String s) {
                        jsType = s;
                        if (jsType.equals("1")) {
                            ((TextView) findViewById(R.id.tv_ok)).setText("同意");
                        } else {
                            ((TextView) findViewById(R.id.tv_ok)).setText("提交");
                        }
                        loadDetails();
                    }
                });
    }


    /**
     * Keeps the parsed lists and jsType across recreation; JSON1Model, JSON2Model and JSON3Model
     * must be Parcelable for this to compile.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("mJson1Models", mJson1Models);
        outState.putParcelableArrayList("mJson2Models", mJson2Models);
        outState.putParcelableArrayList("mJson3Models", mJson3Models);
        outState.putString("jsType", jsType);
        super.onSaveInstanceState(outState);
    }

    /**
     * Fetches the agreement named by the "moduleKeyId" and "server_mode" extras. The reply is
     * parsed in two stages because its json1, json2 and json3 fields are themselves JSON text. For
     * example, a json2 of "[{...},{...}]" becomes an ArrayList of two JSON2Model rows.
     */
    private void loadDetails() {
        RetrofitHelper.getApiService()
                .getPublicFeeInfo(getIntent().getStringExtra("moduleKeyId"),
                        getIntent().getStringExtra("server_mode"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ProgressUtils.applyProgressBar(this))
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        AgreementForApprovalDetailsModel agreementForApprovalDetailsModel = new Gson().fromJson(s, AgreementForApprovalDetailsModel.class);
                        String json1 = agreementForApprovalDetailsModel.getJson1();
                        String json2 = agreementForApprovalDetailsModel.getJson2();
                        String json3 = agreementForApprovalDetailsModel.getJson3();

                        // Anonymous TypeToken subclasses capture the full generic list type, so
                        // Gson builds lists of the model classes rather than of generic maps.
                        Type json1Listtype = new TypeToken<ArrayList<JSON1Model>>() {
                        }.getType();
                        Type json2Listtype = new TypeToken<ArrayList<JSON2Model>>() {
                        }.getType();
                        Type josn3Listtype = new TypeToken<ArrayList<JSON3Model>>() {
                        }.getType();

                        // Gson returns null for null or empty text, so any of the three lists can
                        // be null here; initRv and the attachment handlers check for this.
                        mJson1Models = new Gson().fromJson(json1, json1Listtype);
                        mJson2Models = new Gson().fromJson(json2, json2Listtype);
                        mJson3Models = new Gson().fromJson(json3, josn3Listtype);

                        initRv();
                    }
                });
    }

    /**
     * Builds the adapter from scratch with the second list as rows, a header filled from the first
     * list, and a footer whose content depends on jsType. jsType is non-null here because initRv
     * is reached only after initJs has set it.
     */
    private void initRv() {
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        AgreementForApprovalRvAdapter agreementForApprovalRvAdapter = new AgreementForApprovalRvAdapter();
        rv.setAdapter(agreementForApprovalRvAdapter);
        agreementForApprovalRvAdapter.setNewData(mJson2Models);
        //顶部视图
        View headerView = getLayoutInflater().inflate(R.layout.activity_agreement_for_approval_head, (ViewGroup) rv.getParent(), false);
        // With no header data the header is still added, but left unfilled and without attachment
        // click handling.
        if (mJson1Models != null) {
            setHeadViewDate(headerView);
        }
        agreementForApprovalRvAdapter.addHeaderView(headerView);
        //底部视图
        View footerView = getLayoutInflater().inflate(R.layout.activity_agreement_for_approval_bottom, (ViewGroup) rv.getParent(), false);

        LogUtils.i("最终审核人：", jsType.equals("1") ? "是" : "否");
        final FromView fvSpr = (FromView) footerView.findViewById(R.id.fv_spr);
        // A final approver forwards to no one, so the approver picker is hidden and
        // mNextSellerCode is not needed.
        if (jsType.equals("1")) {
            fvSpr.setVisibility(View.GONE);
        } else {
            fvSpr.setVisibility(View.VISIBLE);
            // Prefills the first available approver, and a tap on the field reloads the list so
            // the user can choose another.
            intSpr(fvSpr);
            fvSpr.setLayoutOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadSpr(fvSpr);
                }
            });
        }
        // Setting this field is what enables both button handlers in initClick.
        mFvSpsm = (FromView) footerView.findViewById(R.id.fv_spsm);
        agreementForApprovalRvAdapter.addFooterView(footerView, 0);
    }

    /**
     * Fetches the approvers for the current seller and server mode and shows their names in a
     * picker. The choice is matched back by name with no break, so if two approvers share a name,
     * the last match supplies the code.
     */
    private void loadSpr(final FromView fvSpr) {
        RetrofitHelper.getApiService()
                .getAuditSellerBySellerCode(UserSession.getInstance(this).getSeller_code(), getIntent().getStringExtra("server_mode"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ProgressUtils.applyProgressBar(this))
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Type type = new TypeToken<ArrayList<AuditModel>>() {
                        }.getType();
                        final ArrayList<AuditModel> auditModels = new Gson().fromJson(s, type);
                        // A null or empty reply parses to null; an empty array still opens a
                        // picker with no entries.
                        if (auditModels == null) {
                            ToastUtils.show("暂无审核人");
                            return;
                        }
                        ArrayList<String> jsnames = new ArrayList<>();
                        for (AuditModel auditModel : auditModels) {
                            jsnames.add(auditModel.getSellerName());
                        }
                        showItemDialogFragment(jsnames).setDialogItemLisenter(new MyItemDialogFragment.DialogItemLisenter() {
                            @Override
                            public void setName(String jsname) {
                                fvSpr.setmEtCenter(jsname);
                                for (AuditModel auditModel : auditModels) {
                                    if (auditModel.getSellerName().equals(jsname)) {
                                        mNextSellerCode = auditModel.getSellerCode();
                                        mNextSellerName = auditModel.getSellerName();
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Preselects the first approver returned. A null list, an empty list (get(0) throws) or a
     * parse error all land in the catch: a toast is shown and the next approver stays unset.
     */
    private void intSpr(final FromView fvSpr) {
        RetrofitHelper.getApiService()
                .getAuditSellerBySellerCode(UserSession.getInstance(this).getSeller_code(), getIntent().getStringExtra("server_mode"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ProgressUtils.applyProgressBar(this))
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        try {
                            Type type = new TypeToken<ArrayList<AuditModel>>() {
                            }.getType();
                            ArrayList<AuditModel> auditModels = new Gson().fromJson(s, type);
                            mNextSellerCode = auditModels.get(0).getSellerCode();
                            mNextSellerName = auditModels.get(0).getSellerName();
                            fvSpr.setmEtCenter(mNextSellerName);
                        } catch (Exception e) {
                            ToastUtils.show("暂无审核人");
                        }
                    }
                });
    }


    /**
     * Fills the header from the first element of mJson1Models only, so the list must be non-empty
     * or get(0) throws. In SCGL-DLXYGL mode the attachment field lists the third list's files; in
     * any other mode it downloads the single attachment of the first list.
     */
    private void setHeadViewDate(View headerView) {
        FromView fvHtnub = ((FromView) headerView.findViewById(R.id.fv_hth));
        fvHtnub.setmEtCenter(mJson1Models.get(0).getHtnum());
        FromView fvLrr = ((FromView) headerView.findViewById(R.id.fv_lrr));
        fvLrr.setmEtCenter(mJson1Models.get(0).getInsertSellerName());
        FromView fvNd = ((FromView) headerView.findViewById(R.id.fv_nd));
        fvNd.setmEtCenter(mJson1Models.get(0).getDlYear());
        FromView fvQyrq = ((FromView) headerView.findViewById(R.id.fv_qyrq));
        fvQyrq.setmEtCenter(mJson1Models.get(0).getHtdate());
        FromView fvDls = ((FromView) headerView.findViewById(R.id.fv_dls));
        fvDls.setmEtCenter(mJson1Models.get(0).getSellerName());
        FromView fvKhmc = ((FromView) headerView.findViewById(R.id.fv_khmc));
        fvKhmc.setmEtCenter(mJson1Models.get(0).getAgentName());
        FromView fvSf = ((FromView) headerView.findViewById(R.id.fv_sf));
        fvSf.setmEtCenter(mJson1Models.get(0).getProvinceName());
        FromView fvFj = ((FromView) headerView.findViewById(R.id.fv_fj));
        if (getIntent().getStringExtra("server_mode").equals("SCGL-DLXYGL")) {
            clickFj(fvFj);
        } else {
            clickBcxyFj(fvFj);
        }
        FromView fvXyzc = ((FromView) headerView.findViewById(R.id.fv_xyzc));
        fvXyzc.setmEtCenter(mJson1Models.get(0).getRemark());
    }

    /**
     * Downloads the first list's attachment from xy_bc_Path plus its attachment name, on a new
     * thread because Download.download runs on the calling thread. The local name is
     * DateUtil.getCurrentTime() followed by the attachment name. Progress and the result go to
     * fHandler.
     */
    private void clickBcxyFj(FromView fvFj) {
        fvFj.setLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mJson1Models != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String mainExSubmitUrl = StringConstants.xy_bc_Path + mJson1Models.get(0).getAttachmentName();
                            Download download = new Download(mainExSubmitUrl, fHandler, AgreementForApprovalActivity.this, DateUtil.getCurrentTime() + mJson1Models.get(0).getAttachmentName());
                            download.download();
                            Log.i("下载线程运行完毕", "下载线程运行完毕");
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Offers the third list's attachment names in a picker. A download thread is started for every
     * entry whose name equals the pick, so duplicate names start several downloads. Each one
     * fetches xyPath plus attachmentName2 and saves under the current time plus the display name.
     */
    private void clickFj(FromView fvFj) {
        fvFj.setLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mJson3Models != null) {
                    final ArrayList<String> attachmentNames = new ArrayList<>();
                    for (final JSON3Model json3Model : mJson3Models) {
                        attachmentNames.add(json3Model.getAttachmentName());
                    }
                    showItemDialogFragment(attachmentNames)
                            .setDialogItemLisenter(new MyItemDialogFragment.DialogItemLisenter() {
                                @Override
                                public void setName(final String name) {

                                    for (final JSON3Model mJson3Model : mJson3Models) {
                                        if (mJson3Model.getAttachmentName().equals(name)) {
                                            LogUtils.i("下载地址", mJson3Model.getAttachmentName2());

                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    Download download = new Download(StringConstants.xyPath + mJson3Model.getAttachmentName2(), fHandler, AgreementForApprovalActivity.this, DateUtil.getCurrentTime() + name);
                                                    download.download();
                                                    Log.i("下载线程运行完毕", "下载线程运行完毕");
                                                }
                                            }).start();
                                        }
                                    }


                                }
                            });

                }


            }
        });
    }

    /**
     * Built in onCreate and driven only by fHandler.
     */
    private AlertDialog mPromotionDialog = null;
    private ProgressBar mProgressBar = null;
    private TextView mTvDownloadPercent = null;

    /**
     * Created on the main thread as a field initializer, so its callback runs on the UI thread
     * even though Download posts from worker threads.
     */
    Handler fHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message codes as handled here: 1 is a finished download carrying the local path in
            // obj, 2 a failed download, 4 a connection failure, and 3 a progress update with arg1
            // done out of arg2 total.
            switch (msg.what) {
                case 1:
                    if (mPromotionDialog.isShowing()) {
                        mPromotionDialog.dismiss();
                    }
                    Toast.makeText(AgreementForApprovalActivity.this, "下载完成!", Toast.LENGTH_LONG).show();
                    String data = (String) msg.obj;
                    try {
                        // An exception while opening the file, for example when no app can show
                        // it, is only logged, so the completion toast still stands.
                        OpenFileUtils.openFile(AgreementForApprovalActivity.this, new File(data));
                    } catch (Exception e) {
                        LogUtils.e("AnnouncementDetailActivity捕获到Exception异常", "捕获到异常! class=" + e.getClass().getName() + "\n Message=" + e.getMessage());
                    }
                    break;
                case 2:
                    if (mPromotionDialog.isShowing()) {
                        mPromotionDialog.dismiss();
                    }
                    Toast.makeText(AgreementForApprovalActivity.this, "下载失败", Toast.LENGTH_LONG).show();
                    break;
                case 4:
                    if (mPromotionDialog.isShowing()) {
                        mPromotionDialog.dismiss();
                    }
                    //连接异常
                    Toast.makeText(AgreementForApprovalActivity.this, "连接失败", Toast.LENGTH_LONG).show();
                    break;
                // The first progress message opens the dialog, and later ones only update it until
                // code 1, 2 or 4 dismisses it.
                case 3:
                    //更新下载进度值
                    if (mPromotionDialog != null && (!mPromotionDialog.isShowing())) {
                        mPromotionDialog.show();
                    }
                    // Float division avoids integer truncation to zero. For example, arg1 = 512
                    // and arg2 = 2048 give 0.25 × 100 = 25, shown as "正在下载...25%".
                    mTvDownloadPercent.setText("正在下载..." + (int) (((float) msg.arg1) / msg.arg2 * 100) + "%");
                    mProgressBar.setMax(msg.arg2);
                    mProgressBar.setProgress(msg.arg1);

                    break;

            }
            // Returning false lets the Handler's own handleMessage run as well; the plain Handler
            // used here does nothing in it.
            return false;
        }
    });
}
