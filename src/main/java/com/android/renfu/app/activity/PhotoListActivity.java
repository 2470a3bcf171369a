/*
 * Lets the user photograph a shop's door and up to three display stands, then saves the pictures
 * as JPEG files and returns their paths to the caller. Paths passed in through the Intent are
 * shown first as thumbnails, which are decoded on worker threads and posted to mHandler. Each
 * camera result is watermarked and held in memory until "next" writes all held bitmaps on a
 * background thread. mHandler then runs on the UI thread to show thumbnails, report save failures,
 * or set the result and finish. Leaving with unsaved bitmaps needs a confirmation first.
 */
package com.android.renfu.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.renfu.app.R;
import com.android.renfu.app.util.DateUtil;
import com.android.renfu.app.util.DeviceInfo;
import com.android.renfu.app.util.ImageUtil;
import com.android.renfu.app.util.StringUtil;
import com.android.renfu.app.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * 门头及堆头照片拍摄
 */
public class PhotoListActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * View references are bound once in initViews and wired in initListener, so both must run
     * before parseIntent or any click.
     */
    private ImageView mIvBack;
    private RelativeLayout mBtnDoorPhoto;
    private RelativeLayout mBtnDisplayPhoto1;
    private RelativeLayout mBtnDisplayPhoto2;
    private RelativeLayout mBtnDisplayPhoto3;
    private ImageView mIvDoorPhoto;
    private ImageView mIvDisplayPhoto1;
    private ImageView mIvDisplayPhoto2;
    private ImageView mIvDisplayPhoto3;
    private ImageView mIvIcon0;
    private ImageView mIvIcon1;
    private ImageView mIvIcon2;
    private ImageView mIvIcon3;
    /**
     * The "next" button; it either finishes at once or starts the save, depending on whether any
     * bitmap was captured in this session.
     */
    private Button m_btn_next;

    // 拍照的requestCode
    private static final int REQUEST_CODE_DOOR_PHOTO = 1;
    /**
     * Request codes 1 to 4 each map one camera launch to one slot in onActivityResult; they are a
     * separate numbering from the MSG_ codes below.
     */
    private static final int REQUEST_CODE_DISPLAY_PHOTO1 = 2;
    private static final int REQUEST_CODE_DISPLAY_PHOTO2 = 3;
    private static final int REQUEST_CODE_DISPLAY_PHOTO3 = 4;

    /**
     * Slot file paths. They start from the Intent extras and are replaced by freshly written files
     * during a save, and all four go back in the result.
     */
    private String mDoorPath;
    private String mDisplay1Path;
    private String mDisplay2Path;
    private String mDisplay3Path;

    /**
     * Filled only in parseIntent from the semicolon-separated display extra; its first three
     * entries seed display slots 1 to 3.
     */
    private ArrayList<String> mDisplayPathList = new ArrayList<>();
    /**
     * Watermarked bitmaps taken in this session; a non-null value means that slot has an unsaved
     * photo, which both the save and the back confirmation check.
     */
    private Bitmap mDoorBitmap;
    private Bitmap mDisplayBitmap1;
    private Bitmap mDisplayBitmap2;
    private Bitmap mDisplayBitmap3;

    /**
     * what codes for mHandler: 1 to 4 refresh one thumbnail each, 5 and 6 report the outcome of a
     * save.
     */
    private static final int MSG_UPDATE_DOOR_PHOTO = 1;
    private static final int MSG_UPDATE_DISPLAY1_PHOTO = 2;
    private static final int MSG_UPDATE_DISPLAY2_PHOTO = 3;
    private static final int MSG_UPDATE_DISPLAY3_PHOTO = 4;
    private static final int MSG_SAVE_COMPLETE = 5;
    private static final int MSG_SAVE_FAILED = 6;

    // Intent参数
    public static final String INTENT_PARAM_TYPE = "type";
    // 拜访公司
    public static final int INTENT_VALUE_TYPE_VISITCOMPANY = 1;

    public static final String INTENT_PARAM_DOOR_PATH = "door_path";
    public static final String INTENT_PARAM_DISPLAY_PATH = "display_path";
    /**
     * Thumbnail edge in density-independent units; it is multiplied by DeviceInfo.SCREEN_DENSITY,
     * so at density 2.0 the decode targets 90 by 90 pixels.
     */
    private int thumbnail_width = 45;
    /**
     * Result keys for the three display paths; the input side uses the single combined key
     * INTENT_PARAM_DISPLAY_PATH instead.
     */
    public static final String INTENT_PARAM_DISPLAY1_PATH = "display1_path";
    public static final String INTENT_PARAM_DISPLAY2_PATH = "display2_path";
    public static final String INTENT_PARAM_DISPLAY3_PATH = "display3_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_list);

        initViews();
        initListener();
        parseIntent();

        // The warning shows only for a value from 0 up to 19; a negative value skips it, and the
        // toast text presents 20 as megabytes.
        long size = Util.getSDCardAvailableSpace();
        if (size >= 0 && size < 20) {
            Toast.makeText(PhotoListActivity.this,
                    "SD卡空间不足20M, 请删除一些照片以便能正常拍照", Toast.LENGTH_LONG).show();
        }

    }

    private void initViews() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mBtnDoorPhoto = (RelativeLayout) findViewById(R.id.rl_door_photo);
        mBtnDisplayPhoto1 = (RelativeLayout) findViewById(R.id.rl_display_photo1);
        mBtnDisplayPhoto2 = (RelativeLayout) findViewById(R.id.rl_display_photo2);
		mBtnDisplayPhoto3 = (RelativeLayout) findViewById(R.id.rl_display_photo3);
        mIvDoorPhoto = (ImageView) findViewById(R.id.iv_door_photo);
        mIvDisplayPhoto1 = (ImageView) findViewById(R.id.iv_display_photo1);
        mIvDisplayPhoto2 = (ImageView) findViewById(R.id.iv_display_photo2);
		mIvDisplayPhoto3 = (ImageView) findViewById(R.id.iv_display_photo3);
        mIvIcon0 = (ImageView) findViewById(R.id.iv0);
        mIvIcon1 = (ImageView) findViewById(R.id.iv1);
        mIvIcon2 = (ImageView) findViewById(R.id.iv2);
		mIvIcon3 = (ImageView) findViewById(R.id.iv3);
        m_btn_next = (Button) findViewById(R.id.btn_next);

        // For the visit-company type only the door row stays visible, so the three display slots
        // cannot be tapped and stay empty unless the Intent supplies paths.
        int type = getIntent().getIntExtra(INTENT_PARAM_TYPE, -1);
        if (type == INTENT_VALUE_TYPE_VISITCOMPANY) {
            mBtnDisplayPhoto1.setVisibility(View.GONE);
            mBtnDisplayPhoto2.setVisibility(View.GONE);
			mBtnDisplayPhoto3.setVisibility(View.GONE);
        }

    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mBtnDoorPhoto.setOnClickListener(this);
        mBtnDisplayPhoto1.setOnClickListener(this);
        mBtnDisplayPhoto2.setOnClickListener(this);
		mBtnDisplayPhoto3.setOnClickListener(this);

        mIvDoorPhoto.setOnClickListener(this);
        mIvDisplayPhoto1.setOnClickListener(this);
        mIvDisplayPhoto2.setOnClickListener(this);
		mIvDisplayPhoto3.setOnClickListener(this);
        m_btn_next.setOnClickListener(this);
    }

    /**
     * Reads the incoming paths, marks matching slots done, and starts one decode thread per known
     * path; the thumbnails show up later, when mHandler gets each message.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        mDoorPath = intent.getStringExtra(INTENT_PARAM_DOOR_PATH);
        String displayPathStr = intent.getStringExtra(INTENT_PARAM_DISPLAY_PATH);
        if (!StringUtil.isBlank(displayPathStr)) {
            // StringTokenizer drops empty tokens, so "a.jpg;;b.jpg" gives two entries, a.jpg and
            // b.jpg, which fill display slots 1 and 2 while slot 3 stays null; any tokens past the
            // third are ignored.
            StringTokenizer st = new StringTokenizer(displayPathStr, ";");
            while (st.hasMoreElements()) {
                mDisplayPathList.add(st.nextToken());
            }
        }

        if (!StringUtil.isBlank(mDoorPath)) {
            // The done icon is set before decoding, so a path whose file fails to decode still
            // shows as done, with no thumbnail.
            mIvIcon0.setBackgroundResource(R.drawable.icon_done);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The field mDoorPath is read from inside the thread; it is assigned before
                    // start(), so the thread sees the Intent value.
                    Bitmap bitmap = ImageUtil.getLocalBitmap(
                            mDoorPath, true, (int) (thumbnail_width * DeviceInfo.SCREEN_DENSITY), (int) (thumbnail_width * DeviceInfo.SCREEN_DENSITY));
                    // A null result posts nothing and leaves the image view at its layout default.
                    if (bitmap != null) {
                        Message message = Message.obtain();
                        message.obj = bitmap;
                        message.what = MSG_UPDATE_DOOR_PHOTO;
                        mHandler.sendMessage(message);
                    }
                }
            }).start();

        }

        if (mDisplayPathList.size() > 0) {
            // The path field is set before the thread starts because the thread reads the field,
            // not a local copy.
            mDisplay1Path = mDisplayPathList.get(0);
            mIvIcon1.setBackgroundResource(R.drawable.icon_done);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = ImageUtil.getLocalBitmap(
                            mDisplay1Path, true, (int) (thumbnail_width * DeviceInfo.SCREEN_DENSITY), (int) (thumbnail_width * DeviceInfo.SCREEN_DENSITY));
                    if (bitmap != null) {
                        Message message = Message.obtain();
                        message.obj = bitmap;
                        message.what = MSG_UPDATE_DISPLAY1_PHOTO;
                        mHandler.sendMessage(message);
                    }
                }
            }).start();

        }

        if (mDisplayPathList.size() > 1) {
            mDisplay2Path = mDisplayPathList.get(1);
            mIvIcon2.setBackgroundResource(R.drawable.icon_done);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = ImageUtil.getLocalBitmap(
                            mDisplay2Path, true, (int) (thumbnail_width * DeviceInfo.SCREEN_DENSITY), (int) (thumbnail_width * DeviceInfo.SCREEN_DENSITY));
                    if (bitmap != null) {
                        Message message = Message.obtain();
                        message.obj = bitmap;
                        message.what = MSG_UPDATE_DISPLAY2_PHOTO;
                        mHandler.sendMessage(message);
                    }
                }
            }).start();

        }
		
		if (mDisplayPathList.size() > 2) {
            mDisplay3Path = mDisplayPathList.get(2);
            mIvIcon3.setBackgroundResource(R.drawable.icon_done);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = ImageUtil.getLocalBitmap(
                            mDisplay3Path, true, (int) (thumbnail_width * DeviceInfo.SCREEN_DENSITY), (int) (thumbnail_width * DeviceInfo.SCREEN_DENSITY));
                    if (bitmap != null) {
                        Message message = Message.obtain();
                        message.obj = bitmap;
                        message.what = MSG_UPDATE_DISPLAY3_PHOTO;
                        mHandler.sendMessage(message);
                    }
                }
            }).start();

        }

    }

    @Override
    public void onClick(View view) {
        // The case order matters: each "view photo" case falls through into its matching capture
        // case when that slot has neither a path nor a bitmap, so tapping an empty thumbnail opens
        // the camera.
        switch (view.getId()) {
            case R.id.iv_back: // 返回键
                onBackPressed();
                break;
            case R.id.btn_next: // 完成
                // Only bitmaps captured here count; paths that came in through the Intent alone do
                // not, so finishing here sets no result and the caller gets the default cancelled
                // result.
                if (mDoorBitmap == null
                        && mDisplayBitmap1 == null
                        && mDisplayBitmap2 == null && mDisplayBitmap3 == null) {
                    finish();
                    return;
                }
                submit();
                break;
            case R.id.iv_door_photo: // 门头拍照,查看照片
                if (!StringUtil.isBlank(mDoorPath) || mDoorBitmap != null) {
                    Intent intent = new Intent();
                    // The viewer gets both the path and the in-memory bitmap, because a fresh
                    // capture has no file yet until it is saved.
                    intent.putExtra("photo_path", mDoorPath);
                    intent.putExtra("bitmap", mDoorBitmap);
                    intent.setClass(this, DisplayPhotoActivity.class);
                    // Request code 0 matches none of the slot cases in onActivityResult, so
                    // nothing the viewer returns changes any slot.
                    startActivityForResultWithAnimation(intent, 0, R.anim.start_activity_in2, R.anim.start_activity_out2);
                    return;
                }
                // 尚无照片时直接拍照
            case R.id.rl_door_photo: // 门头拍照
                // ACTION_IMAGE_CAPTURE without an output URI returns only a small bitmap in the
                // "data" extra, and onActivityResult reads that.
                startActivityForResult(new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_DOOR_PHOTO);
                break;
            case R.id.iv_display_photo1: // 堆头拍照1,查看照片
                if (!StringUtil.isBlank(mDisplay1Path) || mDisplayBitmap1 != null) {
                    Intent intent = new Intent();
                    intent.putExtra("photo_path", mDisplay1Path);
                    intent.putExtra("bitmap", mDisplayBitmap1);
                    intent.setClass(this, DisplayPhotoActivity.class);
                    startActivityForResultWithAnimation(intent, 0, R.anim.start_activity_in2, R.anim.start_activity_out2);
                    return;
                }
            case R.id.rl_display_photo1: // 堆头拍照1
                startActivityForResult(new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_DISPLAY_PHOTO1);
                break;
            case R.id.iv_display_photo2: // 堆头拍照2,查看照片
                if (!StringUtil.isBlank(mDisplay2Path) || mDisplayBitmap2 != null) {
                    Intent intent = new Intent();
                    intent.putExtra("photo_path", mDisplay2Path);
                    intent.putExtra("bitmap", mDisplayBitmap2);
                    intent.setClass(this, DisplayPhotoActivity.class);
                    startActivityForResultWithAnimation(intent, 0, R.anim.start_activity_in2, R.anim.start_activity_out2);
                    return;
                }
            case R.id.rl_display_photo2: // 堆头拍照2
                startActivityForResult(new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_DISPLAY_PHOTO2);
                break;
            case R.id.iv_display_photo3: // 堆头拍照3,查看照片
                if (!StringUtil.isBlank(mDisplay3Path) || mDisplayBitmap3 != null) {
                    Intent intent = new Intent();
                    intent.putExtra("photo_path", mDisplay3Path);
                    intent.putExtra("bitmap", mDisplayBitmap3);
                    intent.setClass(this, DisplayPhotoActivity.class);
                    startActivityForResultWithAnimation(intent, 0, R.anim.start_activity_in2, R.anim.start_activity_out2);
                    return;
                }
            case R.id.rl_display_photo3: // 堆头拍照3
                startActivityForResult(new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_DISPLAY_PHOTO3);
                break;
            default:
                break;
        }
    }

    /**
     * 保存SD卡
     */
    private void saveBitmap() {
        // Without mounted external storage it returns before any thread starts, so no save message
        // is sent and the activity stays open.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(PhotoListActivity.this, "没有sd卡.", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(PhotoListActivity.this, "正在保存图片...", Toast.LENGTH_SHORT).show();
        // mkdir creates only this single folder under the external storage root; if creating it
        // fails, opening the output stream throws and the save reports failure.
        final String dirPath = Environment.getExternalStorageDirectory()
                + File.separator + "zhengxun";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One stream is reused across the slots: each slot closes the previous stream
                // before opening its own, and the finally block closes the last one.
                FileOutputStream fos = null;
                boolean saved = false;
                try {
                    String fileName;
                    // Only slots with a new bitmap get a file, and their path field is
                    // overwritten; other slots keep their incoming path, so the result mixes new
                    // files and old paths.
                    if (mDoorBitmap != null) {
                        DateFormat format = new DateFormat();
                        // Names follow the pattern yyyyMMdd_HHmmss plus a slot suffix; the suffix
                        // keeps the files apart when several are written within the same second.
                        fileName = format.format("yyyyMMdd_HHmmss",
                                Calendar.getInstance(Locale.CHINA)) + "_door.jpg";
                        mDoorPath = dirPath + File.separator + fileName;
                        fos = new FileOutputStream(mDoorPath);
                        // Quality 100 is the highest JPEG setting, so file size is not reduced for
                        // upload.
                        mDoorBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    }
                    if (mDisplayBitmap1 != null) {
                        DateFormat format = new DateFormat();
                        fileName = format.format("yyyyMMdd_HHmmss",
                                Calendar.getInstance(Locale.CHINA)) + "_display1.jpg";
                        mDisplay1Path = dirPath + File.separator + fileName;
                        if (fos != null) {
                            fos.close();
                        }
                        fos = new FileOutputStream(mDisplay1Path);
                        mDisplayBitmap1.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    }
                    if (mDisplayBitmap2 != null) {
                        DateFormat format = new DateFormat();
                        fileName = format.format("yyyyMMdd_HHmmss",
                                Calendar.getInstance(Locale.CHINA)) + "_display2.jpg";
                        mDisplay2Path = dirPath + File.separator + fileName;
                        if (fos != null) {
                            fos.close();
                        }
                        fos = new FileOutputStream(mDisplay2Path);
                        mDisplayBitmap2.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    }
					 if (mDisplayBitmap3 != null) {
                        DateFormat format = new DateFormat();
                        fileName = format.format("yyyyMMdd_HHmmss",
                                Calendar.getInstance(Locale.CHINA)) + "_display3.jpg";
                        mDisplay3Path = dirPath + File.separator + fileName;
                        if (fos != null) {
                            fos.close();
                        }
                        fos = new FileOutputStream(mDisplay3Path);
                        mDisplayBitmap3.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    }
                    // Reached only if every write above succeeded; any exception skips it and the
                    // save counts as failed.
                    saved = true;
                } catch (Exception e) {
                    // 保存失败时仍通知保存结束
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failure to close the last stream also counts as failed, because its
                        // data may not have reached the file.
                        saved = false;
                    } finally {
                        // Sent from the inner finally, so the activity always hears the outcome
                        // of a save attempt; it returns its paths and finishes only on success.
                        mHandler.sendEmptyMessage(saved ? MSG_SAVE_COMPLETE : MSG_SAVE_FAILED);
                    }
                }
            }
        }).start();

    }

    /**
     * The only entry point to saving; it is called just when at least one bitmap exists.
     */
    private void submit() {
        saveBitmap();
    }

    /**
     * Created on the UI thread together with the activity, so handleMessage runs there and may
     * touch views; worker threads reach the UI only through this handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bitmap bitmap;
            switch (msg.what) {
                case MSG_UPDATE_DOOR_PHOTO:
                    // msg.obj carries the decoded thumbnail from a parseIntent thread.
                    bitmap = (Bitmap) msg.obj;
                    mIvDoorPhoto.setImageBitmap(bitmap);
                    break;
                case MSG_UPDATE_DISPLAY1_PHOTO:
                    bitmap = (Bitmap) msg.obj;
                    mIvDisplayPhoto1.setImageBitmap(bitmap);
                    break;
                case MSG_UPDATE_DISPLAY2_PHOTO:
                    bitmap = (Bitmap) msg.obj;
                    mIvDisplayPhoto2.setImageBitmap(bitmap);
                    break;
                case MSG_UPDATE_DISPLAY3_PHOTO:
                    bitmap = (Bitmap) msg.obj;
                    mIvDisplayPhoto3.setImageBitmap(bitmap);
                    break;
                case MSG_SAVE_FAILED:
                    // The activity stays open after a failure, so the user can retry with the same
                    // in-memory bitmaps.
                    Toast.makeText(PhotoListActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_SAVE_COMPLETE:
                    Toast.makeText(PhotoListActivity.this, "保存成功了", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    // These path fields were written by the save thread before it sent this
                    // message, so they hold the new file paths.
                    intent.putExtra(INTENT_PARAM_DOOR_PATH, mDoorPath);
                    intent.putExtra(INTENT_PARAM_DISPLAY1_PATH, mDisplay1Path);
                    intent.putExtra(INTENT_PARAM_DISPLAY2_PATH, mDisplay2Path);
					intent.putExtra(INTENT_PARAM_DISPLAY3_PATH, mDisplay3Path);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture returns early and leaves the slot unchanged.
        if (resultCode == RESULT_OK) {
            // The bitmap comes from the camera's "data" extra, which holds only a small thumbnail
            // of the shot.
            Bitmap mBitmap = (Bitmap) data.getExtras().get("data");
            if (mBitmap == null) {
                return;
            }
            String watermarkText = DateUtil.getStringForImage(this);
            ImageView mIv = null;
            // The watermark text comes from DateUtil.getStringForImage; null is passed for the
            // second argument.
            Bitmap watermarked = ImageUtil.watermarkBitmap(mBitmap, null,
                    watermarkText);
            // The captured bitmap is recycled right after watermarking, so only watermarked is
            // stored or shown from here on.
            mBitmap.recycle();
            // A retake replaces the slot's earlier bitmap; any other request code leaves every
            // slot and view unchanged.
            switch (requestCode) {
                case REQUEST_CODE_DOOR_PHOTO:
                    mDoorBitmap = watermarked;
                    mIv = mIvDoorPhoto;
                    mIvIcon0.setBackgroundResource(R.drawable.icon_done);
                    break;
                case REQUEST_CODE_DISPLAY_PHOTO1:
                    mDisplayBitmap1 = watermarked;
                    mIv = mIvDisplayPhoto1;
                    mIvIcon1.setBackgroundResource(R.drawable.icon_done);
                    break;
                case REQUEST_CODE_DISPLAY_PHOTO2:
                    mDisplayBitmap2 = watermarked;
                    mIv = mIvDisplayPhoto2;
                    mIvIcon2.setBackgroundResource(R.drawable.icon_done);
                    break;
                // This case has no break of its own but ends in the default case, which breaks, so
                // it behaves like the others.
                case REQUEST_CODE_DISPLAY_PHOTO3:
                    mDisplayBitmap3 = watermarked;
                    mIv = mIvDisplayPhoto3;
                    mIvIcon3.setBackgroundResource(R.drawable.icon_done);
                default:
                    break;
            }

            // mIv stays null for unknown request codes, and this check skips the view update for
            // them.
            if (mIv != null) {
                mIv.setImageBitmap(watermarked);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only unsaved captures trigger the prompt; slots filled from incoming paths alone let
        // back leave directly.
        if (mDoorBitmap != null
                || mDisplayBitmap1 != null
                || mDisplayBitmap2 != null || mDisplayBitmap3 != null) {
            AlertDialog.Builder alertDialog;
            // On SDK 14 and above the dialog uses the app's style_date_picker theme; older
            // versions use the default theme.
            if (Build.VERSION.SDK_INT >= 14) {
                alertDialog = new AlertDialog.Builder(this, R.style.style_date_picker);
            } else {
                alertDialog = new AlertDialog.Builder(this);
            }
            alertDialog.setTitle("还有照片没有保存，确定退出吗?")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(
                                DialogInterface dialogInterface,
                                int i) {
                            // Confirming finishes without setting a result, so the captured
                            // bitmaps are dropped and the caller gets the default cancelled
                            // result.
                            finish();
                        }
                    }).show();
        } else {
            super.onBackPressed();
        }
    }

}
