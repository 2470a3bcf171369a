/*
 * Shows the current user's subordinates and lets the user drill into the hierarchy. A background
 * thread asks SubordinateService for a seller code's subordinates and sends the raw result to
 * mHandler as MSG_QUERY. On the main thread the handler either reports that there are no
 * subordinates or has parseJson rebuild arrayList and hand it to the adapter. Tapping a person
 * whose role is 地区经理 opens MyCustomerActivity for that seller code; tapping anyone else reloads
 * the list with that person's subordinates through submit.
 */
package com.android.renfu.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.business.SubordinateService;
import com.android.renfu.app.model.UserVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**下属人员
 */
public class SubordinatePersonnelActivity extends BaseActivity implements View.OnClickListener
{
    private ImageView mIvBack;
    private ListView mPersonList;
    /**
     * Row index drawn with the selected_item colour; both initData and the click handler set it to
     * 0, so only the first row is highlighted.
     */
    private int clickPosition = -1;
    private MySalesVolumeQueryAdapter mySalesVolumeQueryAdapter;
    /**
     * Written by the background threads in parseIntent and submit and then sent on as the message
     * object.
     */
    private String json;
    /**
     * Stays null until the first successful parse; each later parse replaces it with a new list.
     */
    private List<UserVO> arrayList;
    private UserVO mUser;
    private ImageView mLoadingAnim;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subordinate_personnel);
        // The request starts before the views and adapter exist. Its reply is queued on the main
        // looper and handled only after onCreate returns, so mPersonList and the adapter are ready
        // by then.
        parseIntent();
        initViews();
        initListener();
        initData();
    }

    //请求当前用户的下属人员数据
    private void parseIntent()
    {
        new Thread(new Runnable()
        {
            private SubordinateService service;

            @Override
            public void run()
            {
                service = new SubordinateService(SubordinatePersonnelActivity.this);
                // getSellerCode comes from BaseActivity and gives the logged-in user's code.
                json = service.GetSubordinateS(getSellerCode());
                System.out.println(json);
                // When the service returns null, nothing is posted and the list stays empty, with
                // no message to the user.
                if (json != null)
                {
                    Message msg = Message.obtain();
                    msg.what = MSG_QUERY;
                    msg.obj = json;
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    private void initViews()
    {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mPersonList = (ListView) findViewById(R.id.person_list);
        mLoadingAnim = (ImageView) findViewById(R.id.anim);
    }

    private void initListener()
    {
        mIvBack.setOnClickListener(this);
        mPersonList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                clickPosition = 0;
                // Looks the row up by index in arrayList, which must be the same list the adapter
                // is showing.
                String role = arrayList.get(position).getRole();
                String sellerCode = arrayList.get(position).getSeller_code();
                // A regional manager's row leaves this screen; any other role reloads this list
                // one level down.
                if (role.equals("地区经理")){
                    Intent intent = new Intent();
                    intent.putExtra("sellerCode",sellerCode);
                    intent.setClass(SubordinatePersonnelActivity.this,MyCustomerActivity.class);
                    startActivity(intent);
                }else {
                    showLoading(true);
                    String sellerCodes = arrayList.get(position).getSeller_code();
                    // The reply arrives as MSG_QUERY and takes the same handler path as the first
                    // load, replacing the current rows.
                    submit(sellerCodes);
                }
                mySalesVolumeQueryAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initData()
    {
        clickPosition = 0;
        // arrayList is still null here; getCount returns 0 for null, so the list starts empty.
        mySalesVolumeQueryAdapter = new MySalesVolumeQueryAdapter(SubordinatePersonnelActivity.this, arrayList);
        mPersonList.setAdapter(mySalesVolumeQueryAdapter);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    //处理解析json数据
    private void parseJson(String json)
    {
        try
        {
            // The reply must be a JSON array of objects, each with SellerCode, SellerName and
            // EmpDuty, mapped to seller code, real name and role.
            JSONArray jsonArray = new JSONArray(json);
            // A missing key or a non-array reply throws JSONException, so the old list is left in
            // place and the catch block shows an error.
            arrayList = new ArrayList<UserVO>();
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                mUser = new UserVO();
                mUser.setSeller_code(jsonObject.getString("SellerCode"));
                mUser.setReal_name(jsonObject.getString("SellerName"));
                mUser.setRole(jsonObject.getString("EmpDuty"));
                arrayList.add(mUser);
            }
            showLoading(false);
            // Gives the adapter the new list object; arrayList and the adapter's data stay the
            // same instance, so click lookups match the rows shown.
            mySalesVolumeQueryAdapter.setmData(arrayList);
            mySalesVolumeQueryAdapter.notifyDataSetChanged();
        } catch (JSONException e)
        {
            e.printStackTrace();
            showLoading(false);
            Toast.makeText(SubordinatePersonnelActivity.this, "数据解析失败！", Toast.LENGTH_LONG).show();
        }
    }

    public class MySalesVolumeQueryAdapter extends BaseAdapter
    {
        private LayoutInflater mInflater;
        private List<UserVO> mData;
        private Context mContext;

        public MySalesVolumeQueryAdapter(Context context, List<UserVO> data)
        {
            this.mData = data;
            this.mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        public void setmData(List<UserVO> mData){
            this.mData = mData;
        }
        public List<UserVO> getmData(){
            return mData;
        }

        @Override
        public int getCount()
        {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public Object getItem(int position)
        {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Tag tag = null;
            // Rows are reused. The Tag caches the name TextView so findViewById runs only when a
            // row is first inflated.
            if (convertView == null)
            {
                tag = new Tag();
                convertView = mInflater.inflate(R.layout.subordinate_item, null);
                tag.item_name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(tag);
            } else
            {
                tag = (Tag) convertView.getTag();
            }

            tag.item_name.setText((mData.get(position).getReal_name()));
            // The background is reset to white first, because a reused row may still carry the
            // highlight from the row it showed before.
            convertView.setBackgroundColor(Color.WHITE);
            if (position == clickPosition)
            {
                convertView.setBackgroundColor(getResources().getColor(R.color.selected_item));
            }
            return convertView;
        }

        private class Tag
        {
            TextView item_name;
        }
    }

    private static final int MSG_QUERY = 3;
    /**
     * Built on the main thread during construction, so handleMessage runs on the UI thread and can
     * change views.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {

            switch (msg.what)
            {
                case MSG_QUERY:
                    System.out.println("数据："+(String) msg.obj);
                    // The service's text for an empty result is handled apart from the rest, since
                    // it is not JSON and parseJson would fail on it.
                    if(((String) msg.obj).equals("anyType{}"))
                    {
                        showLoading(false);
                        Toast.makeText( SubordinatePersonnelActivity.this, "该人员没有下属！", Toast.LENGTH_LONG).show();
                        return;
                    }else {
                        parseJson((String) msg.obj);
                    }
                    break;

            }

        }
    };

    /**
     * The anim ImageView's drawable must be an AnimationDrawable, or the cast throws.
     */
    private void showLoading(boolean show)
    {
        if (show)
        {
            mLoadingAnim.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mLoadingAnim.getDrawable()).start();
        } else
        {
            mLoadingAnim.setVisibility(View.GONE);
            ((AnimationDrawable) mLoadingAnim.getDrawable()).stop();
        }
    }
    /**
     * Loads the subordinates of the given seller code in the background. Unlike parseIntent, a
     * null result is also reported to the user.
     */
    private void submit(final String sellerCodes)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                SubordinateService service = new SubordinateService(SubordinatePersonnelActivity.this);
                json = service.GetSubordinateS(sellerCodes);
                if (json != null)
                {
                    Message msg = Message.obtain();
                    msg.what = MSG_QUERY;
                    msg.obj = json;
                    mHandler.sendMessage(msg);
                } else
                {
                    // post runs the Runnable on the main thread, where the loading view may be
                    // hidden and a Toast shown.
                    mHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            showLoading(false);
                            Toast.makeText(SubordinatePersonnelActivity.this, "数据加载失败！", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }
}
