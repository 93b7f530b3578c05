/*
 * Collects and submits a match invitation. The user picks a sport, a match mode, a player count,
 * their own club, fee and sign-up settings, and either a listed course session or a manual court
 * name, start time and region; aboutball_aboutadd then posts all of it, with the club badge as a
 * Base64 JPEG. initView wires the views and starts three background requests: the user's own club,
 * the global match types, and the player counts for each sport. It also parses a bundled province
 * JSON into the region picker. Choices made on other screens return through onActivityResult,
 * keyed by result code, or through MyApplication fields read in initView and onResume. Server
 * replies fill shared lists that feed the adapters and pickers, and a Handler applies the
 * downloaded badge and the opponent-pick layout on the main thread.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.MActivity.MBase;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.item.ItemClub;
import bathe.administrator.example.com.yuebei.item.QcAid;
import bathe.administrator.example.com.yuebei.item.Sta_ITem;
import bathe.administrator.example.com.yuebei.item.TypeYq;
import bathe.administrator.example.com.yuebei.util.Base64Encoder;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.MyDegrees;
import bathe.administrator.example.com.yuebei.util.PicassoImageLoader;
import bathe.administrator.example.com.yuebei.util.TimeUtils;
import bathe.administrator.example.com.yuebei.util.ToastUtils;
import bathe.administrator.example.com.yuebei.view.OptionsPickerView;
import bathe.administrator.example.com.yuebei.wheelview.DateUtils;
import bathe.administrator.example.com.yuebei.wheelview.JudgeDate;
import bathe.administrator.example.com.yuebei.wheelview.ScreenInfo;
import bathe.administrator.example.com.yuebei.wheelview.WheelMain;
import bathe.administrator.example.com.yuebei.xutils.JsonFileReader;
import bathe.administrator.example.com.yuebei.xutils.PickerView1;
import bathe.administrator.example.com.yuebei.xutils.PickerView3;
import bathe.administrator.example.com.yuebei.xutils.ProvinceBean;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself to setOnClickListener for most rows in initView, so MBase must already be a
 * View.OnClickListener. onClick calls super first, so MBase's own click handling still runs before
 * the switch below.
 */
