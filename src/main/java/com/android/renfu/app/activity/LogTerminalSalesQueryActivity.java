/*
 * Lets the user pick a month range, a responsible employee, a terminal type, a self-run terminal
 * and a product spec, then runs a sales query and opens LogTerminalSalesResult with the returned
 * JSON. The employee comes back from DialogChoicePersonActivity under request code 0. Its seller
 * code fetches that employee's terminals, which are filtered by type. The chosen terminal's ID
 * then fetches its goods. Each fetch runs on a worker thread that stores its list in a field and
 * posts a code to mHandler, which builds the choice dialogs and hides the loading animation. The
 * pickers must be used in order: employee and type, then terminal, then goods.
 */
package com.android.renfu.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.business.TerminalCustomerService;
import com.android.renfu.app.business.UserService;
import com.android.renfu.app.model.MyTerminalGoodsVO;
import com.android.renfu.app.model.MyTerminalVO;
import com.android.renfu.app.model.UserVO;
import com.android.renfu.app.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 类名：LogTerminalSalesQueryActivity.java 类描述：自营终端销售量查询
 */
public class LogTerminalSalesQueryActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView iv_back,anim;
	/**
	 * The two type labels offered in the type dialog are also the exact strings compared with
	 * getTerminalType() when filtering terminals. The other arrays hold display names whose
	 * indexes match the lists they were built from.
	 */
	private String[] hospTypeAry={"规模医院","区县基层"},terminalsAry,goodsAry,usersAry;
	private TextView tv_tt, tv_startDate, tv_endDate, tv_terminal_type,
			tv_terminal, tv_goods, tv_person;
	private LinearLayout lltt;
	private Button bt_query;
	private SimpleDateFormat format;    
	/**
	 * ls_filter is the list the terminal dialog was built from, and it is searched later to turn a
	 * chosen terminal name back into its ID.
	 */
	private List<MyTerminalVO> ls_terminal,ls_filter;
	private List<MyTerminalGoodsVO> ls_terminal_goods;
	private List<UserVO> ls_user;
	private TerminalCustomerService Tservice;
	private UserService userService;
	/**
	 * Codes a worker thread posts to mHandler to report its outcome.
	 */
	private final int QUERY_TERMINAL_SUCCESS = 2,QUERY_TERMINAL_FAIL=3,GET_TERMINAL_SUCCESS=4,GET_TERMINAL_FAIL=5,GET_GOODS_SUCCESS=6,GET_GOODS_FAIL=7;
	private final int NO_NETWORK=8,SUBMIT_SUCCESS=9,SUBMIT_FAIL=10;
	/**
	 * Both values are captured when the terminal field is tapped. SellerCode is then reused for
	 * the goods fetch and the final query.
	 */
	private String SellerCode="",TerminalType="";
	/**
	 * The Handler is created during construction on the main thread, so this callback can touch
	 * views. Returning false lets the Handler's own handleMessage run as well.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case QUERY_TERMINAL_SUCCESS:
				String json = (String) msg.obj;
				// The literal anyType{} from the service is treated as "no data" and opens no
				// result screen.
				if (json.equals("anyType{}")) {
					showMessage("暂无自营终端信息");
				} else {
					showMessage("查询成功");
					// Sends the JSON plus the display texts of terminal, goods and person to the
					// result screen.
					Intent intent = new Intent(LogTerminalSalesQueryActivity.this,
							LogTerminalSalesResult.class);
					intent.putExtra("json", json);
					intent.putExtra("terminal", tv_terminal.getText().toString());
					intent.putExtra("goods", tv_goods.getText().toString());
					intent.putExtra("person", tv_person.getText().toString());
					startActivity(intent);
				}
				break;
			case QUERY_TERMINAL_FAIL:
				showMessage("查询失败");
				break;

			case GET_TERMINAL_SUCCESS:
				if (ls_terminal!=null) {
					ls_filter=ls_terminal;
					// Doomed entries are collected first and removed with removeAll, because
					// removing inside the for-each would throw ConcurrentModificationException.
					// Example: terminals typed A, B, A with A selected put the B one in
					// removelist, leaving two names for the dialog.
					List<MyTerminalVO>removelist=new ArrayList<MyTerminalVO>();
					if(TerminalType.equals("规模医院")){
						for(MyTerminalVO mtv:ls_filter){
							if(!mtv.getTerminalType().equals("规模医院")){
								removelist.add(mtv);
							}
						}
						ls_filter.removeAll(removelist);
					}
					if(TerminalType.equals("区县基层")){
						for(MyTerminalVO mtv:ls_filter){
							if(!mtv.getTerminalType().equals("区县基层")){
								removelist.add(mtv);
							}
						}
						ls_filter.removeAll(removelist);
					}
					// Index i of terminalsAry is the name of ls_filter.get(i).
					terminalsAry=new String[ls_filter.size()];
					for(int i=0;i<ls_filter.size();i++){
						terminalsAry[i]=ls_filter.get(i).getTerminalName();
					}
					showDialogList("请选择自营终端",tv_terminal,terminalsAry);
				}

				break;
			case GET_TERMINAL_FAIL:
				showMessage("获取终端信息失败");
				break;
			case GET_GOODS_SUCCESS:
				if (ls_terminal_goods != null) {
					// Built the same way as terminalsAry: goodsAry[i] is the item name of
					// ls_terminal_goods.get(i).
					goodsAry = new String[ls_terminal_goods.size()];
					for (int i = 0; i < ls_terminal_goods.size(); i++) {
						goodsAry[i] = ls_terminal_goods.get(i).getItemname();
					}
					showDialogList("请选择产品品规",tv_goods,goodsAry);
				}
				break;
			case GET_GOODS_FAIL:
				showMessage("获取品规信息失败");
				break;
			case NO_NETWORK:
				showMessage("暂无网络");
				break;
			default:
				break;
			}

			// Reached for every code, so whichever worker posted the message, the loading
			// animation started before it is hidden.
			showLoading(anim, false);
			return false;
		}
	});
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initView looks up ids, and both must run before
		// initListener attaches to those views.
		setView();
		initView();
		initData();
		initListener();
	}

	private void setView() {
		setContentView(R.layout.activity_log_terminal_query);
		lltt = (LinearLayout) findViewById(R.id.ll_tittle);
		iv_back = (ImageView) lltt.findViewById(R.id.iv_tittle_back);
		tv_tt = (TextView) lltt.findViewById(R.id.tv_title_text);
		tv_tt.setText("自营终端查询");
		// The title bar's right-hand button acts as the query trigger.
		bt_query=(Button)lltt.findViewById(R.id.bt_tittle_right);
		bt_query.setVisibility(View.VISIBLE);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request code 0, the person chooser, is handled.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 0:
				String person=data.getStringExtra("user");
				// A null or empty reply leaves the field unchanged. A different person clears
				// terminal and goods, since those lists belong to the previous seller.
				if(person!=null&&!person.equals("")){
					if(!person.equals(tv_person.getText().toString())){
						tv_terminal.setText("");
						tv_goods.setText("");
					}
					tv_person.setText(person);
				}
				break;
			}
			break;
		}
	}

	private void initView() {
		tv_startDate = (TextView) findViewById(R.id.tv_start_date);
		tv_endDate = (TextView) findViewById(R.id.tv_end_date);
		tv_terminal_type=(TextView)findViewById(R.id.tv_terminal_type);
		tv_terminal = (TextView) findViewById(R.id.tv_terminal);
		tv_goods = (TextView) findViewById(R.id.tv_goods);
		tv_person=(TextView)findViewById(R.id.tv_person);
		anim=(ImageView)findViewById(R.id.anim);
	}

	private void initData() {
		Tservice=new TerminalCustomerService(getApplicationContext());
		// Same yyyy-MM pattern the date dialogs are opened with, so canSubmit can parse their text
		// and compare at month granularity.
		format = new SimpleDateFormat("yyyy-MM");
		userService=new UserService(getApplicationContext());
		// Real names are what the chooser shows. They are matched back to UserVO by equality, so
		// if two users share a name, the first one wins.
		ls_user=userService.getAllUsers();
		if(ls_user!=null){
			usersAry=new String[ls_user.size()];
			for(int i=0;i<ls_user.size();i++){
				usersAry[i]=ls_user.get(i).getReal_name();
			}
		}
	}

	private void initListener() {
		iv_back.setOnClickListener(this);
		bt_query.setOnClickListener(this);
		tv_startDate.setOnClickListener(this);
		tv_endDate.setOnClickListener(this);
		tv_terminal_type.setOnClickListener(this);
		tv_terminal.setOnClickListener(this);
		tv_goods.setOnClickListener(this);
		tv_person.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_tittle_back:
			onBackPressed();
			break;
		case R.id.bt_tittle_right:
			// Every field is validated before any network query starts.
			if(!canSubmit())return;
			queryMyTerminalInfo();
			break;
		case R.id.tv_start_date:
			showDateDialogs(tv_startDate, "yyyy-MM");
			break;
		case R.id.tv_end_date:
			showDateDialogs(tv_endDate, "yyyy-MM");
			break;
		case R.id.tv_person:
			if(usersAry==null||usersAry.length<=0){
				showMessage("没有获取到负责员工");
				return;
			}
			Intent intent = new Intent(LogTerminalSalesQueryActivity.this,
					DialogChoicePersonActivity.class);
			intent.putExtra("usersAry", usersAry);
			intent.putExtra("user", tv_person.getText().toString());
			startActivityForResult(intent, 0);
			break;
		case R.id.tv_terminal_type:
			// A new type invalidates the terminal choice, because the terminal list is filtered by
			// type.
			tv_terminal.setText("");
			showDialogList("请选择终端类型", tv_terminal_type, hospTypeAry);
			break;
		case R.id.tv_terminal:
			// Goods depend on the terminal, so they are cleared whenever the terminal picker is
			// reopened.
			tv_goods.setText("");
			String person=tv_person.getText().toString();
			if(person.equals("")){
				showMessage("请选择负责员工");
				return;
			}
			if(tv_terminal_type.getText().toString().equals("")){
				showMessage("请选择终端类型");
				return;
			}
			TerminalType=tv_terminal_type.getText().toString();
			// The seller code comes from the first user whose real name equals the chosen text. If
			// none matches, nothing is fetched and no loading is shown.
			for(UserVO uv:ls_user){
				if(uv.getReal_name().equals(person)){
					SellerCode=uv.getSeller_code();
					getMyterminals(SellerCode);
					break;
				}
			}
			break;
		case R.id.tv_goods:
			String mterminal = tv_terminal.getText().toString();
			if(mterminal.equals("")){
				showMessage("请选择自营终端");
				return;
			}
			// Looks up the chosen name in the filtered list to get the terminal ID needed for the
			// goods request.
			for(MyTerminalVO mtv:ls_filter){
				if(mtv.getTerminalName().equals(mterminal)){
					String HID=mtv.getTerminalID();
					getMyGoods(SellerCode,HID);
					break;
				}
			}
			break;

		default:
			break;
		}

	}
	/**
	 * Checks run in order, and the first failure shows its own message and returns false. Example:
	 * a start month later than the end month stops at the after() check.
	 */
	private boolean canSubmit(){
		if (tv_startDate.getText().toString().equals("")) {
			showMessage("请选择开始日期");
			return false;
		}
		if (tv_endDate.getText().toString().equals("")) {
			showMessage("请选择结束日期");
			return false;
		}
		Date startDate = null, endDate = null;
		try {
			startDate = format.parse(tv_startDate.getText().toString());
			endDate = format.parse(tv_endDate.getText().toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (startDate.after(endDate)) {
			showMessage("开始日期不能大于结束日期");
			return false;
		}
		if (endDate.before(startDate)) {
			showMessage("结束日期不能小于开始日期");
			return false;
		}
		// A true result aborts submission, and no message is shown here.
		if(DateUtil.isMonthThan12(getApplicationContext(), 
				tv_startDate.getText().toString(),tv_endDate.getText().toString())){
			return false;
		};
		if (tv_person.getText().toString().equals("")) {
			showMessage("请选择负责员工");
			return false;
		}
		if (tv_terminal_type.getText().toString().equals("")) {
			showMessage("请选择终端类型");
			return false;
		}
		if (tv_terminal.getText().toString().equals("")) {
			showMessage("请选择自营终端");
			return false;
		}
		if (tv_goods.getText().toString().equals("")) {
			showMessage("请选择产品品规");
			return false;
		}
		return true;
	}

	/**
	 * @param SellerCode 业务员Code
	 * 获取自营终端
	 */
	private void getMyterminals(final String SellerCode) {
		// The loading animation is shown before the thread starts. mHandler hides it once any
		// result code arrives.
		showLoading(anim, true);
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (PlatformService.getInstance(
						LogTerminalSalesQueryActivity.this.getApplicationContext())
						.isConnected()) {
					// The field is written on the worker thread and read by mHandler only after
					// the success message is posted. A null return is reported as failure.
					ls_terminal = Tservice.getTerminalBySellerCode(SellerCode);
					if (ls_terminal != null) {
						mHandler.sendEmptyMessage(GET_TERMINAL_SUCCESS);
					} else {
						mHandler.sendEmptyMessage(GET_TERMINAL_FAIL);
					}
				} else {
					mHandler.sendEmptyMessage(NO_NETWORK);
				}
			}
		}).start();
	}

	/**
	 * @param SellerCode 业务员Code
	 * @param TerminalID 医院HID
	 * 获取终端品规
	 */
	private void getMyGoods(final String SellerCode, final String TerminalID) {
		showLoading(anim, true);
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (PlatformService.getInstance(
						LogTerminalSalesQueryActivity.this.getApplicationContext())
						.isConnected()) {
					// A null list means the fetch failed. Otherwise mHandler turns the list into
					// the goods dialog.
					ls_terminal_goods = Tservice.getGoodsBySellerCode_Hid(SellerCode, TerminalID);
					if (ls_terminal_goods != null) {
						mHandler.obtainMessage(GET_GOODS_SUCCESS,
								tv_goods).sendToTarget();
					} else {
						mHandler.sendEmptyMessage(GET_GOODS_FAIL);
					}
				} else {
					mHandler.sendEmptyMessage(NO_NETWORK);
				}
			}
		}).start();
	}

	/**
	 * Runs on a worker thread. It maps the chosen terminal and goods names back to their IDs by
	 * scanning the stored lists, leaving an empty string when no name matches. It then sends those
	 * IDs with the type text, seller code and month strings.
	 */
	private void queryMyTerminalInfo() {
		showLoading(anim, true);
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (PlatformService.getInstance(
						getApplicationContext()).isConnected()) {
					String visittermid="";
					if(ls_filter!=null&&ls_filter.size()>0){
						for(MyTerminalVO mtv:ls_filter){
							String tname=mtv.getTerminalName();
							if(tname.equals(tv_terminal.getText().toString())){
								visittermid=mtv.getTerminalID();
								break;
							}
						}
					}
					String Itemid="";
					if (ls_terminal_goods != null
							&& ls_terminal_goods.size() > 0) {
						for (MyTerminalGoodsVO MyTerminalGoodsVO : ls_terminal_goods) {
							String itemname = MyTerminalGoodsVO.getItemname();
							if (itemname.equals(tv_goods.getText().toString())) {
								Itemid = MyTerminalGoodsVO.getItemid();
								break;
							}
						}
					}
					
					// A null reply is posted as QUERY_TERMINAL_FAIL. Any other string, including
					// anyType{}, goes to QUERY_TERMINAL_SUCCESS.
					String json = Tservice.queryMyTerminalInfo(visittermid, Itemid, 
							tv_terminal_type.getText().toString(),
							SellerCode,
							tv_startDate.getText().toString(),
							tv_endDate.getText().toString());
					if (json != null) {
						mHandler.obtainMessage(QUERY_TERMINAL_SUCCESS, json)
								.sendToTarget();
					} else {
						mHandler.sendEmptyMessage(QUERY_TERMINAL_FAIL);
					}
				} else {
					mHandler.sendEmptyMessage(NO_NETWORK);
				}
			}
		}).start();
	}

}
