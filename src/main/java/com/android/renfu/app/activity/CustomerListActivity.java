/*
 * Lists one seller's terminal, channel or company customers, chosen by an int intent extra, with a
 * keyword filter. onCreate reads the type and seller code, binds the views, sets the listeners and
 * loads the full list through the matching service. Each edit in the keyword box posts a delayed
 * message to mHandler. mHandler reloads the list, either in full or by keywords, and refreshes the
 * adapter. Tapping a row sends the chosen customer object to the matching detail activity.
 * customer_type picks the branch in all three places, and an unmatched type leaves the title and
 * list untouched.
 */
package com.android.renfu.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.adapter.AgentCustomerAdapter;
import com.android.renfu.app.adapter.CompanyCustomerAdapter;
import com.android.renfu.app.adapter.TerminalCustomerAdapter;
import com.android.renfu.app.business.AgentCustomerService;
import com.android.renfu.app.business.CompanyCustomerService;
import com.android.renfu.app.business.TerminalCustomerService;
import com.android.renfu.app.model.AgentCustomerVO;
import com.android.renfu.app.model.CompanyCustomerVO;
import com.android.renfu.app.model.TerminalCustomerVO;
import com.android.renfu.app.util.StringUtil;

import java.util.List;

/**
 * 终端/商业/渠道客户列表
 */
