/*
 * Collects the details of a new activity and posts them to the server in one form request.
 * initView reads the type id and name from the launching intent, builds the photo grid, configures
 * the shared image picker, and parses a bundled province JSON file into three index-aligned lists
 * for the region picker. Sub-screens for type, fees, club and sign-up settings are opened with
 * startActivityForResult, and onActivityResult copies what they return into fields and labels.
 * Three time popups share wheelMainDate and beginTime and write formatted times into text views.
 * activity_add checks those views against their placeholder text, turns the photos into base64
 * data URIs through Images, and sends everything; a status of 1 closes the screen.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.ADapter.ImagePickerAdapter;
import bathe.administrator.example.com.yuebei.MActivity.MBase;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.item.Cost_item;
import bathe.administrator.example.com.yuebei.util.Base64Encoder;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.GlideImageLoader;
import bathe.administrator.example.com.yuebei.util.MyDegrees;
import bathe.administrator.example.com.yuebei.util.TimeUtils;
import bathe.administrator.example.com.yuebei.util.ToastUtils;
import bathe.administrator.example.com.yuebei.view.OptionsPickerView;
import bathe.administrator.example.com.yuebei.wheelview.DateUtils;
import bathe.administrator.example.com.yuebei.wheelview.JudgeDate;
import bathe.administrator.example.com.yuebei.wheelview.ScreenInfo;
import bathe.administrator.example.com.yuebei.wheelview.WheelMain;
import bathe.administrator.example.com.yuebei.xutils.JsonFileReader;
import bathe.administrator.example.com.yuebei.xutils.ProvinceBean;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/******************************************************
 * 功 能：发布活动
 *
 ******************************************************/
