/*
 * Office menu screen: onCreate binds a back arrow and nine menu rows from activity_my_office, with
 * this activity as their click listener, and onClick maps each view id to the screen it opens.
 * Every click first loads the stored users and reads the role and seller code of the first one.
 * Only the customer row uses these values, choosing between two destinations by role.
 */
package com.android.renfu.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.renfu.app.R;
import com.android.renfu.app.business.UserService;
import com.android.renfu.app.model.UserVO;

import java.util.Collection;

/**
 * 我的办公
 *
 */
public class MyOfficeActivity extends BaseActivity implements View.OnClickListener{
	private ImageView mIvBack;
	private RelativeLayout mRlMySalesVolume,mRlMyCustomer,mRlMyTrip;
	/**
	 * mRlMyWage is bound to rl_my_salary, and mRlMyMessage is bound to rl_my_message; in onClick
	 * the message row opens the payment screen.
	 */
	private RelativeLayout mRlMyWage,mRlMyMateriel,mRlMyMessage,mRlMyAppraise,mRlMyCost,mRlMyNews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_office);

		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mRlMySalesVolume = (RelativeLayout) findViewById(R.id.rl_my_salesvolume);
		mRlMyCustomer = (RelativeLayout) findViewById(R.id.rl_my_customer);
		mRlMyTrip = (RelativeLayout) findViewById(R.id.rl_my_trip);
		mRlMyWage = (RelativeLayout) findViewById(R.id.rl_my_salary);
		mRlMyMateriel = (RelativeLayout) findViewById(R.id.rl_my_materiel);
		mRlMyMessage = (RelativeLayout) findViewById(R.id.rl_my_message);
		mRlMyAppraise = (RelativeLayout) findViewById(R.id.rl_my_appraise);
		mRlMyCost = (RelativeLayout) findViewById(R.id.rl_my_cost);
		mRlMyNews = (RelativeLayout) findViewById(R.id.rl_my_news);
		// The activity is the single listener for all ten views, so any id bound here needs a
		// matching case in onClick, or tapping it does nothing.
		mIvBack.setOnClickListener(this);
		mRlMySalesVolume.setOnClickListener(this);
		mRlMyCustomer.setOnClickListener(this);
		mRlMyTrip.setOnClickListener(this);
		mRlMyWage.setOnClickListener(this);
		mRlMyMateriel.setOnClickListener(this);
		mRlMyMessage.setOnClickListener(this);
		mRlMyAppraise.setOnClickListener(this);
		mRlMyCost.setOnClickListener(this);
		mRlMyNews.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// This runs on every tap, the back arrow included. next() on an empty collection throws
		// NoSuchElementException, so at least one stored user must exist while this screen is in
		// use.
		final Collection<UserVO> vos = new UserService(this).getAllUsers();
		UserVO vo = vos.iterator().next();
		String role = vo.getRole();
		String seller_code = vo.getSeller_code();
		switch (v.getId()){
			case R.id.iv_back:
				onBackPressed();
				break;
			case R.id.rl_my_salesvolume:
				Intent intent4 = new Intent();
				intent4.setClass(this, MySalesVolumeQueryActivity.class);
				startActivity(intent4);
				break;
			case R.id.rl_my_customer:
				
				// Only the exact role string 地区经理 opens the customer list, with this user's seller
				// code passed as the sellerCode extra; any other role opens the subordinate list
				// with no extras.
				if (role.equals("地区经理")){
					Intent intent1 = new Intent();
					intent1.putExtra("sellerCode", seller_code);
					intent1.setClass(this, MyCustomerActivity.class);
					startActivity(intent1);
				}else {
					Intent intent = new Intent();
					intent.setClass(this, SubordinatePersonnelActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.rl_my_trip:
				Intent intent1 = new Intent();
				intent1.setClass(this, MyTripQueryActivity.class);
				startActivity(intent1);
				break;
			case R.id.rl_my_salary:
				Intent intent3 = new Intent();
				intent3.setClass(this, WageQueryActivity.class);
				startActivity(intent3);
				break;
			case R.id.rl_my_materiel:
				Intent intent5 = new Intent();
				intent5.setClass(this, MyMaterielQueryActivity.class);
				startActivity(intent5);
				break;
			// The message row leads to MyPaymentActivity, the payment query screen.
			case R.id.rl_my_message:
				Intent intent6=new Intent();
				intent6.setClass(this, MyPaymentActivity.class);
				startActivity(intent6);
				break;
			case R.id.rl_my_appraise:
				Intent intent7 = new Intent();
				intent7.setClass(this, MyAppreiseActivity.class);
				startActivity(intent7);
				break;
			case R.id.rl_my_cost:
				Intent intent8 = new Intent();
				intent8.setClass(this, MyCostActivity.class);
				startActivity(intent8);
				break;
			case R.id.rl_my_news:
				Intent intent9 = new Intent();
				intent9.setClass(this, MyNewsActivity.class);
				startActivity(intent9);
				break;

		}
	}
}
