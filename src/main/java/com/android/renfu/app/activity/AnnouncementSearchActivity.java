/*
 * Runs one of several searches chosen by an integer intent extra: announcements, attendance,
 * tours, aidance or promos; the mode picks the title, the service created and the query run. A
 * person list from UserService keeps one selected row, tracked by mPreSelectedItem and by setting
 * UserVO remarks to "1" or "0", and keyword edits refilter it after a 200 ms debounce through
 * mHandler. The search button checks the network and any custom date range. It then queries
 * announcements on the UI thread, or the others on a worker thread that posts its list to
 * mHandler. Picked dates are kept as Long tags on the two date views.
 */
package com.android.renfu.app.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.adapter.AnnouncementAdapter;
import com.android.renfu.app.adapter.PromoAdapter;
import com.android.renfu.app.adapter.SubordinateAdapter;
import com.android.renfu.app.business.AidanceService;
import com.android.renfu.app.business.AnnouncementService;
import com.android.renfu.app.business.AttendanceService;
import com.android.renfu.app.business.PlatformService;
import com.android.renfu.app.business.PromoService;
import com.android.renfu.app.business.TourService;
import com.android.renfu.app.business.UserService;
import com.android.renfu.app.model.AidanceVO;
import com.android.renfu.app.model.AnnouncementVO;
import com.android.renfu.app.model.AttendanceVO;
import com.android.renfu.app.model.PromoVO;
import com.android.renfu.app.model.TourVO;
import com.android.renfu.app.model.UserVO;
import com.android.renfu.app.util.DateUtil;
import com.android.renfu.app.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the single click listener for the back, clear, date and search views; onClick dispatches
 * on the view id.
 */
