/*
 * Shows one venue's details and the list of bookable sessions for a chosen type and date, then
 * hands the picked session to the match flow. aboutball_courninfo fills the header, the type list
 * (stringArrayList) and a first set of sessions, and it triggers aboutball_Bytypecourninfo, which
 * replaces arrayList with the sessions for one type and day. The two adapters render those shared
 * lists. The date lives only as the text of sta_time, and every date dialog, type click and
 * session click reads it back from there. Tapping a free session either returns a result to the
 * caller or, when type is 99, confirms it in a dialog and opens Challenge. Tapping an occupied
 * session opens Play_by_play.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.ADapter.Stadium_Adapter;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.item.Sta_ITem;
import bathe.administrator.example.com.yuebei.item.Stadium_item;
import bathe.administrator.example.com.yuebei.item.String_item;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.RoundImageView;
import bathe.administrator.example.com.yuebei.util.TimeUtils;
import bathe.administrator.example.com.yuebei.util.ToastUtils;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;

import it.sephiroth.android.library.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Stadium_information extends AppCompatActivity implements View.OnTouchListener {

    private ListView sta_listview, sta_listviewType;
    /**
     * Both come from the launching intent and default to -1. A type of 99 switches the booking
     * flow to the confirmation dialog.
     */
    Integer type, aid;
    private Stadium_Adapter adapter;
    private RoundImageView sta_picurl;
    private TextView sta_title, sta_addr, sta_contact, sta_tel, sta_time;
    /**
     * date holds today's date as "yyyy-MM-dd" and is the appoint value of the first venue request.
     */
    private String date, title, address;
    private TextView gz_btn;
    private TextView mNull, mMolile;
    private String_Adapter stringAdapter;
    private stadu_Adapter staduAdapter;
    private MyApplication myApplication;
    private ImageView sta_imags;
    private ArrayList<Stadium_item> arrayList = new ArrayList<>();
    private ArrayList<String_item> stringArrayList = new ArrayList<>();
    /**
     * Counter for aboutball_Bytypecourninfo calls. Each call records its own number so that only
     * the response to the newest call is applied.
     */
    private int bytypeSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stadium_information);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        initView();
    }

    /**
     * Message 18 makes the type list redraw; SingStr and aboutball_courninfo send it after they
     * rewrite stringArrayList. The no-argument Handler binds to the looper of the thread that
     * builds the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 18:
                    stringAdapter.notifyDataSetChanged();
                    break;

            }
        }
    };

    /**
     * Reads the intent, binds the views and wires each listener, then starts the venue request.
     * When type is not 99 it also opens the date picker straight away.
     */
    public void initView() {
        aid = getIntent().getIntExtra("aid", -1);
        type = getIntent().getIntExtra("type", -1);
        myApplication = (MyApplication) getApplication();

        sta_listview = (ListView) findViewById(R.id.sta_listview);
        sta_listviewType = (ListView) findViewById(R.id.sta_listviewType);

        ImageView sta_back = (ImageView) findViewById(R.id.sta_back);

        mNull = (TextView) findViewById(R.id.mNull);
        mMolile = (TextView) findViewById(R.id.mMolile);
        //获取时间
        sta_time = (TextView) findViewById(R.id.sta_time);
        // The "yyyy-MM-dd" pattern matches the strings the date dialogs write back into sta_time,
        // so later requests get one format whichever path set the date.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        date = formatter.format(curDate);

        sta_time.setText(date);
        sta_imags = (ImageView) findViewById(R.id.sta_imags);
        sta_picurl = (RoundImageView) findViewById(R.id.sta_picurl);
        sta_title = (TextView) findViewById(R.id.sta_title);
        sta_addr = (TextView) findViewById(R.id.sta_addr);
        sta_contact = (TextView) findViewById(R.id.sta_contact);
        sta_tel = (TextView) findViewById(R.id.sta_tel);

        gz_btn = (TextView) findViewById(R.id.gz_btn);


        // These are read before any server data arrives, so the session adapter gets the layout's
        // initial texts, not the venue's.
        title = sta_title.getText().toString();
        address = sta_addr.getText().toString().trim();
        // The adapter holds the same arrayList object as the activity, so refilling that list and
        // calling notifyDataSetChanged is enough to redraw the sessions.
        staduAdapter = new stadu_Adapter(title, address, sta_time, this, arrayList);
        sta_listview.setAdapter(staduAdapter);
        stringAdapter = new String_Adapter(this, stringArrayList);
        sta_listviewType.setAdapter(stringAdapter);

        sta_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Index 0 marks the first venue type as selected when the response builds stringArrayList.
        aboutball_courninfo(aid, 0);
        sta_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                TextView kaisai = (TextView) view.findViewById(R.id.kaisai);
                // A row's action text is "我要开赛" only when its session is free (see
                // stadu_Adapter.getView). Any other text means occupied, and the tap opens that
                // session's game.
                if (kaisai.getText().toString().equals("我要开赛")) {
                    if (sta_time.getText().toString().equals("预约时间")) {
                        ToastUtils.toast(Stadium_information.this, "请选择预约时间");
                    } else {
                        // Outside mode 99 the chosen session is placed in MyApplication and the
                        // activity ends with result code 5. The launching screen reads it from
                        // there.
                        if (type != 99) {
                            Intent intent = new Intent(Stadium_information.this, Challenge.class);
                            Sta_ITem staITem = new Sta_ITem(arrayList.get(position).getCid(), sta_title.getText().toString(), sta_addr.getText().toString().trim()
                                    , arrayList.get(position).getServicetime(), arrayList.get(position).getPrice()
                                    , sta_time.getText().toString());
                            myApplication.setStaITem(staITem);
                            myApplication.setOk(true);
                            setResult(5, intent);
                            finish();

                        } else {
                            submitDialog(position);
                        }
                    }
                } else {
                    Intent intent = new Intent(Stadium_information.this, Play_by_play.class);
                    intent.putExtra("gid", arrayList.get(position).getGameid());
                    startActivity(intent);
                    finish();
                }
            }
        });

        sta_listviewType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // While sta_time still shows the placeholder label, today's date is sent instead.
                // In either case the clicked type is then highlighted.
                if (sta_time.getText().toString().equals("预约时间")) {
                    aboutball_Bytypecourninfo(stringArrayList.get(position).getCid(), date);
                    SingStr(position);
                } else {
                    aboutball_Bytypecourninfo(stringArrayList.get(position).getCid(), sta_time.getText().toString());
                    SingStr(position);
                }
            }
        });

        // A touch listener rather than a click listener, so that the first ACTION_DOWN opens the
        // picker (see onTouch).
        sta_time.setOnTouchListener(this);
        //关注和取消关注请求
        gz_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label, set by the venue response and the follow requests, decides which
                // request is sent.
                if (gz_btn.getText().toString().equals("关注Ta")) {
                    likes_likeadd();
                } else {
                    likes_likedel();
                }
            }
        });

        mMolile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = sta_tel.getText().toString();
                mDialog(phone);
            }
        });

        if (type != 99) {
            Ind();
        }


    }

    //pos  选择字符串时   用的数据处理
    public void SingStr(int psi) {
        for (int i = 0; i < stringArrayList.size(); i++) {
            String_item sitem = new String_item(stringArrayList.get(i).getCid(), stringArrayList.get(i).getText(), "2");
            String_item sitem1 = new String_item(stringArrayList.get(i).getCid(), stringArrayList.get(i).getText(), "1");
            stringArrayList.remove(i);
            if (psi == i) {
                stringArrayList.add(i, sitem1);
            } else {
                stringArrayList.add(i, sitem);
            }
        }
        handler.sendEmptyMessage(18);
    }

    //******************************约球dialog
    public void submitDialog(Integer position) {
        final AlertDialog dialog = new AlertDialog.Builder(Stadium_information.this).create();
        // The custom layout is set on the window after show(). Content set before show() would be
        // replaced when the AlertDialog installs its own layout.
        dialog.show();
        // 对话框布局
        dialog.getWindow().setContentView(R.layout.timediglog_layout);

        // 相应点击事件
        TextView ballTime = (TextView) dialog.getWindow().findViewById(R.id.ballTime);
        TextView BallYes = (TextView) dialog.getWindow().findViewById(R.id.BallYes);
        TextView BallData = (TextView) dialog.getWindow().findViewById(R.id.BallData);

        ballTime.setText("预约时间:" + sta_time.getText().toString().trim() + "  " + arrayList.get(position).getServicetime() +
                "\n球场场次:" + sta_title.getText().toString().trim() + "  " + arrayList.get(position).getTitle() +
                "\n比赛类型:" + arrayList.get(position).getBallName());
        BallData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Choosing another date closes this dialog and opens the date picker. The session
                // list reloads from the picker's confirm button.
                Ind();

            }
        });

        BallYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Marks MyApplication as being in mode 99 and passes the session's ball id and
                // name to Challenge. This activity then ends, so Challenge replaces it in the back
                // stack.
                myApplication.setTypeball(99);
                Sta_ITem staITem = new Sta_ITem(arrayList.get(position).getCid(), sta_title.getText().toString(), sta_addr.getText().toString().trim()
                        , arrayList.get(position).getServicetime(), arrayList.get(position).getPrice()
                        , sta_time.getText().toString());
                myApplication.setStaITem(staITem);

                Intent intent = new Intent(Stadium_information.this, Challenge.class);
                intent.putExtra("id", arrayList.get(position).getBallId());
                intent.putExtra("name", arrayList.get(position).getBallName());
                startActivity(intent);
                finish();

            }
        });

    }

    //******************************时间对话框时间

    public void Ind() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.date_time_dialog, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        builder.setView(view);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
                .get(Calendar.DAY_OF_MONTH), null);


        // The input type is switched to TYPE_NULL and straight back. Only the original value is
        // left on sta_time.
        int inType = sta_time.getInputType();
        sta_time.setInputType(InputType.TYPE_NULL);
        sta_time.setInputType(inType);
        builder.setTitle("选择预约时间");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StringBuffer sb = new StringBuffer();
                // DatePicker months run from 0, hence the + 1. A month index of 0 and day 5 give
                // "-01-05" after the year.
                sb.append(String.format("%d-%02d-%02d",
                        datePicker.getYear(),
                        datePicker.getMonth() + 1,
                        datePicker.getDayOfMonth()));

                sta_time.setText(sb);
                // If the type list is still empty, get(0) throws and the empty catch skips the
                // reload. SingStr(0) still runs and highlights the first type when one exists.
                try {
                    aboutball_Bytypecourninfo(stringArrayList.get(0).getCid(), sb.toString());
                } catch (Exception w) {
                }
                SingStr(0);
                dialog.cancel();
            }
        });
        final Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Loads the venue header, type list and sessions for the venue cid on today's date. selected
     * is the index of the type to mark as highlighted. The list is appended to, not cleared, so a
     * second call would add the types again.
     */
    public void aboutball_courninfo(Integer cid, final Integer selected) {
        // The token comes from the app's shared preferences and is sent as-is, even when it is
        // absent.
        String token = myApplication.getSp().getString("token", null);
        Integer ball = myApplication.getBall();
        PostRequest request = OkHttpUtils.post(BaseUrl.aboutball_courninfo)
                .params("token", token)
                .params("cid", cid.toString())
                .params("appoint", date)
                .params("ball", ball.toString());
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.i("test", "场次信息: " + s);
                try {
                    JSONObject js = new JSONObject(s);
                    JSONObject cs = js.getJSONObject("courninfo");
                    String title = cs.getString("title");
                    String contact = cs.getString("contact");
                    String tel = cs.getString("tel");
                    String picurl = cs.getString("picurl");
                    String images = cs.getString("images");
                    String addr = cs.getString("addr");
                    int islike = cs.getInt("islike");

                    // An empty image or avatar URL shows the bundled placeholder. A failed load
                    // also falls back to it through error().
                    if (images.equals("")) {
                        Picasso.with(Stadium_information.this).load(R.mipmap.sdk).error(R.mipmap.sdk).into(sta_imags);
                    } else {
                        Picasso.with(Stadium_information.this).load(images).error(R.mipmap.sdk).into(sta_imags);
                    }

                    if (picurl.equals("")) {
                        Picasso.with(Stadium_information.this).load(R.mipmap.people).error(R.mipmap.people).into(sta_picurl);
                    } else {
                        Picasso.with(Stadium_information.this).load(picurl).error(R.mipmap.people).into(sta_picurl);
                    }
                    // islike 1 shows the label "已关注" and any other value shows "关注Ta". The click
                    // handler chooses its request from this label.
                    if (islike == 1) {
                        gz_btn.setText("已关注");
                    } else {
                        gz_btn.setText("关注Ta");
                    }

                    sta_title.setText(title);
                    // An empty address is shown as "未知", and that text then goes into the Sta_ITem
                    // built on a session tap.
                    if (addr.equals("")) {
                        sta_addr.setText("未知");
                    } else {
                        sta_addr.setText(addr);
                    }
                    sta_contact.setText(contact);
                    sta_tel.setText(tel);

                    JSONArray parktype = js.getJSONArray("parktype");
                    for (int i = 0; i < parktype.length(); i++) {
                        JSONObject ji = parktype.getJSONObject(i);
                        Integer tid = ji.getInt("tid");
                        String typetitle = ji.getString("title");
                        // Only the type at index selected gets flag "1", which String_Adapter
                        // draws with the highlight color.
                        if (i == selected) {
                            String_item item = new String_item(tid, typetitle, "1");
                            stringArrayList.add(item);
                        } else {
                            String_item item = new String_item(tid, typetitle, "2");
                            stringArrayList.add(item);
                        }
                    }
                    handler.sendEmptyMessage(18);
                    stringAdapter.notifyDataSetChanged();
                    try {
                        // The first type's shows are loaded for the date shown in sta_time. When
                        // parktype was empty, get(0) throws, and the empty catch leaves the show
                        // list as it is.
                        aboutball_Bytypecourninfo(stringArrayList.get(0).getCid(), sta_time.getText().toString());
                    } catch (Exception e) {
                    }

                    // These sessions are appended to arrayList. When the per-type request sent
                    // just above responds, it clears arrayList and replaces them. A JSONException
                    // at any point ends parsing, and whatever was set before it stays on screen.
                    JSONArray shows = js.getJSONArray("shows");
                    for (int i = 0; i < shows.length(); i++) {
                        JSONObject jso = shows.getJSONObject(i);
                        Integer cid = jso.getInt("cid");
                        String Lie_title = jso.getString("title");
                        String price = jso.getString("price");
                        String isoccupy = jso.getString("isoccupy");
                        String servicetime = jso.getString("servicetime");
                        String gameid = jso.getString("gameid");
                        Integer ballid = jso.getInt("ballid");
                        String catname = jso.getString("catname");

                        Stadium_item stadium_item = new Stadium_item(gameid, cid, Lie_title, price, servicetime, isoccupy,ballid ,catname);
                        arrayList.add(stadium_item);
                    }
                    staduAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //根据类型显示相应的场次信息
    public void aboutball_Bytypecourninfo(Integer tid, String data) {
        String token = myApplication.getSp().getString("token", null);
        Integer ball = myApplication.getBall();
        PostRequest request = OkHttpUtils.post(BaseUrl.aboutball_Bytypecourninfo)
                .params("token", token)
                .params("tid", tid.toString())
                .params("ball", ball.toString())
                .params("appoint", data);

        // Each call takes the next number. A response whose number no longer matches bytypeSeq is
        // dropped. For example, if call 1 is overtaken by call 2, call 1's late reply sees 2 and
        // returns without touching the list.
        final int seq = ++bytypeSeq;
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.i("test", "场次信息: " + s);
                if (seq != bytypeSeq) {
                    return;
                }
                // The list is cleared before parsing. A non-1 status or bad JSON therefore leaves
                // it empty, and the notify calls on both paths redraw it that way.
                arrayList.clear();
                try {
                    JSONObject js = new JSONObject(s);
                    int sta = js.getInt("status");
                    if (sta == 1) {
                        JSONArray shows = js.getJSONArray("shows");
                        for (int i = 0; i < shows.length(); i++) {
                            JSONObject ji = shows.getJSONObject(i);
                            Integer cid = ji.getInt("cid");
                            String title = ji.getString("title");
                            String price = ji.getString("price");
                            String isoccupy = ji.getString("isoccupy");
                            String servicetime = ji.getString("servicetime");
                            String gameid = ji.getString("gameid");
                            Integer ballid = ji.getInt("ballid");
                            String catname = ji.getString("catname");

                            Stadium_item stadium_item = new Stadium_item(gameid, cid, title, price, servicetime, isoccupy ,ballid ,catname);
                            arrayList.add(stadium_item);
                        }
                        if (arrayList.size() == 0) {
                            mNull.setVisibility(View.VISIBLE);
                            sta_listview.setVisibility(View.GONE);
                        } else {
                            mNull.setVisibility(View.GONE);
                            sta_listview.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // On a non-1 status the server's msg is shown, and mNull and the list keep
                        // their current visibility.
                        ToastUtils.toast(Stadium_information.this, js.getString("msg"));
                    }

                    staduAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    staduAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Renders the venue types from stringArrayList, highlighting the entry whose flag is "1".
     */
    private class String_Adapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        ArrayList<String_item> arrayList;

        public String_Adapter(Context context, ArrayList<String_item> arrayList) {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            AddPackage addPackage = new AddPackage();
            // A new row is inflated on every call; convertView is never reused and the tag is
            // never read back.
            convertView = inflater.inflate(R.layout.stirng_layout, null, false);
            addPackage.button = (TextView) convertView.findViewById(R.id.s_button);

            convertView.setTag(addPackage);
            addPackage.button.setText(arrayList.get(position).getText());
            // The flag is read from the activity's stringArrayList, which is the same object as
            // this adapter's list.
            if ("1".equals(stringArrayList.get(position).getNumber())) {
                addPackage.button.setBackgroundResource(R.color.dawq);
            } else {
                addPackage.button.setBackgroundResource(R.color.white);
            }
            return convertView;
        }

        public class AddPackage {
            TextView button;
        }
    }

    //*****************************场次适配器
    public class stadu_Adapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        ArrayList<Stadium_item> arrayList;
        /**
         * One holder field shared by all rows. Each getView call points it at the holder of the
         * row being bound before filling it.
         */
        AddPackage addPackage;
        String address;
        TextView sta_time;
        String title, time;

        public stadu_Adapter(String title, String address, TextView sta_time, Context context, ArrayList<Stadium_item> arrayList) {
            this.context = context;
            this.arrayList = arrayList;
            inflater = LayoutInflater.from(context);
            this.title = title;
            this.address = address;
            this.sta_time = sta_time;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                addPackage = new AddPackage();
                convertView = inflater.inflate(R.layout.stadium_layout, null, false);
                addPackage.changci = (TextView) convertView.findViewById(R.id.changci);
                addPackage.shijian = (TextView) convertView.findViewById(R.id.shijian);
                addPackage.qian = (TextView) convertView.findViewById(R.id.qian);
                addPackage.kaisai = (TextView) convertView.findViewById(R.id.kaisai);
                RelativeLayout open_sai = (RelativeLayout) convertView.findViewById(R.id.open_sai);
                // The listener is attached only when the row is first inflated. Recycled rows keep
                // the listener they were created with, which reads the row's current position
                // from the tag.
                open_sai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This shadows the getView position with the one tagged on the view at
                        // bind time, so a recycled row acts on the session it currently shows.
                        final int position = (Integer) view.getTag();
                        // Same branching as the list's item click: free sessions go to booking,
                        // occupied ones to Play_by_play.
                        if (((TextView) view.findViewById(R.id.kaisai)).getText().toString().equals("我要开赛")) {
                            if (sta_time.getText().toString().equals("预约时间")) {
                                ToastUtils.toast(context, "请选择预约时间");
                            } else {
                                if (type != 99) {
                                    Intent intent = new Intent(context, Challenge.class);
                                    Sta_ITem staITem = new Sta_ITem(arrayList.get(position).getCid(), sta_title.getText().toString(), sta_addr.getText().toString().trim()
                                            , arrayList.get(position).getServicetime(), arrayList.get(position).getPrice()
                                            , sta_time.getText().toString());
                                    myApplication.setStaITem(staITem);
                                    myApplication.setOk(true);
                                    setResult(5, intent);
                                    finish();

                                } else {
                                    submitDialog(position);
                                }
                            }
                        } else {
                            Intent intent = new Intent(context, Play_by_play.class);
                            intent.putExtra("gid", arrayList.get(position).getGameid());
                            context.startActivity(intent);
                            finish();
                        }
                    }
                });
                convertView.setTag(addPackage);
            } else {
                addPackage = (AddPackage) convertView.getTag();
            }
            // Rebinding must refresh this tag every time, or the click listener would act on the
            // position the row had when it was first inflated.
            convertView.findViewById(R.id.open_sai).setTag(position);
            addPackage.changci.setText(arrayList.get(position).getServicetime());
            addPackage.qian.setText("￥" + arrayList.get(position).getPrice());
            // isoccupy "1" means taken: the label changes to "已占用", the background changes and the
            // alpha drops to 0.5. Any other value restores full opacity, which recycled rows need.
            if (arrayList.get(position).getIsoccupy().equals("1")) {
                addPackage.kaisai.setText("已占用");
                addPackage.kaisai.setBackgroundResource(R.drawable.bggreena1);
                addPackage.kaisai.setAlpha((float) 0.5);
            } else {
                addPackage.kaisai.setText("我要开赛");
                addPackage.kaisai.setBackgroundResource(R.drawable.bggreena);
                addPackage.kaisai.setAlpha((float) 1);
            }

            return convertView;
        }

        public class AddPackage {
            TextView changci, changci2;//场次
            TextView shijian, shijian2;//时间
            TextView qian, qian2;//钱
            TextView kaisai, kaisai2;//是否开赛

        }
    }

    /**
     * Follows the venue aid. Status 1 switches the label to "已关注", and any other status leaves it
     * at "关注Ta". A bad response changes nothing.
     */
    public void likes_likeadd() {
        String token = myApplication.getSp().getString("token", null);

        PostRequest request = OkHttpUtils.post(BaseUrl.likes_likeadd)
                .params("token", token)
                .params("aid", aid.toString())
                .params("type", "1")
                .params("tableid", "5");

        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    JSONObject js = new JSONObject(s);
                    int static1 = js.getInt("status");
                    if (static1 == 1) {
                        gz_btn.setText("已关注");
                    } else {
                        gz_btn.setText("关注Ta");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unfollows the venue aid. The label becomes "关注Ta" only on status 1. A missing msg field
     * throws before the label is touched.
     */
    public void likes_likedel() {
        String token = myApplication.getSp().getString("token", null);

        PostRequest request = OkHttpUtils.post(BaseUrl.likes_likedel)
                .params("token", token)
                .params("aid", aid.toString())
                .params("type", "1")
                .params("tableid", "5");

        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    JSONObject js = new JSONObject(s);
                    int suc = js.getInt("status");
                    js.getString("msg");
                    if (suc == 1) {
                        gz_btn.setText("关注Ta");
                    } else {
                        gz_btn.setText("已关注");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only ACTION_DOWN opens the date dialog. Returning true consumes every event, so sta_time's
     * own handling runs only through the single call in showData.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN)
            showData(v, event);
        return true;
    }

    /**
     * Date picker opened by touching sta_time. The title and confirm button are added only when
     * the touched view is sta_time. Confirming writes the date, reloads the first type's sessions
     * for it and highlights that type.
     */
    public void showData(final View v, MotionEvent event) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.date_time_dialog, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        builder.setView(view);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
                .get(Calendar.DAY_OF_MONTH), null);

        if (v.getId() == R.id.sta_time) {
            int inType = sta_time.getInputType();
            // The down event is passed to sta_time's own onTouchEvent while its input type is
            // TYPE_NULL, and the original input type is put back afterwards.
            sta_time.setInputType(InputType.TYPE_NULL);
            sta_time.onTouchEvent(event);
            sta_time.setInputType(inType);

            builder.setTitle("选择预约时间");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    StringBuffer sb = new StringBuffer();
                    sb.append(String.format("%d-%02d-%02d",
                            datePicker.getYear(),
                            datePicker.getMonth() + 1,
                            datePicker.getDayOfMonth()));

                    sta_time.setText(sb);
                    try {
                        aboutball_Bytypecourninfo(stringArrayList.get(0).getCid(), sb.toString());
                    } catch (Exception w) {
                    }
                    SingStr(0);
                    dialog.cancel();
                }
            });

        }
        final Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 时间大小比较
     */
    private boolean TimeCompare(String statime, String endtime) {
        long starttime = TimeUtils.getTimesss(statime);
        long overtime = TimeUtils.getTimesss(endtime);
        if (starttime < overtime) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the contact number with cancel and call buttons. The call button opens the dialer with
     * the number filled in through ACTION_DIAL, so nothing is dialed without the user.
     */
    public void mDialog(final String phone) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // 对话框布局
        dialog.getWindow().setContentView(R.layout.go_mobile);

        // 相应点击事件
        TextView mMoliles = (TextView) dialog.getWindow().findViewById(R.id.mMoliles);
        mMoliles.setText(phone);
        dialog.getWindow().findViewById(R.id.mDimss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().findViewById(R.id.mGom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent2 = new Intent();
                intent2.setAction("android.intent.action.DIAL");
                intent2.setData(Uri.parse("tel:" + phone));
                startActivity(intent2);
                dialog.dismiss();
            }
        });

    }

    /**
     * Sets the whole window's alpha, where 0 is fully transparent and 1 is opaque.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
}
