/*
 * Shows a filter dialog that sorts a list of work items from the caller into per-category lists,
 * shows each list's size beside its category, and returns the tapped category's list to the
 * caller. onCreate fixes the order of steps. Views are looked up first. parseIntent then reads the
 * list and mode and adjusts rows and labels for that mode. initData sorts the items into the
 * shared list fields by module GUID. initListener wires the rows last. Each click puts one list
 * under the ls_filter extra, sets resultCode and leaves the screen.
 */
package com.android.renfu.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.renfu.app.R;
import com.android.renfu.app.model.WorkItemVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DialogFilterCostVerifActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView iv_load;
	private List<WorkItemVO> list;
	private LinearLayout ll_type;
	/**
	 * Mode read from the Type extra and compared against R.id.rd_apply and R.id.rd_verif; any
	 * other value, including the default 0, leaves every list empty.
	 */
	private int getType;

	private TextView tv_keQing_number, tv_shiChangHuoDong_number,
			tv_zhongDuan_number, tv_qiTa_number, tv_shiChangCuXiao_number,
			tv_xiaoShou_number, tv_feiYongJieZhi_number,
			tv_keQing_name, tv_shiChangHuoDong_name,
			tv_zhongDuan_name, tv_qiTa_name, tv_shiChangCuXiao_name,
			tv_xiaoShou_name, tv_feiYongJieZhi_name, dialog_filter_name_chaozixin,dialog_filter_number_chaozixin,
			dialog_filter_number_shichangguocheng;
	private RelativeLayout rl_keQing, rl_shiChangHuoDong, rl_zhongDuan,
			rl_qiTa, rl_shiChangCuXiao, rl_xiaoShou, rl_feiYongJieZhi,
			dialog_filter_type_shichangguocheng, dialog_filter_type_chaozixin;
	
	/**
	 * One list per category, created and filled in initData and read in onClick; they are null
	 * until initData runs.
	 */
	List<WorkItemVO> lsKeQing, lsShiChangHuoDong, lsZhongduan, lsQitaLinShi,
	lsShiChangCuXiao, lsXiaoShouFeiYong, lsFeiYongJieZhi;
	/**
	 * Declared as ArrayList, which is Serializable, so onClick can pass these two to putExtra
	 * without the cast the List-typed fields need.
	 */
	ArrayList<WorkItemVO> lsSHICHANGGUOCHENG,lsChaoZiXin;
	
	
	/**
	 * Result code sent back with the chosen list: 13 in apply mode, 14 in verification mode, and 0
	 * when the mode matches neither.
	 */
	private int resultCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setView();
		initView();
		parseIntent();
		initData();
		initListener();
	}

	private void setView() {
		setContentView(R.layout.dialog_filter_cost_verif);
	}

	private void initView() {
		ll_type = (LinearLayout) findViewById(R.id.ll_dialog_filter_type);
		tv_keQing_number = (TextView) findViewById(R.id.dialog_filter_number_keqing);
		tv_shiChangHuoDong_number = (TextView) findViewById(R.id.dialog_filter_number_shichanghuodong);
		tv_zhongDuan_number = (TextView) findViewById(R.id.dialog_filter_number_zhongduan);
		tv_qiTa_number = (TextView) findViewById(R.id.dialog_filter_number_qitalinshi);
		tv_shiChangCuXiao_number = (TextView) findViewById(R.id.dialog_filter_number_shichangcuxiao);
		tv_xiaoShou_number = (TextView) findViewById(R.id.dialog_filter_number_xiaoshou);
		tv_feiYongJieZhi_number = (TextView) findViewById(R.id.dialog_filter_number_feiyongjiezhi); 
		dialog_filter_name_chaozixin = (TextView)  findViewById(R.id.dialog_filter_name_chaozixin);
		dialog_filter_number_chaozixin = (TextView) findViewById(R.id.dialog_filter_number_chaozixin);
		// 名字
		tv_keQing_name = (TextView) findViewById(R.id.dialog_filter_name_keqing);
		tv_shiChangHuoDong_name = (TextView) findViewById(R.id.dialog_filter_name_shichanghuodong);
		tv_zhongDuan_name = (TextView) findViewById(R.id.dialog_filter_name_zhongduan);
		tv_qiTa_name = (TextView) findViewById(R.id.dialog_filter_name_qitalinshi);
		tv_shiChangCuXiao_name = (TextView) findViewById(R.id.dialog_filter_name_shichangcuxiao);
		tv_xiaoShou_name = (TextView) findViewById(R.id.dialog_filter_name_xiaoshou);
		tv_feiYongJieZhi_name = (TextView) findViewById(R.id.dialog_filter_name_feiyongjiezhi);

		//市场过程
		dialog_filter_number_shichangguocheng = (TextView) findViewById(R.id.dialog_filter_number_shichangguocheng);
		
		// 点击
		rl_keQing = (RelativeLayout) findViewById(R.id.dialog_filter_type_keqing);
		rl_shiChangHuoDong = (RelativeLayout) findViewById(R.id.dialog_filter_type_shichanghuodong);
		rl_zhongDuan = (RelativeLayout) findViewById(R.id.dialog_filter_type_zhongduan);
		rl_qiTa = (RelativeLayout) findViewById(R.id.dialog_filter_type_qitalinshi);
		rl_shiChangCuXiao = (RelativeLayout) findViewById(R.id.dialog_filter_type_shichangcuxiao);
		rl_xiaoShou = (RelativeLayout) findViewById(R.id.dialog_filter_type_xiaoshou);
		rl_feiYongJieZhi = (RelativeLayout) findViewById(R.id.dialog_filter_type_feiyongjiezhi);
		dialog_filter_type_shichangguocheng = (RelativeLayout) findViewById(R.id.dialog_filter_type_shichangguocheng);
		dialog_filter_type_chaozixin = (RelativeLayout) findViewById(R.id.dialog_filter_type_chaozixin);
		
		iv_load = (ImageView) findViewById(R.id.iv_load);
	}

	private void parseIntent() {
		// The cast is unchecked, so the list extra must hold a serializable list of WorkItemVO.
		list = (List<WorkItemVO>) getIntent().getSerializableExtra("list");
		// With no list the user gets a message, an empty list takes its place, and the method
		// returns before Type is read. getType then stays 0, initData loops over nothing and every
		// count shows (0).
		if (list==null) {
			showMessage("没有获取到待办工单数据");
			list=new ArrayList<WorkItemVO>();
			return;
		}
		getType = getIntent().getIntExtra("Type", 0);
		switch (getType) {
		// Apply mode hides the ll_dialog_filter_type container and returns with result code 13.
		case R.id.rd_apply:
			ll_type.setVisibility(View.GONE);
			resultCode = 13;
			break;
		case R.id.rd_verif:
			// Verification mode hides the shichangguocheng and chaozixin rows, whose lists are
			// only filled in apply mode, and rewrites the remaining row labels.
			dialog_filter_type_shichangguocheng.setVisibility(View.GONE);
			dialog_filter_type_chaozixin.setVisibility(View.GONE);
			resultCode = 14;
			// replaceAll swaps every occurrence of the first word in the label text for the
			// second. The pattern has no regex metacharacters, so it matches literally. A label
			// without that word is left unchanged.
			tv_keQing_name.setText(tv_keQing_name.getText().toString()
					.replaceAll("申请", "核销"));
			tv_shiChangHuoDong_name.setText(tv_shiChangHuoDong_name.getText()
					.toString().replaceAll("申请", "核销"));
			tv_zhongDuan_name.setText(tv_zhongDuan_name.getText().toString()
					.replaceAll("申请", "核销"));
			tv_qiTa_name.setText(tv_qiTa_name.getText().toString()
					.replaceAll("申请", "核销"));
			tv_shiChangCuXiao_name.setText(tv_shiChangCuXiao_name.getText()
					.toString().replaceAll("申请", "核销"));
			tv_xiaoShou_name.setText(tv_xiaoShou_name.getText().toString()
					.replaceAll("申请", "核销"));
			tv_feiYongJieZhi_name.setText(tv_feiYongJieZhi_name.getText()
					.toString().replaceAll("申请", "核销"));
			break;
		default:
			break;
		}
	}

	/**
	 * Creates all nine lists anew, so each call drops any earlier contents.
	 */
	private void initData() {
		lsKeQing = new ArrayList<WorkItemVO>();
		lsShiChangHuoDong = new ArrayList<WorkItemVO>();
		lsZhongduan = new ArrayList<WorkItemVO>();
		lsQitaLinShi = new ArrayList<WorkItemVO>();
		lsShiChangCuXiao = new ArrayList<WorkItemVO>();
		lsXiaoShouFeiYong = new ArrayList<WorkItemVO>();
		lsFeiYongJieZhi = new ArrayList<WorkItemVO>();
		
		lsSHICHANGGUOCHENG = new ArrayList<WorkItemVO>();//市场过程管理
		lsChaoZiXin = new ArrayList<WorkItemVO>();//超资信审批

		
		// Each item is tested against every GUID of the current mode. The GUIDs within a mode are
		// distinct strings, so an item lands in at most one list, and items with unmatched GUIDs
		// are dropped. Example: in verification mode an item with SCHX_KQZD goes to lsKeQing,
		// while one with SCFY_KQZD is skipped.
		for (WorkItemVO workItemVO : list) {
			switch (getType) {
			// Apply mode never fills lsShiChangCuXiao or lsXiaoShouFeiYong, so those two rows show
			// (0) in this mode.
			case R.id.rd_apply:
				if (workItemVO.getModule_guid().equals("SCFY_KQZD")) {
					lsKeQing.add(workItemVO);
				}
				if (workItemVO.getModule_guid().equals("SCFY_QTLS")) {
					lsQitaLinShi.add(workItemVO);
				}
				if (workItemVO.getModule_guid().equals("SCFY_SCHD")) {
					lsShiChangHuoDong.add(workItemVO);
				}
				if (workItemVO.getModule_guid().equals("SCFY_ZDKF")) {
					lsZhongduan.add(workItemVO);
				}
				if (workItemVO.getModule_guid().equals("JZGL-FYJZGL")) {
					lsFeiYongJieZhi.add(workItemVO);
				}
				if (workItemVO.getModule_guid().equals("HPK-SCCXFGCGL")) {
					lsSHICHANGGUOCHENG.add(workItemVO);
				}
				if (workItemVO.getModule_guid().equals("HPK-QKCZXFH")) {
					lsChaoZiXin.add(workItemVO);
				}
				break;
			// Verification mode never fills lsSHICHANGGUOCHENG or lsChaoZiXin; their rows were
			// hidden in parseIntent.
			case R.id.rd_verif:
				if (workItemVO.getModule_guid().equals("SCHX_KQZD")) {
					lsKeQing.add(workItemVO);
				}
				if (workItemVO.getModule_guid().equals("SCHX_SCHD")) {
					lsShiChangHuoDong.add(workItemVO);
				}
				if (workItemVO.getModule_guid().equals("SCHX_ZDKF")) {
					lsZhongduan.add(workItemVO);
				}
				if (workItemVO.getModule_guid().equals("SCHX_QTLS")) {
					lsQitaLinShi.add(workItemVO);
				}
				if (workItemVO.getModule_guid().equals("XSLFY-CXHXGL")) {
					lsShiChangCuXiao.add(workItemVO);
				}
				if (workItemVO.getModule_guid().equals("XSLFY-HXGL")) {
					lsXiaoShouFeiYong.add(workItemVO);
				}
				if (workItemVO.getModule_guid().equals("JZGL-FYJZHXGL")) {
					lsFeiYongJieZhi.add(workItemVO);
				}
				break;
			default:
				break;
			}
		}
		// Counts are shown in parentheses; for example, three matching items give (3).
		tv_keQing_number.setText("(" + lsKeQing.size() + ")");
		tv_shiChangHuoDong_number.setText("(" + lsShiChangHuoDong.size() + ")");
		tv_zhongDuan_number.setText("(" + lsZhongduan.size() + ")");
		tv_qiTa_number.setText("(" + lsQitaLinShi.size() + ")");
		tv_shiChangCuXiao_number
				.setText("(" + lsShiChangCuXiao.size() + ")");
		tv_xiaoShou_number.setText("(" + lsXiaoShouFeiYong.size()+ ")");
		tv_feiYongJieZhi_number.setText("(" + lsFeiYongJieZhi.size() + ")");
		
		this.dialog_filter_number_shichangguocheng.setText("("+lsSHICHANGGUOCHENG.size()+")");
		this.dialog_filter_number_chaozixin.setText("("+lsChaoZiXin.size()+")");

	}

	/**
	 * Attached last, so a click can only arrive after initData has created the lists.
	 */
	private void initListener() {
		rl_feiYongJieZhi.setOnClickListener(this);
		rl_keQing.setOnClickListener(this);
		rl_qiTa.setOnClickListener(this);
		rl_shiChangCuXiao.setOnClickListener(this);
		rl_shiChangHuoDong.setOnClickListener(this);
		rl_xiaoShou.setOnClickListener(this);
		rl_zhongDuan.setOnClickListener(this);
		dialog_filter_type_shichangguocheng.setOnClickListener(this);
		dialog_filter_type_chaozixin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent=null;
		// Each case returns one list under ls_filter with resultCode. setResult comes before
		// onBackPressed so the result is set before the screen is left. Clicks on any other view
		// do nothing.
		switch (v.getId()) {
		case R.id.dialog_filter_type_keqing:
			intent = new Intent();
			// The List-typed fields need the Serializable cast to select the putExtra(String,
			// Serializable) overload; the objects themselves are ArrayLists, which are
			// Serializable.
			intent.putExtra("ls_filter", (Serializable) lsKeQing);
			setResult(resultCode, intent);
			onBackPressed();
			break;
		case R.id.dialog_filter_type_shichanghuodong:
			intent = new Intent();
			intent.putExtra("ls_filter", (Serializable) lsShiChangHuoDong);
			setResult(resultCode, intent);
			onBackPressed();
			break;
		case R.id.dialog_filter_type_zhongduan:
			intent = new Intent();
			intent.putExtra("ls_filter", (Serializable) lsZhongduan);
			setResult(resultCode, intent);
			onBackPressed();
			break;
		case R.id.dialog_filter_type_qitalinshi:
			intent = new Intent();
			intent.putExtra("ls_filter", (Serializable) lsQitaLinShi);
			setResult(resultCode, intent);
			onBackPressed();
			break;
		case R.id.dialog_filter_type_shichangcuxiao:
			intent = new Intent();
			intent.putExtra("ls_filter", (Serializable) lsShiChangCuXiao);
			setResult(resultCode, intent);
			onBackPressed();
			break;
		case R.id.dialog_filter_type_xiaoshou:
			intent = new Intent();
			intent.putExtra("ls_filter", (Serializable) lsXiaoShouFeiYong);
			setResult(resultCode, intent);
			onBackPressed();
			break;
		case R.id.dialog_filter_type_feiyongjiezhi:
			intent = new Intent();
			intent.putExtra("ls_filter", (Serializable) lsFeiYongJieZhi);
			setResult(resultCode, intent);
			onBackPressed();
			break;
			
		case R.id.dialog_filter_type_shichangguocheng:
			//市场过程
			intent = new Intent();
			intent.putExtra("ls_filter", lsSHICHANGGUOCHENG);
			setResult(resultCode, intent);
			onBackPressed();
			break;
		case  R.id.dialog_filter_type_chaozixin:
			
			intent = new Intent();
			intent.putExtra("ls_filter", lsChaoZiXin);
			setResult(resultCode, intent);
			onBackPressed();

			break;
		default:
			break;
		}
	}

}
