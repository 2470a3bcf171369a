/*
 * Runs a form for filing a goods shipment request on behalf of a channel customer, then sends it
 * to the server in one call. Each lookup (proposers, delivery ways, auditers, provinces, markets,
 * customers, receive address) runs on a worker thread that fills a field and posts a message back
 * to mHandler, which updates the UI on the main thread. The pickers form a chain: proposer, then
 * province, then market, then customer. Each step's chosen id is stored as a view tag and feeds
 * the next query. Product lines come back from SendGoodsDetailActivity through onActivityResult.
 * submit() checks everything, including a credit limit, and then posts the form fields plus a JSON
 * array of the lines.
 */
package com.android.renfu.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.renfu.app.DialogFragment.MyItemDialogFragment;
import com.android.renfu.app.R;
import com.android.renfu.app.business.GoodsService;
import com.android.renfu.app.business.LeaveService;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.business.UserService;
import com.android.renfu.app.http.DefaultObserver;
import com.android.renfu.app.http.LogUtils;
import com.android.renfu.app.http.ProgressUtils;
import com.android.renfu.app.http.RetrofitHelper;
import com.android.renfu.app.http.ToastUtils;
import com.android.renfu.app.model.FaHuoShenQingVO;
import com.android.renfu.app.model.SqManagerModel;
import com.android.renfu.app.model.UserVO;
import com.android.renfu.app.util.StringUtil;
import com.android.renfu.app.util.Util;
import com.android.renfu.app.widgets.CashierInputFilter;
import com.android.renfu.app.widgets.MyAlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the shared View.OnClickListener, so one switch in onClick handles the back icon, submit,
 * add-goods, the province/market/customer pickers and the ticket auditer row; other rows get their
 * own inline listeners.
 */
