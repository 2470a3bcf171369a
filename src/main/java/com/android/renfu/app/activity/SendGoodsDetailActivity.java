/*
 * Lets a user add, edit or view one line of a goods-shipment application and passes the result
 * back to the calling screen through setResult. The launching intent supplies the shipment way and
 * the view flag, and in view mode a GoodsDetail; view mode fills the form read-only from that
 * object and turns the submit button into a delete. Picking a product starts several background
 * lookups: unit price, the way's remaining quantity, deposit ratio, three money figures and the
 * rebate standards. Worker threads write these into shared fields and post back through mHandler,
 * and the piece-count watcher recomputes boxes and money from those fields. save checks the fields
 * against quotas, debt and price floors before returning the detail.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.business.GoodsService;
import com.android.renfu.app.business.ProductService;
import com.android.renfu.app.http.DefaultObserver;
import com.android.renfu.app.http.LogUtils;
import com.android.renfu.app.http.ProgressUtils;
import com.android.renfu.app.http.RetrofitHelper;
import com.android.renfu.app.http.ToastUtils;
import com.android.renfu.app.model.ProductVO;
import com.android.renfu.app.util.StringUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请发货 添加/修改/查看
 */
public class SendGoodsDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private Button mBtnSave;
    private ImageView mLoadingAnim;
    private TextView mTvProductName; // 产品名称
    private TextView mTvPackageUnit; // 包装单位
    private TextView mTvSpec; // 规格
    private TextView mTvUnitPrice; // 单价
    // 本次申请
    private EditText mEtApplyPiece; // 申请件数
    private TextView mTvApplyBox; // 申请盒数
    private TextView mTvTotalMoney; // 申请总金额
    // 辅导计划
    private TextView mTvRestAwardQty; // 剩余奖励数
    private TextView mTvCreditQty; // 本年度剩余资信件数
    private TextView mTvNoPaymentQty; // 已发货未回款件数
    private TextView mTvBuhuoQty; // 剩余补货数
    // 交易保证金
    private TextView mTvDepositRatio; // 交易保证金系数
    private TextView mTvDepositMoney; // 交易保证金

    /**
     * Message codes come in request/done pairs: a request code makes mHandler start a worker
     * thread, and the matching done code brings the fetched value back to the UI.
     * MSG_SEARCH_PROMO_DONE has no request code, because submit posts it directly from its own
     * thread.
     */
    private final int MSG_GET_AWARD_QUANTITY = 0;
    private final int MSG_GET_AWARD_QUANTITY_DONE = 1;
    private final int MSG_GET_CREDIT_QUANTITY = 2;
    private final int MSG_GET_CREDIT_QUANTITY_DONE = 3;
    private final int MSG_GET_BUHUO_QUANTITY = 4;
    private final int MSG_GET_BUHUO_QUANTITY_DONE = 5;
    private final int MSG_GET_DEPOSIT_RATIO = 6;
    private final int MSG_GET_DEPOSIT_RATIO_DONE = 7;
    private final int MSG_SEARCH_PROMO_DONE = 8;

    /**
     * Source of the per-product quantity, deposit-ratio and money lookups; created in initData and
     * used only from worker threads.
     */
    private GoodsService mGoodsService;
    /**
     * Loaded once in initData and shown as the product picker's list. When it is null or empty,
     * every lookup request in mHandler returns without starting work.
     */
    private List<ProductVO> mProductList;
    /**
     * Set when the user picks from the product dialog. Every lookup thread and save read its id,
     * so it must be set before any lookup message is sent.
     */
    private ProductVO mCurrentProduct;

    /**
     * 方式：0 奖励；1资信；2补货；3现款
     */
    private int way; // 方式：0 奖励；1资信；2补货；3现款
    private RelativeLayout mRlChooseProduct;
    private LinearLayout mLlAward;
    private LinearLayout mLlCredit;
    private LinearLayout mLlRestSupply;
    private LinearLayout mLlCash;

    /**
     * Values compared against way. Cash is the only way that shows the deposit ratio, and no
     * way-specific panel is made visible for it.
     */
    public final int DELIVER_GOODS_WAY_AWARD = 0;
    public final int DELIVER_GOODS_WAY_CREDIT = 1;
    public final int DELIVER_GOODS_WAY_REST_SUPPLY = 2;
    public final int DELIVER_GOODS_WAY_CASH = 3;
    /**
     * The fields from here down are the working values. The watcher, the handler threads and save
     * all read and write them, and save copies them into the returned GoodsDetail.
     */
    private int apply_piece_quantity = 0; // 申请件数
    private int apply_box_quantity = 0; // 申请盒数
    /**
     * Boxes per piece, parsed from the chosen product's package unit; it multiplies the typed
     * piece count.
     */
    private int package_unit = 0;
    /**
     * Unit price as a number, set from the price lookup. save refuses to proceed when it is
     * effectively zero, below 1E-6.
     */
    private double price = 0;
    private double total_money = 0.00; // 申请总金额
    // 辅导计划
    private int award_quantity = 0; // 剩余奖励数
    private int credit_quantity = 0; // 本年度剩余资信件数
    private int no_payment_quantity = 0; // 已发货未回款件数
    private int buhuo_quantity = 0; // 剩余补货数
    // 交易保证金
    private double deposit_ratio = 0; // 交易保证金系数

    private double deposit_money = 0;
    /**
     * Result codes the caller receives: SAVE carries the full detail under "detail", and DELETE
     * carries only the product id under "product_id".
     */
    public static final int RESULT_CODE_SAVE = 100;
    public static final int RESULT_CODE_DELETE = 101;
    private EditText mEdNoInvoiceNumber;
    /**
     * True when the caller opened an existing line for viewing. It switches the form to read-only
     * and makes the submit button delete instead of save.
     */
    private boolean see = false; // 是否是查看
    private GoodsApplyActivity.GoodsDetail mIntentGoodsDetail; // 从其他页面传过来的对象
    /**
     * Read from the "seller_code" extra. Only the award, credit, unpaid and buhuo quantity lookups
     * use it; the price, deposit-ratio, money and send-type lookups use SellerCode.
     */
    private String seller_code; // 商户编号
    private String deliver_way_id;

    private String SellerCode;
    /**
     * Read from the "id" extra and passed with SellerCode to the price, deposit-ratio, money-list
     * and send-type lookups.
     */
    private String ids;
    /**
     * These three stay null until their lookup threads parse a number. save treats any null as
     * "still querying" and stops, so a failed parse leaves save blocked until another product pick
     * refills them. They are volatile because worker threads write them and the UI thread reads
     * them.
     */
    private volatile Double faHuoQKMoney;
    private volatile Double jingMoney;
    private volatile Double tMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_goods);

        // The order matters: initViews reads way, see and mIntentGoodsDetail, which parseIntent
        // sets. initListener runs after initViews, so prefilling the piece field in view mode does
        // not fire the watcher.
        parseIntent();
        initViews();
        initListener();
        initData();

        System.out.println("方式：" + way);
        System.out.println("id：" + ids);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // A missing "way" extra falls back to the award way.
        way = intent.getIntExtra("way", DELIVER_GOODS_WAY_AWARD);
        see = intent.getBooleanExtra("see", false);
        seller_code = intent.getStringExtra("seller_code");
        deliver_way_id = intent.getStringExtra("deliver_way_id");
        // Only view mode reads this object, in initViews and in delete.
        mIntentGoodsDetail = intent.getParcelableExtra("detail");

        ids = intent.getStringExtra("id");
        SellerCode = intent.getStringExtra("sellerCode");
    }

    /**
     * Binds every view, then shows the panel for the current way and, in view mode, fills and
     * locks the form.
     */
    private void initViews() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mBtnSave = (Button) findViewById(R.id.btn_submit);
        mLoadingAnim = (ImageView) findViewById(R.id.anim);

        mTvProductName = (TextView) findViewById(R.id.tv_product_name);
        mTvPackageUnit = (TextView) findViewById(R.id.tv_package_unit);
        mTvSpec = (TextView) findViewById(R.id.tv_spec);
        mTvUnitPrice = (TextView) findViewById(R.id.tv_unit_price);

        // 本次申请
        mEtApplyPiece = (EditText) findViewById(R.id.et_apply_piece);
        mTvApplyBox = (TextView) findViewById(R.id.tv_apply_box);
        mTvTotalMoney = (TextView) findViewById(R.id.tv_total_money);

        mTvRestAwardQty = (TextView) findViewById(R.id.tv_award_amount);
        mTvCreditQty = (TextView) findViewById(R.id.tv_credit_quantity);
        mTvNoPaymentQty = (TextView) findViewById(R.id.tv_no_payment_quantity);
        mTvBuhuoQty = (TextView) findViewById(R.id.tv_rest_supply);

        mTvDepositRatio = (TextView) findViewById(R.id.tv_deposit_ratio);
        mTvDepositMoney = (TextView) findViewById(R.id.tv_deposit_value);
        mEdNoInvoiceNumber = (EditText) findViewById(R.id.tv_no_invoice_number);
        mRlChooseProduct = (RelativeLayout) findViewById(R.id.rl_choose_product);

        mLlAward = (LinearLayout) findViewById(R.id.ll_award);
        mLlCredit = (LinearLayout) findViewById(R.id.ll_credit);
        mLlRestSupply = (LinearLayout) findViewById(R.id.ll_rest_supply);
        mLlCash = (LinearLayout) findViewById(R.id.ll_cash);
        mTvFlbzdj = (TextView) findViewById(R.id.tv_flbzdj);
        mTvZgbzj = (TextView) findViewById(R.id.tv_zgbazj);
        mTvFlje = (TextView) findViewById(R.id.tv_flje);
        mTvZfy = (TextView) findViewById(R.id.tv_zfy);
        // 根据方式 是现款还是资信……
        if (way == DELIVER_GOODS_WAY_AWARD) {
            mLlAward.setVisibility(View.VISIBLE);
        } else if (way == DELIVER_GOODS_WAY_CREDIT) {
            mLlCredit.setVisibility(View.VISIBLE);
        } else if (way == DELIVER_GOODS_WAY_REST_SUPPLY) {
            mLlRestSupply.setVisibility(View.VISIBLE);
        }


        // View mode copies every value from the passed detail into the form. It disables the
        // product chooser, the piece count and the invoice count, and greys their text.
        if (see) {
            int read = getResources().getColor(R.color.read);
            mTvProductName.setText(mIntentGoodsDetail.product_name);
            mTvPackageUnit.setText(mIntentGoodsDetail.package_unit);
            mTvSpec.setText(mIntentGoodsDetail.product_spec);
            mTvUnitPrice.setText(String.valueOf(mIntentGoodsDetail.price));

            mEtApplyPiece.setText(String.valueOf(mIntentGoodsDetail.apply_piece_qty));
            mTvApplyBox.setText(String.valueOf(mIntentGoodsDetail.apply_box_qty));
            mTvTotalMoney.setText(String.valueOf(mIntentGoodsDetail.total_money));

            mTvRestAwardQty.setText(String.valueOf(mIntentGoodsDetail.award_quantity));
            mTvCreditQty.setText(String.valueOf(mIntentGoodsDetail.zixin_quantity));
            mTvNoPaymentQty.setText(String.valueOf(mIntentGoodsDetail.no_payment_quantity));
            mTvBuhuoQty.setText(String.valueOf(mIntentGoodsDetail.rest_supply_quantity));

            mTvDepositRatio.setText(String.valueOf(mIntentGoodsDetail.dingjin_ratio));
            mTvDepositMoney.setText(String.valueOf(mIntentGoodsDetail.dingjin_money));
            mEdNoInvoiceNumber.setText(String.valueOf(mIntentGoodsDetail.NoInvoiceNumber));
            // With the chooser disabled, no lookups ever run in view mode, so the working fields
            // keep their defaults.
            mRlChooseProduct.setEnabled(false);

            mEtApplyPiece.setEnabled(false);
            mEdNoInvoiceNumber.setEnabled(false);
            mTvProductName.setTextColor(read);
            mTvPackageUnit.setTextColor(read);
            mTvSpec.setTextColor(read);
            mTvUnitPrice.setTextColor(read);
            mEtApplyPiece.setTextColor(read);
            mTvApplyBox.setTextColor(read);
            mTvTotalMoney.setTextColor(read);

            mTvRestAwardQty.setTextColor(read);
            mTvCreditQty.setTextColor(read);
            mTvNoPaymentQty.setTextColor(read);
            mTvBuhuoQty.setTextColor(read);
            mTvDepositRatio.setTextColor(read);
            mTvDepositMoney.setTextColor(read);
            mEdNoInvoiceNumber.setTextColor(read);
            // onClick tells save from delete by the see flag, not by this label.
            mBtnSave.setText("删除");
        }
    }

    /**
     * Sets one click handler for back, submit and product choice, and attaches the watcher that
     * recomputes the application figures on each edit of the piece count.
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mRlChooseProduct.setOnClickListener(this);
        // Recalculation happens in onTextChanged, so it fires on every keystroke and also when
        // code sets the text, as the send-type response does when it clears the field.
        mEtApplyPiece.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With no product chosen the typed value is ignored and none of the working fields
                // change.
                String tvName = mTvProductName.getText().toString().trim();
                if (tvName.length() == 0) {
                    ToastUtils.show("请选择产品");
                    return;
                }
                String pieceQuantity = s.toString();
                //  等于空 没有计算
                if (StringUtil.isBlank(pieceQuantity)) {
                    apply_piece_quantity = 0;
                    apply_box_quantity = 0;
                    total_money = 0;
                    deposit_money = 0;
                    // df keeps two decimals, and parsing back gives a double again; for zero this
                    // gives 0.0.
                    total_money = Double.valueOf(df.format(total_money));
                    mTvApplyBox.setText(String.valueOf(apply_box_quantity));
                    mTvTotalMoney.setText(String.valueOf(total_money));
                    mTvDepositMoney.setText(String.valueOf(deposit_money));
                    mTvFlje.setText("0");
                    mTvZfy.setText("0");
                    return;
                }

                // The unit price is read back from the view that the price lookup filled, not from
                // the price field.
                double units = Double.parseDouble(mTvUnitPrice.getText().toString().trim());
                apply_piece_quantity = Integer.valueOf(pieceQuantity);
                // Worked example: 3 pieces with a package unit of 10 give 30 boxes. A blank
                // package unit makes package_unit 0, so boxes and every figure derived from them
                // become 0.
                apply_box_quantity = apply_piece_quantity * package_unit;
                total_money = units * apply_box_quantity;
                // Rounds through the "#.00" pattern: a unit price of 12.345 times 30 boxes gives
                // 370.35, which formats to "370.35" and parses back to 370.35.
                total_money = Double.valueOf(df.format(total_money));
                // The deposit is ratio times boxes and is not rounded: a ratio of 2.5 and 30 boxes
                // give 75.0.
                deposit_money = deposit_ratio * apply_box_quantity;

                mTvApplyBox.setText(String.valueOf(apply_box_quantity));
                mTvTotalMoney.setText(String.valueOf(total_money));
                mTvDepositMoney.setText(String.valueOf(deposit_money));
                // The rebate amount and the total fee are each the matching per-box standard from
                // the send-type response times the box count just displayed. Both standard views
                // must already hold numbers for this parse to work.
                mTvFlje.setText(Double.parseDouble(mTvFlbzdj.getText().toString())*Double.parseDouble(mTvApplyBox.getText().toString())+"");
                mTvZfy.setText(Double.parseDouble(mTvZgbzj.getText().toString())*Double.parseDouble(mTvApplyBox.getText().toString())+"");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * df is created here, after the listener is attached, and the watcher uses it only when the
     * user edits the piece count.
     */
    private void initData() {
        mGoodsService = new GoodsService(this);
        mProductList = new ProductService(this).getAllProduct();
        df = new DecimalFormat("#.00");
    }

    // 显示进度条
    private void showLoading(boolean isLoading) {
        // The anim view's drawable must be an AnimationDrawable, because both branches cast it.
        if (isLoading) {
            mLoadingAnim.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mLoadingAnim.getDrawable()).start();
        } else {
            mLoadingAnim.setVisibility(View.GONE);
            ((AnimationDrawable) mLoadingAnim.getDrawable()).stop();
        }
    }

    /**
     * Created as the activity is built, so handleMessage runs on that thread's looper. That lets
     * the done branches update views while the request branches start the blocking lookups on new
     * threads.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each request branch guards against an empty product list, shows the spinner, and
            // leaves the thread to post the done code, which hides it again.
            if (msg.what == MSG_GET_AWARD_QUANTITY) {
                if (mProductList == null || mProductList.size() <= 0)
                    return;
                showLoading(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Written from the worker thread and read in the done branch after the
                        // message arrives.
                        award_quantity = mGoodsService.getGoodsAwardQuantity(mCurrentProduct.getProduct_id(), seller_code);
                        mHandler.sendEmptyMessage(MSG_GET_AWARD_QUANTITY_DONE);
                    }
                }).start();
            } else if (msg.what == MSG_GET_AWARD_QUANTITY_DONE) {
                // Several lookups share one spinner, so the first done message to arrive hides it
                // even while others are still running.
                showLoading(false);
                mTvRestAwardQty.setText(String.valueOf(award_quantity));

            } else if (msg.what == MSG_GET_CREDIT_QUANTITY) {
                if (mProductList == null || mProductList.size() <= 0)
                    return;
                showLoading(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The credit branch makes two sequential calls in one thread and then
                        // posts a single done message that shows both numbers.
                        credit_quantity = mGoodsService.getGoodsCreditQuantity(mCurrentProduct.getProduct_id(),
                                seller_code);
                        no_payment_quantity = mGoodsService.getGoodsNoPaymentQuantity(mCurrentProduct.getProduct_id(),
                                seller_code);
                        mHandler.sendEmptyMessage(MSG_GET_CREDIT_QUANTITY_DONE);
                    }
                }).start();
            } else if (msg.what == MSG_GET_CREDIT_QUANTITY_DONE) {
                showLoading(false);
                mTvCreditQty.setText(String.valueOf(credit_quantity));
                mTvNoPaymentQty.setText(String.valueOf(no_payment_quantity));
            } else if (msg.what == MSG_GET_BUHUO_QUANTITY) {
                if (mProductList == null || mProductList.size() <= 0)
                    return;
                showLoading(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        buhuo_quantity = mGoodsService.getGoodsBuhuoQuantity(mCurrentProduct.getProduct_id(), seller_code);
                        mHandler.sendEmptyMessage(MSG_GET_BUHUO_QUANTITY_DONE);
                    }
                }).start();
            } else if (msg.what == MSG_GET_BUHUO_QUANTITY_DONE) {
                showLoading(false);
                mTvBuhuoQty.setText(String.valueOf(buhuo_quantity));
            } else if (msg.what == MSG_GET_DEPOSIT_RATIO) {
                if (mProductList == null || mProductList.size() <= 0)
                    return;
                showLoading(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // This is the only lookup here that uses deliver_way_id, together with
                        // SellerCode and ids.
                        deposit_ratio = mGoodsService.getGoodsDepositRatio(mCurrentProduct.getProduct_id(),
                                SellerCode,deliver_way_id,ids);
                        mHandler.sendEmptyMessage(MSG_GET_DEPOSIT_RATIO_DONE);


                    }
                }).start();
                // The three money threads post no message. Their results appear only through the
                // volatile fields that save reads.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        String faHuoQKMoneyList = mGoodsService.getFaHuoQKMoneyList(SellerCode,ids);
                        try {
                            // If the service returns text that does not parse as a double, the
                            // exception is printed and the field keeps its previous value, which
                            // is null on a first pick.
                            faHuoQKMoney=Double.parseDouble(faHuoQKMoneyList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }).start();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String jingMoneyList = mGoodsService.getJingMoneyList(SellerCode,ids);
                        try {
                            jingMoney=Double.parseDouble(jingMoneyList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }).start();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String fhsxMoneyList = mGoodsService.getFHSXMoneyList(SellerCode,ids);
                        try {
                            tMoney=Double.parseDouble(fhsxMoneyList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }).start();
            } else if (msg.what == MSG_GET_DEPOSIT_RATIO_DONE) {
                // deposit_ratio is stored for every way and used by the watcher and save, but only
                // the cash way displays it.
                showLoading(false);
                if (way == DELIVER_GOODS_WAY_CASH) { // 现款方式的时候才赋值
                    mTvDepositRatio.setText(String.valueOf(deposit_ratio));
                }
            }else if (msg.what == MSG_SEARCH_PROMO_DONE) {
                // Closes the hint dialog that submit opened before starting the price thread.
                cancelHintDialog();
                String price = (String) msg.obj;
                prices=price;
                // One lookup sets both the string prices, used as the floor in save, and the
                // numeric price, used by the zero-price check and the saved detail.
                SendGoodsDetailActivity.this.price = Double.parseDouble(price);
                mTvUnitPrice.setText(price);
            }
        }
    };

    // 删除
    private void delete() {
        // Builds a confirmation dialog. The positive button is labelled cancel and only closes the
        // dialog; the neutral button, labelled ok, returns the product id with RESULT_CODE_DELETE
        // and finishes.
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= 14) {
            builder = new AlertDialog.Builder(this, R.style.style_date_picker);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("确定删除吗?")

                .setPositiveButton(R.string.cancel, null)
                .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.putExtra("product_id", mIntentGoodsDetail.product_id);
                        setResult(RESULT_CODE_DELETE, intent);
                        finish();
                    }
                }).show();
    }

    /**
     * The raw price text from the last price lookup, null until the first lookup completes.
     */
    private String prices ;
    /**
     * Runs its checks in order and stops at the first that fails: product chosen, price, pieces,
     * deposit ratio, the way's quota, money figures loaded, debt limits, then the price floor.
     * Only when every check passes does it build the detail, return it with RESULT_CODE_SAVE and
     * finish.
     */
    private void save() {
        if (StringUtil.isBlank(mTvProductName.getText().toString())) {
            Toast.makeText(this, "请选择产品", Toast.LENGTH_SHORT).show();
            return;
        }
        // Compares against 1E-6 instead of exact zero because price is a double.
        if (Math.abs(price) < 1E-6) {
            Toast.makeText(this, "单价不能为0", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only zero is rejected here; the watcher resets this to 0 whenever the field is blank.
        if (apply_piece_quantity == 0) {
            Toast.makeText(this, "本次申请件数不能为0", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the rest-supply way may be saved with a zero deposit ratio.
        if (Math.abs(deposit_ratio) < 1E-6&&way!=DELIVER_GOODS_WAY_REST_SUPPLY) {
            Toast.makeText(this, "交易保证金系数为0，不能发货，请联系管理员", Toast.LENGTH_SHORT).show();
            return;
        }
        // Award and rest-supply limits count boxes, but the credit limit counts pieces. Example
        // for credit: 5 pieces plus 8 shipped-but-unpaid against a credit of 12 gives 13 > 12,
        // which is rejected. Cash has no quota check.
        if (way == DELIVER_GOODS_WAY_AWARD) {
            if (apply_box_quantity > award_quantity) {
                Toast.makeText(this, "申请的总盒数不能大于剩余奖励数", Toast.LENGTH_LONG).show();
                return;
            }
        } else if (way == DELIVER_GOODS_WAY_CREDIT) {
            if (apply_piece_quantity + no_payment_quantity > credit_quantity) {
                Toast.makeText(this, "申请件数与已发货未回款件数合计不能大于本年度资信件数", Toast.LENGTH_LONG).show();
                return;
            }
        } else if (way == DELIVER_GOODS_WAY_REST_SUPPLY) {
            if (apply_box_quantity > buhuo_quantity) {
                Toast.makeText(this, "申请盒数不能大于剩余补货数", Toast.LENGTH_LONG).show();
                return;
            }
        }

        // Any of the three figures still null means its lookup has not finished or did not parse.
        if (faHuoQKMoney == null || jingMoney == null || tMoney == null) {
            Toast.makeText(this, "正在查询，请稍候", Toast.LENGTH_SHORT).show();
            return;
        }
        // The first check uses the outstanding amount alone, faHuoQKMoney minus jingMoney; the
        // second adds this shipment. Example: 1000 − 200 = 800 is below a limit of 900, so the
        // first check passes, but adding 150 gives 950 > 900, so the second rejects.
        if (faHuoQKMoney-jingMoney>=tMoney) {
            Toast.makeText(this, "对不起,不能发货，欠款总额已超出，请先回款结算", Toast.LENGTH_SHORT).show();
            return;
        }else if((total_money+faHuoQKMoney-jingMoney)>tMoney){
            Toast.makeText(this, "对不起,不能发货，此次发货总额已超出授信额度，请先回款", Toast.LENGTH_SHORT).show();
            return;
        }
// 输入的单价不能低于代理商协议中的底价
        if ((prices==null||prices.equals("")||prices.equals("0"))) {
            // When there is no agreement price (null, empty or "0"), the deposit ratio is the
            // floor for the unit price. delPoint turns an empty or "." price text into "0" first.
            if (Double.valueOf(delPoint(mTvUnitPrice.getText().toString())) < deposit_ratio) {
                showMessage("单价(盒)金额不能低于保证金系数"+deposit_ratio);
                return;
            }
        }else{
            // 与协议价格比较
            if (Double.valueOf(prices) > Double.valueOf(delPoint(mTvUnitPrice.getText().toString()))) {
                // With an agreement price present, a unit price below it is rejected; an equal
                // price passes.
                showMessage("单价(盒)金额不能低于底价"+prices);
                return;
            }
        }

        // The detail takes name, package unit and spec from mCurrentProduct, and all numbers from
        // the working fields at the moment of saving.
        GoodsApplyActivity.GoodsDetail detail = new GoodsApplyActivity.GoodsDetail();
        detail.product_id = mCurrentProduct.getProduct_id();
        detail.product_name = mCurrentProduct.getProduct_name();
        detail.package_unit = mCurrentProduct.getPackage_unit();
        detail.product_spec = mCurrentProduct.getProduct_spec();
        detail.price = price;
        detail.apply_piece_qty = apply_piece_quantity;
        detail.apply_box_qty = apply_box_quantity;
        detail.total_money = total_money;
        detail.award_quantity = award_quantity;
        detail.zixin_quantity = credit_quantity;
        detail.no_payment_quantity = no_payment_quantity;
        detail.rest_supply_quantity = buhuo_quantity;
        detail.dingjin_ratio = deposit_ratio;
        detail.dingjin_money = deposit_money;
        detail.StandardRebatePrice = mTvFlbzdj.getText().toString();
        detail.StandardRebateMoney=mTvFlje.getText().toString();
        detail.StandardRebatePriceTotal=mTvZgbzj.getText().toString();
        // The invoice count is always stored as 0; the value in mEdNoInvoiceNumber is not read.
        detail.NoInvoiceNumber = 0;

        // The caller reads the object back under the "detail" key.
        Intent intent = new Intent();
        intent.putExtra("detail", detail);
        LogUtils.i("提交的对象",detail.toString());
        setResult(RESULT_CODE_SAVE, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Back uses normal back handling, so the caller receives no save or delete result code
        // from this path.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_submit:
                // canSave is set only by the getSendType response, so it gates save only: a line
                // opened for viewing (see) can always be deleted.
                if(!canSave && !see){
                    ToastUtils.show("请完善信息或补充代理商协议");
                    return;
                }
                // In view mode canSave does not matter, because see bypasses the check above.
                if (see) {
                    delete(); // 查看的时候是删除
                } else {
                    save(); // 添加修改的时候是保存
                }
                break;
            case R.id.rl_choose_product:
                // Picking a product starts five kinds of work at once: the price thread, a
                // way-specific quantity lookup, the send-type request, the deposit-ratio request
                // and the three money threads. Their results can arrive in any order.
                if (mProductList != null && mProductList.size() > 0) {
                    ArrayAdapter<ProductVO> adapter = new ArrayAdapter<ProductVO>(this, R.layout.my_spinner_item, mProductList);
                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= 14) {
                        builder = new AlertDialog.Builder(this, R.style.style_date_picker);
                    } else {
                        builder = new AlertDialog.Builder(this);
                    }
                    builder.setTitle("选择产品").setNeutralButton("取消", null).setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The product id is also kept as the name view's tag.
                            mCurrentProduct = mProductList.get(which);
                            mTvProductName.setText(mCurrentProduct.getProduct_name());
                            mTvProductName.setTag(mCurrentProduct.getProduct_id());

                            final String s=mCurrentProduct.getProduct_id();
                            // Starts the unit-price lookup; its result comes back through
                            // MSG_SEARCH_PROMO_DONE about 200 ms after the service returns.
                            submit(s);


                            // Parsing uses Integer.valueOf, so the package unit text must be a
                            // whole number when it is not blank.
                            String packageUnit = mCurrentProduct.getPackage_unit();
                            // A blank package unit sets package_unit to 0.
                            if (!StringUtil.isBlank(packageUnit))
                                package_unit = Integer.valueOf(packageUnit);
                            else
                                package_unit = 0;
                            mTvPackageUnit.setText(packageUnit);
                            mTvSpec.setText(mCurrentProduct.getProduct_spec());
                            // 计算剩余奖励数、本年度剩余资信件数、剩余补货数
                            if (way == DELIVER_GOODS_WAY_AWARD) {
                                // Only one of these quantity requests is sent, matching the way;
                                // the cash way sends none.
                                mHandler.sendEmptyMessage(MSG_GET_AWARD_QUANTITY);
                            } else if (way == DELIVER_GOODS_WAY_CREDIT) {
                                mHandler.sendEmptyMessage(MSG_GET_CREDIT_QUANTITY);
                            } else if (way == DELIVER_GOODS_WAY_REST_SUPPLY) {
                                mHandler.sendEmptyMessage(MSG_GET_BUHUO_QUANTITY);
                            }
                            // 查询代理商协议中的返利标准
                            RetrofitHelper.getApiService()
                                    .getSendType(mCurrentProduct.getProduct_id(),ids,SellerCode)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .compose(ProgressUtils.applyProgressBar(SendGoodsDetailActivity.this)).subscribe(new DefaultObserver<String>() {
                                @Override
                                public void onSuccess(String json) {
                                    // A null body means the agreement has no entry for this
                                    // shipment way, which blocks saving through canSave until a
                                    // later pick gets a body.
                                    if(json==null){
                                        new AlertDialog.Builder(SendGoodsDetailActivity.this).setMessage("代理商协议中未找到该发货方式，请先补充代理商协议").show();
                                        canSave=false;
                                        return;
                                    }
                                    // canSave is set before parsing, so a body without the
                                    // expected keys still allows saving while leaving the rebate
                                    // views unchanged.
                                    canSave=true;
                                    JSONObject job= null;
                                    try {
                                        job = new JSONObject(json);
                                        double StandardRebatePrice=job.getDouble("StandardRebatePrice");
                                        double StandardRebatePriceTotal=job.getDouble("StandardRebatePriceTotal");
                                        // Clearing the piece count fires the watcher's blank
                                        // branch, which resets boxes, total, deposit, rebate
                                        // amount and fee to zero for the new product.
                                        mEtApplyPiece.setText("");//清空
                                        mTvFlbzdj.setText("" + StandardRebatePrice);
                                        mTvZgbzj.setText("" + StandardRebatePriceTotal);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            // 计算交易保证金系数
                            mHandler.sendEmptyMessage(MSG_GET_DEPOSIT_RATIO);
                        }
                    }).show();
                } else {
                    // Shown when the product list loaded in initData is null or empty.
                    Toast.makeText(this, "没有查到产品信息", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
    //获取价格
    private void submit(String s) {
        // Opens the hint dialog that MSG_SEARCH_PROMO_DONE closes when the price arrives.
        showHintDialog(R.string.query);

        final String id = s;
        // The lookup runs on its own thread with a new ProductService, and its result is passed in
        // the message object, not in a field.
        new Thread(new Runnable() {
            private ProductService productService;
            @Override
            public void run() {
                // 查询产品价格
                productService = new ProductService(SendGoodsDetailActivity.this);
                System.out.println(SellerCode);
                System.out.println(ids);
                System.out.println(id);
                // Uses SellerCode, ids and the chosen product id, the same keys as the money-list
                // lookups.
                String price = productService.getPrice(SellerCode, ids, id);
                Message msg = Message.obtain();
                msg.what = MSG_SEARCH_PROMO_DONE;
                msg.obj = price;
                // The delay only postpones delivery by 200 ms on the handler.
                mHandler.sendMessageDelayed(msg,200);
            }
        }).start();
    }
    /**
     * False until a send-type response with a body arrives, so a new line cannot be saved before
     * that request succeeds.
     */
    public boolean canSave=false;
    /**
     * Hold, in order, the per-box rebate standard, the per-box total standard, and the two
     * products computed from them: the rebate amount and the total fee.
     */
    private TextView mTvFlbzdj;
    private TextView mTvZgbzj;
    private TextView mTvFlje;
    private TextView mTvZfy;
    //保留两位小数
    private DecimalFormat df;

    //空输入或只输入小数点时按0处理
    private String delPoint(String s){
        // Only an empty string and a lone "." are changed, both to "0"; any other text, including
        // other non-numeric text, is returned as is.
        if(s.equals("")){
            s="0";
        }
        //当输入为.时
        if(s.equals(".")){
            s="0";
        }
        return s;
    }
}
