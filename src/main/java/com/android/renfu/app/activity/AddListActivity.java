/*
 * Shows one editable list of people or agent items for a store and hands the collected edits back
 * to the calling screen; the "type" extra (0 to 4) picks which of five parallel sets of fields,
 * services, adapters and editor screens is used. onCreate runs parseIntent, then initViews,
 * initListener and initData, in that order. Online, a worker thread fetches a JSON string and
 * posts it to the handler, whose parse method builds Person rows and refreshes the adapter.
 * Offline, rows come from the intent's "list" extra and a service's getAll. Tapping a row or the
 * add button opens an editor for a result; onActivityResult records the returned Person, and save
 * (on the button or on back) returns the collected Persons.
 */
package com.android.renfu.app.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.adapter.AgentProductAdapter;
import com.android.renfu.app.adapter.AgentVarietiesAdapter;
import com.android.renfu.app.adapter.ManagerAdapter;
import com.android.renfu.app.adapter.ProductAdapter;
import com.android.renfu.app.adapter.PurchaseAdapter;
import com.android.renfu.app.adapter.TerminalPublicAdapter;
import com.android.renfu.app.adapter.UuerDeptAdapter;
import com.android.renfu.app.adapter.VarietiesAdapter;
import com.android.renfu.app.business.AgentProductService;
import com.android.renfu.app.business.AgentTerminalService;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.business.TerminalManageService;
import com.android.renfu.app.business.TerminalPurchaseService;
import com.android.renfu.app.business.TerminalUseDeptService;
import com.android.renfu.app.database.dao.impl.TerminalUeseDeptVO;
import com.android.renfu.app.model.AgentProductVO;
import com.android.renfu.app.model.AgentTerminalVO;
import com.android.renfu.app.model.TerminalManageVO;
import com.android.renfu.app.model.TerminalPurchaseVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each of the five types has its own display list, save list, adapter and request code, and every
 * method below branches on mAddType, so adding a type means adding a branch to each of them.
 */