public class Challenge extends MBase {
    /**
     * Value of the fee screen's "anint" extra, sent as the isrefund parameter. It is only assigned
     * by a result with code 2, and submit calls toString on it.
     */
    Integer anint;
    /**
     * title, address, time, cost and dqTime mirror the chosen Sta_ITem session. time1 is the
     * appoint value sent on submit: it is taken from dqTime when a session is chosen, or from
     * mTvTime when pid is 0. zdrs holds the player count parsed out of the count label.
     */
    String name1,time,dqTime,cost,time1,address,title,Money,zdrs;
    TextView cha_title, cha_address, cha_time, cha_cost, seles_qiuc, mQianYue;
    LinearLayout selet_go;
    /**
     * pid stays 0 until a session is taken from Sta_ITem. aboutball_aboutadd treats 0 as the
     * manual-court case, and aboutball_showsinfo sends pid as cid. fee_anint comes from the fee
     * screen's "anInt" extra, which differs in case from the "anint" read into anint.
     */
    Integer fee_anint,pid = 0;
    /**
     * clubid is the user's own club, sent as htid and read back from MyApplication.getZdId.
     * ClubImage is the badge URL that Task downloads into bitmap. Of these fields only QcAddress
     * starts as an empty string, so when a session is chosen the address parameter is sent as "".
     */
    String set_phone, clubid,day,ClubImage,ClubName,file,QcAddress ="";
    TextView type_text, cost_text, bm_text;
    EditText chall_content,mCount,mzuis,chall_Match,chall_number,chall_number1,mRensa,mCKeName;
    TextView mAddress,mType,chall_name;
    /**
     * Replaced with a new adapter on every club_list reply rather than reused.
     */
    MyClub madpter;
    MyApplication myApplication;
    ImageView start_photo;
    /**
     * cid is the sport id. It is -1 until set from the intent or the Type screen, and it filters
     * both the player-count options and the court search. type is the match mode 1, 2 or 3 set in
     * ShowType, default 1. province, city1 and area hold region ids from the picker and are sent
     * as 0 when nothing was picked.
     */
    Integer set_anint,cid = -1,type=1, province = 0, city1 = 0, area = 0;
    Mtzqc mtzqc;
    ListView mTzListview,mClunListView;
    private WheelMain wheelMainDate;
    /**
     * Names only, kept index-aligned with typeArr so a wheel position from ShowType can be looked
     * up in typeArr.
     */
    ArrayList<String> typeArrs = new ArrayList<>();
    LinearLayout select_course,mTzLinr,mStartTime,mLinNumber,mLinzd,mLinKedui,mLinMatch,mLinGong,mCity;
    OptionsPickerView pvOptions;
    String name,clubId;
    private String beginTime;
    /**
     * Court search results. This same instance is handed to Mtzqc, so clearing and refilling it in
     * setSelect plus notifyDataSetChanged is all the adapter needs.
     */
    ArrayList<QcAid> arrayList = new ArrayList<>();
    TextView mTvTime,mCjiaCount;
    PopupWindow popu;
    TextView mTzNull;
    /**
     * Decoded club badge, written by Task on a background thread and read by the handler and by
     * submit. It is null until a download succeeds and is set back to null by a failed one.
     */
    Bitmap bitmap;
    ArrayList<List<ProvinceBean>> cityList = new ArrayList<List<ProvinceBean>>();//城市
    ArrayList<ProvinceBean> provinceBeanList = new ArrayList<ProvinceBean>();//省
    /**
     * districtList.get(p).get(c) lists the areas of city c in province p, using the same p and c
     * indices as provinceBeanList and cityList. parseJson fills all three lists in step.
     */
    ArrayList<List<List<ProvinceBean>>> districtList = new ArrayList<List<List<ProvinceBean>>>();
    /**
     * Scratch references that parseJson reassigns on every loop pass; the lists built through them
     * are what live on inside cityList and districtList.
     */
    ArrayList<List<ProvinceBean>> districts;
    ArrayList<ProvinceBean> cities;
    ArrayList<ProvinceBean> district;
    /**
     * Player-count options such as "5人制" for the current cid, rebuilt by activitycats and shown by
     * ShowNumber.
     */
    ArrayList<String> itemArrayList = new ArrayList<>();
    /**
     * Opponent club search results for MyClub. The item click checks its size because the adapter
     * shows a placeholder row when it is empty.
     */
    ArrayList<ItemClub> arclub = new ArrayList<ItemClub>();
    /**
     * Match modes read from config_get in the order of keys "1", "2" and "3"; ShowType decides the
     * mode from each entry's id.
     */
    ArrayList<TypeYq> typeArr = new ArrayList<TypeYq>();
    /**
     * The layout and header are set before initView, because every findViewById there resolves
     * into activity_challenge.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge);
        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "约球", "");
        initView();
    }
    /**
     * The three network calls started here answer in any order, so a picker opened early can see
     * an empty list; onClick checks itemArrayList for that reason. The region lists are filled
     * synchronously before pvOptions.setPicker is called, because the picker is built from them.
     */
    public void initView() {
        myApplication = (MyApplication) getApplication();
        // Clears the flag that onResume checks, so the onResume that follows creation does not
        // load a session and the screen starts in the manual-court state.
        myApplication.setOk(false);
        getIntent().getIntExtra("type", -1);
        LinearLayout cha_type, cha_fee, sha_set;
        type_text = (TextView) findViewById(R.id.type_text);
        cha_type = (LinearLayout) findViewById(R.id.cha_type);
        select_course = (LinearLayout) findViewById(R.id.select_course);
        cha_fee = (LinearLayout) findViewById(R.id.cha_fee);
        sha_set = (LinearLayout) findViewById(R.id.sha_set);
        chall_number = (EditText) findViewById(R.id.chall_number);
        chall_number1 = (EditText) findViewById(R.id.chall_number1);
        chall_name = (TextView) findViewById(R.id.chall_name);
        chall_content = (EditText) findViewById(R.id.chall_content);
        cost_text = (TextView) findViewById(R.id.cost_text);
        bm_text = (TextView) findViewById(R.id.bm_text);
        selet_go = (LinearLayout) findViewById(R.id.selet_go);
        cha_title = (TextView) findViewById(R.id.cha_title);
        cha_address = (TextView) findViewById(R.id.cha_address);
        cha_time = (TextView) findViewById(R.id.cha_time);
        cha_cost = (TextView) findViewById(R.id.cha_cost);
        seles_qiuc = (TextView) findViewById(R.id.seles_qiuc);
        start_photo = (ImageView) findViewById(R.id.start_photo);
        mQianYue = (TextView) findViewById(R.id.mQianYue);
        ImageView header_left_img = (ImageView) findViewById(R.id.header_left_img);
        Button submit_chaelenge = (Button) findViewById(R.id.submit_chaelenge);
        mCount = (EditText) findViewById(R.id.mCount);
        mTzLinr = (LinearLayout) findViewById(R.id.mTzLinr);
        mTzListview = (ListView) findViewById(R.id.mTzListview);
        mTzNull = (TextView) findViewById(R.id.mTzNull);
        mzuis = (EditText) findViewById(R.id.mzuis);
        mStartTime = (LinearLayout) findViewById(R.id.mStartTime);
        mTvTime = (TextView) findViewById(R.id.mTvTime);
        mLinNumber = (LinearLayout) findViewById(R.id.mLinNumber);
        mCjiaCount = (TextView) findViewById(R.id.mCjiaCount);
        mCity = (LinearLayout) findViewById(R.id.mCity);
        mAddress = (TextView) findViewById(R.id.mAddress);
        mRensa = (EditText) findViewById(R.id.mRensa);
        mLinzd = (LinearLayout) findViewById(R.id.mLinzd);
        LinearLayout mChalle = (LinearLayout) findViewById(R.id.mChalle);
        mCKeName = (EditText) findViewById(R.id.mCKeName);
        mLinKedui = (LinearLayout) findViewById(R.id.mLinKedui);
        mLinMatch = (LinearLayout) findViewById(R.id.mLinMatch);
        mLinGong = (LinearLayout) findViewById(R.id.mLinGong);
        mType = (TextView) findViewById(R.id.mType);
        mClunListView = (ListView) findViewById(R.id.mClunListView);
        chall_Match = (EditText) findViewById(R.id.chall_Match);
        mImg_Match = (ImageView) findViewById(R.id.mImg_Match);
        // The adapter keeps a reference to arrayList rather than a copy, so setSelect's changes
        // appear after notifyDataSetChanged.
        mtzqc = new Mtzqc(this, arrayList);
        mTzListview.setAdapter(mtzqc);
        // Defaults to -1 when the launching intent has no "id" extra. The value is pushed into
        // MyApplication so that other screens and setSelect work with the same sport.
        cid = getIntent().getIntExtra("id", -1);
        name = getIntent().getStringExtra("name");
        myApplication.setBall(cid);
        type_text.setText(name);
        club_myclubs();
        config_get();
        activitycats();
        // Opponent club search for match mode 2: every text change sends a club_list request with
        // the current text.
        chall_Match.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {  }
            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text swaps the hint row for the result list and searches. Empty text
                // restores the hint row and hides any previously chosen opponent badge.
                if (s.length() != 0) {
                    mLinGong.setVisibility(View.GONE);
                    mClunListView.setVisibility(View.VISIBLE);
                    club_list(s.toString());
                } else {
                    mLinGong.setVisibility(View.VISIBLE);
                    mClunListView.setVisibility(View.GONE);
                    mImg_Match.setVisibility(View.GONE);
                }
            }
        });
        mClunListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // MyClub reports one placeholder row when arclub is empty, so this check stops a
                // tap on that row from reading index 0 of an empty list.
                if (arclub.size() != 0) {
                    // setText fires the watcher above synchronously, which makes the result list
                    // visible again and starts another search for the club's name.
                    chall_Match.setText(arclub.get(position).getName());
                    Picasso.with(Challenge.this).load(arclub.get(position).getImg()).into(mImg_Match);
                    // clubId, with a capital I, is the opponent sent as vtid. It is separate from
                    // clubid, the user's own club sent as htid.
                    clubId = arclub.get(position).getAid();
                    // Message 1110 is queued, so it runs after the watcher's synchronous
                    // visibility changes and can hide the list and show the badge last.
                    Message message = new Message();
                    message.what = 1110;
                    handler.sendMessage(message);
                }
            }
        });
        // Court search box. Each change re-runs setSelect, and isCue decides whether the manual
        // time and region block stays visible while searching.
        seles_qiuc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With isCue true (the default, or after a search found courts), the result list
                // replaces the manual block. With isCue false, a previous search came back empty
                // and the cue dialog was shown, so the manual block stays visible while searching
                // continues.
                if (s.length() != 0) {
                    if (!isCue) {
                        setSelect(s.toString());
                        mTzLinr.setVisibility(View.VISIBLE);
                    } else {
                        mTzLinr.setVisibility(View.GONE);
                        mTzListview.setVisibility(View.VISIBLE);
                        setSelect(s.toString());
                    }
                } else {
                    // Clearing the box returns to the manual block and hides both the result list
                    // and the empty-result text.
                    mTzLinr.setVisibility(View.VISIBLE);
                    mTzListview.setVisibility(View.GONE);
                    mTzNull.setVisibility(View.GONE);
                }
            }
        });


        // Tapping a court opens its detail screen for that court's aid. onActivityResult switches
        // on result codes 2, 3, 4 and 9 and has no case tied to this request code 5.
        mTzListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(Challenge.this, Stadium_information.class);
                intent.putExtra("aid", arrayList.get(position).getAid());
                startActivityForResult(intent, 5);
            }
        });
        // Region picker with three linked wheels, built from the province, city and district lists
        // that parseJson fills from the bundled asset.
        pvOptions = new OptionsPickerView<ProvinceBean>(this);
        String province_data_json = JsonFileReader.getJson(this, "province_data.json");
        parseJson(province_data_json);
        pvOptions.setPicker(provinceBeanList, cityList, districtList, true);
        pvOptions.setTitle("选择城市");
        pvOptions.setCyclic(false, false, false);
        // Initial wheel indices for province, city and area. They index into the lists just
        // parsed, so they must stay inside those sizes if the asset changes.
        pvOptions.setSelectOptions(10, 6, 0);
        // When MyApplication already carries a session marked with typeball 99, the screen opens
        // in session mode: the session summary replaces course selection, and the manual start
        // time and region rows are hidden.
        if (myApplication.getTypeball() == 99) {
            myApplication = (MyApplication) getApplication();
            Sta_ITem staITem = myApplication.getStaITem();
            selet_go.setVisibility(View.VISIBLE);
            select_course.setVisibility(View.GONE);
            pid = staITem.getCid();
            title = staITem.getTitle();
            address = staITem.getAddress();
            time = staITem.getTime();
            cost = staITem.getCost();
            dqTime = staITem.getDqTime();
            // The session date becomes the appoint value, so submit does not read mTvTime while
            // pid is non-zero.
            time1 = dqTime;
            if (title.equals("")) {
                cha_title.setVisibility(View.GONE);
            } else {
                cha_title.setText(title);
            }
            // Empty or 未知 addresses hide the address row instead of showing the prefix with no
            // value.
            if (address.equals("") || address.equals("未知")) {
                cha_address.setVisibility(View.GONE);
            } else {
                cha_address.setText("球场地址:" + address);
            }
            cha_time.setText(dqTime + " " + time);
            cha_cost.setText("￥ " + cost);
            mTzLinr.setVisibility(View.VISIBLE);
            mTzListview.setVisibility(View.GONE);
            mTzNull.setVisibility(View.GONE);
            mStartTime.setVisibility(View.GONE);
            mCity.setVisibility(View.GONE);
            // Moves the marker off 99, so a later initView does not take this branch again for the
            // same session.
            myApplication.setTypeball(88);
            // Fetches the session's fee type to label it; this depends on pid having been set just
            // above.
            aboutball_showsinfo();
        } else {
            selet_go.setVisibility(View.GONE);
            select_course.setVisibility(View.VISIBLE);
        }
        mChalle.setOnClickListener(this);
        mCjiaCount.setOnClickListener(this);
        mLinzd.setOnClickListener(this);
        mCity.setOnClickListener(this);
        mLinNumber.setOnClickListener(this);
        mStartTime.setOnClickListener(this);
        start_photo.setOnClickListener(this);
        submit_chaelenge.setOnClickListener(this);
        selet_go.setOnClickListener(this);
        header_left_img.setOnClickListener(this);
        sha_set.setOnClickListener(this);
        cha_type.setOnClickListener(this);
        cha_fee.setOnClickListener(this);
        select_course.setOnClickListener(this);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String address;
                String city = provinceBeanList.get(options1).getPickerViewText();
                // For these entries the city level is left out of the displayed text, which gives
                // "province district" instead of "province city district". The ids below are still
                // read from all three levels.
                if ("北京市".equals(city) || "上海市".equals(city) || "天津市".equals(city) || "重庆市".equals(city) || "澳门".equals(city) || "香港".equals(city)) {
                    address = provinceBeanList.get(options1).getName() + " " + districtList.get(options1).get(option2).get(options3).getName();
                } else {
                    address = provinceBeanList.get(options1).getPickerViewText() + " " + cityList.get(options1).get(option2).getName() + " " + districtList.get(options1).get(option2).get(options3).getName();
                }
                mAddress.setText(address);
                // These ids, not the displayed text, are what submit sends as province, city and
                // area.
                province = provinceBeanList.get(options1).getId();
                city1 = cityList.get(options1).get(option2).getId();
                area = districtList.get(options1).get(option2).get(options3).getId();
            }
        });
    }

    /**
     * Dispatches by view id. Screens started here report back through onActivityResult, which
     * switches on the result code they set (2 fee, 3 sport, 4 sign-up settings, 9 club) rather
     * than on the request code passed here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.mChalle:
                ShowType();
                break;
            case R.id.start_photo:
                // Stores 2 in MyApplication before opening the club screen. Case 9 of
                // onActivityResult then reads the "Image" and "name" extras from its reply.
                myApplication.setJoinID(2);
                Intent intent12 = new Intent(this, Join_jlb_layout.class);
                startActivityForResult(intent12, 9);
                break;
            case R.id.cha_type:
                Intent intent1 = new Intent(this, Type.class);
                intent1.putExtra("type", 4);
                startActivityForResult(intent1, 3);
                break;
            case R.id.select_course:
                // The sport label still showing its prompt means no sport was chosen, so course
                // selection is refused until one is.
                if (type_text.getText().toString().equals("请设置比赛类型")) {
                    ToastUtils.toast(this, "请设置比赛类型");
                } else {
                    Intent i = new Intent(this, Select_course.class);
                    startActivityForResult(i, 5);
                }
                break;
            case R.id.mStartTime:
                startTime();
                break;
            case R.id.mCity:
                getadress();
                break;
            case R.id.selet_go:      //选择球局
                Intent g = new Intent(this, Select_course.class);
                startActivityForResult(g, 5);
                break;
            case R.id.mLinNumber:
                // itemArrayList is filled asynchronously for the current cid, so it can be empty
                // before activitycats answers or when the server lists no counts for this sport.
                if(itemArrayList.size() ==0){
                    ToastUtils.toast(this, "请选择约球类型");
                }else {
                ShowNumber();}
                break;
            case R.id.mCjiaCount:
                if(itemArrayList.size() ==0){
                    ToastUtils.toast(this, "请选择约球类型");
                }else {
                    ShowNumber();}
                break;
            case R.id.cha_fee:   //设置收费
                Intent intent2 = new Intent(this, Registration_fee.class);
                startActivityForResult(intent2, 2);
                break;
            case R.id.sha_set:
                Intent intent = new Intent(this, Publish_set.class);
                intent.putExtra("type", 4);
                startActivityForResult(intent, 4);
                break;
            case R.id.submit_chaelenge:      //提交
                aboutball_aboutadd();
                break;
            case R.id.header_left_img:  //返回
                // Resets the same two MyApplication flags as the hardware back key in onKeyDown
                // before closing.
                myApplication.setOk(false);
                myApplication.setFeiyong(0);
                finish();
                break;
        }
    }

    public void dsad() {
        ImagePicker imagePicker = ImagePicker.getInstance();

        imagePicker.setImageLoader(new PicassoImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(1);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(500);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(500);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }


    public void getadress() {
        pvOptions.show();
    }

    /**
     * Switches on resultCode. In cases 2, 3 and 4 any exception jumps to an empty catch, skipping
     * the remaining steps of that case, including its label update.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {

            case 2:
                try {
                    anint = data.getIntExtra("anint", 0);
                    fee_anint = data.getIntExtra("anInt", 0);
                    day = data.getStringExtra("day");
                    Money = data.getStringExtra("money");
                    // The fee screen's "_______" value is replaced by "0" before it is sent as
                    // date. This line needs a non-null day, so a missing extra lands in the catch.
                    if (day.equals("_______")) {
                        day = "0";
                    }
                    // Submit validation looks for this label change. Because it is the last step,
                    // it only happens after every fee field above was read without an exception.
                    cost_text.setText("已设置");
                } catch (Exception e) {
                }
                break;

            case 3:
                try {
                    // Changing the sport clears the session flag, resets the count label to its
                    // prompt and reloads the count options, since the options loaded before belong
                    // to the previous sport.
                    myApplication.setOk(false);
                    cid = data.getIntExtra("cid", 0);
                    myApplication.setBall(cid);
                    name1 = data.getStringExtra("name");
                    type_text.setText(name1);
                    mCjiaCount.setText("请选择参赛人制（几人制）");
                    activitycats();
                } catch (Exception e) {
                }
                break;
            case 4:
                try {
                    set_anint = data.getIntExtra("set_anint", 0);
                    set_phone = data.getStringExtra("set_phone");
                    // Like the fee label, this marks set_anint and set_phone as assigned; submit
                    // checks the label text.
                    bm_text.setText("已设置");
                } catch (Exception e) {
                }
                break;
            case 9:
                ClubImage = data.getStringExtra("Image");
                // The club id is not taken from the result extras; it comes from
                // MyApplication.getZdId, which the club screen is expected to have updated.
                clubid = myApplication.getZdId();
                ClubName = data.getStringExtra("name");
                chall_name.setText(ClubName);
                Picasso.with(Challenge.this).load(ClubImage).error(R.mipmap.zhanwei_image).into(start_photo);
                // Picasso only paints the view. Task downloads the same URL into bitmap, which
                // submit needs for Base64 encoding.
                new Task().execute(ClubImage);
                break;
        }
    }

    /**
     * doInBackground fetches the badge off the main thread and stores it in the shared bitmap
     * field. onPostExecute then posts message 291 so the handler shows it. A failed download
     * leaves bitmap null, which aboutball_aboutadd reports with the club prompt.
     */
    class Task extends AsyncTask<String, Integer, Void> {
        @Override
        protected Void doInBackground(String... params) {
            bitmap = GetImageInputStream(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            Message message = new Message();
            message.what = 291;
            handler.sendMessage(message);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // finish() only schedules closing, and execution continues, so the flag is reset and the
        // session block below can still run in the same call.
        if (myApplication.getFqtz()==1){
            finish();
            myApplication.setFqtz(0);
        }
        // When the flag is set, the session in MyApplication.getStaITem replaces the manual-court
        // inputs: pid takes the session's cid, the manual time and region rows are hidden, and the
        // fee type is fetched. Unlike initView's branch, typeball is left unchanged here.
        if (myApplication.isOk()) {
            // Clears the fee flag that cue() sets to 1 once manual entry was offered.
            myApplication.setFeiyong(0);
            myApplication = (MyApplication) getApplication();
            Sta_ITem staITem = myApplication.getStaITem();
            pid = staITem.getCid();
            title = staITem.getTitle();
            address = staITem.getAddress();
            time = staITem.getTime();
            cost = staITem.getCost();
            dqTime = staITem.getDqTime();
            time1 = dqTime;
            select_course.setVisibility(View.GONE);
            if (title.equals("")) {
                cha_title.setVisibility(View.GONE);
            } else {
                cha_title.setText(title);
            }
            if (address.equals("") || address.equals("未知")) {

                cha_address.setVisibility(View.GONE);
            } else {
                cha_address.setText("球场地址:" + address);
            }
            cha_time.setText(dqTime + " " + time);
            cha_cost.setText("￥ " + cost);
            selet_go.setVisibility(View.VISIBLE);
            mTzLinr.setVisibility(View.VISIBLE);
            mTzListview.setVisibility(View.GONE);
            mTzNull.setVisibility(View.GONE);
            mStartTime.setVisibility(View.GONE);
            mCity.setVisibility(View.GONE);
            aboutball_showsinfo();
        }
    }

    /**
     * Checks the form in a fixed order and shows only the first failing prompt. The request is
     * sent only when every check passes and bitmap is present. The response leads either to the
     * success screen or to the payment dialog.
     */
    public void aboutball_aboutadd() {
        String token = myApplication.getSp().getString("token", null);
        ClubName = chall_name.getText().toString().trim();
        String content = chall_content.getText().toString().trim();
        String mCjiaCount1 = mCjiaCount.getText().toString().trim();
        String mRensaa1 = mRensa.getText().toString().trim();
        String kNAme = mCKeName.getText().toString().trim().trim();
        // Strips the suffix to get the number. For "5人制", indexOf gives 1, substring(1) is "人制",
        // and replace leaves "5". For the prompt "请选择参赛人制（几人制）" it leaves "请选择参赛", which the
        // startsWith check below rejects.
        if (mCjiaCount1.contains("人制")) {
            zdrs = mCjiaCount1.replace(mCjiaCount1.substring(mCjiaCount1.indexOf("人制"), mCjiaCount1.length()), "");
        }
        if (type_text.getText().toString().equals("请设置比赛类型")) {
            ToastUtils.toast(this, "请设置比赛类型");
        } else if (ClubName.equals("请选择俱乐部")) {
            ToastUtils.toast(this, "请选择俱乐部");
        } else if (mCjiaCount1.startsWith("请选择")) {
            ToastUtils.toast(this, "请选择参赛人制");
        } else if (cid == -1) {
            ToastUtils.toast(this, "请选择比赛类型");
        } else if (cost_text.getText().toString().trim().equals("请设置报名费用")) {
            ToastUtils.toast(this, "请设置报名费用");
        } else if (bm_text.getText().toString().trim().equals("请设置报名信息")) {
            ToastUtils.toast(this, "请设置报名信息");
        } else {
            // Every path below, including the missing-badge path and the JSON failure, calls
            // MyDegrees.stop to close this progress dialog.
            MyDegrees.show(this, "正在提交...", true, null);
            // With no session chosen, the appoint time and the court address come from the manual
            // picker and the search text. Otherwise time1 keeps the session date and QcAddress
            // keeps its initial "".
            if (pid == 0){
                time1 = mTvTime.getText().toString().trim();
                QcAddress = seles_qiuc.getText().toString().trim();
            }
            // bitmap is only filled by Task from the own club's badge, so a null bitmap is
            // reported as no club chosen.
            if (bitmap ==null){
                ToastUtils.toast(this,"请选择俱乐部");
                MyDegrees.stop();
            }else {
                // Base64 text of the badge at JPEG quality 50, sent below with a
                // data:image/jpg;base64, prefix.
                file=Bitmap2StrByBase64(bitmap);
            // count and minnumber both carry zdrs, maxcount and maxnumber both carry the mRensa
            // text, and cometype is fixed at "2". The region ids are 0 unless the region picker
            // was used.
            OkHttpUtils.post(BaseUrl.aboutball_aboutadd).
                    params("token", token).
                    params("file", "data:image/jpg;base64,"+file).
                    params("gametitle", ClubName).
                    params("htid", clubid).
                    params("vtid", clubId).
                    params("vtname", kNAme).
                    params("type", type.toString()).
                    params("pid", pid.toString()).
                    params("ball", cid.toString()).
                    params("count", zdrs).
                    params("minnumber", zdrs).
                    params("maxcount", mRensaa1).
                    params("maxnumber", mRensaa1).
                    params("feesetup", fee_anint.toString()).
                    params("isrefund", anint.toString()).
                    params("date", day).
                    params("notnull", set_anint.toString()).
                    params("content", content).
                    params("phone", set_phone).
                    params("appoint", time1).
                    params("address", QcAddress).
                    params("price", Money.trim()).
                    params("cometype", "2").
                    params("province", province.toString()).
                    params("city", city1.toString()).
                    params("area", area.toString()).
                    execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                            Log.i("test", "发起挑战: " + result);

                            try {
                                JSONObject js = new JSONObject(result);
                                Integer suc = js.getInt("status");
                                String msg = js.getString("msg");
                                // Only status 1 reads cost, orderid and ordersn. Any other status
                                // shows the server's msg.
                                if (suc ==1){
                                    String cost = js.getString("cost");
                                    String orderid = js.getString("orderid");
                                    String ordersn = js.getString("ordersn");
                                    MyDegrees.stop();
                                    // A cost of exactly "0" means nothing is due: the order is
                                    // confirmed at once, the success screen opens with ordersn,
                                    // and this screen closes. Any other cost keeps the screen open
                                    // and offers payment through Diglog with both order ids.
                                    if (cost.equals("0")) {
                                        aboutball_confirmballgame(ordersn);
                                        Intent intent = new Intent(Challenge.this, Payments_succrss.class);
                                        intent.putExtra("orderid", ordersn);
                                        intent.putExtra("gong", 4);
                                        intent.putExtra("type", 3);
                                        startActivity(intent);
                                        myApplication.setZf(1);
                                        MyDegrees.stop();
                                        finish();
                                    } else {
                                        MyDegrees.stop();
                                        Diglog(ordersn,orderid);
                                    }
                                }else {
                                    ToastUtils.toast(Challenge.this,msg);
                                    MyDegrees.stop();
                                }
                            } catch (JSONException e) {
                                // Reached when the reply is not JSON or lacks a field read above.
                                // The progress dialog is closed and nothing else is shown.
                                e.printStackTrace();
                                MyDegrees.stop();
                            }
                        }
                    });}
        }
    }

    /**
     * Blocking HTTP GET of an image, so it must run off the main thread, as Task does. It returns
     * null on any exception or when BitmapFactory cannot decode the stream. Only the connect
     * timeout of 6000 ms is set here.
     */
    public Bitmap GetImageInputStream(String imageurl) {
        URL url;
        HttpURLConnection connection = null;
        Bitmap bitmap = null;
        try {
            url = new URL(imageurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(6000); //超时设置
            connection.setDoInput(true);
            connection.setUseCaches(false); //设置不使用缓存
            InputStream inputStream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public void SavaImage(Bitmap bitmap, String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(path + "/" + System.currentTimeMillis() + ".png");
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                    fileOutputStream);

            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the chosen session by pid and labels its fee type: feetype 2 gives the 签约球场 text
     * and any other value gives 免费球场. A failed parse leaves the label as it was.
     */
    public void aboutball_showsinfo() {

        OkHttpUtils.post(BaseUrl.aboutball_showsinfo).
                params("cid", pid.toString()).
                execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        Log.i("test", "根据场次id获取球场信息: " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject object = jsonObject.getJSONObject("showsinfo");
                            Integer feetype = object.getInt("feetype");
                            if (feetype == 2) {
                                mQianYue.setText("签约球场");
                            } else {
                                mQianYue.setText("免费球场");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Builds a centred wheel popup over itemArrayList. OK writes the selected entry, such as
     * "5人制", into mCjiaCount, and submit parses the number back out of that label. The window is
     * dimmed to 0.5 while the popup is open and set back to 1 on dismiss.
     */
    public void ShowNumber() {

        View view = LayoutInflater.from(this).inflate(R.layout.rennum_layout, null, false);
        TextView mChaCleale = (TextView) view.findViewById(R.id.mChaCleale);
        TextView mChallOk = (TextView) view.findViewById(R.id.mChallOk);
        final PickerView1 sxpiker = (PickerView1) view.findViewById(R.id.mChall);
        Log.i("test", "itemArrayList: " + itemArrayList.size());
        sxpiker.setData(itemArrayList);
        mChaCleale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popu.dismiss();
            }
        });
        mChallOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = sxpiker.getCurrentItem();
                mCjiaCount.setText(itemArrayList.get(position));
                popu.dismiss();
            }
        });
        // The click listeners above read popu only when clicked, by which time this field holds
        // the popup built here. ShowType reuses the same field.
        popu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set along with outside-touchable, so a tap outside the popup
        // closes it, and the dismiss listener then restores the window alpha.
        popu.setBackgroundDrawable(new ColorDrawable(0));
        popu.setOutsideTouchable(true);
        popu.setFocusable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        popu.showAtLocation((View) findViewById(R.id.activity_challenge), Gravity.CENTER, 0, 0);

    }

    /**
     * Opponent badge. It is shown through handler message 1110 after an opponent club is picked,
     * and hidden when the search text is cleared or the mode changes to 1 or 3.
     */
    ImageView mImg_Match;

    /**
     * Bottom popup listing typeArrs. The wheel position maps into typeArr because config_get fills
     * both lists in the same order. The mode is chosen by the server id, not the position: id 1
     * hides the opponent rows, 2 shows the opponent club search, and 3 shows a free-text guest
     * team name.
     */
    public void ShowType() {
        View view = LayoutInflater.from(this).inflate(R.layout.rennum_layout1, null, false);
        TextView mChaCleale = (TextView) view.findViewById(R.id.mChaCleale);
        TextView mChallOk = (TextView) view.findViewById(R.id.mChallOk);
        final PickerView3 sxpiker = (PickerView3) view.findViewById(R.id.mChall);
        sxpiker.setData(typeArrs);
        mChaCleale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popu.dismiss();
            }
        });
        mChallOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = sxpiker.getCurrentItem();
                if (typeArr.get(position).getId() == 1) {
                    mLinKedui.setVisibility(View.GONE);
                    mLinMatch.setVisibility(View.GONE);
                    // type is later sent as the type parameter. An id outside 1 to 3 changes
                    // nothing except closing the popup.
                    type = 1;
                    mType.setText(typeArr.get(position).getName());
                    mImg_Match.setVisibility(View.GONE);
                } else if (typeArr.get(position).getId() == 2) {
                    mLinKedui.setVisibility(View.GONE);
                    mLinMatch.setVisibility(View.VISIBLE);
                    // Clearing the search box fires its watcher with empty text, which hides the
                    // club list and any old badge before a new search.
                    chall_Match.getText().clear();
                    type = 2;
                    mType.setText(typeArr.get(position).getName());
                    chall_Match.setHint("请搜索您的对手");
                } else if (typeArr.get(position).getId() == 3) {
                    mLinKedui.setVisibility(View.VISIBLE);
                    mLinMatch.setVisibility(View.GONE);
                    mCKeName.getText().clear();
                    type = 3;
                    mType.setText(typeArr.get(position).getName());
                    mImg_Match.setVisibility(View.GONE);
                    mCKeName.setHint("请输入客队名称");
                }
                popu.dismiss();
            }
        });
        popu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popu.setBackgroundDrawable(new ColorDrawable(0));
        popu.setOutsideTouchable(true);
        popu.setFocusable(true);
        popu.setAnimationStyle(R.style.popanim);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        popu.showAtLocation((View) findViewById(R.id.activity_challenge), Gravity.BOTTOM, 0, 0);


    }

    /**
     * Asks for count options under pid 3 and keeps only the entries whose cid equals the current
     * sport. Each count becomes "N人制"; for example, count [5, 7] gives "5人制" and "7人制". The list
     * is cleared first, so a sport with no matching entry leaves it empty and the count pickers
     * refuse to open.
     */
    public void activitycats() {
        OkHttpUtils.post(BaseUrl.activity_activitycat).
                params("pid", "3").
                execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        Log.i("test", "人制列表: " + s);
                        // Cleared inside the callback, not before the request, so the previous
                        // sport's options stay in place until the new reply arrives.
                        itemArrayList.clear();
                        try {
                            JSONObject j = new JSONObject(s);
                            JSONArray items = j.getJSONArray("items");
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject ji = items.getJSONObject(i);
                                int catname = ji.getInt("cid");
                                if (catname == cid) {
                                    JSONArray count = ji.getJSONArray("count");
                                    for (int k = 0; k < count.length(); k++) {
                                        String countText = count.getString(k);
                                        itemArrayList.add(countText + "人制");
                                    }
                                }

                            }
                            Log.i("test", "size: " + itemArrayList.size());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Shows the payment reminder. go_pay opens Course_pay with ordersn under the extra "ordersn1"
     * plus orderid, while kin_dimss only closes the dialog and leaves this screen open.
     */
    public void Diglog(final String ordersn, final String orderid) {
        final AlertDialog dialog1 = new AlertDialog.Builder(this).create();
        dialog1.show();
        // Set after show(), so the dialog's own content setup, which runs when it is first shown,
        // does not replace this layout.
        dialog1.getWindow().setContentView(R.layout.kindly_reminder);
        dialog1.getWindow().findViewById(R.id.kin_dimss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });
        dialog1.getWindow().findViewById(R.id.go_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Challenge.this, Course_pay.class);
                intent.putExtra("ordersn1", ordersn);
                intent.putExtra("orderid", orderid);
                startActivity(intent);
                dialog1.dismiss();
            }
        });

    }

    /**
     * Confirms a zero-cost order, sending ordersn as orderid. The reply is only logged and parsed,
     * and nothing on screen waits for it, because the caller opens the success screen and finishes
     * right after starting this call.
     */
    public void aboutball_confirmballgame(String ordersn) {
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.aboutball_confirmgameorder).
                params("token", token).
                params("orderid", ordersn).
                execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        Log.i("test", "支付1sss: " + result);
                        try {
                            new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Main-thread handler for two UI updates. Message 291 paints the downloaded badge from the
     * shared bitmap. Message 1110 closes the opponent result list and shows the chosen badge,
     * running after the item click's setText has already triggered the search watcher.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 291) {
                start_photo.setImageBitmap(bitmap);
            } else if (msg.what == 1110) {
                mLinGong.setVisibility(View.VISIBLE);
                mImg_Match.setVisibility(View.VISIBLE);
                mClunListView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Court search adapter over the list it is given. Each row shows the court title and 免费球场 when
     * feetype is 1, or 收费球场 for any other value.
     */
    public class Mtzqc extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        ArrayList<QcAid> arrayList;

        public Mtzqc(Context context, ArrayList<QcAid> arrayList) {
            this.context = context;
            this.arrayList = arrayList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return arrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows carry their Holder as a tag, so findViewById runs only when a row is
            // first inflated.
            Holder holder;
            if (view == null) {
                holder = new Holder();
                view = inflater.inflate(R.layout.mtzqc, null, false);
                holder.iv = (TextView) view.findViewById(R.id.m_qc);
                holder.mf = (TextView) view.findViewById(R.id.mQianYues);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            holder.iv.setText(arrayList.get(i).getTitle());
            if (arrayList.get(i).getFeetype() == 1) {
                holder.mf.setText("免费球场");
            } else {
                holder.mf.setText("收费球场");
            }
            return view;
        }

        public class Holder {
            TextView iv;
            TextView mf;
        }
    }

    /**
     * Lets the cue dialog appear only once per run of empty court searches; setSelect sets it
     * false after showing the dialog and back to true when results arrive.
     */
    boolean isCue = true;

    /**
     * Hides the keyboard when leaving the screen. Any view attached to this window, here
     * chall_name, supplies the token the InputMethodManager needs.
     */
    @Override
    protected void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(chall_name.getWindowToken(), 0);
    }

    //利用Base64将我们的Bitmap图片进行转换
    public String Bitmap2StrByBase64(Bitmap bit) {
        // Quality 50 keeps the upload smaller. The returned text has no data-URI prefix;
        // aboutball_aboutadd adds it.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 50, bos);
        byte[] bytes = bos.toByteArray();

        String file = Base64Encoder.encode(bytes);
        return file;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key resets the same MyApplication flags as the header back button, and
        // returning super keeps the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            myApplication.setOk(false);
            myApplication.setFeiyong(0);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 球场搜索
     */
    public void setSelect(String kword) {

        // Searches courts for the current sport by keyword. Each keystroke in seles_qiuc sends one
        // request, and each reply replaces arrayList wholesale before the adapter is notified.
        String token = myApplication.getSp().getString("token", null);
        myApplication.setBall(cid);
        OkHttpUtils.post(BaseUrl.aboutball_courts)
                .params("token", token)
                .params("ball", cid.toString())
                .params("kword", kword)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        Log.i("test", "搜索球场: " + result);
                        arrayList.clear();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray js = jsonObject.getJSONArray("courtes");
                            for (int i = 0; i < js.length(); i++) {
                                JSONObject ji = js.getJSONObject(i);
                                int aid = ji.getInt("aid");
                                String title = ji.getString("title");
                                int feetype = ji.getInt("feetype");
                                QcAid aid1 = new QcAid(title, aid, feetype);
                                arrayList.add(aid1);
                            }
                            // First empty reply: isCue is true, so the cue dialog opens and isCue
                            // becomes false. Further empty replies show nothing. A non-empty reply
                            // sets isCue back to true and hides the manual start-time and court
                            // rows, so the next empty result prompts again.
                            if (arrayList.size() == 0) {
                                if (isCue) {
                                    cue();
                                    isCue = false;
                                }
                            } else {
                                isCue = true;
                                mStartTime.setVisibility(View.GONE);
                                mTzLinr.setVisibility(View.GONE);
                            }
                            mtzqc.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Both the mYes button and any other dismissal end in the same state: setFeiyong(1), the
     * manual start time, court block and region rows shown, and the keyboard hidden. mYes calls
     * dismiss, so its steps run again through the dismiss listener, which leaves the same state.
     */
    public void cue() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.cue_layout);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                myApplication.setFeiyong(1);
                mStartTime.setVisibility(View.VISIBLE);
                mTzLinr.setVisibility(View.VISIBLE);
                mCity.setVisibility(View.VISIBLE);
                dialog.dismiss();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(seles_qiuc.getWindowToken(), 0);
            }
        });
        dialog.getWindow().findViewById(R.id.mYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myApplication.setFeiyong(1);
                mStartTime.setVisibility(View.VISIBLE);
                mTzLinr.setVisibility(View.VISIBLE);
                mCity.setVisibility(View.VISIBLE);
                dialog.dismiss();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(seles_qiuc.getWindowToken(), 0);
            }
        });
    }

    /**
     * Opens a bottom date-time wheel, seeded from DateUtils.currentMonth when that parses as
     * yyyy-MM-dd and otherwise from Calendar.getInstance. Confirm writes the choice as yyyy-MM-dd
     * HH:mm into mTvTime, which aboutball_aboutadd sends as appoint when pid is 0.
     */
    public void startTime() {
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        //开始时间
        final View menuView = LayoutInflater.from(this).inflate(
                R.layout.show_popup_window, null);
        final PopupWindow mPopupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ScreenInfo screenInfoDate = new ScreenInfo(this);
        wheelMainDate = new WheelMain(menuView, true);
        wheelMainDate.screenheight = screenInfoDate.getHeight();
        String time = DateUtils.currentMonth().toString();
        Calendar calendar = Calendar.getInstance();
        if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
            try {
                // new Date(String) throws IllegalArgumentException for text it cannot parse; the
                // catch then leaves the calendar at the current time.
                calendar.setTime(new Date(time));
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        wheelMainDate.initDateTimePicker(year, month, day, hours, minute);
        wheelMainDate.getTime().toString();

        mPopupWindow.setAnimationStyle(R.style.popanim);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // Without a background drawable a PopupWindow does not close on outside touches; an empty
        // BitmapDrawable gives it one without painting anything.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAtLocation((View) findViewById(R.id.activity_challenge), Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // Dims the activity while the wheel is open. Both buttons and the dismiss listener put the
        // alpha back to 1.
        backgroundAlpha(0.6f);
        TextView tv_cancle = (TextView) menuView.findViewById(R.id.tv_cancle);
        TextView tv_ensure = (TextView) menuView.findViewById(R.id.tv_ensure);
        TextView tv_pop_title = (TextView) menuView.findViewById(R.id.tv_pop_title);
        tv_pop_title.setText("请选择开始时间");
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mPopupWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The wheel's raw time text is reformatted to minutes, so it can be compared with
                // the current time formatted the same way.
                beginTime = wheelMainDate.getTime().toString();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date curDate = new Date(System.currentTimeMillis());
                String date = formatter.format(curDate);
                mTvTime.setText(DateUtils.formateStringH(beginTime, "yyyy-MM-dd HH:mm"));
                // Compares the current minute with the chosen one. Equal values fail s < e, so
                // choosing the current minute is rejected like any earlier time, and the label
                // returns to its prompt.
                boolean oks = TimeCompare(date, mTvTime.getText().toString());
                if (!oks) {
                    ToastUtils.toast(Challenge.this, "开始时间不能小于当前时间");
                    mTvTime.setText("请选择开始时间");
                    mPopupWindow.dismiss();
                    backgroundAlpha(1f);
                }
                mPopupWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 开始时间早于结束时间时返回 true
     */
    private boolean TimeCompare(String statime, String endtime) {
        // Both strings use the yyyy-MM-dd HH:mm form produced in startTime before TimeUtils
        // converts them to numbers.
        long s = TimeUtils.getTime(statime);
        long e = TimeUtils.getTime(endtime);
        return s < e ? true : false;
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Alpha is applied to the whole activity window, which is how the popups dim the screen
        // behind them.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Expects an array of provinces. Each province has name {name, id} and a city array; each city
     * has name {name, id} and an area array of {name, id}. It appends to the three lists without
     * clearing them, so it runs once per screen. A JSONException stops parsing at that point, and
     * provinces finished before it stay loaded.
     */
    public void parseJson(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject provinceObject = jsonArray.optJSONObject(i);   //json中的以键值对形式的一行一行省
                JSONObject provinceName = provinceObject.optJSONObject("name");
                String provinceName1 = provinceName.getString("name");
                int provinceName2 = provinceName.getInt("id");
                provinceBeanList.add(new ProvinceBean(provinceName1, provinceName2));//将省信息存储

                JSONArray cityArray = provinceObject.optJSONArray("city");
                /**
                 * 遍历每个省，得到每个省下每个市
                 */
                cities = new ArrayList<ProvinceBean>();
                // New lists are created for each province, and for each city below, so every
                // nested list added to cityList and districtList is a separate object rather than
                // one list shared across entries.
                districts = new ArrayList<List<ProvinceBean>>();
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject cityObject = cityArray.optJSONObject(j);
                    JSONObject cityName = cityObject.optJSONObject("name");
                    String sdad = cityName.getString("name");
                    int id = cityName.getInt("id");
                    ProvinceBean p = new ProvinceBean(sdad, id);
                    cities.add(p);
                    /**
                     * 遍历每个市，得到每个市下每个区
                     */
                    district = new ArrayList<ProvinceBean>();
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
                // Added after the inner loop, so index i of districtList and cityList matches the
                // province added to provinceBeanList at the start of this pass.
                districtList.add(districts);
                cityList.add(cities);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Takes only the first club returned as the user's side. It stores the club's id in
     * MyApplication and clubid, shows its title and badge, and starts Task so bitmap is ready for
     * submit. An empty items array makes getJSONObject(0) throw, so the club label keeps its
     * layout text, bitmap stays null unless set elsewhere, and submit stops with the club prompt.
     */
    public void club_myclubs() {
        String token = myApplication.getSp().getString("token", "");
        OkHttpUtils.post(BaseUrl.club_myclubs).params("token", token).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                Log.i("test", "我的俱乐部: " + result);
                try {
                    JSONObject js = new JSONObject(result);
                    JSONArray i = js.getJSONArray("items");
                    JSONObject ji = i.getJSONObject(0);
                    String aid = ji.getString("aid");
                    String title = ji.getString("title");
                    String picurl = ji.getString("picurl");
                    myApplication.setZdId(String.valueOf(aid));
                    clubid = aid;
                    clubid = myApplication.getZdId();
                    Log.i("test", "aid: " + clubid);
                    ClubName = title;
                    ClubImage = picurl;
                    chall_name.setText(title);
                    Picasso.with(Challenge.this).load(picurl).error(R.mipmap.zhanwei_image).into(start_photo);
                    new Task().execute(ClubImage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Each reply rebuilds arclub and installs a new MyClub adapter. Replies to earlier keystrokes
     * can arrive after later ones, and whichever arrives last decides what is listed.
     */
    public void club_list(String key) {
        String token = myApplication.getSp().getString("token", "");
        OkHttpUtils.post(BaseUrl.club_clubs).params("token", token).params("keywords", key).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                arclub.clear();

                try {
                    JSONObject js = new JSONObject(result);
                    JSONArray i = js.getJSONArray("items");
                    for (int k = 0; k < i.length(); k++) {
                        JSONObject ji = i.getJSONObject(k);
                        String aid = ji.getString("aid");
                        String title = ji.getString("title");
                        String picurl = ji.getString("picurl");
                        ItemClub g = new ItemClub(aid, title, picurl);
                        arclub.add(g);
                    }
                    madpter = new MyClub(Challenge.this, arclub);
                    mClunListView.setAdapter(madpter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (madpter != null) {
                    madpter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Reports one row when its list is empty, so the nocoub layout appears as a no-results row.
     * That row is inflated fresh on each call instead of reusing the recycled view.
     */
    public class MyClub extends BaseAdapter {
        Context context;
        ArrayList<ItemClub> arrayList;
        LayoutInflater inflater;

        public MyClub(Context context, ArrayList<ItemClub> arrayList) {
            this.context = context;
            this.arrayList = arrayList;
            inflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            // For example, zero clubs gives one row and three clubs gives three rows. The item
            // click handler checks arclub first, so the placeholder row never reaches getItem.
            return arrayList.size() == 0 ? 1 : arrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return arrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (arrayList.size() != 0) {
                Holder holder;
                if (view == null) {
                    holder = new Holder();
                    view = inflater.inflate(R.layout.club_, null, false);
                    holder.Name = (TextView) view.findViewById(R.id.myName);
                    view.setTag(holder);
                } else {
                    holder = (Holder) view.getTag();
                }
                holder.Name.setText(arrayList.get(i).getName());
            } else {
                view = inflater.inflate(R.layout.nocoub, null, false);
            }
            return view;
        }

        public class Holder {

            TextView Name;

        }
    }

    /**
     * Reads exactly the keys "1", "2" and "3" under configs.match_type into typeArr, in that
     * order. The names are then copied into typeArrs by index so that ShowType's wheel positions
     * line up with typeArr. A missing key throws at that point, and the lists keep only the
     * entries already added.
     */
    public void config_get() {

        OkHttpUtils.post(BaseUrl.config_get).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                Log.i("test", "获取全局: " + result);
                typeArr.clear();
                typeArrs.clear();
                try {
                    JSONObject js = new JSONObject(result);
                    JSONObject cs = js.getJSONObject("configs");
                    JSONObject type = cs.getJSONObject("match_type");
                    JSONObject m1 = type.getJSONObject("1");
                    int id = m1.getInt("id");
                    String name = m1.getString("name");
                    TypeYq typeYq = new TypeYq(id, name);
                    typeArr.add(typeYq);
                    JSONObject m12 = type.getJSONObject("2");
                    int id1 = m12.getInt("id");
                    String name1 = m12.getString("name");
                    TypeYq typeYq1 = new TypeYq(id1, name1);
                    typeArr.add(typeYq1);
                    JSONObject m13 = type.getJSONObject("3");
                    int id2 = m13.getInt("id");
                    String name2 = m13.getString("name");
                    TypeYq typeYq2 = new TypeYq(id2, name2);
                    typeArr.add(typeYq2);
                    for (int i = 0; i < type.length(); i++) {
                        typeArrs.add(typeArr.get(i).getName());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