public class GoodsApplyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes for mHandler. Codes 0 to 11 come in pairs: the even request code starts a
     * worker thread that fills a list field, and the odd DONE code, posted when that thread ends,
     * hides the loading animation and shows the result. Codes 12 to 15 each carry a single
     * outcome.
     */
    private final int MSG_SEND_GOODS_NAME = 14;
    private final int MSG_GET_DELIVER_WAY = 0;
    private final int MSG_GET_DELIVER_WAY_DONE = 1;
    private final int MSG_GET_PROVINCE = 2;
    private final int MSG_GET_PROVINCE_DONE = 3;
    private final int MSG_GET_MARKET = 4;
    private final int MSG_GET_MARKET_DONE = 5;
    private final int MSG_GET_COMPANY = 6;
    private final int MSG_GET_COMPANY_DONE = 7;
    private final int MSG_GET_RECEIVE_ADDRESS = 8;
    private final int MSG_GET_RECEIVE_ADDRESS_DONE = 9;
    private final int MSG_GET_TICKER_AUDITER = 10;
    private final int MSG_GET_TICKER_AUDITER_DONE = 11;
    private final int MSG_SEND_GOODS_SUCCESS = 12;
    private final int MSG_SEND_GOODS_FAIL = 13;
    private final int MSG_GET_WZ_MESSAGE_SUCCESS = 15;
    private ImageView mIvBack;
    private Button mBtnSubmit;

    private GoodsService mGoodsService;
    private Spinner mSpProposer;
    private Spinner mSpDeliverWay;

    /**
     * Stays null until GetSqManager returns non-blank data; while it is null the rl_sqjl picker
     * shows a failure toast instead of opening.
     */
    private ArrayList<SqManagerModel> sqManagerModels;

    /**
     * Cached lookup results. The request code fills them; the DONE code reads them. Proposer
     * changes reset the province, market and customer lists to null, so the next tap on those
     * pickers fetches them again instead of reusing stale data.
     */
    private List<Area> mDeliverWayList;
    private List<Area> mProvinceList;
    private List<Area> mMarketList;
    private List<Area> mCompanyList;

    /**
     * Cached ticket auditers, loaded on the first tap of rl_choose_auditer and reset to null
     * whenever the proposer changes.
     */
    private List<UserVO> mTicketAuditerList;
    private TextView mTvBelongProvince;
    private TextView mTvBelongMarket;
    private TextView mTvCustomerName;
    private TextView mTvWarehouseAddress;
    private EditText mEtContacts;
    private EditText mEtContactsPhone;
    private EditText mEtReceiveAddress;
    private CheckBox mCbWaybillPeer;
    private TextView mTvTicketAuditer;
    private Spinner mSpGoodsAuditer;
    /**
     * Goods auditers, loaded together with the delivery ways. At submit the spinner's selected
     * position indexes into this list, so spinner and list must stay in step.
     */
    private List<UserVO> mGoodsAuditerList;
    private EditText mEtRemark;
    private EditText mTicketMan;
    private EditText mTicketAddress;
    private EditText mTicketTel;
    private LinearLayout mLlWaybillPeer;
    private RelativeLayout mRlAddGoods;
    private RelativeLayout mRlChooseProvince;
    private RelativeLayout mRlChooseMarket;
    private RelativeLayout mRlCustomerName;
    private RelativeLayout mRlChooseAuditer;
    private ImageView mLoadingAnim;

    /**
     * Guards against sending twice. The submit thread sets it true before sending, and success
     * leaves it true while the activity finishes. A failed send or the expired-qualification
     * message sets it back to false so the user can try again.
     */
    private boolean clickFlag;
    private LinearLayout mGoodsDetailPanel;
    private LayoutInflater mLayoutInflater;
    /**
     * Parallel lists: index i in mGoodsDetailList and in mGoodsDetailViews refer to the same
     * product line. Removal by resultCode 101 relies on this, using one index for both lists and
     * for the panel view.
     */
    private List<GoodsDetail> mGoodsDetailList;
    private List<View> mGoodsDetailViews;
    /**
     * Created in a field initializer while the activity is built on the main thread, so every
     * handleMessage branch runs there. Worker threads only assign fields and then post a code back
     * here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A single thread loads both the delivery ways and the goods auditers. It reads
            // mCurrentProposer, which MSG_SEND_GOODS_NAME sets before sending this code.
            if (msg.what == MSG_GET_DELIVER_WAY) {
                show(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mDeliverWayList = mGoodsService.getGoodsDeliverWay();
                        LeaveService service = new LeaveService(GoodsApplyActivity.this);
                        mGoodsAuditerList = service.getNextAuditer(mCurrentProposer.getQdSellerCode(), "DLS-DDGL");
                        mHandler.sendEmptyMessage(MSG_GET_DELIVER_WAY_DONE);
                    }
                }).start();
            } else if (msg.what == MSG_GET_DELIVER_WAY_DONE) {
                show(false);
                // If no delivery way comes back, this returns before the auditer spinner is
                // filled, so both spinners stay empty.
                if (mDeliverWayList == null || mDeliverWayList.size() <= 0) {
                    Toast.makeText(GoodsApplyActivity.this, "没有查询到发货方式", Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayAdapter<Area> adapter = new ArrayAdapter<Area>(GoodsApplyActivity.this, R.layout.my_spinner_item, mDeliverWayList);
                mSpDeliverWay.setAdapter(adapter);

                if (mGoodsAuditerList == null || mGoodsAuditerList.size() <= 0) {
                    Toast.makeText(GoodsApplyActivity.this, "没有查询到发货审核人", Toast.LENGTH_SHORT).show();
                    return;
                }

                ArrayAdapter<UserVO> adapter2 = new ArrayAdapter<UserVO>(GoodsApplyActivity.this, R.layout.my_spinner_item, mGoodsAuditerList);
                mSpGoodsAuditer.setAdapter(adapter2);

            } else if (msg.what == MSG_GET_PROVINCE) {
                show(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Provinces are looked up by the proposer's QdSellerCode together with the
                        // logged-in user's seller code.
                        mProvinceList = mGoodsService.getGoodsProvince(mCurrentProposer.getQdSellerCode(),getSellerCode());
                        mHandler.sendEmptyMessage(MSG_GET_PROVINCE_DONE);
                    }
                }).start();
            } else if (msg.what == MSG_GET_PROVINCE_DONE) {
                show(false);
                if (mProvinceList == null || mProvinceList.size() <= 0) {
                    Toast.makeText(GoodsApplyActivity.this, "没有查询到所属省份", Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayAdapter<Area> adapter = new ArrayAdapter<Area>(GoodsApplyActivity.this, R.layout.my_spinner_item, mProvinceList);
                // The themed two-argument builder is used only at SDK 14 or above; older builds
                // fall back to the default dialog theme. The same choice repeats for every picker
                // dialog below.
                AlertDialog.Builder builder = Build.VERSION.SDK_INT >= 14
                        ? new AlertDialog.Builder(GoodsApplyActivity.this, R.style.style_date_picker)
                        : new AlertDialog.Builder(GoodsApplyActivity.this);
                builder.setTitle("选择所属省份")//
                        .setNeutralButton("取消", null)
                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The name is displayed, and the areaId is stored as the view's
                                // tag; the market query reads that tag as its province id.
                                mTvBelongProvince.setText(mProvinceList.get(which).areaName);
                                mTvBelongProvince.setTag(mProvinceList.get(which).areaId);
                            }
                        }).show();
            } else if (msg.what == MSG_GET_MARKET) {
                show(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Markets are fetched for the province id held in mTvBelongProvince's tag,
                        // so this only works after a province has been picked.
                        mMarketList = mGoodsService.getGoodsMarket(mCurrentProposer.getQdSellerCode(),(String) mTvBelongProvince.getTag());
                        mHandler.sendEmptyMessage(MSG_GET_MARKET_DONE);
                    }
                }).start();
            } else if (msg.what == MSG_GET_MARKET_DONE) {
                show(false);
                if (mMarketList == null || mMarketList.size() <= 0) {
                    Toast.makeText(GoodsApplyActivity.this, "没有查询到所属市场", Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayAdapter<Area> adapter = new ArrayAdapter<Area>(GoodsApplyActivity.this, R.layout.my_spinner_item, mMarketList);
                AlertDialog.Builder builder = Build.VERSION.SDK_INT >= 14
                        ? new AlertDialog.Builder(GoodsApplyActivity.this, R.style.style_date_picker)
                        : new AlertDialog.Builder(GoodsApplyActivity.this);
                builder.setTitle("选择所属市场")//
                        .setNeutralButton("取消", null)
                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mTvBelongMarket.setText(mMarketList.get(which).areaName);
                                mTvBelongMarket.setTag(mMarketList.get(which).areaId);
                            }
                        }).show();
            } else if (msg.what == MSG_GET_COMPANY) {
                show(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mCompanyList = mGoodsService.getGoodsCompany(mCurrentProposer.getQdSellerCode());
                        mHandler.sendEmptyMessage(MSG_GET_COMPANY_DONE);
                    }
                }).start();
            } else if (msg.what == MSG_GET_COMPANY_DONE) {
                show(false);
                if (mCompanyList == null || mCompanyList.size() <= 0) {
                    Toast.makeText(GoodsApplyActivity.this, "没有查询到客户名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayAdapter<Area> adapter = new ArrayAdapter<Area>(GoodsApplyActivity.this, R.layout.my_spinner_item, mCompanyList);
                AlertDialog.Builder builder = Build.VERSION.SDK_INT >= 14
                        ? new AlertDialog.Builder(GoodsApplyActivity.this, R.style.style_date_picker)
                        : new AlertDialog.Builder(GoodsApplyActivity.this);
                builder.setTitle("选择客户名称")//
                        .setNeutralButton("取消", null)
                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Picking a customer fills the name, the id tag and the warehouse
                                // address, and stores customerAreaId for the debt queries and the
                                // detail screen. Contact name and phone are overwritten only when
                                // the customer record has them, so values from the receive-address
                                // lookup survive otherwise. The qualification check then runs for
                                // this customer.
                                Area area = mCompanyList.get(which);
                                mTvCustomerName.setText(area.areaName);
                                mTvCustomerName.setTag(area.areaId);
                                mTvWarehouseAddress.setText(area.Warehouse);

                                customerAreaId = area.areaId;
                                if (!StringUtil.isBlank(area.personName)){
                                    mEtContacts.setText(area.personName);
                                }
                                if (!StringUtil.isBlank(area.personPhone)){
                                    mEtContactsPhone.setText(area.personPhone);
                                }
                                getWzMessage(customerAreaId);
                            }
                        }).show();
            } else if (msg.what == MSG_GET_RECEIVE_ADDRESS) {
                show(true);
                // The seller code arrives in msg.obj and is copied into a final local so the
                // worker thread can capture it.
                final String s = (String) msg.obj;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String receiveAddress = mGoodsService.getGoodsReceiveAddress(s);
                        Message message = mHandler.obtainMessage(MSG_GET_RECEIVE_ADDRESS_DONE);
                        message.obj = receiveAddress;
                        message.sendToTarget();
                    }
                }).start();
            } else if (msg.what == MSG_GET_RECEIVE_ADDRESS_DONE) {
                show(false);
                String result = (String) msg.obj;
                if (result != null) {
                    // Both of these results clear the contact, phone and address fields instead of
                    // being split; "|||||" would otherwise split into six empty strings.
                    if (result.equals("|||||") || result.equals("anyType{}")) {
                        mEtContacts.setText("");
                        mEtContactsPhone.setText("");
                        mEtReceiveAddress.setText("");
                    } else {
                        // 依次代表：
                        // 收票人名称| 收票人电话| 收票人地址|
                        // 地区收票人名称| 地区收票人电话| 地区收票人地址
                        splits= result.split("\\|", -1); // 正则
                        // The limit of -1 keeps trailing empty fields, so "n|p|a|rn|rp|ra" gives
                        // six entries and "n|p|a|||" still gives six. splits is kept in a field so
                        // the waybill checkbox can later copy entries 3 to 5 into the
                        // ticket-receiver fields.
                        mEtContacts.setText(splits[0]);
                        mEtContactsPhone.setText(splits[1]);
                        mEtReceiveAddress.setText(splits[2]);
                    }
                }
            } else if (msg.what == MSG_GET_TICKER_AUDITER) {
                show(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        LeaveService service = new LeaveService(GoodsApplyActivity.this);
                        // Same auditer service as the goods-auditer lookup, but called with a
                        // different code, so the two lists can differ.
                        mTicketAuditerList = service.getNextAuditer(mCurrentProposer.getQdSellerCode(), "DLS-KPSQ");
                        mHandler.sendEmptyMessage(MSG_GET_TICKER_AUDITER_DONE);
                    }
                }).start();
            } else if (msg.what == MSG_GET_TICKER_AUDITER_DONE) {
                show(false);
                if (mTicketAuditerList == null || mTicketAuditerList.size() <= 0) {
                    Toast.makeText(GoodsApplyActivity.this, "没有查询开票审核人", Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayAdapter<UserVO> adapter = new ArrayAdapter<UserVO>(GoodsApplyActivity.this, R.layout.my_spinner_item, mTicketAuditerList);
                AlertDialog.Builder builder = Build.VERSION.SDK_INT >= 14
                        ? new AlertDialog.Builder(GoodsApplyActivity.this, R.style.style_date_picker)
                        : new AlertDialog.Builder(GoodsApplyActivity.this);
                builder.setTitle("选择开票审核人")//
                        .setNeutralButton("取消", null)
                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The real name is shown, and the seller code is kept as the tag;
                                // submit sends this tag only when the waybill checkbox is checked.
                                mTvTicketAuditer.setText(mTicketAuditerList.get(which).getReal_name());
                                mTvTicketAuditer.setTag(mTicketAuditerList.get(which).getSeller_code());
                            }
                        }).show();
            } else if (msg.what == MSG_SEND_GOODS_SUCCESS) {
                // clickFlag stays true here because finish() closes the screen and no further
                // submit should start.
                clickFlag = true;
                cancelHintDialog();
                Toast.makeText(GoodsApplyActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                finish();
            } else if (msg.what == MSG_SEND_GOODS_FAIL) {
                // Resetting the flag re-enables submit so the user can retry after a failed send.
                clickFlag = false;
                cancelHintDialog();
                Toast.makeText(GoodsApplyActivity.this, "提交失败，请检查网络稍后重试", Toast.LENGTH_SHORT).show();
            } else if (msg.what == MSG_SEND_GOODS_NAME){
                show(false);
                // 1、拿到加载后集合 判断如果集合是否有数据 设置数据
                if (agentCustomer != null && agentCustomer.size() > 0) {
                    ArrayAdapter<FaHuoShenQingVO> adapter = new ArrayAdapter<>(GoodsApplyActivity.this, R.layout.my_spinner_item, agentCustomer);
                    // Setting the adapter makes the Spinner report its first item to
                    // onItemSelected, which loads the receive address and clears the dependent
                    // fields for that proposer.
                    mSpProposer.setAdapter(adapter);
                    mCurrentProposer = agentCustomer.get(0);
                    // Delivery ways and goods auditers are loaded for the default proposer chosen
                    // on the line above.
                    mHandler.sendEmptyMessage(MSG_GET_DELIVER_WAY);
                } else {
                    Toast.makeText(GoodsApplyActivity.this, "该人员没有渠道关系，无法申请发货！", Toast.LENGTH_SHORT).show();
                }
            }else if (msg.what == MSG_GET_WZ_MESSAGE_SUCCESS){
                // wzMessage stays true after this, so add-goods and canSubmit keep refusing until
                // a customer whose check returns false is picked.
                clickFlag = false;
                show(false);
                showMessage("资质已过期，请选择其他客户");
            }
        }
    };
    private EditText mEtOriginalContractNumber;
    private TextView mTvBusinessDate;
    private TextView mTvDateOfAccount;
    private TextView mTvPaymentMethods;
    private EditText mEtReceivableAmount;
    private RelativeLayout mRlBusinessDate;

    private RelativeLayout mRlDateOfAccount;
    private RelativeLayout mRlPaymentMethods;
    private CheckBox mCbCkdsfsh;
    /**
     * Proposer candidates; the spinner position indexes into this list in onItemSelected.
     */
    private List<FaHuoShenQingVO> agentCustomer;
    /**
     * QdSellerCode of the currently selected proposer, set in onItemSelected. It is used for the
     * receive-address lookup, the three money queries and the extras sent to
     * SendGoodsDetailActivity.
     */
    private String seller_code;
    private FaHuoShenQingVO mCurrentProposer;
    private TextView tvSqjl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initViews finds the views, initListener attaches to them, and initData
        // then starts the proposer load whose result fills the spinner.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_apply);
        initViews();
        initListener();
        initData();
        // Invoice-type picker with two fixed choices; submit sends whatever text tv_fplx shows.
        findViewById(R.id.rl_fplx).setOnClickListener(v -> {
            ArrayList<String> types = new ArrayList<>();
            types.add("专票");
            types.add("普票");
            showItemDialogFragment(types).setDialogItemLisenter(name -> ((TextView) findViewById(R.id.tv_fplx)).setText(name));
        });

        // Province managers are loaded once per screen on an io thread and parsed with Gson on the
        // main thread. A blank reply shows a toast and leaves sqManagerModels null.
        RetrofitHelper.getApiService().GetSqManager().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(ProgressUtils.applyProgressBar(this)).subscribe(new DefaultObserver<String>() {
            @Override
            public void onSuccess(String data) {
                if (StringUtil.isBlank(data)){
                    ToastUtils.show("省区经理加载失败");
                }else {
                    sqManagerModels = new Gson().fromJson(data, new TypeToken<ArrayList<SqManagerModel>>() {
                    }.getType());
                }
            }
        });
        tvSqjl = findViewById(R.id.tv_sqjl);
        findViewById(R.id.rl_sqjl).setOnClickListener(v->{
            if (sqManagerModels == null) {
                ToastUtils.show("省区经理加载失败");
                return;
            }
            ArrayList<String> names = new ArrayList<>();
            for (SqManagerModel sqManagerModel : sqManagerModels) {
                names.add(sqManagerModel.getSellerName());
            }

            // Passes the currently shown name with the list. After a pick, the loop stores the
            // seller code of every entry whose name matches as the tag, so with duplicate names
            // the last match wins. Submit sends both the text and this tag.
            showCheckedDialogFragment(names,tvSqjl.getText().toString()).setDialogListenter(name->{
                tvSqjl.setText(name);
                for (SqManagerModel sqManagerModel : sqManagerModels) {
                    if (sqManagerModel.getSellerName().equals(name)){
                        tvSqjl.setTag(sqManagerModel.getSellerCode());
                    }
                }
            });
        });
    }

    private void initViews() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mSpProposer = (Spinner) findViewById(R.id.spinner_proposer);
        mSpDeliverWay = (Spinner) findViewById(R.id.spinner_deliver_goods_way);
        mTvBelongProvince = (TextView) findViewById(R.id.tv_belong_province);
        mTvBelongMarket = (TextView) findViewById(R.id.tv_belong_market);
        mTvCustomerName = (TextView) findViewById(R.id.tv_customer_name);
        mTvWarehouseAddress = (TextView) findViewById(R.id.et_warehouse_address);
        mEtOriginalContractNumber = (EditText) findViewById(R.id.et_original_contract_number);
        mCbCkdsfsh = (CheckBox)findViewById(R.id.cb_ckdsfsh);
        mTvBusinessDate = (TextView) findViewById(R.id.tv_business_date);
        mRlBusinessDate = (RelativeLayout) findViewById(R.id.rl_business_date);
        // Business date is chosen through the shared date dialog and written as text into
        // mTvBusinessDate.
        mRlBusinessDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog(mTvBusinessDate);
            }
        });
        mEtContacts = (EditText) findViewById(R.id.et_contacts);
        mEtContactsPhone = (EditText) findViewById(R.id.et_contacts_phone);
        mEtReceiveAddress = (EditText) findViewById(R.id.et_goods_receive_address);
        mCbWaybillPeer = (CheckBox) findViewById(R.id.cb_waybill_peer);
        mTvTicketAuditer = (TextView) findViewById(R.id.tv_auditer);
        mEtRemark = (EditText) findViewById(R.id.et_remark);
        mLlWaybillPeer = (LinearLayout) findViewById(R.id.ll_waybill_peer);
        mTicketMan = (EditText) findViewById(R.id.ticket_man);
        mTicketAddress = (EditText) findViewById(R.id.ticket_address);
        mTicketTel = (EditText) findViewById(R.id.ticket_tel);

        // 列表项
        mRlAddGoods = (RelativeLayout) findViewById(R.id.rl_add_goods);
        mRlChooseProvince = (RelativeLayout) findViewById(R.id.rl_choose_province);
        mRlChooseMarket = (RelativeLayout) findViewById(R.id.rl_choose_market);
        mRlCustomerName = (RelativeLayout) findViewById(R.id.rl_customer_name);
        mRlChooseAuditer = (RelativeLayout) findViewById(R.id.rl_choose_auditer);

        mLoadingAnim = (ImageView) findViewById(R.id.anim);

        mGoodsDetailPanel = (LinearLayout) findViewById(R.id.panel_goods_detail);
        mSpGoodsAuditer = (Spinner) findViewById(R.id.spinner_auditer);
        initListItemViews();
    }

    private void initListItemViews() {
        mRlDateOfAccount = (RelativeLayout) findViewById(R.id.rl_date_of_account);
        mTvDateOfAccount = (TextView) findViewById(R.id.tv_date_of_account);
        mRlPaymentMethods = (RelativeLayout) findViewById(R.id.rl_payment_methods);
        mTvPaymentMethods = (TextView) findViewById(R.id.tv_payment_methods);
        mEtReceivableAmount = (EditText) findViewById(R.id.et_receivable_amount);
        // The receivable amount input gets CashierInputFilter as its only filter, replacing any
        // filters set in the layout.
        InputFilter[] filters = {new CashierInputFilter()};
        mEtReceivableAmount.setFilters(filters);
        mRlDateOfAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog(mTvDateOfAccount);
            }
        });
        mRlPaymentMethods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment methods are fetched on every tap, with no cache. A reply such as "A;B"
                // is split on ";" into two items, and an empty string yields one empty item. The
                // fixed-size list from Arrays.asList is copied into an ArrayList, the type this
                // dialog takes elsewhere.
                RetrofitHelper.getApiService().getDropwnList("发货管理-收款方式")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(ProgressUtils.applyProgressBar(GoodsApplyActivity.this))
                        .subscribe(new DefaultObserver<String>() {
                            @Override
                            public void onSuccess(String result) {
                                // A null reply shows "暂无数据" and opens no dialog.
                                if (result == null) {
                                    ToastUtils.show("暂无数据");
                                    return;
                                }
                                List<String> list = Arrays.asList(result.split(";"));
                                ArrayList<String> listt = new ArrayList<>();
                                listt.addAll(list);
                                showItemDialogFragment(listt).setDialogItemLisenter(new MyItemDialogFragment.DialogItemLisenter() {
                                    @Override
                                    public void setName(String name) {
                                        mTvPaymentMethods.setText(name);
                                    }
                                });
                            }
                        });


            }
        });
    }

    /**
     * Reuses the time_picker layout with the TimePicker hidden, so only a date is chosen. On
     * confirm the date is written to the given TextView as yyyy-MM-dd; DatePicker and Calendar
     * both use zero-based months, so getMonth() passes straight into Calendar.set. Cancelling
     * leaves the view unchanged.
     */
    private void showDateDialog(final TextView locationTextView) {
        RelativeLayout linearLayout = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.time_picker, null);
        final DatePicker datePicker = (DatePicker) linearLayout.findViewById(R.id.DatePicker);
        final TimePicker timePicker = (TimePicker) linearLayout.findViewById(R.id.TimePicker);
        datePicker.setSpinnersShown(true);
        timePicker.setVisibility(View.GONE);
        MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setTitle("选择日期");
        dialog.setView(linearLayout);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Calendar c = Calendar.getInstance();
                c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String afterDateStr = sdf.format(c.getTime());
                locationTextView.setText(afterDateStr);
            }
        });
        dialog.show();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mRlAddGoods.setOnClickListener(this);
        mRlChooseProvince.setOnClickListener(this);
        mRlChooseMarket.setOnClickListener(this);
        mRlCustomerName.setOnClickListener(this);
        mRlChooseAuditer.setOnClickListener(this);
        // Checking the box shows the ticket panel and prefills it from the receive-address reply:
        // entry 3 is the receiver name, entry 5 the address and entry 4 the phone, following the
        // order in the handler comment. Unchecking hides the panel and clears the three fields.
        mCbWaybillPeer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                {
                    mLlWaybillPeer.setVisibility(View.VISIBLE);
                    if (splits!=null&&splits.length>0)
                    {
                        mTicketMan.setText(splits[3]);
                        mTicketAddress.setText(splits[5]);
                        mTicketTel.setText(splits[4]);
                    }else{
                        mTicketMan.setText("");
                        mTicketAddress.setText("");
                        mTicketTel.setText("");
                    }

                }else{
                    mLlWaybillPeer.setVisibility(View.GONE);
                    mTicketMan.setText("");
                    mTicketAddress.setText("");
                    mTicketTel.setText("");
                }
            }
        });
        // Switching proposer reloads the receive address for the new seller code. It also clears
        // every selection and cached list that depended on the old proposer (province, market,
        // customer, contacts, ticket auditer, ticket receiver), so the pickers refetch for the new
        // one.
        mSpProposer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mCurrentProposer = agentCustomer.get(position);
                 seller_code = mCurrentProposer.getQdSellerCode();
                    Message msg = Message.obtain();
                    msg.what = MSG_GET_RECEIVE_ADDRESS;
                    msg.obj = seller_code;
                    mHandler.sendMessage(msg);

                mTvBelongProvince.setText("");
                mTvBelongProvince.setTag(null);
                mProvinceList = null;

                mTvBelongMarket.setText("");
                mTvBelongMarket.setTag(null);
                mMarketList = null;

                mTvCustomerName.setText("");
                mTvCustomerName.setTag(null);
                mCompanyList = null;

                mEtContacts.setText("");
                mEtContactsPhone.setText("");
                mEtReceiveAddress.setText("");

                mTvTicketAuditer.setText("");
                mTvTicketAuditer.setTag(null);
                mTicketAuditerList = null;

                mTicketMan.setText("");
                mTicketAddress.setText("");
                mTicketTel.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The service and both detail lists are created before the worker thread starts. agentCustomer
     * is loaded off the main thread, and MSG_SEND_GOODS_NAME then fills the proposer spinner.
     */
    private void initData() {
        mGoodsService = new GoodsService(GoodsApplyActivity.this);
        mGoodsDetailList = new ArrayList<>();
        mGoodsDetailViews = new ArrayList<>();
        mLayoutInflater = LayoutInflater.from(GoodsApplyActivity.this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserService userService = new UserService(GoodsApplyActivity.this);
                //查询代申请的客户
                agentCustomer = userService.getAgentCustomer(getSellerCode());
                mHandler.sendEmptyMessage(MSG_SEND_GOODS_NAME);
            }
        }).start();
    }

    /**
     * 是否显示加载动画
     */
    private void show(boolean isShow) {
        // Expects the anim view's drawable to be an AnimationDrawable; the cast throws for any
        // other drawable.
        if (isShow) {
            mLoadingAnim.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mLoadingAnim.getDrawable()).start();
        } else {
            mLoadingAnim.setVisibility(View.GONE);
            ((AnimationDrawable) mLoadingAnim.getDrawable()).stop();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.rl_choose_province:
                // Provinces depend on the proposer, so the picker waits until the spinner has a
                // selection.
                if (mSpProposer.getSelectedItem() == null) {
                    Toast.makeText(GoodsApplyActivity.this, "请先选择申请人", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A cached list goes straight to the DONE code and shows the dialog without a
                // network call; otherwise the request code fetches first. Market and customer
                // follow the same pattern.
                if (mProvinceList != null && mProvinceList.size() > 0) {
                    mHandler.sendEmptyMessage(MSG_GET_PROVINCE_DONE);
                } else {
                    mHandler.sendEmptyMessage(MSG_GET_PROVINCE);
                }
                break;
            case R.id.rl_choose_market:
                // Markets need a chosen province, and customers (below) need a chosen market, so
                // the chain can only be filled in order.
                if (StringUtil.isBlank(mTvBelongProvince.getText().toString())) {
                    Toast.makeText(GoodsApplyActivity.this, "请先选所属省份", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mMarketList != null && mMarketList.size() > 0) {
                    mHandler.sendEmptyMessage(MSG_GET_MARKET_DONE);
                } else {
                    mHandler.sendEmptyMessage(MSG_GET_MARKET);
                }
                break;
            case R.id.rl_customer_name:
                if (StringUtil.isBlank(mTvBelongMarket.getText().toString())) {
                    Toast.makeText(GoodsApplyActivity.this, "请先选所属市场", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (mCompanyList != null && mCompanyList.size() > 0) {
                    mHandler.sendEmptyMessage(MSG_GET_COMPANY_DONE);
                } else {
                    mHandler.sendEmptyMessage(MSG_GET_COMPANY);
                }
                break;
            case R.id.rl_choose_auditer:
                if (mTicketAuditerList != null && mTicketAuditerList.size() > 0) {
                    mHandler.sendEmptyMessage(MSG_GET_TICKER_AUDITER_DONE);
                } else {
                    mHandler.sendEmptyMessage(MSG_GET_TICKER_AUDITER);
                }
                break;
            // Before opening the detail screen, the same prerequisites as submit are checked, in
            // order, plus the qualification flag.
            case R.id.rl_add_goods:
                if (mCurrentProposer == null) {
                    Toast.makeText(GoodsApplyActivity.this, "请选择申请人", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mDeliverWayList == null || mDeliverWayList.size() <= 0) {
                    Toast.makeText(GoodsApplyActivity.this, "请选择发货方式", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isBlank(mTvBelongProvince.getText().toString())) {
                    Toast.makeText(GoodsApplyActivity.this, "请选择所属省份", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isBlank(mTvBelongMarket.getText().toString())) {
                    Toast.makeText(GoodsApplyActivity.this, "请选择所属市场", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isBlank(mTvCustomerName.getText().toString())) {
                    Toast.makeText(GoodsApplyActivity.this, "请选择客户名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (wzMessage){
                    showMessage("资质已过期，请选择其他客户");
                    return;
                }
                // Extras for SendGoodsDetailActivity: the customer id from the tag, way 3, the
                // proposer's FzSellerCode as seller_code, its QdSellerCode as sellerCode, and the
                // areaId of the selected delivery way. Request code 0 is used; onActivityResult
                // tells the outcomes apart by resultCode.
                Intent value = new Intent();
                value.putExtra("id", (String) mTvCustomerName.getTag());
                value.putExtra("way", 3);
                value.putExtra("seller_code", mCurrentProposer.getFzSellerCode());
                value.putExtra("sellerCode", seller_code);
                value.putExtra("deliver_way_id", mDeliverWayList.get(mSpDeliverWay.getSelectedItemPosition()).areaId);
                value.setClass(GoodsApplyActivity.this, SendGoodsDetailActivity.class);
                startActivityForResult(value, 0);
                break;
            default:
                break;
        }
    }

    //获取是否过去资质
    boolean wzMessage = false;
    /**
     * Money figures used by the credit check in canSubmit. The three threads in onActivityResult
     * overwrite them; if parsing fails, the previous value (0 at first) is kept.
     */
    double faHuoQKMoney = 0;
    double jingMoney = 0;
    double tMoney = 0;
    double total_money = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every return from the detail screen, including a cancel, starts three independent
        // threads that refresh the debt, the received money and the credit ceiling for seller_code
        // and customerAreaId. They run alongside the result handling below.
        super.onActivityResult(requestCode, resultCode, data);

        //统计欠款
        new Thread(new Runnable() {
            @Override
            public void run() {
                String faHuoQKMoneyList = mGoodsService.getFaHuoQKMoneyList(seller_code, customerAreaId);
                try {
                    faHuoQKMoney = Double.parseDouble(faHuoQKMoneyList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jingMoneyList = mGoodsService.getJingMoneyList(seller_code, customerAreaId);
                try {
                    jingMoney = Double.parseDouble(jingMoneyList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        //查询发货上限
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fhsxMoneyList = mGoodsService.getFHSXMoneyList(seller_code, customerAreaId);
                try {
                    tMoney = Double.parseDouble(fhsxMoneyList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // resultCode 100 adds a product line. When the first line is added, the proposer, delivery
        // way, province, market and customer controls are disabled, so every line belongs to the
        // same customer.
        if (resultCode == 100) {

            if (mGoodsDetailList.size() == 0) {
                mSpProposer.setEnabled(false);
                mSpDeliverWay.setEnabled(false);
                mRlChooseProvince.setEnabled(false);
                mRlChooseMarket.setEnabled(false);
                mRlCustomerName.setEnabled(false);
            }
            // The line arrives as the Parcelable extra "detail", rebuilt through
            // GoodsDetail.CREATOR.
            final GoodsDetail detail = data.getParcelableExtra("detail");

            System.out.println("这是几："+detail.NoInvoiceNumber);

            // A repeated product_id is rejected before anything is added, so the two parallel
            // lists stay the same length.
            if (mGoodsDetailList != null && mGoodsDetailList.size() > 0) {
                for (GoodsDetail d : mGoodsDetailList) {
                    if (d.product_id.equals(detail.product_id)) {
                        Toast.makeText(GoodsApplyActivity.this, "同一个品种只能添加一次", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            LogUtils.i("传入的对象", detail.toString());

            mGoodsDetailList.add(detail);

            View model_goods_list_item = mLayoutInflater.inflate(R.layout.single_line_item, null);
            RelativeLayout outerLayout = (RelativeLayout) model_goods_list_item.findViewById(R.id.rl_click);
            TextView product_name = (TextView) model_goods_list_item.findViewById(R.id.tv1);
            product_name.setText(detail.product_name);
            // Tapping a row reopens the detail screen in view mode ("see" true) with the stored
            // line. Here "way" carries the spinner position rather than the fixed 3 used for
            // adding.
            outerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent show_more_detail = new Intent();
                    show_more_detail.putExtra("id", customerAreaId);
                    show_more_detail.putExtra("sellerCode", seller_code);
                    show_more_detail.putExtra("way", mSpDeliverWay.getSelectedItemPosition());
                    show_more_detail.putExtra("see", true);

                    show_more_detail.putExtra("detail", detail);
                    show_more_detail.setClass(GoodsApplyActivity.this, SendGoodsDetailActivity.class);
                    startActivityForResult(show_more_detail, 0);
                }
            });
            // The row view is tagged with its product_id; removal in the 101 branch goes by list
            // index instead.
            model_goods_list_item.setTag(detail.product_id);
            mGoodsDetailPanel.addView(model_goods_list_item);
            mGoodsDetailViews.add(model_goods_list_item);
        } else if (resultCode == 101) {
            final String product_id = data.getStringExtra("product_id");
            if (StringUtil.isBlank(product_id)) {
                return;
            }
            boolean hasTheSame = false;
            int theSameIndex = -1;
            for (int i = 0; i < mGoodsDetailList.size(); i++) {
                if (mGoodsDetailList.get(i).product_id.equals(product_id)) {
                    hasTheSame = true;
                    theSameIndex = i;
                    break;
                }
            }
            if (hasTheSame) {
                mGoodsDetailList.remove(theSameIndex);
                View v = mGoodsDetailViews.get(theSameIndex);
                mGoodsDetailPanel.removeView(v);
                mGoodsDetailViews.remove(theSameIndex);
            }
        }


    }

    /**
     * Id of the picked customer, set in the customer dialog. The money queries and the detail
     * screen use it.
     */
    private String customerAreaId;
    /**
     * Fields of the last receive-address reply, or null if none was split; the waybill checkbox
     * reads entries 3 to 5.
     */
    private String[] splits;

    /**
     * Validation runs first. Then a fast double click or a send already in progress (clickFlag)
     * stops here. The upload dialog stays up until the handler receives the success or failure
     * code.
     */
    private void submit() {
        if (!canSubmit()) {
            return;
        }
        if (Util.isFastDoubleClick() || clickFlag) {
            return;
        }
        showHintDialog(R.string.uploading);
        new Thread(new Runnable() {
            @Override
            public void run() {
                clickFlag = true;
                // Goods auditer is taken at the spinner's position in mGoodsAuditerList. The
                // waybill flag goes as 1 or 0, and the ticket auditer tag is sent only when the
                // box is checked, otherwise "". The logged-in seller code is passed twice, the
                // checkbox becomes "是" or "否", and the lines go as a JSON string.
                boolean sendGoods = mGoodsService.sendGoods(
                        mDeliverWayList.get(mSpDeliverWay.getSelectedItemPosition()).areaId,
                        mCurrentProposer.getQdSellerCode(),
                        (String) mTvCustomerName.getTag(),
                        mEtReceiveAddress.getText().toString(),
                        mEtContacts.getText().toString(),
                        mEtContactsPhone.getText().toString(),
                        mTvBelongProvince.getText().toString(),
                        mTvBelongMarket.getText().toString(),
                        mEtRemark.getText().toString(),
                        mGoodsAuditerList.get(mSpGoodsAuditer.getSelectedItemPosition()).getSeller_code(),
                        mCbWaybillPeer.isChecked() ? 1 : 0,
                        mCbWaybillPeer.isChecked() ? (String) mTvTicketAuditer.getTag() : "",
                        mTicketMan.getText().toString(),//收票人
                        mTicketAddress.getText().toString(),//地址
                        mTicketTel.getText().toString(),//电话
                        getSellerCode(),
                        getSellerCode(),
                        mTvPaymentMethods.getText().toString(),
                        mEtReceivableAmount.getText().toString(),
                        mTvDateOfAccount.getText().toString(),
                        mEtOriginalContractNumber.getText().toString(),
                        mTvBusinessDate.getText().toString(),
                        ((TextView)findViewById(R.id.tv_fplx)).getText().toString(),
                        tvSqjl.getText().toString(),
                        (String) tvSqjl.getTag(),
                        mCbCkdsfsh.isChecked()?"是":"否",
                        getDetailJsonArray());
                // The boolean outcome is turned into a handler code so the dialog and toast are
                // handled on the main thread.
                mHandler.sendEmptyMessage(sendGoods ? MSG_SEND_GOODS_SUCCESS : MSG_SEND_GOODS_FAIL);
            }
        }).start();
    }

    /**
     * Checks run in a fixed order, and the first failure shows its message and returns false:
     * network, proposer, delivery ways, province, market, customer, qualification, province
     * manager, lines, auditers, credit, then account date, payment method and amount.
     */
    private boolean canSubmit() {
        if (!PlatformService.getInstance(GoodsApplyActivity.this).isConnected()) {
            Toast.makeText(GoodsApplyActivity.this, "没有打开网络!", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (mCurrentProposer == null) {
            Toast.makeText(GoodsApplyActivity.this, "请选择申请人", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (mDeliverWayList == null || mDeliverWayList.size() <= 0) {
            Toast.makeText(GoodsApplyActivity.this, "前选择发货方式", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (StringUtil.isBlank(mTvBelongProvince.getText().toString())) {
            Toast.makeText(GoodsApplyActivity.this, "请选择所属省份", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (StringUtil.isBlank(mTvBelongMarket.getText().toString())) {
            Toast.makeText(GoodsApplyActivity.this, "请选择所属市场", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (StringUtil.isBlank(mTvCustomerName.getText().toString())) {
            Toast.makeText(GoodsApplyActivity.this, "请选择客户名称", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (wzMessage){
            showMessage("资质已过期，请选择其他客户");
            return false;
        }
        if (StringUtil.isBlank(tvSqjl.getText().toString())) {
            ToastUtils.show("请选择省区经理");
            return false;
        }


        if (mGoodsDetailList == null || mGoodsDetailList.size() <= 0) {
            Toast.makeText(GoodsApplyActivity.this, "请添加发货明细", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (mGoodsAuditerList == null || mGoodsAuditerList.size() <= 0) {
            Toast.makeText(GoodsApplyActivity.this, "请选择审核人", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The order total is recomputed from the lines on every call. Example: debt 800, received
        // 300, ceiling 1000 gives outstanding 500, which passes the first check. Lines worth 600
        // make 1100 > 1000 and are refused; lines worth 400 make 900 and pass. With all three
        // figures still 0, 0 >= 0 holds and submission is refused.
        total_money = 0;
        for (int i = 0; i < mGoodsDetailList.size(); i++) {
            total_money += mGoodsDetailList.get(i).total_money;
        }
        if ((faHuoQKMoney-jingMoney)>=tMoney){
            Toast.makeText(this, "对不起,不能发货，欠款总额已超出，请先回款结算", Toast.LENGTH_SHORT).show();
            return false;
        }
        if ((total_money+faHuoQKMoney-jingMoney)>tMoney){
            Toast.makeText(this, "对不起,不能发货，此次发货总额已超出授信额度，请先回款",Toast.LENGTH_SHORT).show();
            return false;
        }
        // These three fields are checked only for non-zero length; a single space passes.
        if (this.mTvDateOfAccount.getText().toString().length()==0){
            ToastUtils.show("请选择到账日期");
            return false;
        }
        if (this.mTvPaymentMethods.getText().toString().length()==0){
            ToastUtils.show("请选择收款方式");
            return false;
        }
        if (this.mEtReceivableAmount.getText().toString().length()==0){
            ToastUtils.show("请填写回款金额");
            return false;
        }
        return true;
    }

    /**
     * Builds one JSON object per line, in list order, with the keys the server call expects. A
     * JSONException stops the loop, and the array built so far is returned. org.json's put drops
     * the key when a rebate string is null.
     */
    private String getDetailJsonArray() {
        JSONArray ja = new JSONArray();
        try {
            for (int i = 0; i < mGoodsDetailList.size(); i++) {
                JSONObject jo = new JSONObject();
                GoodsDetail detail = mGoodsDetailList.get(i);
                jo.put("ItemId", detail.product_id);
                jo.put("PackUnit", detail.package_unit);
                jo.put("Price", detail.price);
                jo.put("Qty", detail.apply_box_qty);
                jo.put("FHsub", detail.total_money);
                jo.put("DingJinXiShu", detail.dingjin_ratio);

                jo.put("StandardRebatePrice", detail.StandardRebatePrice);
                jo.put("StandardRebateMoney", detail.StandardRebateMoney);
                jo.put("StandardRebatePriceTotal", detail.StandardRebatePriceTotal);
                ja.put(jo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ja.toString();
    }


    //查询是否过期
    private void getWzMessage(final String id){
        show(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                wzMessage = mGoodsService.getWzMessage(id);
                Message obtain = mHandler.obtainMessage();
                if (wzMessage){
                    obtain.what = MSG_GET_WZ_MESSAGE_SUCCESS;
                }
                obtain.sendToTarget();
            }
        }).start();
    }




    /**
     * One product line passed between this screen and SendGoodsDetailActivity. The order in
     * writeToParcel must match the read order in the private constructor: seven strings first,
     * then price, the quantities, total_money and the remaining numbers. That is not the
     * declaration order, so a new field must go into both methods at the same position.
     */
    public static class GoodsDetail implements Parcelable {

        public GoodsDetail() {

        }

        /**
         * Used for the log entry written when a line is added.
         */
        @Override
        public String toString() {
            return "GoodsDetail{" +
                    "product_id='" + product_id + '\'' +
                    ", product_name='" + product_name + '\'' +
                    ", package_unit='" + package_unit + '\'' +
                    ", product_spec='" + product_spec + '\'' +
                    ", price=" + price +
                    ", apply_piece_qty=" + apply_piece_qty +
                    ", apply_box_qty=" + apply_box_qty +
                    ", total_money=" + total_money +
                    ", StandardRebatePrice='" + StandardRebatePrice + '\'' +
                    ", StandardRebateMoney='" + StandardRebateMoney + '\'' +
                    ", StandardRebatePriceTotal='" + StandardRebatePriceTotal + '\'' +
                    ", award_quantity=" + award_quantity +
                    ", zixin_quantity=" + zixin_quantity +
                    ", no_payment_quantity=" + no_payment_quantity +
                    ", rest_supply_quantity=" + rest_supply_quantity +
                    ", dingjin_ratio=" + dingjin_ratio +
                    ", dingjin_money=" + dingjin_money +
                    ", NoInvoiceNumber=" + NoInvoiceNumber +
                    '}';
        }

        /**
         * product_id identifies a line: duplicates are rejected on add, and removal matches on it.
         */
        public String product_id;
        public String product_name;
        public String package_unit;
        public String product_spec;
        public double price;

        public int apply_piece_qty;
        public int apply_box_qty;
        /**
         * Summed across all lines in canSubmit for the credit check and sent as FHsub in the JSON.
         */
        public double total_money;

        /**
         * The three rebate values are kept as strings and are put into the JSON unchanged.
         */
        public String StandardRebatePrice;//标准返利单价
        public String StandardRebateMoney;
        public String StandardRebatePriceTotal;

        public int award_quantity;
        public int zixin_quantity;
        public int no_payment_quantity;

        public int rest_supply_quantity;
        public double dingjin_ratio;
        public double dingjin_money;

        public int NoInvoiceNumber;

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(product_id);
            dest.writeString(product_name);
            dest.writeString(package_unit);
            dest.writeString(product_spec);
            dest.writeString(StandardRebatePrice);
            dest.writeString(StandardRebateMoney);
            dest.writeString(StandardRebatePriceTotal);
            dest.writeDouble(price);

            dest.writeInt(apply_piece_qty);
            dest.writeInt(apply_box_qty);
            dest.writeDouble(total_money);

            dest.writeInt(award_quantity);

            dest.writeInt(zixin_quantity);
            dest.writeInt(no_payment_quantity);

            dest.writeInt(rest_supply_quantity);
            dest.writeDouble(dingjin_ratio);
            dest.writeDouble(dingjin_money);

            dest.writeInt(NoInvoiceNumber);
        }

        /**
         * Reads the fields back in exactly the order writeToParcel wrote them; only CREATOR calls
         * it.
         */
        private GoodsDetail(Parcel src) {
            product_id = src.readString();
            product_name = src.readString();
            package_unit = src.readString();
            product_spec = src.readString();
            StandardRebatePrice = src.readString();
            StandardRebateMoney = src.readString();
            StandardRebatePriceTotal = src.readString();
            price = src.readDouble();

            apply_piece_qty = src.readInt();
            apply_box_qty = src.readInt();
            total_money = src.readDouble();

            award_quantity = src.readInt();

            zixin_quantity = src.readInt();
            no_payment_quantity = src.readInt();

            rest_supply_quantity = src.readInt();
            dingjin_ratio = src.readDouble();
            dingjin_money = src.readDouble();

            NoInvoiceNumber = src.readInt();
        }

        /**
         * Parcelable factory required for getParcelableExtra("detail") to rebuild the line.
         */
        public static final Creator<GoodsDetail> CREATOR = new Creator<GoodsDetail>() {
            @Override
            public GoodsDetail createFromParcel(Parcel source) {
                return new GoodsDetail(source);
            }

            @Override
            public GoodsDetail[] newArray(int size) {
                return new GoodsDetail[size];
            }
        };
    }

    /**
     * Id/name record reused for delivery ways, provinces, markets and customers. toString returns
     * areaName, so ArrayAdapter shows the name in spinners and dialogs. personName, personPhone
     * and Warehouse are read only when a customer is picked.
     */
    public static class Area {
        public String areaId;
        public String areaName;
        public String receiveAddress;
        public String personName;
        public String personPhone;
        public String postCode;
        public String Warehouse;
        public String tMoney;
        @Override
        public String toString() {
            return areaName;
        }
    }
}