public class CustomerListActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Intent key carrying one of the three type values below.
     */
    public final static String INTENT_PARAM_CUSTOMER_TYPE = "customer_type";
    public final static int INTENT_VALUE_CUSTOMER_TERMINAL = 0;
    public final static int INTENT_VALUE_CUSTOMER_AGENT = 1;//渠道
    public final static int INTENT_VALUE_CUSTOMER_COMPANY = 2;

    private ImageView mIvBack;
    private ImageView mIvClear;
    private TextView mPageTitle;
    private EditText mEditKeywords;
    private ListView mCustomerListView;
    private String sellerCode;

    /**
     * Message code for the delayed keyword search. Only afterTextChanged posts it.
     */
    private final int MSG_FAST_SEARCH = 1;
    /**
     * -1 means no type was given. It matches none of the branches.
     */
    private int customer_type = -1;
    private List<TerminalCustomerVO> mTerminalList;
    private List<AgentCustomerVO> mAgentList;
    private List<CompanyCustomerVO> mCompanyList;
    private TerminalCustomerService terminalService;
    private AgentCustomerService agentService;
    private CompanyCustomerService companyService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_list);
        parseIntent();
        initViews();
        initListener();
        initData();
    }

    private void parseIntent() {
        // A missing type extra yields -1, so initData, clicks and searches all do nothing.
        customer_type = getIntent().getIntExtra(INTENT_PARAM_CUSTOMER_TYPE, -1);
        sellerCode=getIntent().getStringExtra("sellerCode");
    }

    private void initViews() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvClear = (ImageView) findViewById(R.id.iv_clear);
        mPageTitle = (TextView) findViewById(R.id.title);
        mEditKeywords = (EditText) findViewById(R.id.edit_keyword);
        mCustomerListView = (ListView) findViewById(R.id.customer_list);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvClear.setOnClickListener(this);
        mEditKeywords.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                // Each edit cancels the pending search and schedules a new one 200 ms later.
                // Typing "abc" quickly therefore runs a single search for "abc".
                if (mHandler.hasMessages(MSG_FAST_SEARCH)) {
                    mHandler.removeMessages(MSG_FAST_SEARCH);
                }
                mHandler.sendEmptyMessageDelayed(MSG_FAST_SEARCH,
                        200L);
            }
        });
        // Reads from the list field of the current type. Search assigns that field and hands it to
        // the adapter, so positions line up.
        mCustomerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (customer_type == INTENT_VALUE_CUSTOMER_TERMINAL) {
                    // Terminal customers also pass their server id as a separate extra next to the
                    // object.
                    String sid=mTerminalList.get(position).getServer_id();
                    Intent intent = new Intent();
                    intent.putExtra("object",
                            (Parcelable) mTerminalList.get(position));
                    intent.putExtra("server_id",sid);
                    intent.setClass(CustomerListActivity.this,
                            TerminalCustomerDetailActivity.class);
                    CustomerListActivity.this.startActivity(intent);
                } else if (customer_type == INTENT_VALUE_CUSTOMER_AGENT) {
                    Intent intent = new Intent();
                    intent.putExtra("object",
                            (Parcelable) mAgentList.get(position));
                    intent.setClass(CustomerListActivity.this,
                            AgentCustomerDetailActivity.class);
                    CustomerListActivity.this.startActivity(intent);
                } else if (customer_type == INTENT_VALUE_CUSTOMER_COMPANY) {
                    Intent intent = new Intent();
                    intent.putExtra("object",
                            (Parcelable) mCompanyList.get(position));
                    intent.setClass(CustomerListActivity.this,
                            CompanyCustomerDetailActivity.class);
                    CustomerListActivity.this.startActivity(intent);
                }
            }
        });
    }

    private void initData() {
        // Each branch sets the title, creates its service, and keeps the service in a field for
        // mHandler to reuse. It then loads all customers of sellerCode. On a null or empty result
        // it shows a toast and returns without setting an adapter.
        if (customer_type == INTENT_VALUE_CUSTOMER_TERMINAL) {
            mPageTitle.setText(R.string.terminal_customer);
            // The service is created before the emptiness check. Later searches can still use it
            // even when no customers were found.
            terminalService = new TerminalCustomerService(this);
            mTerminalList = terminalService.getAll(sellerCode);
            if (mTerminalList == null || mTerminalList.size() <= 0) {
                Toast.makeText(this, "没有终端客户!", Toast.LENGTH_SHORT).show();
                return;
            }
            TerminalCustomerAdapter adapter = new TerminalCustomerAdapter(this,
                    mTerminalList);
            mCustomerListView.setAdapter(adapter);
        } else if (customer_type == INTENT_VALUE_CUSTOMER_AGENT) {
            mPageTitle.setText(R.string.agent_customer);
            agentService = new AgentCustomerService(this);
            mAgentList = agentService.getAll(sellerCode);
            if (mAgentList == null || mAgentList.size() <= 0) {
                Toast.makeText(this, "没有渠道客户!", Toast.LENGTH_SHORT).show();
                return;
            }
            AgentCustomerAdapter adapter = new AgentCustomerAdapter(this,
                    mAgentList);
            mCustomerListView.setAdapter(adapter);
        } else if (customer_type == INTENT_VALUE_CUSTOMER_COMPANY) {
            mPageTitle.setText(R.string.company_customer);
            companyService = new CompanyCustomerService(this);
            mCompanyList = companyService.getAll(sellerCode);
            if (mCompanyList == null || mCompanyList.size() <= 0) {
                Toast.makeText(this, "没有商业客户!", Toast.LENGTH_SHORT).show();
                return;
            }
            CompanyCustomerAdapter adapter = new CompanyCustomerAdapter(this,
                    mCompanyList);
            mCustomerListView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_clear:
                // Clearing the text fires afterTextChanged, which schedules a search with blank
                // keywords and so reloads the full list.
                mEditKeywords.getText().clear();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread, so the service queries here run synchronously on it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_FAST_SEARCH) {
                String keywords = mEditKeywords.getText().toString();
                if (customer_type == INTENT_VALUE_CUSTOMER_TERMINAL) {
                    // Blank keywords, as StringUtil.isBlank decides, reload the chosen seller's full
                    // list through getAll. Otherwise getByKeywords is used, kept to the chosen seller.
                    if (StringUtil.isBlank(keywords)) {
                        mTerminalList = terminalService.getAll(sellerCode);
                    } else {
                        mTerminalList = terminalService
                                .getByKeywords(keywords);
                        // Keeps only records whose modify seller code equals sellerCode. If the
                        // keywords match five customers and two belong to another seller, three
                        // remain. The list from getByKeywords must support Iterator.remove.
                        for (java.util.Iterator<TerminalCustomerVO> it = mTerminalList.iterator(); it.hasNext(); ) {
                            if (!it.next().getModify_seller_code().equals(sellerCode)) it.remove();
                        }
                    }
                    // Uses the adapter set by initData, or sets one here when initData found no
                    // customers.
                    TerminalCustomerAdapter adapter = (TerminalCustomerAdapter) mCustomerListView
                            .getAdapter();
                    if (adapter == null) {
                        adapter = new TerminalCustomerAdapter(CustomerListActivity.this,
                                mTerminalList);
                        mCustomerListView.setAdapter(adapter);
                    }
                    // setData is applied even to a freshly built adapter. notifyDataSetChanged
                    // then redraws the list from the new data.
                    adapter.setData(mTerminalList);
                    adapter.notifyDataSetChanged();
                } else if (customer_type == INTENT_VALUE_CUSTOMER_AGENT) {
                    if (StringUtil.isBlank(keywords)) {
                        mAgentList = agentService.getAll(sellerCode);
                    } else {
                        mAgentList = agentService.getByKeywords(keywords);
                        for (java.util.Iterator<AgentCustomerVO> it = mAgentList.iterator(); it.hasNext(); ) {
                            if (!it.next().getModify_seller_code().equals(sellerCode)) it.remove();
                        }
                    }
                    AgentCustomerAdapter adapter = (AgentCustomerAdapter) mCustomerListView
                            .getAdapter();
                    if (adapter == null) {
                        adapter = new AgentCustomerAdapter(CustomerListActivity.this,
                                mAgentList);
                        mCustomerListView.setAdapter(adapter);
                    }
                    adapter.setData(mAgentList);
                    adapter.notifyDataSetChanged();
                } else if (customer_type == INTENT_VALUE_CUSTOMER_COMPANY) {
                    if (StringUtil.isBlank(keywords)) {
                        // Company customers load by getSellerCode() instead of the intent's
                        // sellerCode. Their keyword results keep the records of every seller.
                        mCompanyList = companyService.getAll(getSellerCode());
                    } else {
                        mCompanyList = companyService.getByKeywords(keywords);
                    }
                    CompanyCustomerAdapter adapter = (CompanyCustomerAdapter) mCustomerListView
                            .getAdapter();
                    if (adapter == null) {
                        adapter = new CompanyCustomerAdapter(CustomerListActivity.this,
                                mCompanyList);
                        mCustomerListView.setAdapter(adapter);
                    }
                    adapter.setData(mCompanyList);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };
}