public class AddListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once in parseIntent; a missing extra gives -1, which matches no branch anywhere, so no
     * title, adapter or fetch is set up for it.
     */
    public static final String INTENT_PARAM_TYPE = "type"; // 传入值为int，类型是{@link AddListActivity#TYPE_USE_DEPT}、{@link AddListActivity#TYPE_PURCHASE_DEPT}等
    public static final int TYPE_USE_DEPT = 0; // 使用部门类型
    public static final int TYPE_PURCHASE_DEPT = 1; // 采购部门类型
    public static final int TYPE_MANAGER = 2; // 终端管理层类型
    public static final int TYPE_MAIN_PRODUCT = 3; // 代理商的主要操作品种
    public static final int TYPE_MAIN_TERMINAL = 4; // 代理商的主要操作终端

    private ListView mListView;

    private TextView mTitle=null;
    /**
     * Starts with R.string.add from initViews; onActivityResult changes it to R.string.save, and
     * onClick picks its branch by comparing the shown text.
     */
    private Button mBtnSubmit; // 新增、保存
    private ImageView mIvBack;
    /**
     * Holds an AnimationDrawable that showLoading starts or stops; every call in this class passes
     * false, which hides it.
     */
    private ImageView mLoadingAnim;

    private ArrayList<Person> mUseDeptPerson; // 新建列表 用于保存数据
    private ArrayList<Person> mPurchaseDeptPerson;
    private ArrayList<Person> mManagerPerson;

    private ArrayList<Person> mUseDeptPersonList;// 得到列表数据
    private ArrayList<Person> mPurchaseDeptPersonList;
    private ArrayList<Person> mManagerPersonList;

    /**
     * Stays fixed after parseIntent; parseIntent, initListener, initData, onClick, save and
     * onActivityResult all branch on it.
     */
    private int mAddType = -1;// 区分新增类型
    /**
     * Holds the most recent Person sent back by any editor screen; each onActivityResult branch
     * overwrites it before using it.
     */
    private Person productperson;

    /**
     * Set from the use-dept editor's "terminalID" result extra and returned by save under the key
     * "terminalId".
     */
    private String terminalId;

    /**
     * Each of these ids is copied from the "sid" extra of the matching editor result and returned
     * by save under its own key.
     */
    private String purchaseId;
    private String manageId;

    /**
     * Holds the "id" extra from the latest use-dept result; the editors are opened with "1" for a
     * new entry and "2" for an existing row, and onActivityResult only appends to the display list
     * on "1". save returns it as "id".
     */
    private String stringExtra;
    /**
     * The same role as stringExtra, for the purchase and manager types.
     */
    private String purchaseString;
    private String manageString;

    /**
     * Only the use-dept branch of parseIntent writes this field; the other branches use a final
     * local of the same name that shadows it.
     */
    private String serverID; // 门店的id
    /**
     * The same role as stringExtra, for the main product and main terminal types.
     */
    private String productString;
    private String varietiesString;

    private String productId;
    private String varietiesId;

    /**
     * Online mode uses this one adapter for all three person types; initData and onActivityResult
     * may replace it with a new instance bound to a different list.
     */
    private TerminalPublicAdapter terminalPublicAdapter;
    /**
     * These three adapters are used only offline, over the VO lists that the services' getAll
     * calls return.
     */
    private UuerDeptAdapter UseAdapter;
    private PurchaseAdapter PurchAdapter;
    private ManagerAdapter ManagerAdapter;
    private ProductAdapter productAdapter;
    private VarietiesAdapter varietiesAdapter;

    /**
     * Online adapters for the agent types; AgentJson refreshes the terminal one, and
     * AgentProductJson refreshes the product one.
     */
    private AgentProductAdapter agentProductAdapter;
    private AgentVarietiesAdapter VarietiesAdapter;
    //代理商的操作品种和操作终端
    private ArrayList<Person> mMainProduct;
    private ArrayList<Person> mMainTerminal;

    /**
     * Online, these hold the rows parsed from the server; offline, they hold the intent's "list"
     * extra.
     */
    private ArrayList<Person> mMainProductList;
    private ArrayList<Person> mMainTerminalList;

    /**
     * Scratch slots that the JSON parse loops overwrite for each array element; each new Person is
     * also added to a list, so the slot itself keeps only the last one parsed.
     */
    private Person mTerminalUseDeptPerson;
    private Person mTerminalPurchaseDept;
    private Person mTerminalManage;
    private Person mAgentProduct;
    private Person mAgentTerminal;

    /**
     * Filled only offline, by each service's getAll(serverID); the offline click handler indexes
     * them by the row position, so row order must match the adapter that initData builds from the
     * same list.
     */
    private List<TerminalUeseDeptVO> allUseDeptPersonList;
    private List<TerminalPurchaseVO> allPurchaseDeptPersonList;
    private List<TerminalManageVO> allManagerPersonList;
    private List<AgentProductVO> allMainProductList;
    private List<AgentTerminalVO> allMainTerminalList;

    /**
     * These request codes carry the same numbers as the TYPE constants, which keeps
     * onActivityResult's branches lined up with mAddType.
     */
    private final int REQUEST_CODE_USE_DEPT = 0;// 使用部门
    private final int REQUEST_CODE_PURCHASE_DEPT = 1;// 采购部门
    private final int REQUEST_CODE_MANAGER = 2; // 终端管理层
    private final int REQUEST_CODE_MAIN_PRODUCT = 3; // 代理商品种
    private final int REQUEST_CODE_MAIN_TERMINAL = 4;//代理商的主要操作终端


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up views by id.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_add_list);
        // The save lists are created before anything else, so onActivityResult and save can add to
        // them or check them without a null test.
        mUseDeptPerson = new ArrayList<Person>();// 新建列表的保存
        mPurchaseDeptPerson = new ArrayList<Person>();
        mManagerPerson = new ArrayList<Person>();
        mMainProduct = new ArrayList<Person>();
        mMainTerminal = new ArrayList<Person>();
        // parseIntent must run before initData: offline it fills the lists that initData gives to
        // the adapters, and online it starts the fetch whose result arrives later through the
        // handler.
        parseIntent();
        initViews();
        initListener();
        initData();
    }

    /**
     * For the chosen type, either starts a background fetch that ends in a handler message or
     * loads the local data straight away. The network check is repeated in each branch, so
     * connectivity is read once for this method.
     */
    private void parseIntent() {
        mAddType = this.getIntent().getIntExtra(INTENT_PARAM_TYPE, -1);
        if (mAddType == TYPE_USE_DEPT) {// 使用部门
            // initListener and initData each check connectivity again on their own, so the three
            // checks can disagree if the connection changes between them.
            boolean networkAvailable = PlatformService.getInstance(this).isConnected();
            serverID = this.getIntent().getStringExtra("server_id");//查询使用部门人员
            if (networkAvailable) {
                // The network call runs off the UI thread; the result comes back as a Message to
                // the handler, which runs the parse and adapter update on the thread that built
                // the handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        TerminalUseDeptService terminalUseDeptService = new TerminalUseDeptService(AddListActivity.this);// 网络请求
                        // Returns the raw JSON text, or null; on null no message is sent, so the
                        // list keeps the empty adapter that initData set.
                        String result = terminalUseDeptService.loadTerminalUseDepts(serverID);
                        System.out.println(result);
                        if (result != null) {
                            Message msg = Message.obtain();
                            // The what codes are 1 for use dept, 2 for purchase, 3 for manager, 4
                            // for main terminal and 5 for main product. The last two do not match
                            // TYPE_MAIN_TERMINAL and TYPE_MAIN_PRODUCT, so handleMessage must keep
                            // this same mapping.
                            msg.what = 1;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    }
                }).start();
            } else {// 无网络，使用本地数据
                // Offline, two sources are loaded: the Person list the caller passed in, and the
                // stored VO rows for this server id, which the offline adapter and click handler
                // use.
                mUseDeptPersonList = this.getIntent().getParcelableArrayListExtra("list");
                allUseDeptPersonList = new TerminalUseDeptService(this).getAll(serverID);
            }
        } else if (mAddType == TYPE_PURCHASE_DEPT) {// 采购部门人员
            boolean networkAvailable = PlatformService.getInstance(this).isConnected();
            // A final local is needed because the anonymous Runnable below captures it; it shadows
            // the serverID field.
            final String serverID = this.getIntent().getStringExtra("server_id");//查询采购部门人员
            if (networkAvailable) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        TerminalPurchaseService terminalPurchaseService = new TerminalPurchaseService(AddListActivity.this);
                        // The result goes out with what = 2, which handleMessage routes to
                        // PurchaseJson.
                        String result = terminalPurchaseService.loadTerminalPurchases(serverID);  // 网络请求
                        if (result != null) {
                            Message msg = Message.obtain();
                            msg.what = 2;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    }
                }).start();

            } else {// 无网络，使用本地数据
                mPurchaseDeptPersonList = this.getIntent().getParcelableArrayListExtra("list");
                allPurchaseDeptPersonList = new TerminalPurchaseService(this).getAll(serverID);
            }
        } else if (mAddType == TYPE_MANAGER) {// 终端管理层人员
            boolean networkAvailable = PlatformService.getInstance(this).isConnected();
            final String serverID = this.getIntent().getStringExtra("server_id");//查询终端管理人员
            if (networkAvailable) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        TerminalManageService terminalManageService = new TerminalManageService(AddListActivity.this);
                        // The result goes out with what = 3, which handleMessage routes to
                        // ManagerJson.
                        String result = terminalManageService.getTerminalManage(serverID);  // 网络请求
                        if (result != null) {
                            System.out.println("a:" + result);
                            Message msg = Message.obtain();
                            msg.what = 3;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    }
                }).start();
            } else {// 无网络，使用本地数据
                mManagerPersonList = this.getIntent().getParcelableArrayListExtra("list");
                allManagerPersonList = new TerminalManageService(this).getAll(serverID);

            }
        } else if (mAddType == TYPE_MAIN_PRODUCT) {//代理商的主要操作品种
            boolean networkAvailable = PlatformService.getInstance(this).isConnected();
            final String serverID = this.getIntent().getStringExtra("server_id");//查询代理商的主要操作品种信息
            if (networkAvailable) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AgentProductService agentProductService = new AgentProductService(AddListActivity.this);
                        // This fetch is tagged 5, not 3, because handleMessage sends 5 to
                        // AgentProductJson.
                        String result = agentProductService.loadOperationProducts(serverID);  // 网络请求
                        if (result != null) {
                            Message msg = Message.obtain();
                            msg.what = 5;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    }
                }).start();
            } else {// 无网络，使用本地数据
                // Fills the same pair as the person types: the passed-in list and the stored
                // AgentProductVO rows.
                mMainProductList = this.getIntent().getParcelableArrayListExtra("list");
                allMainProductList = new AgentProductService(this).getAll(serverID);
            }
        } else if (mAddType == TYPE_MAIN_TERMINAL) {//代理商的主要操作终端
            boolean networkAvailable = PlatformService.getInstance(this).isConnected();
            final String serverID = this.getIntent().getStringExtra("server_id");//查询代理商的主要操作终端信息
            if (networkAvailable) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AgentTerminalService agentTerminalService = new AgentTerminalService(AddListActivity.this);
                        // Tagged 4, which handleMessage sends to AgentJson for the terminal list.
                        String result = agentTerminalService.loadOperationTerminals(serverID);  // 网络请求
                        if (result != null) {
                            Message msg = Message.obtain();
                            msg.what = 4;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    }
                }).start();
            } else {// 无网络，使用本地数据
                mMainTerminalList = this.getIntent().getParcelableArrayListExtra("list");
                allMainTerminalList = new AgentTerminalService(this).getAll(serverID);
            }
        }
    }

    /**
     * Only looks up views and sets the button's first label; what the list shows is decided later,
     * in initData.
     */
    private void initViews() {
        mIvBack = (ImageView) this.findViewById(R.id.iv_back);
        mListView = (ListView) this.findViewById(R.id.list);
        mTitle = (TextView) this.findViewById(R.id.title);
        mBtnSubmit = (Button) this.findViewById(R.id.btn_submit);
        // The add label sends the first click to onClick's "new entry" branch; that changes only
        // after an editor returns.
        mBtnSubmit.setText(R.string.add);
        mLoadingAnim = (ImageView) this.findViewById(R.id.anim);
    }


    /**
     * Wires back, the submit button and row taps; all three go through startActivityForResult or
     * onBackPressed, so their results arrive in onActivityResult.
     */
    private void initListener() {
        // 指定Listener
        mIvBack.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        // Captured once, when the listener is made; every later tap uses this value even if
        // connectivity changes, so the list it indexes is the one initData chose at the same time.
        final boolean networkAvailable = PlatformService.getInstance(this).isConnected();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) { // 点击item跳出的界面，有网线传出的值为对象，无网线传出的值为字符串
                // Online, the tapped Person object is sent whole under "object". Offline, the VO's
                // fields are copied into separate string extras. Either way "id" is "2", which
                // marks an existing row for the editor.
                if (mAddType == TYPE_USE_DEPT) {
                    if (networkAvailable) {
                        // An empty or missing list turns the tap into a no-op, for example when
                        // the fetch has not returned yet.
                        if (mUseDeptPersonList != null && mUseDeptPersonList.size() > 0) {
                            // position is the adapter row, so this assumes the adapter shows
                            // mUseDeptPersonList in the same order.
                            Person product = mUseDeptPersonList.get(position);
                            String sid2 = product.getSid();
                            Intent intent = new Intent();
                            intent.putExtra("id", "2");
                            intent.putExtra("sid", sid2);
                            // Person is Parcelable, so the editor receives a copy rebuilt through
                            // CREATOR, not this instance; edits come back as a new object in
                            // onActivityResult.
                            intent.putExtra("object", product);
                            intent.setClass(AddListActivity.this, UseDeptPersonActivity.class);
                            AddListActivity.this.startActivityForResult(intent, REQUEST_CODE_USE_DEPT);
                        }
                    } else {
                        if (allUseDeptPersonList != null && allUseDeptPersonList.size() > 0) {
                            // Indexes the VO list that initData gave to UuerDeptAdapter; an
                            // adapter that reordered or filtered rows would make this pick the
                            // wrong record.
                            TerminalUeseDeptVO productVO = allUseDeptPersonList.get(position);
                            String sid2 = productVO.getSid();
                            String name = productVO.getName();
                            String deptName = productVO.getDeptName();
                            String ifDeptSellerName = productVO.getIfDeptSellerName();
                            String tel = productVO.getTel();
                            String empduty = productVO.getEmpduty();
                            String birthday = productVO.getBirthday();
                            String tasteHobby = productVO.getTasteHobby();
                            String customerRelation = productVO.getCustomerRelation();
                            String salesContribute = productVO.getSalesContribute();

                            Intent intent = new Intent();
                            // The extra keys here are the names the use-dept editor reads, so
                            // renaming one means changing that screen too.
                            intent.putExtra("id", "2");
                            intent.putExtra("sid", sid2);
                            intent.putExtra("name", name);
                            intent.putExtra("deptName", deptName);
                            intent.putExtra("ifDeptSellerName", ifDeptSellerName);
                            intent.putExtra("tel", tel);
                            intent.putExtra("empduty", empduty);
                            intent.putExtra("birthday", birthday);
                            intent.putExtra("tasteHobby", tasteHobby);
                            intent.putExtra("customerRelation", customerRelation);
                            intent.putExtra("salesContribute", salesContribute);
                            intent.setClass(AddListActivity.this, UseDeptPersonActivity.class);
                            AddListActivity.this.startActivityForResult(intent, REQUEST_CODE_USE_DEPT);
                        }
                    }
                } else if (mAddType == TYPE_PURCHASE_DEPT) {
                    if (networkAvailable) {
                        if (mPurchaseDeptPersonList != null && mPurchaseDeptPersonList.size() > 0) {
                            Person product = mPurchaseDeptPersonList.get(position);
                            String sid2 = product.getSid();
                            Intent intent = new Intent();
                            intent.putExtra("id", "2");
                            intent.putExtra("sid", sid2);
                            intent.putExtra("object", product);
                            intent.setClass(AddListActivity.this, PurchaseDeptPersonActivity.class);
                            AddListActivity.this.startActivityForResult(intent,
                                    REQUEST_CODE_PURCHASE_DEPT);
                        }
                    } else {
                        if (allPurchaseDeptPersonList != null && allPurchaseDeptPersonList.size() > 0) {
                            // Purchase rows carry no leader or contribution fields, so fewer
                            // extras are sent, and the name comes from getPurchaseName.
                            TerminalPurchaseVO productVO = allPurchaseDeptPersonList.get(position);
                            String sid2 = productVO.getSid();
                            String purchaseName = productVO.getPurchaseName();
                            String deptName = productVO.getDeptName();
                            String tel = productVO.getTel();
                            String empduty = productVO.getEmpduty();
                            String birthday = productVO.getBirthday();
                            String tasteHobby = productVO.getTasteHobby();
                            String customerRelation = productVO.getCustomerRelation();

                            Intent intent = new Intent();
                            intent.putExtra("id", "2");
                            intent.putExtra("sid", sid2);
                            intent.putExtra("name", purchaseName);
                            intent.putExtra("deptName", deptName);
                            intent.putExtra("tel", tel);
                            intent.putExtra("empduty", empduty);
                            intent.putExtra("birthday", birthday);
                            intent.putExtra("tasteHobby", tasteHobby);
                            intent.putExtra("customerRelation", customerRelation);
                            intent.setClass(AddListActivity.this, PurchaseDeptPersonActivity.class);
                            AddListActivity.this.startActivityForResult(intent, REQUEST_CODE_PURCHASE_DEPT);
                        }
                    }
                } else if (mAddType == TYPE_MANAGER) {
                    if (networkAvailable) {
                        if (mManagerPersonList != null && mManagerPersonList.size() > 0) {
                            Person product = mManagerPersonList.get(position);
                            String sid2 = product.getSid();
                            Intent intent = new Intent();
                            intent.putExtra("id", "2");
                            intent.putExtra("sid", sid2);
                            intent.putExtra("object", product);
                            intent.setClass(AddListActivity.this, ManagerPersonActivity.class);
                            AddListActivity.this.startActivityForResult(intent,
                                    REQUEST_CODE_MANAGER);
                        }
                    } else {
                        if (allManagerPersonList != null && allManagerPersonList.size() > 0) {
                            // Manager rows have no department, leader or contribution fields, so
                            // only the name, contact and personal details are forwarded.
                            TerminalManageVO productVO = allManagerPersonList.get(position);
                            String sid2 = productVO.getSid();
                            String name = productVO.getName();
                            String tel = productVO.getTel();
                            String empduty = productVO.getEmpduty();
                            String birthday = productVO.getBirthday();
                            String tasteHobby = productVO.getTasteHobby();
                            String customerRelation = productVO.getCustomerRelation();

                            Intent intent = new Intent();
                            intent.putExtra("id", "2");
                            intent.putExtra("sid", sid2);
                            intent.putExtra("name", name);
                            intent.putExtra("tel", tel);
                            intent.putExtra("empduty", empduty);
                            intent.putExtra("birthday", birthday);
                            intent.putExtra("tasteHobby", tasteHobby);
                            intent.putExtra("customerRelation", customerRelation);
                            intent.setClass(AddListActivity.this, ManagerPersonActivity.class);
                            AddListActivity.this.startActivityForResult(intent, REQUEST_CODE_MANAGER);
                        }
                    }
                } else if (mAddType == TYPE_MAIN_PRODUCT) {

                    if (networkAvailable) {
                        if (mMainProductList != null && mMainProductList.size() > 0) {
                            Person product = mMainProductList.get(position);
                            String sid2 = product.getSid();
                            // Debug print of the tapped item's sid.
                            System.out.println("有吗：" + sid2);
                            Intent intent = new Intent();
                            intent.putExtra("id", "2");
                            intent.putExtra("sid", sid2);
                            intent.putExtra("object", product);
                            intent.setClass(AddListActivity.this, MainProductActivity.class);
                            AddListActivity.this.startActivityForResult(intent, REQUEST_CODE_MAIN_PRODUCT);
                        }
                    } else {
                        if (allMainProductList != null && allMainProductList.size() > 0) {
                            // Here the sid comes from getServer_id, not a per-row id, so every row
                            // of one store sends the same "sid".
                            AgentProductVO product = allMainProductList.get(position);
                            String server_id = product.getServer_id();
                            String itemid = product.getItem_id();
                            // The local names do not match their getters, but each extra key does:
                            // "factory" gets getFactory, "year_sale" gets getYear_sale and
                            // "item_spec" gets getItem_spec.
                            String guige = product.getFactory();
                            String factory = product.getYear_sale();
                            String yearSale = product.getItem_spec();
                            Intent intent = new Intent();
                            intent.putExtra("id", "2");
                            intent.putExtra("sid", server_id);
                            intent.putExtra("item_id", itemid);
                            intent.putExtra("factory", guige);
                            intent.putExtra("year_sale", factory);
                            intent.putExtra("item_spec", yearSale);
                            intent.setClass(AddListActivity.this, MainProductActivity.class);
                            AddListActivity.this.startActivityForResult(intent, REQUEST_CODE_MAIN_PRODUCT);
                        }
                    }
                } else if (mAddType == TYPE_MAIN_TERMINAL) {
                    if (networkAvailable) {
                        if (mMainTerminalList != null && mMainTerminalList.size() > 0) {
                            Person product = mMainTerminalList.get(position);
                            String sid2 = product.getSid();
                            Intent intent = new Intent();
                            intent.putExtra("id", "2");
                            intent.putExtra("sid", sid2);
                            intent.putExtra("object", product);
                            intent.setClass(AddListActivity.this, MainTerminalActivity.class);
                            AddListActivity.this.startActivityForResult(intent, REQUEST_CODE_MAIN_TERMINAL);
                        }
                    } else {
                        if (allMainTerminalList != null && allMainTerminalList.size() > 0) {
                            // Terminal rows forward the terminal id and the three vip fields that
                            // AgentJson stores in Person's name, deptName, isLeader and phone.
                            AgentTerminalVO product = allMainTerminalList.get(position);
                            String server_id = product.getServer_id();
                            String terminal_id = product.getTerminal_id();
                            String vip1 = product.getVip1();
                            String vip2 = product.getVip2();
                            String vip3 = product.getVip3();

                            Intent intent = new Intent();
                            intent.putExtra("id", "2");
                            intent.putExtra("sid", server_id);
                            intent.putExtra("terminal_id", terminal_id);
                            intent.putExtra("vip1", vip1);
                            intent.putExtra("vip2", vip2);
                            intent.putExtra("vip3", vip3);
                            intent.setClass(AddListActivity.this, MainTerminalActivity.class);
                            AddListActivity.this.startActivityForResult(intent, REQUEST_CODE_MAIN_TERMINAL);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets the title and attaches the adapter for the type; online it binds the not yet loaded
     * list, and the parse method later fills it through setData.
     */
    private void initData() {
        // A fresh connectivity check; it picks the same adapter family as initListener only if the
        // state has not changed in between.
        boolean networkAvailable = PlatformService.getInstance(this).isConnected();
        // 数据初始化
        if (mAddType == TYPE_USE_DEPT) {
            mTitle.setText("使用部门");
            // 列表加载数据
            if (networkAvailable) {
                // Online, mUseDeptPersonList is still null here, because parseIntent does not set
                // it and the fetch result is handled only after onCreate returns; parseJson later
                // passes in the real list.
                terminalPublicAdapter = new TerminalPublicAdapter(this, mUseDeptPersonList);
                mListView.setAdapter(terminalPublicAdapter);
            } else {
                // Offline, this adapter reads the VO rows from getAll, which is also the list the
                // offline click handler indexes.
                UseAdapter = new UuerDeptAdapter(this, allUseDeptPersonList);
                mListView.setAdapter(UseAdapter);
            }
            // Hides the spinner right away, even online before data arrives.
            showLoading(false);
        } else if (mAddType == TYPE_PURCHASE_DEPT) {
            mTitle.setText("采购部门");
            if (networkAvailable) {
                terminalPublicAdapter = new TerminalPublicAdapter(this, mPurchaseDeptPersonList);
                mListView.setAdapter(terminalPublicAdapter);
            } else {
                PurchAdapter = new PurchaseAdapter(this, allPurchaseDeptPersonList);
                mListView.setAdapter(PurchAdapter);
            }
            showLoading(false);
        } else if (mAddType == TYPE_MANAGER) {
            mTitle.setText("终端管理层");
            if (networkAvailable) {
                terminalPublicAdapter = new TerminalPublicAdapter(this, mManagerPersonList);
                mListView.setAdapter(terminalPublicAdapter);
            } else {
                ManagerAdapter = new ManagerAdapter(this, allManagerPersonList);
                mListView.setAdapter(ManagerAdapter);
            }
            showLoading(false);
        } else if (mAddType == TYPE_MAIN_PRODUCT) {
            mTitle.setText("主要操作品种");
            if (networkAvailable) {
                // The product type uses AgentProductAdapter online; AgentProductJson and
                // onActivityResult both refresh it.
                agentProductAdapter = new AgentProductAdapter(this, mMainProductList);
                mListView.setAdapter(agentProductAdapter);
            } else {
                productAdapter = new ProductAdapter(this, allMainProductList);
                mListView.setAdapter(productAdapter);
            }
            showLoading(false);
        } else if (mAddType == TYPE_MAIN_TERMINAL) {
            mTitle.setText("主要操作终端");
            if (networkAvailable) {
                // Assigned to the field named VarietiesAdapter, which AgentJson and
                // onActivityResult later call setData or notifyDataSetChanged on.
                VarietiesAdapter = new AgentVarietiesAdapter(this, mMainTerminalList);
                mListView.setAdapter(VarietiesAdapter);
            } else {
                // The lowercase varietiesAdapter field is the offline one, built over
                // AgentTerminalVO rows.
                varietiesAdapter = new VarietiesAdapter(this, allMainTerminalList);
                mListView.setAdapter(varietiesAdapter);
            }
            showLoading(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                String o = mBtnSubmit.getText().toString();
                // The save branch runs only when the button's visible text equals 保存; after
                // initViews, onActivityResult is the only place here that changes that text.
                if (o.equals("保存")) {
                    System.out.println("保存");
                    save();
                } else {
                    System.out.println("新增");
                    if (mAddType == TYPE_USE_DEPT) {
                        Intent intent = new Intent();
                        // "1" tells the editor this is a new entry, and no sid or object is sent.
                        // onActivityResult appends the returned Person to the display list only
                        // when the result's "id" is "1".
                        intent.putExtra("id", "1");
                        intent.setClass(this, UseDeptPersonActivity.class);
                        AddListActivity.this.startActivityForResult(intent, REQUEST_CODE_USE_DEPT);
                    } else if (mAddType == TYPE_PURCHASE_DEPT) {
                        Intent intent = new Intent();
                        intent.putExtra("id", "1");
                        intent.setClass(this, PurchaseDeptPersonActivity.class);
                        AddListActivity.this.startActivityForResult(intent, REQUEST_CODE_PURCHASE_DEPT);
                    } else if (mAddType == TYPE_MANAGER) {
                        Intent intent = new Intent();
                        intent.putExtra("id", "1");
                        intent.setClass(this, ManagerPersonActivity.class);
                        AddListActivity.this.startActivityForResult(intent, REQUEST_CODE_MANAGER);
                    } else if (mAddType == TYPE_MAIN_PRODUCT) {
                        Intent intent = new Intent();
                        intent.putExtra("id", "1");
                        intent.setClass(this, MainProductActivity.class);
                        AddListActivity.this.startActivityForResult(intent, REQUEST_CODE_MAIN_PRODUCT);
                    } else if (mAddType == TYPE_MAIN_TERMINAL) {
                        Intent intent = new Intent();
                        intent.putExtra("id", "1");
                        intent.setClass(this, MainTerminalActivity.class);
                        AddListActivity.this.startActivityForResult(intent, REQUEST_CODE_MAIN_TERMINAL);
                    }

                }

                break;
            case R.id.iv_back:
                // Goes through this class's onBackPressed override, so save runs first.
                this.onBackPressed();
                break;

            default:
                break;
        }
    }

    /**
     * 解析返回的Json数据
     */
    private void parseJson(String result) {
        try {
            // The text must be a top-level JSON array; an object or a malformed string throws
            // JSONException, and the catch leaves the list and adapter as they were.
            JSONArray array = new JSONArray(result);
            // A new list replaces any earlier one, so rows added through onActivityResult before
            // this point are no longer shown.
            mUseDeptPersonList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Each element must be a JSON object; getString throws JSONException for a missing
                // key, which stops the loop and skips the adapter update below.
                JSONObject jsonObject = (JSONObject) array.get(i);
                mTerminalUseDeptPerson = new Person();
                mTerminalUseDeptPerson.setSid(jsonObject.getString("Id"));
                mTerminalUseDeptPerson.setName(jsonObject.getString("Name"));
                mTerminalUseDeptPerson.setDeptName(jsonObject.getString("DeptName"));
                // The server's IfDeptSellerName value goes into the isLeader field, and
                // SalesContribute goes into devote_percent.
                mTerminalUseDeptPerson.setIsLeader(jsonObject.getString("IfDeptSellerName"));
                mTerminalUseDeptPerson.setPhone(jsonObject.getString("Tel"));
                mTerminalUseDeptPerson.setDuty(jsonObject.getString("Empduty"));
                mTerminalUseDeptPerson.setBirthday(jsonObject.getString("Birthday"));
                mTerminalUseDeptPerson.setInterest(jsonObject.getString("TasteHobby"));
                mTerminalUseDeptPerson.setCustomer_relation(jsonObject.getString("CustomerRelation"));
                mTerminalUseDeptPerson.setDevote_percent(jsonObject.getString("SalesContribute"));

                // For example, an array of two objects gives a list of size 2, in server order,
                // which is the order the rows show and the order positions refer to in the click
                // handler.
                mUseDeptPersonList.add(mTerminalUseDeptPerson);
            }
            showLoading(false);
            // setData points the adapter at the new list; notifyDataSetChanged then makes the
            // ListView redraw.
            terminalPublicAdapter.setData(mUseDeptPersonList);
            terminalPublicAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as parseJson for what = 2. PurchaseName fills name, and there are no leader or
     * contribution keys, so those fields keep their "" default.
     */
    private void PurchaseJson(String result) {
        try {
            JSONArray array = new JSONArray(result);
            mPurchaseDeptPersonList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = (JSONObject) array.get(i);
                mTerminalPurchaseDept = new Person();
                mTerminalPurchaseDept.setSid(jsonObject.getString("Id"));
                mTerminalPurchaseDept.setName(jsonObject.getString("PurchaseName"));
                mTerminalPurchaseDept.setDeptName(jsonObject.getString("DeptName"));
                mTerminalPurchaseDept.setPhone(jsonObject.getString("Tel"));
                mTerminalPurchaseDept.setDuty(jsonObject.getString("Empduty"));
                mTerminalPurchaseDept.setBirthday(jsonObject.getString("Birthday"));
                mTerminalPurchaseDept.setInterest(jsonObject.getString("TasteHobby"));
                mTerminalPurchaseDept.setCustomer_relation(jsonObject.getString("CustomerRelation"));
                mPurchaseDeptPersonList.add(mTerminalPurchaseDept);
            }
            showLoading(false);
            // Reuses terminalPublicAdapter, which initData built with the null purchase list.
            terminalPublicAdapter.setData(mPurchaseDeptPersonList);
            terminalPublicAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow for what = 3. Manager objects have no department, leader or contribution keys, so
     * those Person fields stay "".
     */
    private void ManagerJson(String result) {
        try {
            JSONArray array = new JSONArray(result);
            mManagerPersonList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = (JSONObject) array.get(i);
                mTerminalManage = new Person();
                mTerminalManage.setSid(jsonObject.getString("Id"));
                mTerminalManage.setName(jsonObject.getString("Name"));
                mTerminalManage.setPhone(jsonObject.getString("Tel"));
                mTerminalManage.setDuty(jsonObject.getString("Empduty"));
                mTerminalManage.setBirthday(jsonObject.getString("Birthday"));
                mTerminalManage.setInterest(jsonObject.getString("TasteHobby"));
                mTerminalManage.setCustomer_relation(jsonObject.getString("CustomerRelation"));

                mManagerPersonList.add(mTerminalManage);
            }

            showLoading(false);
            terminalPublicAdapter.setData(mManagerPersonList);
            terminalPublicAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //代理商的主要操作终端
    private void AgentJson(String result) {
        try {
            JSONArray array = new JSONArray(result);
            mMainTerminalList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = (JSONObject) array.get(i);
                mAgentTerminal = new Person();
                mAgentTerminal.setSid(jsonObject.getString("Id"));
                mAgentTerminal.setName(jsonObject.getString("TerminalID"));
                mAgentTerminal.setDeptName(jsonObject.getString("Vip1"));
                mAgentTerminal.setIsLeader(jsonObject.getString("Vip2"));
                mAgentTerminal.setPhone(jsonObject.getString("Vip3"));

                mMainTerminalList.add(mAgentTerminal);
            }
            showLoading(false);
            // VarietiesAdapter here is the AgentVarietiesAdapter field set in initData, not the
            // offline adapter class of the same name.
            VarietiesAdapter.setData(mMainTerminalList);
            VarietiesAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //代理商的主要操作品种
    private void AgentProductJson(String result) {
        try {
            JSONArray array = new JSONArray(result);
            mMainProductList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = (JSONObject) array.get(i);
                mAgentProduct = new Person();
                mAgentProduct.setSid(jsonObject.getString("Id"));
                mAgentProduct.setName(jsonObject.getString("Itemid"));
                mAgentProduct.setIsLeader(jsonObject.getString("Factory"));
                mAgentProduct.setPhone(jsonObject.getString("YearSale"));
                mAgentProduct.setDeptName(jsonObject.getString("Itemguige"));
                mMainProductList.add(mAgentProduct);
            }
            showLoading(false);
            // agentProductAdapter was created in initData with the still-null product list; this
            // gives it the parsed rows.
            agentProductAdapter.setData(mMainProductList);
            agentProductAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the save list for the type with RESULT_OK and closes the screen, but only if at
     * least one Person has come back from an editor; otherwise it does nothing and the screen
     * stays open.
     */
    private void save() {
        if (mAddType == TYPE_USE_DEPT) {
            // For example, after one editor round trip mUseDeptPerson has size 1, so the result
            // carries that one Person, the terminal id and the last "id" flag.
            if (mUseDeptPerson != null && mUseDeptPerson.size() > 0) {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("list", mUseDeptPerson);
                intent.putExtra("terminalId", terminalId);
                // The caller gets only the flag from the most recent editor result, not one flag
                // per Person in the list.
                intent.putExtra("id", stringExtra);
                this.setResult(RESULT_OK, intent);
                this.finish();
            }
        } else if (mAddType == TYPE_PURCHASE_DEPT) {
            if (mPurchaseDeptPerson != null && mPurchaseDeptPerson.size() > 0) {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("list", mPurchaseDeptPerson);
                // The purchase result sends its sid under "purchase", not "purchaseId".
                intent.putExtra("purchase", purchaseId);
                intent.putExtra("id", purchaseString);
                this.setResult(RESULT_OK, intent);
                this.finish();
            }
        } else if (mAddType == TYPE_MANAGER) {
            if (mManagerPerson != null && mManagerPerson.size() > 0) {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("list", mManagerPerson);
                intent.putExtra("manageId", manageId);
                intent.putExtra("id", manageString);
                this.setResult(RESULT_OK, intent);
                this.finish();
            }
        } else if (mAddType == TYPE_MAIN_PRODUCT) {
            if (mMainProduct != null && mMainProduct.size() > 0) {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("list", mMainProduct);
                intent.putExtra("productId", productId);
                intent.putExtra("id", productString);
                this.setResult(RESULT_OK, intent);
                this.finish();
            }
        } else if (mAddType == TYPE_MAIN_TERMINAL) {
            if (mMainTerminal != null && mMainTerminal.size() > 0) {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("list", mMainTerminal);
                // The terminal type's sid goes back under "varietiesId".
                intent.putExtra("varietiesId", varietiesId);
                intent.putExtra("id", varietiesString);
                this.setResult(RESULT_OK, intent);
                this.finish();
            }
        }
    }

    /**
     * Pressing back first tries save, so changes made in editors are returned without pressing the
     * save button.
     */
    @Override
    public void onBackPressed() {
        // When save has data it calls setResult and finish before the default back handling runs;
        // with no data, only the default back handling runs.
        this.save();
        super.onBackPressed();
    }

    /**
     * The anim view's drawable must be an AnimationDrawable, or the casts below throw
     * ClassCastException.
     */
    private void showLoading(boolean show) {
        if (show) {
            mLoadingAnim.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingAnim.getDrawable();
            animationDrawable.start();
        } else {
            mLoadingAnim.setVisibility(View.GONE);
            AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingAnim.getDrawable();
            animationDrawable.stop();
        }
    }

    /**
     * Created when the activity object is built, with the no-argument Handler constructor, so it
     * is bound to that thread's looper and the parse methods run there, where they can touch the
     * ListView.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each what code sends the JSON string to its own parse method; the mapping must stay
            // in step with the codes set in parseIntent, including 4 for terminals and 5 for
            // products.
            if (msg.what == 1) {  // 默认成功，网络请求成功
                System.out.println("数据：" + (String) msg.obj);
                parseJson((String) msg.obj);
            } else if (msg.what == 2) {
                System.out.println("数据：" + (String) msg.obj);
                PurchaseJson((String) msg.obj);
            } else if (msg.what == 3) {
                System.out.println("数据：" + (String) msg.obj);
                ManagerJson((String) msg.obj);
            } else if (msg.what == 4) {
                System.out.println("数据：" + (String) msg.obj);
                AgentJson((String) msg.obj);

            } else if (msg.what == 5) {
                System.out.println("数据：" + (String) msg.obj);
                AgentProductJson((String) msg.obj);

            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The label changes on every return, even a cancelled one, so the next button press goes
        // to save instead of opening a new editor.
        mBtnSubmit.setText(R.string.save);
        // Without RESULT_OK nothing is recorded, and data is not read.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_USE_DEPT) {
                // The use-dept editor sends "terminalID" with a capital ID; save sends it back as
                // "terminalId".
                terminalId = data.getStringExtra("terminalID");
                stringExtra = data.getStringExtra("id");
                System.out.println("测试结果：" + stringExtra);
                // A null object, which happens when the editor sends only a position, skips
                // straight to the removal step.
                productperson = data.getParcelableExtra("object");
                if (productperson != null) {
                    // A null display list means no list was ever set: online before the fetch has
                    // been parsed, or offline with no list passed in. A new list is created only
                    // for a new entry ("1"), and a fresh adapter is bound in either case.
                    if (mUseDeptPersonList == null) {
                        if (stringExtra.equals("1")) {
                            mUseDeptPersonList = new java.util.ArrayList<AddListActivity.Person>();
                            mUseDeptPersonList.add(productperson);
                        }
                        // Every returned Person goes into the save list, new or edited, so one row
                        // edited twice adds two entries.
                        mUseDeptPerson.add(productperson);
                        terminalPublicAdapter = new TerminalPublicAdapter(this, mUseDeptPersonList);
                        mListView.setAdapter(terminalPublicAdapter);
                    } else {
                        // An edited row ("2") is not added to the display list; only the save list
                        // grows, and the adapter is told to redraw.
                        if (stringExtra.equals("1")) {
                            mUseDeptPersonList.add(productperson);
                        }
                        mUseDeptPerson.add(productperson);
                        ((TerminalPublicAdapter) mListView.getAdapter()).notifyDataSetChanged();
                    }
                }
                // A position other than -1 names a display row to drop, for example 2 removes the
                // third row, and the later rows move up one place.
                int p = data.getIntExtra("position", -1);
                if (p != -1) {
                    // This index refers to mUseDeptPersonList, the list the adapter shows online.
                    mUseDeptPersonList.remove(p);
                    ((TerminalPublicAdapter) mListView.getAdapter()).notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_CODE_PURCHASE_DEPT) {
                // The purchase editor's "id" flag and "sid" are kept for save, which sends them
                // back as "id" and "purchase".
                purchaseString = data.getStringExtra("id");
                purchaseId = data.getStringExtra("sid");

                productperson = data.getParcelableExtra("object");
                if (productperson != null) {
                    // Same add-or-create logic as the use-dept branch, applied to the purchase
                    // lists.
                    if (mPurchaseDeptPersonList == null) {
                        if (purchaseString.equals("1")) {
                            mPurchaseDeptPersonList = new java.util.ArrayList<AddListActivity.Person>();
                            mPurchaseDeptPersonList.add(productperson);
                        }
                        mPurchaseDeptPerson.add(productperson);
                        terminalPublicAdapter = new TerminalPublicAdapter(this,
                                mPurchaseDeptPersonList);
                        mListView.setAdapter(terminalPublicAdapter);
                    } else {
                        if (purchaseString.equals("1")) {
                            mPurchaseDeptPersonList.add(productperson);
                        }
                        mPurchaseDeptPerson.add(productperson);
                        ((TerminalPublicAdapter) mListView.getAdapter()).notifyDataSetChanged();
                    }
                }
                int p = data.getIntExtra("position", -1);
                if (p != -1) {
                    mPurchaseDeptPersonList.remove(p);
                    ((TerminalPublicAdapter) mListView.getAdapter()).notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_CODE_MANAGER) {
                // The manager editor's flag and sid end up in save as "id" and "manageId".
                manageString = data.getStringExtra("id");
                manageId = data.getStringExtra("sid");
                productperson = data.getParcelableExtra("object");
                if (productperson != null) {
                    if (mManagerPersonList == null) {
                        if (manageString.equals("1")) {
                            mManagerPersonList = new java.util.ArrayList<AddListActivity.Person>();
                            mManagerPersonList.add(productperson);
                        }
                        mManagerPerson.add(productperson);
                        terminalPublicAdapter = new TerminalPublicAdapter(this, mManagerPersonList);
                        mListView.setAdapter(terminalPublicAdapter);
                    } else {
                        if (manageString.equals("1")) {
                            mManagerPersonList.add(productperson);
                        }
                        mManagerPerson.add(productperson);
                        ((TerminalPublicAdapter) mListView.getAdapter()).notifyDataSetChanged();
                    }
                }
                int p = data.getIntExtra("position", -1);
                if (p != -1) {
                    mManagerPersonList.remove(p);
                    ((TerminalPublicAdapter) mListView.getAdapter()).notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_CODE_MAIN_PRODUCT) {
                // The product results go into the product lists, and the refresh casts the adapter
                // to AgentProductAdapter, the online product adapter.
                productString = data.getStringExtra("id");
                productId = data.getStringExtra("sid");
                productperson = data.getParcelableExtra("object");
                if (productperson != null) {
                    // Same rule: only a new entry ("1") creates the list, but AgentProductAdapter
                    // is rebuilt in either case.
                    if (mMainProductList == null) {
                        if (productString.equals("1")) {
                            mMainProductList = new java.util.ArrayList<AddListActivity.Person>();
                            mMainProductList.add(productperson);
                        }
                        mMainProduct.add(productperson);
                        agentProductAdapter = new AgentProductAdapter(this, mMainProductList);
                        mListView.setAdapter(agentProductAdapter);
                    } else {
                        if (productString.equals("1")) {
                            mMainProductList.add(productperson);
                        }
                        mMainProduct.add(productperson);
                        ((AgentProductAdapter) mListView.getAdapter()).notifyDataSetChanged();
                    }
                }
                int p = data.getIntExtra("position", -1);
                if (p != -1) {
                    mMainProductList.remove(p);
                    ((AgentProductAdapter) mListView.getAdapter()).notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_CODE_MAIN_TERMINAL) { // 终端名称
                // The terminal results feed mMainTerminal and mMainTerminalList, and the refresh
                // casts to AgentVarietiesAdapter.
                varietiesString = data.getStringExtra("id");
                varietiesId = data.getStringExtra("sid");
                productperson = data.getParcelableExtra("object");
                if (productperson != null) {
                    if (mMainTerminalList == null) {
                        if (varietiesString.equals("1")) {
                            mMainTerminalList = new java.util.ArrayList<AddListActivity.Person>();
                            mMainTerminalList.add(productperson);
                        }
                        mMainTerminal.add(productperson);
                        // Reassigns the VarietiesAdapter field, which AgentJson later uses for
                        // setData.
                        VarietiesAdapter = new AgentVarietiesAdapter(this, mMainTerminalList);
                        mListView.setAdapter(VarietiesAdapter);
                    } else {
                        if (varietiesString.equals("1")) {
                            mMainTerminalList.add(productperson);
                        }
                        mMainTerminal.add(productperson);
                        ((AgentVarietiesAdapter) mListView.getAdapter()).notifyDataSetChanged();
                    }
                }
                int p = data.getIntExtra("position", -1);
                if (p != -1) {
                    mMainTerminalList.remove(p);
                    ((AgentVarietiesAdapter) mListView.getAdapter()).notifyDataSetChanged();
                }

            }

        }
    }

    /**
     * A Parcelable row model shared by all five types. The person types use its fields as named,
     * while the agent types store other values in them (see AgentJson and AgentProductJson).
     * Instances travel between screens as copies made through writeToParcel and CREATOR.
     */
    public static class Person implements Parcelable {
        /**
         * Every string field starts as "", and every setter except setSid turns null into "", so
         * getters return "" instead of null unless sid was set to null.
         */
        private String sid = "";
        private String name = "";
        private String deptName = ""; // 部门
        private String isLeader = ""; // 是否是组长
        private String phone = ""; // 手机号码
        private String duty = ""; // 职务

        private String birthday = ""; // 生日
        private String interest = ""; // 兴趣
        private String customer_relation = "";// 与客户的关系
        private String devote_percent = "";// 贡献度
        /**
         * Sent through the parcel but never set or read in this class.
         */
        private int position; // 与父listView中所对应的位置

        public Person() {
            super();
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them, ten strings and then
         * the int; adding a field means changing both methods at the same spot.
         */
        private Person(Parcel parcel) {
            sid = parcel.readString();
            name = parcel.readString();
            deptName = parcel.readString();
            isLeader = parcel.readString();
            phone = parcel.readString();
            duty = parcel.readString();

            birthday = parcel.readString();
            interest = parcel.readString();
            customer_relation = parcel.readString();
            devote_percent = parcel.readString();
            position = parcel.readInt();
        }

        /**
         * Returns name, which is "" by default; for agent terminals it holds TerminalID, and for
         * products it holds Itemid.
         */
        public String toString() {
            return this.name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            // null is stored as "", so later getters and equals calls on this field do not see
            // null.
            this.name = (name == null ? "" : name);
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = (deptName == null ? "" : deptName);
        }

        public String getIsLeader() {
            return isLeader;
        }

        public void setIsLeader(String isLeader) {
            this.isLeader = (isLeader == null ? "" : isLeader);
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = (phone == null ? "" : phone);
        }

        public String getDuty() {
            return duty;
        }

        public void setDuty(String duty) {
            this.duty = (duty == null ? "" : duty);
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String Birthday) {
            this.birthday = (Birthday == null ? "" : Birthday);
        }

        public String getInterest() {
            return interest;
        }

        public void setInterest(String Interest) {
            this.interest = (Interest == null ? "" : Interest);
        }

        public String getCustomer_relation() {
            return customer_relation;
        }

        public void setCustomer_relation(String customer_relation) {
            this.customer_relation = (customer_relation == null ? "" : customer_relation);
        }

        public String getDevote_percent() {
            return devote_percent;
        }

        public void setDevote_percent(String devote_percent) {
            this.devote_percent = (devote_percent == null ? "" : devote_percent);
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            // Unlike the other setters, this one stores null as given; the JSON parsers pass
            // getString results, which are never null.
            this.sid = sid;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flag) {
            parcel.writeString(sid);
            parcel.writeString(name);
            parcel.writeString(deptName);
            parcel.writeString(isLeader);
            parcel.writeString(phone);
            parcel.writeString(duty);

            parcel.writeString(birthday);
            parcel.writeString(interest);
            parcel.writeString(customer_relation);
            parcel.writeString(devote_percent);
            parcel.writeInt(position);
        }

        /**
         * Android uses this to rebuild Persons from intents, for both getParcelableExtra and
         * getParcelableArrayListExtra; it must stay public static and be named CREATOR.
         */
        public static final Parcelable.Creator<Person> CREATOR = new Parcelable.Creator<Person>() {
            public Person createFromParcel(Parcel parcel) {
                return new Person(parcel);
            }

            public Person[] newArray(int size) {
                // Creates an empty array of the requested size for array unparceling; the slots
                // are filled by the caller.
                return new Person[size];
            }
        };
    }
}