public class Publish_hd extends MBase implements ImagePickerAdapter.OnRecyclerViewItemClickListener {
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Request code for the image grid. A result from it is used only when the result code is 1004,
     * and the picks are then appended to the current selection.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Request code paired with result code 1005 in onActivityResult. That branch replaces the
     * whole selection with the returned list instead of appending to it.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * The same list instance is handed to the adapter in initWidget, so the grid and the upload
     * both read it. Images() reads it again at submit time to build the upload strings.
     */
    private ArrayList<ImageItem> selImageList = null; //当前选择的所有图片
    private ImagePickerAdapter adapter;
    /**
     * Caps the total selection. Before each launch the picker limit is set to this value minus the
     * current count; for example, with 3 photos chosen the picker allows 5 more.
     */
    private int maxImgCount = 8;  //允许选择图片最大数
    ImageView image_photo;
    /**
     * Activity type id. 0 means no type is chosen, and activity_add refuses to submit while it is
     * 0. It is filled from the intent extra "id", reset to 0 when the incoming name is 精选, or set
     * from the type screen's result.
     */
    Integer cid = 0;
    LinearLayout hd_cost;
    LinearLayout hd_type;
    MyApplication myApplication;
    LinearLayout hd_set_up, tv_hd, tv_hd_1, tv_hd_2;
    String name = null;
    /**
     * anint comes back from the sign-up screen (result code 4), and is that screen's default 1
     * until it does; ansdsa from the fee screen (result code 1) stays null until that returns.
     */
    Integer anint = 1, ansdsa;
    /**
     * Rebuilt by Images() on every submit attempt, with one "data:image/jpg;base64," string per
     * photo that decoded.
     */
    List<String> stringArrayList = new ArrayList<>();
    //城市地址信息
    TextView regionText;
    /**
     * Three-level province/city/district picker. Its selection callback stores the three ids and
     * the display text.
     */
    OptionsPickerView pvOptions;
    TextView addr;
    LinearLayout mJlb;
    TextView mName;
    TextView mNameJlb, mFeity, mSet;
    private EditText mlinkurl;
    public static final String EXTRAS_IMAGES = "IMAGES";
    public static final int IMAGE_PICKER = 0;
    /**
     * -1 means no club is chosen, and activity_add blocks submission until result 6 supplies
     * another id.
     */
    Integer clubid = -1; //俱乐部信息
    /**
     * Fee items returned by the fee screen. Each item is turned into one JSON object in feeSetup,
     * which holds the fields feetitle, cost, count and mincount.
     */
    ArrayList<Cost_item> arrayList; //费用
    JSONArray feeSetup;
    EditText mTitle;
    EditText mContent;
    /**
     * The "day" extra from the fee screen. It is replaced by an empty string when that extra is
     * missing.
     */
    String date;
    TextView tvTime, tv_time_1, tv_time_2;
    /**
     * Replaced each time a time popup opens. The ensure handler of whichever popup is showing
     * reads the latest instance.
     */
    private WheelMain wheelMainDate;
    /**
     * Raw wheel text saved by the ensure handler of all three popups, not only the start-time one,
     * before it is reformatted into a label.
     */
    private String beginTime;
    /**
     * Set only by the region picker callback and sent as strings by activity_add.
     */
    Integer provinceId, cityId, areaId;
    /**
     * Sign-up phone returned by the settings screen with result code 4. It stays null until that
     * screen returns.
     */
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView, because initView looks up every view by id.
        setContentView(R.layout.activity_publish_hd);
        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "发布活动", "");
        initView();

    }

    /**
     * Wires the whole form. It reads the intent extras, binds views, sets up the photo grid and
     * picker, loads the region data, and attaches a click handler to each row.
     */
    public void initView() {
        myApplication = (MyApplication) getApplication();
        // getIntExtra falls back to 0 when "id" is absent, which leaves the type unselected. The
        // catch makes an unreadable intent fall through silently with the defaults.
        try {
            cid = getIntent().getIntExtra("id", 0);
            name = getIntent().getStringExtra("name");
            Log.i("test", "id: " + cid + "  name:" + name);
        } catch (Exception e) {

        }
        tvTime = (TextView) findViewById(R.id.tvTime);
        tv_time_1 = (TextView) findViewById(R.id.tv_time_1);
        tv_hd = (LinearLayout) findViewById(R.id.tv_hd);
        tv_hd_1 = (LinearLayout) findViewById(R.id.tv_hd_1);
        tv_hd_2 = (LinearLayout) findViewById(R.id.tv_hd_2);
        tv_time_2 = (TextView) findViewById(R.id.tv_time_2);
        hd_type = (LinearLayout) findViewById(R.id.hd_type);
        hd_cost = (LinearLayout) findViewById(R.id.hd_cost);
        hd_set_up = (LinearLayout) findViewById(R.id.hd_set_up);
        image_photo = (ImageView) findViewById(R.id.image_photo);

        regionText = (TextView) findViewById(R.id.mAddrsadsdq);
        addr = (TextView) findViewById(R.id.mAddr);
        mJlb = (LinearLayout) findViewById(R.id.mJlb);
        LinearLayout mGo_addr = (LinearLayout) findViewById(R.id.mGo_addr);
        mName = (TextView) findViewById(R.id.mName);
        mTitle = (EditText) findViewById(R.id.mTitles);
        mContent = (EditText) findViewById(R.id.mContent);
        Button mG_submit = (Button) findViewById(R.id.mG_submit);
        mNameJlb = (TextView) findViewById(R.id.mNameJlb);
        mFeity = (TextView) findViewById(R.id.mFeity);
        mSet = (TextView) findViewById(R.id.mSet);
        mlinkurl = (EditText) findViewById(R.id.mlinkurl);

        //设置活动类型
        if (name != null && !name.equals("")) {
            if (name.equals("精选")) {
                mName.setText("请选择活动类型");
                cid = 0;
            } else {
                mName.setText(name);
            }
        }
        initWidget();
        initImagePicker(); //图片选择


        pvOptions = new OptionsPickerView<>(Publish_hd.this);


        // 解析数据
        String province_data_json = JsonFileReader.getJson(this, "province_data.json");
        // Must run before setPicker. It fills provinceBeanList, cityList and districtList, which
        // the picker reads by index.
        parseJson(province_data_json);
        //设置三级联动效果
        pvOptions.setPicker(provinceBeanList, cityList, districtList, true);
        pvOptions.setTitle("选择城市");
        pvOptions.setCyclic(false, false, false);
        //设置默认选中的三级项目
        pvOptions.setSelectOptions(0, 0, 0);


        // These five views go to this class's onClick switch, while the rows below get their own
        // anonymous listeners.
        tv_hd_2.setOnClickListener(this);
        mG_submit.setOnClickListener(this);
        mGo_addr.setOnClickListener(this);
        tv_hd.setOnClickListener(this);
        tv_hd_1.setOnClickListener(this);
        image_photo.setOnClickListener(this);
        mJlb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The join id is set to 1 on the application object before the club screen opens.
                // That screen's reply is read through result code 6.
                myApplication.setJoinID(1);
                Intent intent = new Intent(Publish_hd.this, Join_jlb_layout.class);
                startActivityForResult(intent, 6);
            }
        });

        hd_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Publish_hd.this, Type.class);
                // Opens the type screen with the extra "type" set to 5. Its reply is picked up by
                // result code 3, because onActivityResult switches on the result code, not on the
                // request code passed here.
                intent.putExtra("type", 5);
                startActivityForResult(intent, 3);
            }
        });

        hd_cost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intnet = new Intent(Publish_hd.this, Cost_publish.class);
                // Opens the fee screen. Its data is read under result code 1, and only when
                // myApplication.isFy() is true.
                startActivityForResult(intnet, 1);
            }
        });
        hd_set_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Publish_hd.this, Publish_set.class);
                // Opens the sign-up settings screen, whose reply arrives with result code 4.
                startActivityForResult(intent, 4);
            }
        });
        //监听回调
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                String address = "";

                // For the four municipalities, Hong Kong and Macau the city level is left out of
                // the label. For example, picking 北京市 shows "北京市 <district>", while any other
                // province shows province, city and district separated by spaces.
                String city = provinceBeanList.get(options1).getPickerViewText();
                //直辖市及港澳只显示省级名称和区名称
                if ("北京市".equals(city) || "上海市".equals(city) || "天津市".equals(city)
                        || "重庆市".equals(city) || "澳门".equals(city) || "香港".equals(city)) {
                    address = provinceBeanList.get(options1).getName() + " "
                            + districtList.get(options1).get(option2).get(options3).getName();
                } else {
                    address = provinceBeanList.get(options1).getPickerViewText() + " "
                            + cityList.get(options1).get(option2).getName() + " "
                            + districtList.get(options1).get(option2).get(options3).getName();
                }
                // All three ids are stored whatever the label format, so the request always
                // carries province, city and area.
                provinceId = provinceBeanList.get(options1).getId();
                cityId = cityList.get(options1).get(option2).getId();
                areaId = districtList.get(options1).get(option2).get(options3).getId();
                regionText.setText(address);
            }
        });

    }

    /**
     * Formats a Date as a four-digit year, two-digit month and two-digit day joined by hyphens,
     * with a new formatter on each call.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    /**
     * 初始化选择图片控件
     */
    private void initWidget() {

        // The grid has four columns. The adapter keeps the selImageList reference, so setImages
        // after a change makes it redraw from the same list.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView1);
        selImageList = new ArrayList<ImageItem>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        // 设置布局管理器
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // 设置adapter
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 初始化图片配置
     */
    private void initImagePicker() {
        // ImagePicker is a single shared instance, so these settings hold for every launch from
        // this screen. Only the select limit is changed again before each launch.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示相机
        imagePicker.setCrop(true);        //允许裁剪
        imagePicker.setMultiMode(true);  //多选模式
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);  //最大可选择个数
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        // The crop frame is 500 by 500 pixels, and the saved image is rescaled to 600 by 600
        // pixels.
        imagePicker.setFocusWidth(500);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(500);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(600);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(600);//保存文件的高度。单位像素

    }

    /**
     * The list most recently returned by the image grid or preview. onActivityResult copies it
     * into selImageList.
     */
    ArrayList<ImageItem> images = null;

    @Override
    public void onClick(View v) {
        // The parent handler runs first. The cases below then switch on the clicked view's id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.image_photo:
                // Limits the picker to the remaining slots so the total never goes past
                // maxImgCount; for example, 8 minus 8 chosen leaves 0.
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                Intent intent = new Intent(Publish_hd.this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
                break;
            case R.id.tv_hd: //选择活动时间
                // The keyboard is closed through mTitle's window token before each popup opens, so
                // it does not cover the wheel or the region picker.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mTitle.getWindowToken(), 0);
                startTime();
                break;
            case R.id.tv_hd_1: //选择活动结束时间
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(mTitle.getWindowToken(), 0);
                endTime();
                break;
            case R.id.tv_hd_2: //选择截止时间
                InputMethodManager imm3 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm3.hideSoftInputFromWindow(mTitle.getWindowToken(), 0);
                JzTime();
                break;
            case R.id.mGo_addr:
                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(mTitle.getWindowToken(), 0);
                getadress();
                break;

            case R.id.mG_submit: //发布活动
                // All checks and the upload happen in activity_add.
                activity_add();
                break;
            default:
                break;
        }
    }

    public void getadress() {
        pvOptions.show();
    }

    /**
     * 判断开始时间是否早于结束时间
     */
    private boolean TimeCompare(String statime, String endtime) {
        // Both strings are parsed by TimeUtils.getTime, and the method returns true only when the
        // first is strictly earlier. Equal times give false.
        long a = TimeUtils.getTime(statime);
        long b = TimeUtils.getTime(endtime);
        return a < b;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen pauses, so it does not stay open over another
        // screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mTitle.getWindowToken(), 0);
    }

    /**
     * 选择时间
     */
    public void startTime() {
        String time = null;
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = manager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);
        View menuView = LayoutInflater.from(this).inflate(
                R.layout.show_popup_window, null);

        final PopupWindow mPopupWindow = new PopupWindow(menuView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ScreenInfo screenInfoDate = new ScreenInfo(Publish_hd.this);
        // wheelMainDate is reassigned here, so the ensure handler below reads this popup's wheel.
        wheelMainDate = new WheelMain(menuView, true);
        wheelMainDate.screenheight = screenInfoDate.getHeight();
        // If the current-month string matches yyyy-MM-dd, it seeds the calendar. Otherwise, or if
        // parsing throws, the calendar stays at the current moment.
        time = DateUtils.currentMonth().toString();
        Calendar calendar = Calendar.getInstance();
        if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
            try {
                calendar.setTime(new Date(time));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Calendar.MONTH is zero-based, and the value is passed to the wheel as it is.
        wheelMainDate.initDateTimePicker(year, month, day, hours, minute);
        time = wheelMainDate.getTime().toString();
        // 设置弹窗入场退场动画
        mPopupWindow.setAnimationStyle(R.style.popanim);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // A non-null background lets the focusable popup react to touches outside it and to the
        // back key on older platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAtLocation((View) findViewById(R.id.activity_publish_hd),
                Gravity.BOTTOM, 0, 0);
        // 当PopupWindow消失时,恢复透明度
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // 设置背景透明度
        backgroundAlpha(0.6f);
        TextView tv_cancle = (TextView) menuView.findViewById(R.id.tv_cancle);
        TextView tv_ensure = (TextView) menuView.findViewById(R.id.tv_ensure);
        TextView tv_pop_title = (TextView) menuView.findViewById(R.id.tv_pop_title);
        tv_pop_title.setText("活动开始时间");
        // 点击取消关闭时间选择器
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mPopupWindow.dismiss();
                backgroundAlpha(1f);
            }

        });
        // 点击确定将结果展示到开始时间控件
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Saves the raw wheel text in beginTime, writes it to tvTime as yyyy-MM-dd HH:mm,
                // and compares it with the current time in the same format. A choice equal to the
                // current minute fails the strict comparison and is rejected.
                beginTime = wheelMainDate.getTime().toString();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String date = formatter.format(curDate);
                tvTime.setText(DateUtils.formateStringH(beginTime, "yyyy-MM-dd HH:mm"));
                boolean oks = TimeCompare(date, tvTime.getText().toString());
                if (!oks) {
                    ToastUtils.toast(Publish_hd.this, "开始时间不能小于当前时间");
                    // Putting the placeholder back makes activity_add treat the start time as not
                    // chosen.
                    tvTime.setText("请选择活动开始时间");
                    mPopupWindow.dismiss();
                    backgroundAlpha(1f);
                }
                mPopupWindow.dismiss();
                backgroundAlpha(1f);

            }

        });

    }

    /**
     * 选择时间
     */
    public void endTime() {
        String time = null;
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = manager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        View menuView = LayoutInflater.from(this).inflate(
                R.layout.show_popup_window, null);

        final PopupWindow mPopupWindow = new PopupWindow(menuView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ScreenInfo screenInfoDate = new ScreenInfo(Publish_hd.this);
        // Replacing the shared wheel here means a start-time popup opened later will not see this
        // instance.
        wheelMainDate = new WheelMain(menuView, true);
        wheelMainDate.screenheight = screenInfoDate.getHeight();
        time = DateUtils.currentMonth().toString();
        Calendar calendar = Calendar.getInstance();
        if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
            try {
                calendar.setTime(new Date(time));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        wheelMainDate.initDateTimePicker(year, month, day, hours, minute);
        time = wheelMainDate.getTime().toString();
        // 设置弹窗入场退场动画
        mPopupWindow.setAnimationStyle(R.style.popanim);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAtLocation((View) findViewById(R.id.activity_publish_hd),
                Gravity.BOTTOM, 0, 0);
        // 当PopupWindow消失时,恢复透明度
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // 设置背景透明度
        backgroundAlpha(0.6f);
        TextView tv_cancle = (TextView) menuView.findViewById(R.id.tv_cancle);
        TextView tv_ensure = (TextView) menuView.findViewById(R.id.tv_ensure);
        TextView tv_pop_title = (TextView) menuView.findViewById(R.id.tv_pop_title);
        tv_pop_title.setText("活动结束时间");
        // 点击取消关闭时间选择器
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mPopupWindow.dismiss();
                backgroundAlpha(1f);
            }

        });
        // 点击确定将结果展示到结束时间控件
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                beginTime = wheelMainDate.getTime().toString();
                tv_time_1.setText(DateUtils.formateStringH(beginTime, "yyyy-MM-dd HH:mm"));
                // The end must be strictly after the start label's text. For example, a start of
                // 10:00 and an end of 10:00 is rejected and the end placeholder comes back.
                boolean oks = TimeCompare(tvTime.getText().toString(), tv_time_1.getText().toString());
                if (!oks) {
                    ToastUtils.toast(Publish_hd.this, "结束时间不能小于开始时间");
                    tv_time_1.setText("请选择活动结束时间");
                    mPopupWindow.dismiss();
                    backgroundAlpha(1f);
                }
                mPopupWindow.dismiss();
                backgroundAlpha(1f);
            }

        });

    }

    /**
     * 选择时间
     */
    public void JzTime() {
        String time = null;
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = manager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        View menuView = LayoutInflater.from(this).inflate(
                R.layout.show_popup_window, null);

        final PopupWindow mPopupWindow = new PopupWindow(menuView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ScreenInfo screenInfoDate = new ScreenInfo(Publish_hd.this);
        wheelMainDate = new WheelMain(menuView, true);
        wheelMainDate.screenheight = screenInfoDate.getHeight();
        time = DateUtils.currentMonth().toString();
        Calendar calendar = Calendar.getInstance();
        if (JudgeDate.isDate(time, "yyyy-MM-dd HH:mm")) {
            try {
                calendar.setTime(new Date(time));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        wheelMainDate.initDateTimePicker(year, month, day, hours, minute);
        time = wheelMainDate.getTime().toString();
        // 设置弹窗入场退场动画
        mPopupWindow.setAnimationStyle(R.style.popanim);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAtLocation((View) findViewById(R.id.activity_publish_hd),
                Gravity.BOTTOM, 0, 0);
        // 当PopupWindow消失时,恢复透明度
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // 设置透明度50%
        backgroundAlpha(0.5f);
        TextView tv_cancle = (TextView) menuView.findViewById(R.id.tv_cancle);
        TextView tv_ensure = (TextView) menuView.findViewById(R.id.tv_ensure);
        TextView tv_pop_title = (TextView) menuView.findViewById(R.id.tv_pop_title);
        tv_pop_title.setText("活动截止时间");
        // 点击取消关闭时间选择器
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mPopupWindow.dismiss();
                backgroundAlpha(1f);
            }

        });
        // 点击确定将结果展示到截止时间控件
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                beginTime = wheelMainDate.getTime().toString();
                tv_time_2.setText(DateUtils.formateStringH(beginTime, "yyyy-MM-dd HH:mm"));
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String date = formatter.format(curDate);
                // The arguments are in the opposite order from startTime, so only a deadline
                // strictly earlier than now is rejected. A deadline equal to the current minute is
                // accepted, unlike a start time.
                boolean language = TimeCompare(tv_time_2.getText().toString(), date);
                if (language) {
                    ToastUtils.toast(Publish_hd.this, "截止时间不能小于当前时间");
                    tv_time_2.setText("请选择活动截止时间");
                    mPopupWindow.dismiss();
                    backgroundAlpha(1f);
                }
                mPopupWindow.dismiss();
                backgroundAlpha(1f);

            }

        });

    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 1004) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    // Appends, so a second trip to the grid adds to the photos already chosen
                    // instead of replacing them.
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == 1005) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    // The preview returns the full list it kept, so the selection is cleared first
                    // to avoid duplicates.
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }


        switch (resultCode) {
            case 3:                      //接收活动类型数据
                // The try covers a null Intent or a null name, for example when the screen is
                // closed without choosing. cid and the label then stay as they were.
                try {
                    cid = data.getIntExtra("cid", 0);
                    name = data.getStringExtra("name");
                    if (name.equals("")) {
                        name = "";
                    }
                    mName.setText(name);

                } catch (Exception e) {

                    break;
                }
                break;

            case 1: //费用设置
                //接收费用信息
                try {
                    // Fee data is applied only while myApplication.isFy() is true. Otherwise
                    // mFeity keeps its placeholder and activity_add keeps refusing to submit.
                    if (myApplication.isFy() == true) {
                        arrayList = (ArrayList<Cost_item>) data.getSerializableExtra("arrayList");
                        feeSetup = new JSONArray();
                        // One JSON object per cost item. "count" takes getString4 and "mincount"
                        // takes getString3; a JSONException skips only that field's item and the
                        // loop goes on.
                        for (int i = 0; i < arrayList.size(); i++) {
                            JSONObject ji = new JSONObject();
                            try {
                                ji.put("feetitle", arrayList.get(i).getString1());
                                ji.put("cost", arrayList.get(i).getString2());
                                ji.put("count", arrayList.get(i).getString4());
                                ji.put("mincount", arrayList.get(i).getString3());
                                Log.i("test", "mincount: " + arrayList.get(i).getString4());
                                feeSetup.put(ji);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The refund flag falls back to 0 when the extra is absent. It is sent as
                        // isrefund.
                        ansdsa = data.getIntExtra("anint", 0);
                        date = data.getStringExtra("day");
                        if (date == null) {
                            date = "";
                        }
                        mFeity.setText("已设置");
                    }
                } catch (Exception e) {

                }
                break;
            case 6:
                try {
                    // A missing extra keeps clubid at -1, so submission stays blocked. An empty
                    // name brings back the prompt label.
                    clubid = data.getIntExtra("clubid", -1);
                    String namesa = data.getStringExtra("name");
                    Log.i("test", "clubid: " + clubid);

                    if (namesa.isEmpty()) {
                        mNameJlb.setText("请选择俱乐部");
                    } else {
                        mNameJlb.setText(namesa);
                    }

                } catch (Exception e) {

                }
                break;
            case 4:         //接收报名设置数据
                try {
                    // Overwrites the default of 1 with the returned flag, or 0 if the extra is
                    // missing. phone can still be null when the extra is absent.
                    anint = data.getIntExtra("set_anint", 0);
                    phone = data.getStringExtra("set_phone");
                    mSet.setText("已设置");
                } catch (Exception e) {

                }
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first one that fails, showing that
     * field's message. Most time, region and fee checks compare a label with its placeholder text,
     * so these strings must match the ones the popups and result handlers set.
     */
    public void activity_add() {   //获取相应的数据

        String token = myApplication.getSp().getString("token", null);
        String title = mTitle.getText().toString().trim();
        String content = mContent.getText().toString().trim();
        String tvTimes = tvTime.getText().toString().trim();
        String tv_time_1s = tv_time_1.getText().toString().trim();
        String addrs = addr.getText().toString().trim();
        String mAddrs = regionText.getText().toString().trim();
        String tv_time_2sa = tv_time_2.getText().toString().trim();
        String mlinkurlss = mlinkurl.getText().toString().trim();
        // The placeholder text counts as an empty link, so it is sent as "".
        if (mlinkurl.getText().toString().trim().equals("请输入网址链接")) {
            mlinkurlss = "";
        }

        if (cid == 0) {
            ToastUtils.toast(this, "请选择活动类型");

        } else if (title.isEmpty()) {
            ToastUtils.toast(this, "请输入活动主题");
        } else if (tvTimes.equals("请选择活动开始时间")) {
            ToastUtils.toast(this, "请选择活动开始时间");

        } else if (tv_time_1s.equals("请选择活动结束时间")) {
            ToastUtils.toast(this, "请选择活动结束时间");
        } else if (tv_time_2sa.equals("请选择活动截止时间")) {
            ToastUtils.toast(this, "请选择活动截止时间");
        } else if (mAddrs.equals("请选择活动举办地点")) {
            ToastUtils.toast(this, "请选择活动举办地点");
        } else if (addrs.isEmpty()) {
            ToastUtils.toast(this, "请输入活动详细地址");
        } else if (content.isEmpty()) {
            ToastUtils.toast(this, "请输入活动描述");
        } else if (clubid == -1) {
            ToastUtils.toast(this, "请选择俱乐部");
        } else if (mFeity.getText().toString().equals("请选择报名费用")) {
            ToastUtils.toast(this, "请选择报名费用");
        } else {

            // The progress dialog is stopped in every response branch and in onError.
            MyDegrees.show(this, "正在发布...", false, null);

            // Images() runs here on the main thread, decoding and compressing every photo before
            // the request is built.
            Images();
            String s2 = "";
            // Joins the data URIs into JSON array text by hand, adding a comma after all but the
            // last. For example, two photos give ["data:…a","data:…b"], and none gives "[]".
            for (int i = 0; i < stringArrayList.size(); i++) {
                if (stringArrayList.size() - 1 == i) {
                    s2 = s2 + "\"" + stringArrayList.get(i) + "\"";
                } else {
                    s2 = s2 + "\"" + stringArrayList.get(i) + "\"" + ",";
                }
            }
            final String str = "[" + s2 + "]";
            System.out.println(  "--------------->str==" + str);
                // Sends a form POST. The Integer fields are converted with toString, and feeSetup,
                // isrefund and date come only from the fee screen's result.
                OkHttpUtils
                        .post(BaseUrl.activity_add)//
                        .params("token", token)//令牌
                        .params("clubid", clubid.toString())
                        .params("actid", cid.toString())//活动类型id
                        .params("images", str)//图片
                        .params("title", title)//标题
                        .params("province", provinceId.toString())//省
                        .params("city", cityId.toString())//市
                        .params("area", areaId.toString())//区
                        .params("address", addrs)//详细地址
                        .params("stime", tvTimes)//开始时间
                        .params("etime", tv_time_1s)//结束时间
                        .params("deadline", tv_time_2sa)//截止时间
                        .params("feesetup", feeSetup.toString())//费用
                        .params("isrefund", ansdsa.toString())//是否退款
                        .params("date", date.toString())
                        .params("content", content)//内容
                        .params("phone", phone)
                        .params("notnull", anint.toString())
                        .params("linkurl", mlinkurlss)
                        .params("cometype", "2")
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                                try {
                                    JSONObject js = new JSONObject(result);
                                    int suc = js.getInt("status");
                                    String msg = js.getString("msg");
                                    if (suc == 1) {
                                        ToastUtils.toast(Publish_hd.this, msg);
                                        MyDegrees.stop();
                                        finish();
                                    } else {
                                        ToastUtils.toast(Publish_hd.this, msg);
                                        MyDegrees.stop();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    MyDegrees.stop();
                                    ToastUtils.toast(Publish_hd.this, "发布失败");
                                }
                            }

                            @Override
                            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                                // Transport or HTTP failure. The form stays as it is, so the user
                                // can submit again.
                                MyDegrees.stop();
                                ToastUtils.toast(Publish_hd.this, "发布失败");
                            }
                        });
                }
        }



    /**
     * Clears the list before rebuilding it, so repeated submit attempts do not add the same images
     * again.
     */
    public void Images() {
        stringArrayList.clear();
        System.out.println("--------------->size==" + stringArrayList.size() + "-------selImageListsize===" + selImageList.size());
        // BitmapFactory.decodeFile returns null for a file it cannot read, and compressing null
        // throws. The catch then skips only that image, and the others are still added.
        for (int i = 0; i < selImageList.size(); i++) {
            try {
                // Each photo is read from its file path on disk at submit time, not from memory
                // kept at pick time.
                final String s = (selImageList.get(i).path);
                System.out.println("------------------------>pathth=====" + (selImageList.get(i).path));
                Bitmap photo = BitmapFactory.decodeFile(s);

                String file = Bitmap2StrByBase64(photo);
                // The prefix says jpg, which matches the JPEG encoding done in Bitmap2StrByBase64.
                stringArrayList.add("data:image/jpg;base64," + file);
            } catch (Exception e) {

            }
        }
    }

    //压缩图片并转换成Base64字符串
    public String Bitmap2StrByBase64(Bitmap bit) {
        // Compresses to JPEG at quality 40 on a 0 to 100 scale, holds the whole result in memory,
        // and Base64-encodes it. bit must not be null.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] bytes = baos.toByteArray();
        String file = Base64Encoder.encode(bytes);
        return file;
    }


    //存放省，市，区数组集合
    ArrayList<ProvinceBean> provinceBeanList = new ArrayList<>();
    /**
     * These are filled by parseJson and stay aligned with provinceBeanList by position, as the
     * region picker expects.
     */
    ArrayList<List<ProvinceBean>> cityList = new ArrayList<>();
    ArrayList<List<List<ProvinceBean>>> districtList = new ArrayList<>();
    /**
     * Working fields that parseJson reassigns for each province or city. After parsing they still
     * point at the last province's lists.
     */
    ArrayList<ProvinceBean> cities;       //当前省下的所有城市
    ArrayList<ProvinceBean> district;       //当前市下的所有区县
    ArrayList<List<ProvinceBean>> districts;       //当前省下各市的区县


    @Override
    public void onItemClick(View view, int position) {
        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
        Intent intent = new Intent(Publish_hd.this, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    //解析省市区的json数据
    public void parseJson(String str) {

        // Expects an array of provinces, each shaped {name:{name,id}, city:[{name:{name,id},
        // area:[{name,id}]}]}; area entries carry name and id directly. Parsing stops at the first
        // JSONException.
        try {
            JSONArray jsonArray = new JSONArray(str);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject provinceObject = jsonArray.optJSONObject(i);
                JSONObject provinceName = provinceObject.optJSONObject("name");

                String provinceName1 = provinceName.getString("name");
                int provinceName2 = provinceName.getInt("id");
                provinceBeanList.add(new ProvinceBean(provinceName1, provinceName2));


                JSONArray cityArray = provinceObject.optJSONArray("city");
                // A new pair of lists for each province, so each province keeps its own cities and
                // districts instead of sharing one list.
                cities = new ArrayList<>();
                districts = new ArrayList<>();
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject cityObject = cityArray.optJSONObject(j);
                    JSONObject cityName = cityObject.optJSONObject("name");
                    String sdad = cityName.getString("name");
                    int id = cityName.getInt("id");
                    ProvinceBean p = new ProvinceBean(sdad, id);
                    cities.add(p);
                    // A new district list for each city, filled from that city's area array.
                    district = new ArrayList<>();
                    JSONArray areaArray = cityObject.optJSONArray("area");
                    for (int k = 0; k < areaArray.length(); k++) {
                        JSONObject areaName = areaArray.getJSONObject(k);
                        String sdad1 = areaName.getString("name");
                        int id1 = areaName.getInt("id");

                        ProvinceBean p1 = new ProvinceBean(sdad1, id1);
                        district.add(p1);
                    }

                    districts.add(district);
                }

                // Added after the inner loops finish, at the same position as the province added
                // above. This keeps the three lists aligned.
                districtList.add(districts);
                cityList.add(cities);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