public class AnnouncementSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key read once in parseIntent; a missing extra yields -1, which matches no mode,
     * so no title is set, only UserService is created and onSearchClick runs no search.
     */
    public static final String INTENT_PARAM_SEARCH_TYPE = "search_type";

    /**
     * Mode values for INTENT_PARAM_SEARCH_TYPE; initViews, initListener, initEnvironment,
     * onSearchClick and onActivityResult all branch on them through m_current_type.
     */
    public static final int INTENT_VALUE_ANNOUNCEMENT = 1;
    public static final int INTENT_VALUE_ATTENDANCE = 2;
    public static final int INTENT_VALUE_TOUR = 3;
    public static final int INTENT_VALUE_VISIT_COMPANY = 4;
    public static final int INTENT_VALUE_AIDANCE = 5;
    public static final int INTENT_VALUE_PROMO = 6;

    /**
     * Message codes for mHandler; the DONE codes for attendance, tour, aidance and promo share one
     * branch that shows the posted list, while MSG_FAST_SEARCH drives the debounced person filter.
     */
    private final int MSG_SEARCH_ATTENDANCE_DONE = 1;
    private final int MSG_SEARCH_VISIT_COMPANY_DONE = 2;
    private final int MSG_SEARCH_TOUR_DONE = 3;
    private final int MSG_SEARCH_AIDANCE_DONE = 4;
    private final int MSG_FAST_SEARCH = 5;
    private final int MSG_SEARCH_PROMO_DONE = 6;

    /**
     * Set by parseIntent before any other init step and not reassigned afterwards; -1 until then.
     */
    private int m_current_type = -1;

    private ImageView mIvBack;
    private TextView mTvTitle;
    private EditText mEditKeywords;
    private ImageView mIvClear;
    private TextView mStartDate;
    private TextView mEndDate;
    private RadioButton mRbLastWeek;
    private RadioButton mRbLastHalfMonth;
    private RadioButton mRbLastMonth;
    private RadioButton mRbOtherDate;
    private LinearLayout mOtherDateLayout;
    private RadioButton mRbAllRecord;
    private RadioButton mRbLocation;
    private RadioButton mRbLate;
    private RadioButton mRbAbsence;
    /**
     * Result list whose adapter is replaced on each successful search with an AnnouncementAdapter,
     * PromoAdapter or RecordAdapter.
     */
    private ListView mListView;
    private ListView mPersonList;
    private Button mBtnSearch;
    /**
     * Result panel; its visibility decides whether back closes the panel or leaves the screen.
     */
    private RelativeLayout mRlResult;

    /**
     * Created in initData only when UserService returns at least one user; it stays null
     * otherwise, which onSearchClick checks before searching.
     */
    private SubordinateAdapter mSubordinateAdapter;

    /**
     * 公告搜索服务类
     */
    private AnnouncementService mAnnouncementService;
    /**
     * 考勤搜索服务类
     */
    private AttendanceService mAttendanceService;
    /**
     * 拜访公司搜索服务类
     */
    private TourService mTourService;
    /**
     * 人员信息搜索服务类
     */
    private UserService mUserService;
    /**
     * 陪访搜索服务类
     */
    private AidanceService mAidanceService;
    /** 促销信息服务类 */
    private PromoService mPromoService;
    /** 当前选中人员的索引，点击其他人员时此索引记录的人员置于未选中状态 */
    private int mPreSelectedItem = -1;
    /**
     * Loaded in initEnvironment; the open animation plays when results appear and the close one
     * when back hides the panel.
     */
    private Animation mResultOpenAnim;
    private Animation mResultCloseAnim;

    /**
     * The order matters: parseIntent sets m_current_type, which initViews and initListener branch
     * on, and initEnvironment creates mUserService, which initData reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_search);
        parseIntent();
        initViews();
        initListener();
        initEnvironment();
        initData();
    }

    /**
     * Binds every view, then picks the title resource from the mode; title stays -1 for an unknown
     * mode, so setText is skipped. Announcement mode removes the list divider and tints the result
     * area. Attendance mode reveals the layout holding the attendance-type radio buttons that
     * getAttendanceOnLine reads.
     */
    private void initViews() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.title);
        mEditKeywords = (EditText) findViewById(R.id.edit_keyword);
        mIvClear = (ImageView) findViewById(R.id.iv_clear);
        mBtnSearch = (Button) findViewById(R.id.btn_search);
        mStartDate = (TextView) findViewById(R.id.tv_start_date);
        mEndDate = (TextView) findViewById(R.id.tv_end_date);
        mRbLastWeek = (RadioButton) findViewById(R.id.rb_last_week);
        mRbLastHalfMonth = (RadioButton) findViewById(R.id.rb_last_half_month);
        mRbLastMonth = (RadioButton) findViewById(R.id.rb_last_month);
        mRbOtherDate = (RadioButton) findViewById(R.id.rb_other_date);
        mRbAllRecord = (RadioButton) findViewById(R.id.rb_all);
        mRbLocation = (RadioButton) findViewById(R.id.rb_location_exception);
        mRbLate = (RadioButton) findViewById(R.id.rb_late);
        mRbAbsence = (RadioButton) findViewById(R.id.rb_absence);
        mListView = (ListView) findViewById(R.id.list);
        mPersonList = (ListView) findViewById(R.id.person_list);
        mRlResult = (RelativeLayout) findViewById(R.id.rl_result);
        mOtherDateLayout = (LinearLayout) findViewById(R.id.layout_time);
        int title = -1;
        if (m_current_type == INTENT_VALUE_ANNOUNCEMENT) {
            mListView.setDivider(null);
            mRlResult.setBackgroundColor(getResources().getColor(R.color.color_bg));
            title = R.string.announcement_search;
        } else if (m_current_type == INTENT_VALUE_ATTENDANCE) {
            title = R.string.attendance_search;
            findViewById(R.id.layout_attendance_type).setVisibility(View.VISIBLE);
        } else if (m_current_type == INTENT_VALUE_TOUR) {
            title = R.string.tour_search;
        } else if (m_current_type == INTENT_VALUE_VISIT_COMPANY) {
            title = R.string.visit_search;
        } else if (m_current_type == INTENT_VALUE_AIDANCE) {
            title = R.string.aidance_search;
        } else if (m_current_type == INTENT_VALUE_PROMO) {
            title = R.string.promo_search;
        }
        if (title != -1) {
            mTvTitle.setText(title);
        }
    }

    /**
     * Routes clicks to onClick, shows the custom date row only while the other-date option is
     * checked, and debounces keyword edits. The result-list item click is attached only in
     * attendance mode, because only there the list holds AttendanceVO rows.
     */
    private void initListener() {
        mIvClear.setOnClickListener(this);
        mStartDate.setOnClickListener(this);
        mEndDate.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);
        mRbOtherDate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mOtherDateLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        mEditKeywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Dropping the pending filter message before posting a new one collapses a burst
                // of keystrokes into one query: typing three letters 100 ms apart runs a single
                // filter 200 ms after the last letter.
                if (mHandler.hasMessages(MSG_FAST_SEARCH)) {
                    mHandler.removeMessages(MSG_FAST_SEARCH);
                }
                mHandler.sendEmptyMessageDelayed(MSG_FAST_SEARCH, 200);
            }
        });
        if (m_current_type == INTENT_VALUE_ATTENDANCE) {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only records with a blank latitude open the remark screen, in review mode,
                    // with the stored remark text, photo and audio; rows that have a latitude
                    // ignore the tap. The returned result triggers nothing here, since
                    // onActivityResult refreshes only in announcement mode.
                    AttendanceVO bean = (AttendanceVO) mListView.getAdapter().getItem(position);
                    if (StringUtil.isBlank(bean.getAttendance_latitude())) {
                        Intent intent = new Intent();
                        intent.putExtra("review", true);
                        intent.putExtra("abnormal_text", bean.getAbnormal_positioning_remark());
                        intent.putExtra("abnormal_photo", bean.getAbnormal_positioning_photo());
                        intent.putExtra("abnormal_audio", bean.getAbnormal_positioning_audio());
                        intent.setClass(AnnouncementSearchActivity.this, AbnormalRemarkActivity.class);
                        startActivityForResultWithAnimation(intent, 0, R.anim.start_activity_in2, R.anim.start_activity_out2);
                    }
                }
            });
        }
    }

    /**
     * Reads the mode with a default of -1, so an intent without the extra falls through every mode
     * branch.
     */
    private void parseIntent() {
        m_current_type = getIntent().getIntExtra(INTENT_PARAM_SEARCH_TYPE, -1);
    }

    /**
     * UserService is created for every mode because the person list needs it. Each mode then gets
     * only its own service, so the other service fields stay null and only that mode's loader
     * methods can be called.
     */
    private void initEnvironment() {
        mUserService = new UserService(this);
        // 根据进入界面的来源，初始化不同的搜索服务类
        switch (m_current_type) {
        case INTENT_VALUE_ANNOUNCEMENT:
            mAnnouncementService = new AnnouncementService(this);
            break;
        case INTENT_VALUE_ATTENDANCE:
            mAttendanceService = new AttendanceService(this);
            break;
        case INTENT_VALUE_TOUR:
            mTourService = new TourService(this);
            break;
        case INTENT_VALUE_AIDANCE:
            mAidanceService = new AidanceService(this);
            break;
        case INTENT_VALUE_PROMO:
            mPromoService = new PromoService(this);
            break;
        }
        mResultOpenAnim = AnimationUtils.loadAnimation(this, R.anim.search_result_open);
        mResultCloseAnim = AnimationUtils.loadAnimation(this, R.anim.search_result_close);
    }

    /**
     * Loads all users and marks the first as selected through its remark and index 0, then builds
     * the adapter. With no users it shows a re-login toast and returns before the adapter exists,
     * leaving mSubordinateAdapter null and the list without a click listener.
     */
    private void initData() {
        // 从DB中获取所有的用户信息
        List<UserVO> data = mUserService.getAllUsers();
        if (data != null && data.size() > 0) {
            // 默认选择第一个
            data.get(0).setRemark("1");
            mPreSelectedItem = 0;
        } else {
            // 如果DB中没有用户信息，提示重新登录
            Toast.makeText(this, "没有用户信息，请重新登录！", Toast.LENGTH_LONG).show();
            return;
        }
        if (data == null || data.size() <= 0) {
            return;
        }
        mPersonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row that is already selected changes nothing. Otherwise the old row
                // is cleared only when its index is still valid for the current list, which a
                // keyword filter may have replaced. Then the tapped row is marked "1", becomes
                // mPreSelectedItem, and the list is redrawn.
                if (mPreSelectedItem == position) {
                    return;
                }
                if (mPreSelectedItem != -1 && mPreSelectedItem < mSubordinateAdapter.getCount()) {
                    mSubordinateAdapter.getData().get(mPreSelectedItem).setRemark("0");
                }
                mSubordinateAdapter.getData().get(position).setRemark("1");
                mPreSelectedItem = position;
                mSubordinateAdapter.notifyDataSetChanged();
            }
        });
        mSubordinateAdapter = new SubordinateAdapter(this, data);
        mPersonList.setAdapter(mSubordinateAdapter);
    }

    /**
     * Every finish, including the one reached through back, goes through BaseActivity's
     * finishWithAnimation with the slide-out pair.
     */
    @Override
    public void finish() {
        super.finishWithAnimation(R.anim.start_activity_out2, R.anim.finish_activity_out2);
    }

    /**
     * Built in a field initializer while the activity is constructed on the main thread, so its
     * messages run there; worker threads post their results here so that only this thread touches
     * the views.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_FAST_SEARCH: {
                // Reloads the person list from UserService: all users for blank keywords, the
                // keyword match otherwise. The first row is reselected by remark and index 0. When
                // the match is empty the adapter gets that list and mPreSelectedItem keeps its old
                // value, but onSearchClick then stops on the empty list before any index is used.
                String keywords = mEditKeywords.getText().toString();
                SubordinateAdapter adapter = (SubordinateAdapter) mPersonList.getAdapter();
                if (adapter == null) {
                    break;
                }
                List<UserVO> data;
                if (StringUtil.isBlank(keywords)) {
                    data = mUserService.getAllUsers();
                } else {
                    data = mUserService.getUsersByKeyword(keywords);
                }
                if (data != null && data.size() > 0) {
                    data.get(0).setRemark("1");
                    mPreSelectedItem = 0;
                }
                adapter.setData(data);
                adapter.notifyDataSetChanged();
                break;
            }
            case MSG_SEARCH_ATTENDANCE_DONE:
            case MSG_SEARCH_TOUR_DONE:
            case MSG_SEARCH_AIDANCE_DONE:
            case MSG_SEARCH_PROMO_DONE:
                // Dismisses the progress dialog shown by onSearchClick, then opens the panel only
                // for a non-empty list. Promo lists go to PromoAdapter; attendance, tour and
                // aidance lists go to RecordAdapter, which tells rows apart by type.
                cancelHintDialog();
                // 获取所有的搜索结果
                List<?> searchResult = (List<?>) msg.obj;
                // 如果有搜索结果
                if (searchResult != null && searchResult.size() > 0) {
                    // 展示搜索结果的区域
                    mRlResult.setVisibility(View.VISIBLE);
                    mRlResult.startAnimation(mResultOpenAnim);
                    mListView.setAdapter(msg.what == MSG_SEARCH_PROMO_DONE
                            ? new PromoAdapter(AnnouncementSearchActivity.this, (List<PromoVO>) searchResult)
                            : new RecordAdapter(searchResult));
                } else {
                    Toast.makeText(AnnouncementSearchActivity.this, R.string.no_result, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * 展示日期选择对话框
     * 
     * @param view
     *            实现日期选取功能的控件
     */
    private void showDateDialog(final TextView view) {
        // Opens on today's date. Each dialog gets a fresh listener with isFirst true, and only its
        // first onDateSet call is handled; later calls return at once.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dateDialog = new DatePickerDialog(this, R.style.style_date_picker, new DatePickerDialog.OnDateSetListener() {
            boolean isFirst = true;

            @Override
            public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
                // 只处理第一次回调
                if (isFirst) {
                    isFirst = false;
                } else {
                    return;
                }
                String dateStr = "";
                long timestamp = 0;
                // 选取开始日期
                if (view == mStartDate) {
                    // The start view passes true and the end view passes false to DateUtil;
                    // monthOfYear comes from the picker zero-based and is passed on unchanged. A
                    // start later than the end tag is rejected and the field keeps its old value:
                    // with the end set to the 10th, picking the 12th as start only shows the
                    // error.
                    timestamp = DateUtil.translateTimestamp(year, monthOfYear, dayOfMonth, true);
                    dateStr = DateUtil.translateTimestamp(String.valueOf(timestamp), "yyyy-MM-dd");
                    // 如果结束日期不为空，则判断选取的时间是否比结束日期小
                    Long end_date = (Long) mEndDate.getTag();
                    if (end_date != null && timestamp > end_date) {
                        Toast.makeText(AnnouncementSearchActivity.this, R.string.search_error1, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // 选取结束日期
                else if (view == mEndDate) {
                    timestamp = DateUtil.translateTimestamp(year, monthOfYear, dayOfMonth, false);
                    dateStr = DateUtil.translateTimestamp(String.valueOf(timestamp), "yyyy-MM-dd");
                    // 判断选取的时间是否大于开始日期
                    Long begin_date = (Long) mStartDate.getTag();
                    // Mirror check for the end view: an end earlier than the start tag is
                    // rejected, and neither tag nor text changes.
                    if (begin_date != null && timestamp < begin_date) {
                        Toast.makeText(AnnouncementSearchActivity.this, R.string.search_error2, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // 设置选取的时间
                view.setTag(timestamp);
                view.setText(dateStr);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        dateDialog.show();
    }

    /**
     * Applies only when the other-date option is checked. Both tags must be set, and
     * DateUtil.getDuration of them must not exceed 60, so 60 passes and 61 fails. Passing this
     * check before the worker thread starts is what keeps the tag unboxing in the get*OnLine
     * methods from meeting null.
     */
    private boolean checkOtherDate() {
        // 选择其他日期时，开始日期和结束日期必填
        if (mRbOtherDate.isChecked()) {
            Long begin_time = (Long) mStartDate.getTag();
            Long end_time = (Long) mEndDate.getTag();
            if (begin_time == null) {
                Toast.makeText(AnnouncementSearchActivity.this, "开始日期不能为空", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (end_time == null) {
                Toast.makeText(AnnouncementSearchActivity.this, "结束日期不能为空", Toast.LENGTH_SHORT).show();
                return false;
            }
            // 判断开始日期和结束日期的跨度是否超过60天
            long duration = DateUtil.getDuration(begin_time, end_time);
            if (duration > 60) {
                Toast.makeText(AnnouncementSearchActivity.this, "时间跨度不能超过两个月(60天)", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * 当点击搜索按钮时调用的方法
     */
    private void onSearchClick() {
        // 首先判断网络是否通畅
        if (!PlatformService.getInstance(this).isConnected()) {
            // The network check comes first, so an offline tap shows only this toast, even when
            // the dates are also invalid.
            Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        // 检查其他日期的选择是否有效
        if (!checkOtherDate()) {
            return;
        }
        // 根据搜索类型进行搜索
        switch (m_current_type) {
        // Tour, aidance and promo share one worker path; inside the thread m_current_type is
        // checked again to pick the loader and the matching DONE code.
        case INTENT_VALUE_TOUR:
        case INTENT_VALUE_AIDANCE:
        case INTENT_VALUE_PROMO: {
            // 检索用户
            List<UserVO> data = mSubordinateAdapter == null ? null : mSubordinateAdapter.getData();
            // An empty or missing person list means there is no seller to query, so nothing is
            // searched and no dialog appears.
            if (data == null || data.size() <= 0) {
                break;
            }
            // 展示进度条
            showHintDialog(R.string.searching);
            // 开始搜索
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The loaders call the server services, so they run here off the main thread;
                    // the result list travels back as msg.obj and is shown by handleMessage about
                    // 200 ms later.
                    List<?> searchResult;
                    Message msg = Message.obtain();
                    if (m_current_type == INTENT_VALUE_TOUR) {
                        searchResult = getTourOnLine();
                        msg.what = MSG_SEARCH_TOUR_DONE;
                    } else if (m_current_type == INTENT_VALUE_AIDANCE) {
                        searchResult = getAidanceOnLine();
                        msg.what = MSG_SEARCH_AIDANCE_DONE;
                    } else {
                        searchResult = getPromoOnLine();
                        msg.what = MSG_SEARCH_PROMO_DONE;
                    }
                    msg.obj = searchResult;
                    // 发送搜索结果
                    mHandler.sendMessageDelayed(msg, 200);
                }
            }).start();
            break;
        }
        case INTENT_VALUE_ATTENDANCE: {
            // 检索用户
            List<UserVO> data = mSubordinateAdapter == null ? null : mSubordinateAdapter.getData();
            if (data == null || data.size() <= 0) {
                break;
            }
            // 展示进度条
            showHintDialog(R.string.searching);
            // 从接口获取搜索结果
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Attendance has its own thread and DONE code but ends in the same handler
                    // branch as tour, aidance and promo.
                    List<AttendanceVO> searchResult = getAttendanceOnLine();
                    Message msg = Message.obtain();
                    msg.what = MSG_SEARCH_ATTENDANCE_DONE;
                    msg.obj = searchResult;
                    // 发送消息
                    mHandler.sendMessageDelayed(msg, 200);
                }
            }).start();
            break;
        }
        case INTENT_VALUE_ANNOUNCEMENT:
            // Announcement search runs synchronously on the UI thread, so the hint dialog is
            // dismissed as soon as searchAnnouncement returns.
            showHintDialog(R.string.searching);
            searchAnnouncement();
            cancelHintDialog();
            break;
        default:
            break;
        }
    }

    private List<AttendanceVO> getAttendanceOnLine() {
        // Builds the server query from the seller code at mPreSelectedItem, a from/to pair and an
        // attendance type. Presets pass 7, 15 or 30 for from and -1 for to into
        // DateUtil.getTimestampForward. The last-month and other-date checks are separate ifs, so
        // a later checked option overwrites an earlier one; with none checked, both strings stay
        // empty. Other date formats both tags as yyyy-MM-dd HH:mm:ss.
        String seller_code = mSubordinateAdapter.getData().get(mPreSelectedItem).getSeller_code();
        String from = "";
        String to = "";
        if (mRbLastWeek.isChecked()) {
            from = DateUtil.getTimestampForward(7);
            to = DateUtil.getTimestampForward(-1);
        } else if (mRbLastHalfMonth.isChecked()) {
            from = DateUtil.getTimestampForward(15);
            to = DateUtil.getTimestampForward(-1);
        }
        if (mRbLastMonth.isChecked()) {
            from = DateUtil.getTimestampForward(30);
            to = DateUtil.getTimestampForward(-1);
        }
        if (mRbOtherDate.isChecked()) {
            Long begin_time = (Long) mStartDate.getTag();
            Long end_time = (Long) mEndDate.getTag();
            from = DateUtil.translateTimestamp(String.valueOf(begin_time.longValue()), "yyyy-MM-dd HH:mm:ss");
            to = DateUtil.translateTimestamp(String.valueOf(end_time.longValue()), "yyyy-MM-dd HH:mm:ss");
        }
        // Type 1 is the default. Location gives 2 only while all-record is unchecked; late then
        // overrides to 3 and absence to 4, so absence wins if both are checked.
        int attend_type = 1;
        if (!mRbAllRecord.isChecked() && mRbLocation.isChecked()) {
            attend_type = 2;
        }
        if (mRbLate.isChecked()) {
            attend_type = 3;
        }
        if (mRbAbsence.isChecked()) {
            attend_type = 4;
        }
        return mAttendanceService.getAttendanceFromServer(seller_code, from, to, attend_type);
    }

    /**
     * Same seller and date rules as getAttendanceOnLine, without an attendance type, sent to
     * TourService.
     */
    private List<TourVO> getTourOnLine() {
        String seller_code = mSubordinateAdapter.getData().get(mPreSelectedItem).getSeller_code();
        String from = "";
        String to = "";
        if (mRbLastWeek.isChecked()) {
            from = DateUtil.getTimestampForward(7);
            to = DateUtil.getTimestampForward(-1);
        } else if (mRbLastHalfMonth.isChecked()) {
            from = DateUtil.getTimestampForward(15);
            to = DateUtil.getTimestampForward(-1);
        }
        if (mRbLastMonth.isChecked()) {
            from = DateUtil.getTimestampForward(30);
            to = DateUtil.getTimestampForward(-1);
        }
        if (mRbOtherDate.isChecked()) {
            Long begin_time = (Long) mStartDate.getTag();
            Long end_time = (Long) mEndDate.getTag();
            from = DateUtil.translateTimestamp(String.valueOf(begin_time.longValue()), "yyyy-MM-dd HH:mm:ss");
            to = DateUtil.translateTimestamp(String.valueOf(end_time.longValue()), "yyyy-MM-dd HH:mm:ss");
        }
        return mTourService.getTourFromServer(seller_code, from, to);
    }
    
    /**
     * Same seller and date rules as getTourOnLine; both bounds are printed to standard output
     * before AidanceService is queried.
     */
    private List<AidanceVO> getAidanceOnLine() {
        String seller_code = mSubordinateAdapter.getData().get(mPreSelectedItem).getSeller_code();
        String from = "";
        String to = "";
        if (mRbLastWeek.isChecked()) {
            from = DateUtil.getTimestampForward(7);
            to = DateUtil.getTimestampForward(-1);
        } else if (mRbLastHalfMonth.isChecked()) {
            from = DateUtil.getTimestampForward(15);
            to = DateUtil.getTimestampForward(-1);
        }
        if (mRbLastMonth.isChecked()) {
            from = DateUtil.getTimestampForward(30);
            to = DateUtil.getTimestampForward(-1);
        }
        if (mRbOtherDate.isChecked()) {
            Long begin_time = (Long) mStartDate.getTag();
            Long end_time = (Long) mEndDate.getTag();
            from = DateUtil.translateTimestamp(String.valueOf(begin_time.longValue()), "yyyy-MM-dd HH:mm:ss");
            to = DateUtil.translateTimestamp(String.valueOf(end_time.longValue()), "yyyy-MM-dd HH:mm:ss");
        }
        System.out.println(from);
        System.out.println(to);
        return mAidanceService.getAidanceFromServer(seller_code, from, to);
    }
    
    /**
     * Same seller and date rules, with null as the last argument to getPromoFromServer; the list
     * reaches PromoAdapter through MSG_SEARCH_PROMO_DONE.
     */
    private List<PromoVO> getPromoOnLine() {
        String seller_code = mSubordinateAdapter.getData().get(mPreSelectedItem).getSeller_code();
        String from = "";
        String to = "";
        if (mRbLastWeek.isChecked()) {
            from = DateUtil.getTimestampForward(7);
            to = DateUtil.getTimestampForward(-1);
        } else if (mRbLastHalfMonth.isChecked()) {
            from = DateUtil.getTimestampForward(15);
            to = DateUtil.getTimestampForward(-1);
        }
        if (mRbLastMonth.isChecked()) {
            from = DateUtil.getTimestampForward(30);
            to = DateUtil.getTimestampForward(-1);
        }
        if (mRbOtherDate.isChecked()) {
            Long begin_time = (Long) mStartDate.getTag();
            Long end_time = (Long) mEndDate.getTag();
            from = DateUtil.translateTimestamp(String.valueOf(begin_time.longValue()), "yyyy-MM-dd HH:mm:ss");
            to = DateUtil.translateTimestamp(String.valueOf(end_time.longValue()), "yyyy-MM-dd HH:mm:ss");
        }
        return mPromoService.getPromoFromServer(seller_code, from, to, null);
    }

    /**
     * 展示公告
     */
    private void searchAnnouncement() {
        // A non-empty result opens the panel with a new AnnouncementAdapter. An empty one only
        // shows a toast, leaving any earlier adapter in the list.
        List<AnnouncementVO> searchResult = getAnnouncementResult();
        if (searchResult != null && searchResult.size() > 0) {
            mRlResult.setVisibility(View.VISIBLE);
            mRlResult.startAnimation(mResultOpenAnim);
            AnnouncementAdapter adapter = new AnnouncementAdapter(this, searchResult);
            mListView.setAdapter(adapter);
        } else {
            Toast.makeText(AnnouncementSearchActivity.this, R.string.no_result, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Re-runs getAnnouncementResult with the current filters and swaps the data into the existing
     * adapter, so the list widget stays in place; the list must already hold an
     * AnnouncementAdapter from searchAnnouncement.
     */
    private void refreshAnnouncement() {
        AnnouncementAdapter adapter = (AnnouncementAdapter) mListView.getAdapter();
        adapter.setData(getAnnouncementResult());
        adapter.notifyDataSetChanged();
    }

    /**
     * In announcement mode any return, whatever the request or result code, refreshes the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (m_current_type == INTENT_VALUE_ANNOUNCEMENT) {
            refreshAnnouncement();
        }
    }

    @Override
    public void onClick(View v) {
        // Back goes through onBackPressed, so it first closes an open result panel. Clearing the
        // text fires the TextWatcher and so reloads the full person list.
        switch (v.getId()) {
        case R.id.iv_back:
            onBackPressed();
            break;
        case R.id.iv_clear:
            mEditKeywords.getText().clear();
            break;
        case R.id.tv_start_date:
            showDateDialog(mStartDate);
            break;
        case R.id.tv_end_date:
            showDateDialog(mEndDate);
            break;
        case R.id.btn_search:
            onSearchClick();
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // While results are visible, back hides them with the close animation; only the next back
        // leaves the screen.
        if (mRlResult.getVisibility() == View.VISIBLE) {
            mRlResult.setVisibility(View.GONE);
            mRlResult.startAnimation(mResultCloseAnim);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 获取公告搜索结果
     */
    private List<AnnouncementVO> getAnnouncementResult() {
        // A chosen start tag wins over the radio buttons: the range runs from the start tag to the
        // end tag, or to the current time in whole seconds when no end is set. Without a start
        // tag, the last checked preset gives a window of 7, 15, 30 or, for other date, 60 through
        // translateTimestampForward, ending now. With no preset checked, begin_date stays null.
        // Blank keywords choose the two-argument query.
        String keywords = mEditKeywords.getText().toString();
        Long begin_time = (Long) mStartDate.getTag();
        Long end_time = (Long) mEndDate.getTag();
        String begin_date = null;
        String end_date = null;
        boolean isKeywordsEmpty = StringUtil.isBlank(keywords);
        boolean isBeginEmpty = (begin_time == null);
        if (!isBeginEmpty) {
            begin_date = String.valueOf(begin_time);
            if (end_time != null) {
                end_date = String.valueOf(end_time);
            } else {
                end_date = String.valueOf(System.currentTimeMillis() / 1000);
            }
        } else {
            if (mRbLastWeek.isChecked()) {// 最近一周
                begin_date = String.valueOf(DateUtil.translateTimestampForward(7));
            } else if (mRbLastHalfMonth.isChecked()) {// 最近半月
                begin_date = String.valueOf(DateUtil.translateTimestampForward(15));
            }
            if (mRbLastMonth.isChecked()) {// 最近一月
                begin_date = String.valueOf(DateUtil.translateTimestampForward(30));
            }
            if (mRbOtherDate.isChecked()) {// 其他日期
                begin_date = String.valueOf(DateUtil.translateTimestampForward(60));
            }
            end_date = String.valueOf(System.currentTimeMillis() / 1000);
        }
        return isKeywordsEmpty ? mAnnouncementService.getAnnouncement(begin_date, end_date) : mAnnouncementService.getAnnouncement(keywords, begin_date, end_date);
    }

    /**
     * 获取考勤搜索结果
     */
    private List<AttendanceVO> getAttendanceResult() {
        // Same range rules as getAnnouncementResult, but the presets map to 7, 30, 90 and 180, and
        // the query goes to AttendanceService.getAttendance.
        String keywords = mEditKeywords.getText().toString();
        Long begin_time = (Long) mStartDate.getTag();
        Long end_time = (Long) mEndDate.getTag();
        String begin_date = null;
        String end_date = null;
        boolean isKeywordsEmpty = StringUtil.isBlank(keywords);
        boolean isBeginEmpty = (begin_time == null);
        if (!isBeginEmpty) {
            begin_date = String.valueOf(begin_time);
            if (end_time != null) {
                end_date = String.valueOf(end_time);
            } else {
                end_date = String.valueOf(System.currentTimeMillis() / 1000);
            }
        } else {
            if (mRbLastWeek.isChecked()) {// 最近一周
                begin_date = String.valueOf(DateUtil.translateTimestampForward(7));
            } else if (mRbLastHalfMonth.isChecked()) {// 最近半月
                begin_date = String.valueOf(DateUtil.translateTimestampForward(30));
            }
            if (mRbLastMonth.isChecked()) {// 最近一月
                begin_date = String.valueOf(DateUtil.translateTimestampForward(90));
            }
            if (mRbOtherDate.isChecked()) {// 其他日期
                begin_date = String.valueOf(DateUtil.translateTimestampForward(180));
            }
            end_date = String.valueOf(System.currentTimeMillis() / 1000);
        }
        return isKeywordsEmpty ? mAttendanceService.getAttendance(begin_date, end_date) : mAttendanceService.getAttendance(keywords, begin_date, end_date);
    }

    /**
     * Same range rules and 7/30/90/180 presets as getAttendanceResult; it queries
     * TourService.getFromDB with getSellerCode() as the last argument.
     */
    private List<TourVO> getTourResult() {
        String keywords = mEditKeywords.getText().toString();
        Long begin_time = (Long) mStartDate.getTag();
        Long end_time = (Long) mEndDate.getTag();
        String begin_date = null;
        String end_date = null;
        boolean isKeywordsEmpty = StringUtil.isBlank(keywords);
        boolean isBeginEmpty = (begin_time == null);
        if (!isBeginEmpty) {
            begin_date = String.valueOf(begin_time);
            if (end_time != null) {
                end_date = String.valueOf(end_time);
            } else {
                end_date = String.valueOf(System.currentTimeMillis() / 1000);
            }
        } else {
            if (mRbLastWeek.isChecked()) {// 最近一周
                begin_date = String.valueOf(DateUtil.translateTimestampForward(7));
            } else if (mRbLastHalfMonth.isChecked()) {// 最近半月
                begin_date = String.valueOf(DateUtil.translateTimestampForward(30));
            }
            if (mRbLastMonth.isChecked()) {// 最近一月
                begin_date = String.valueOf(DateUtil.translateTimestampForward(90));
            }
            if (mRbOtherDate.isChecked()) {// 其他日期
                begin_date = String.valueOf(DateUtil.translateTimestampForward(180));
            }
            end_date = String.valueOf(System.currentTimeMillis() / 1000);
        }
        return isKeywordsEmpty ? mTourService.getFromDB(begin_date, end_date, getSellerCode()) : mTourService.getFromDB(keywords, begin_date, end_date, getSellerCode());
    }
    
    /**
     * Same range rules and presets as getTourResult; it queries AidanceService.getFromDB with
     * getSellerCode() as the last argument.
     */
    private List<AidanceVO> getAidanceResult() {
        String keywords = mEditKeywords.getText().toString();
        Long begin_time = (Long) mStartDate.getTag();
        Long end_time = (Long) mEndDate.getTag();
        String begin_date = null;
        String end_date = null;
        boolean isKeywordsEmpty = StringUtil.isBlank(keywords);
        boolean isBeginEmpty = (begin_time == null);
        if (!isBeginEmpty) {
            begin_date = String.valueOf(begin_time);
            if (end_time != null) {
                end_date = String.valueOf(end_time);
            } else {
                end_date = String.valueOf(System.currentTimeMillis() / 1000);
            }
        } else {
            if (mRbLastWeek.isChecked()) {// 最近一周
                begin_date = String.valueOf(DateUtil.translateTimestampForward(7));
            } else if (mRbLastHalfMonth.isChecked()) {// 最近半月
                begin_date = String.valueOf(DateUtil.translateTimestampForward(30));
            }
            if (mRbLastMonth.isChecked()) {// 最近一月
                begin_date = String.valueOf(DateUtil.translateTimestampForward(90));
            }
            if (mRbOtherDate.isChecked()) {// 其他日期
                begin_date = String.valueOf(DateUtil.translateTimestampForward(180));
            }
            end_date = String.valueOf(System.currentTimeMillis() / 1000);
        }
        return isKeywordsEmpty ? mAidanceService.getFromDB(begin_date, end_date, getSellerCode()) : mAidanceService.getFromDB(keywords, begin_date, end_date, getSellerCode());
    }

    /** 考勤、巡视、陪访的搜索结果，每条三行 */
    private class RecordAdapter extends ArrayAdapter<Object> {
        /**
         * Copies the list into an ArrayList<Object> so one adapter type can hold attendance, tour
         * or aidance rows. Passing tv_title lets ArrayAdapter inflate and recycle item_three_line,
         * and getView then overwrites that text.
         */
        RecordAdapter(List<?> data) {
            super(AnnouncementSearchActivity.this, R.layout.item_three_line, R.id.tv_title, new ArrayList<Object>(data));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Picks three text lines by the row's runtime type. Anything that is not an
            // AttendanceVO or a TourVO is cast to AidanceVO, which holds because handleMessage
            // hands this adapter only attendance, tour or aidance lists. An attendance row with a
            // blank latitude shows a fixed location-exception label in place of its location.
            View view = super.getView(position, convertView, parent);
            Object o = getItem(position);
            String[] lines;
            if (o instanceof AttendanceVO) {
                AttendanceVO a = (AttendanceVO) o;
                lines = new String[] { a.getUser_name() + "  " + a.getAttendance_time(), a.getStore_name() + " " + a.getRemark(),
                        StringUtil.isBlank(a.getAttendance_latitude()) ? "定位异常" : a.getAttendance_loaction() };
            } else if (o instanceof TourVO) {
                TourVO t = (TourVO) o;
                lines = new String[] { t.getStore_name(), t.getSeller_name() + "  " + t.getTour_time(), t.getSummary_text() };
            } else {
                AidanceVO a = (AidanceVO) o;
                lines = new String[] { a.getStore_name() + "  " + a.getDest_person(),
                        a.getVisit_in_time() + " ~ " + a.getVisit_out_time(), a.getSummary_text() };
            }
            ((TextView) view.findViewById(R.id.tv_title)).setText(lines[0]);
            ((TextView) view.findViewById(R.id.tv_sub)).setText(lines[1]);
            ((TextView) view.findViewById(R.id.tv_sub2)).setText(lines[2]);
            return view;
        }
    }
}
