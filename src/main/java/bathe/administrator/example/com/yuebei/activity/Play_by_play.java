/*
 * Shows one ball game's details and lets the user sign up, follow or unfollow it, share it, view
 * each side's members, or accept or refuse a challenge. Every action is a form POST through
 * OkHttpUtils whose StringCallback parses the JSON reply and updates the views. aboutball_games
 * fills the shared fields (aid, counts, det, issignup, share data), and later taps read them. It
 * runs from initView and again from every onResume, and each run restarts the Mycount countdown to
 * the start time. A touch listener on the scroll view stretches the header image on a downward
 * pull, and replyImage animates it back on release.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.ADapter.Cgame_Adapter;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.Share.ShareModel;
import bathe.administrator.example.com.yuebei.Share.SharePopupWindow;
import bathe.administrator.example.com.yuebei.item.Cgame_item;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.MyDegrees;
import bathe.administrator.example.com.yuebei.util.TimeUtils;
import bathe.administrator.example.com.yuebei.util.ToastUtils;
import bathe.administrator.example.com.yuebei.xutils.CircleImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;

import it.sephiroth.android.library.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 比赛详情
 */
public class Play_by_play extends AppCompatActivity implements  OnClickListener {
    private ImageView img;
    TextView want_to,went_go;
    TextView play_number,play_number1;
    CircleImageView play_images;
    TextView play_titles;

    CircleImageView play_kedui_images;
    TextView play_kedui_titles;

    TextView play_title;
    TextView play_address;
    TextView play_addtime;
    TextView play_money;
    TextView play_feesetup;
    TextView play_content;
    TextView play_guanzhu;
    ImageView play_image;
    TextView mdet;
    private ScrollView scrollView;
    Button mShareGg;
    private DisplayMetrics metric;
    /**
     * Finger Y recorded when a pull begins with the scroll view at the top; later MOVE events
     * measure the stretch from it.
     */
    private float mFirstPosition = 0;
    /**
     * True while a pull-to-stretch gesture is in progress. It lets later MOVE events keep scaling
     * even after getScrollY leaves 0, and it is reset on ACTION_UP.
     */
    private Boolean mScaling = false;

    private PopupWindow popupWindow;
    private GridView number_GridView;
    private TextView number_join;
    Integer gid;
    Integer types;
    /**
     * Backing list shared with the Cgame_Adapter made in showpou. aboutball_group appends to it in
     * place, so the adapter sees new members without getting a new list.
     */
    private ArrayList<Cgame_item> arrayList = new ArrayList<>();
    private Cgame_Adapter cgame_adapter;
    MyApplication myApplication;
    LinearLayout mQcTitle;

    /**
     * Member counts for each side and the total capacity, kept as strings from the details
     * response and shown as "joined/total".
     */
    String zcount;
    String kcount;
    String count;
    /**
     * Game id echoed back by the details response (its "gid" key), sent as "aid" when accepting or
     * refusing a challenge.
     */
    int aid;
    /**
     * Game state text from the details response; the value "已结束" disables signing up and hides the
     * popup's join button.
     */
    String det;
    Button mrefuse,magree;
    String desc;//分享的描述
    String url;//分享的地址
    String sharetitle;
    String pic;
    String address;
    String content;
    Integer issignup;  //是否报名 0 1

    SharePopupWindow share;
    private String servicetime;
    /**
     * Only one countdown is kept so a details refresh can cancel the previous one before starting
     * another.
     */
    private Mycount mycount;
    /**
     * Milliseconds from now until the game starts, computed in the details callback and used as
     * the countdown length.
     */
    private long DataTime;
    private long servicetimeLong;
    private TextView mDataStart;
    private long servicetimeData;
    ImageView mPlayImg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_by_play);
        // Lets the layout draw behind the status bar so the header image can reach the top of the
        // screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        initView();

    }

    public void initView(){
        // Loading dialog stays up until the details callback reaches MyDegrees.stop.
        MyDegrees.show(this, "加载中...", true, null);
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);


        myApplication = (MyApplication) getApplication();
        Intent intent =getIntent();
        // A missing extra gives -1, which is still sent as the game id in every request.
        gid = intent.getIntExtra("gid",-1);
        types = intent.getIntExtra("types",-1);
        Log.i("test","gid: "+gid);

        mrefuse = (Button) findViewById(R.id.mrefuse);
        magree = (Button) findViewById(R.id.magree);
        scrollView =  (ScrollView)findViewById(R.id.scollview);
        img = (ImageView) findViewById(R.id.img);
        ImageView back  = (ImageView) findViewById(R.id.play_back);
        want_to = (TextView) findViewById(R.id. want_to);
        went_go = (TextView)findViewById(R.id. went_go);
        play_number = (TextView) findViewById(R.id.play_number);
        play_number1 = (TextView) findViewById(R.id.play_number1);

        play_images = (CircleImageView) findViewById(R.id.play_images);
        play_titles = (TextView) findViewById(R.id.play_titles);

        play_kedui_images = (CircleImageView)findViewById(R.id.play_kedui_images);
        play_kedui_titles = (TextView)findViewById(R.id.play_kedui_titles);

        play_title = (TextView) findViewById(R.id.play_title);
        play_address = (TextView)findViewById(R.id.play_address);
        play_addtime = (TextView)findViewById(R.id.play_addtime);
        play_money = (TextView)findViewById(R.id.play_money);
        play_feesetup = (TextView)findViewById(R.id.play_feesetup);
        play_content = (TextView) findViewById(R.id.play_content);
        play_guanzhu = (TextView) findViewById(R.id.play_guanzhu);
        play_image = (ImageView) findViewById(R.id.play_image);
        mdet = (TextView) findViewById(R.id.mdet);
        LinearLayout submit_gz = (LinearLayout) findViewById(R.id.submit_gz);
        mQcTitle = (LinearLayout) findViewById(R.id.mQcTitle);
        mShareGg = (Button) findViewById(R.id.mShareGg);
        mDataStart = (TextView) findViewById(R.id.mDataStart);
        mPlayImg = (ImageView) findViewById(R.id.mPlayImg);


        // The details request is also sent from onResume, so on first launch it runs twice; each
        // reply rewrites the same views and restarts the countdown.
        aboutball_games();
        ViewGroup.LayoutParams lp;
        lp = (ViewGroup.LayoutParams) img.getLayoutParams();
        lp.width = metric.widthPixels;
        // Header keeps a 22:16 aspect at full screen width, using integer maths: a 1080 px wide
        // screen gives 1080*16/22 = 785 px.
        lp.height =metric.widthPixels*16/22;
        img.setLayoutParams(lp);

        scrollView.setOnTouchListener(new OnTouchListener() {
            @SuppressLint({ "ClickableViewAccessibility", "NewApi" })
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewGroup.LayoutParams lp = (android.view.ViewGroup.LayoutParams)img.getLayoutParams();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        mScaling = false;
                        replyImage();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A pull only starts when the list is scrolled to the very top. Otherwise
                        // the event falls through so the ScrollView scrolls normally.
                        if (!mScaling) {
                            if (scrollView.getScrollY() == 0) {
                                mFirstPosition = event.getY();// 滚动到顶部时记录位置，否则正常返回
                            } else {
                                break;
                            }
                        }
                        // Stretch is 60% of the finger travel. A 100 px pull gives distance 60, so
                        // the image becomes 1140 px wide and 1140*16/22 = 829 px high.
                        int distance = (int) ((event.getY() - mFirstPosition) * 0.6); // 滚动距离乘以一个系数
                        // Moving above the recorded point gives a negative distance; the image is
                        // left as it is and the event goes to the ScrollView.
                        if (distance < 0) { // 当前位置比记录位置要小，正常返回
                            break;
                        }
                        mScaling = true;
                        lp.width = metric.widthPixels + distance;
                        lp.height = (metric.widthPixels+ distance)*16/22;
                        img.setLayoutParams(lp);
                        // Consuming the move stops the ScrollView from scrolling while the header
                        // is being stretched.
                        return true;
                }
                // Every other event, including the release after replyImage is started, is passed
                // on to the ScrollView.
                return false;
            }
        });
        mrefuse.setOnClickListener(this);
        magree.setOnClickListener(this);
        play_kedui_images.setOnClickListener(this);
        play_images.setOnClickListener(this);
        mShareGg.setOnClickListener(this);
        submit_gz.setOnClickListener(this);
        play_guanzhu.setOnClickListener(this);
        back.setOnClickListener(this);
        want_to.setOnClickListener(this);
        went_go.setOnClickListener(this);
        play_number.setOnClickListener(this);
        play_number1.setOnClickListener(this);
    }

    /**
     * 回弹动画
     */
    public void replyImage()
    {
        // Takes the stretched size from the current layout params and animates it back to full
        // width at the 22:16 height.
        final android.view.ViewGroup.LayoutParams lp = img.getLayoutParams();
        final float w = img.getLayoutParams().width;// 图片当前宽度
        final float h = img.getLayoutParams().height;// 图片当前高度
        final float newW = metric.widthPixels;// 图片原宽度
        final float newH = metric.widthPixels*16/22;// 图片原高度

        ValueAnimator anim = ObjectAnimator.ofFloat(0.0f, 1.0f).setDuration(200);
        anim.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                // Linear interpolation from the stretched size to the rest size. With w = 1140 and
                // newW = 1080, cVal 0.5 gives 1140 - 60*0.5 = 1110 px, and cVal 1 gives exactly
                // 1080.
                lp.width = (int) (w - (w - newW) * cVal);
                lp.height = (int) (h - (h - newH) * cVal);
                img.setLayoutParams(lp);
            }
        });
        anim.start();
    }
    /**
     * Resets the application-wide share type to 0 whenever this screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        myApplication.setSharetype(0);
    };
    /**
     * Stops the countdown so its onTick does not keep writing to the views of a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mycount != null) mycount.cancel();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.play_back:
                if ( types == 2 ){
                    Play_by_play.this.finish();
                }else {
                    finish();
                }
                break;
            case  R.id.submit_gz:
                // The follow state is read from the label text, which the details reply and both
                // like callbacks keep in step with the server.
                if (play_guanzhu.getText().toString().equals("关注")){
                    ikes_likeadd();
                }else {
                    likes_likedel();
                }
                break;
            case R.id.play_images:
                showpou(view,"3");
                break;
            case R.id.play_number:
                showpou(view,"3");
                break;
            case R.id.want_to:  //我想加入
                // issignup stays null until the details reply arrives, so sign-up taps are ignored
                // until then. 0 opens the join screen with type 1, and any other value shows the
                // already-signed-up toast.
                if (issignup == null) break;
                if (issignup ==0 ){
                    Intent want_to = new Intent( Play_by_play.this,I_want_to_join.class);
                    want_to.putExtra("gid",gid);
                    want_to.putExtra("type",1);
                    startActivity(want_to);
                }else {
                    ToastUtils.toast(this,"您已报名");
                }
                break;
            case R.id.play_kedui_images:
                showpou(view,"4");
                break;
            case R.id.play_number1:
                showpou(view,"4");
                break;
            case R.id.went_go:   //我要去
                // Same check as above, but the join screen is opened with type 0.
                if (issignup == null) break;
                if (issignup ==0 ){
                    Intent went_go = new Intent( Play_by_play.this,I_want_to_join.class);
                    went_go.putExtra("gid",gid);
                    went_go.putExtra("type",0);
                    startActivity(went_go);
                }else {
                    ToastUtils.toast(this,"您已报名");
                }
                break;
            case R.id.mShareGg:   //分享
                // A new share window is built on each tap. Image, title, text and link come from
                // fields set by the details reply, so they are null if it has not arrived.
                share = new SharePopupWindow(this);
                share.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtils.toast(Play_by_play.this,"分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Log.i("test","分享: "+throwable.getMessage());
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                ShareModel model = new ShareModel();
                model.setImageUrl(pic);
                model.setTitle(sharetitle);
                model.setText(desc);
                model.setUrl(url);
                share.initShareParams(model);

                share.showShareWindow("  分享球赛  ",0);
                // Dims the activity to half alpha while the share window is showing; the dismiss
                // listener sets it back to fully opaque.
                WindowManager.LayoutParams lp =  getWindow().getAttributes();
                lp.alpha =0.5f;
                getWindow().setAttributes(lp);

                share.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                        WindowManager.LayoutParams lp =  getWindow().getAttributes();
                        lp.alpha =1f;
                        getWindow().setAttributes(lp);
                    }
                });
                // Anchored to the root layout and pinned to the bottom centre of the screen.
                share.showAtLocation((View) findViewById(R.id.activity_play_by_play), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
                break;
            case  R.id.mrefuse:   //球赛 拒绝约战
                // res 0 refuses the challenge and res 1 accepts it. Both send aid from the details
                // response.
                aboutball_agree(aid,0);
                break;
            case R.id.magree: //球赛  同意约战
                aboutball_agree(aid,1);
                break;
        }
    }
    /**
     * Opens a centred popup listing one side's members. team "3" is used for the first side's
     * avatar and count, and "4" for the other side's. The grid starts empty and is filled when
     * aboutball_group returns.
     */
    private void showpou(View v, final String team) {
        View view = LayoutInflater.from(this).inflate(R.layout.number_layout, null, false);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        number_GridView = (GridView) view.findViewById(R.id.number_GridView);
        number_join    = (TextView) view.findViewById(R.id.number_join); //参加
        Button number_dimss    = (Button) view.findViewById(R.id.number_dimss); //关闭

        TextView mCount = (TextView) view.findViewById(R.id.mCount);
        final TextView mRs_Null = (TextView) view.findViewById(R.id.mRs_Null);
        TextView mYjs = (TextView) view.findViewById(R.id.mYjs);

        // Chooses which side's joined count to show against the shared total.
        if (team.equals("3")){
            mCount.setText("参加人数("+zcount+"/"+count);
        }else {
            mCount.setText("参加人数("+kcount+"/"+count);
        }

        // An ended game shows the ended marker and hides the join button, so only viewing remains.
        if ("已结束".equals(det)){
            mYjs.setVisibility(View.VISIBLE);
            number_join.setVisibility(View.GONE);
        }
        cgame_adapter = new Cgame_Adapter(Play_by_play.this,arrayList);
        number_GridView.setAdapter(cgame_adapter);
        // Clearing after the adapter is attached drops members from any earlier popup; the request
        // below refills the same list.
        arrayList.clear();

        aboutball_group(team,mRs_Null);

        // Focusable plus outside-touchable with a background lets a tap outside or the back key
        // dismiss the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);

        // Dims the screen while the popup is open, and the dismiss listener below restores full
        // opacity.
        WindowManager.LayoutParams lp =  getWindow().getAttributes();
        lp.alpha =0.5f;
        getWindow().setAttributes(lp);
        popupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener()
                {
                    @Override
                    public void onDismiss()
                    {
                        WindowManager.LayoutParams lp =  getWindow().getAttributes();
                        lp.alpha =1f;
                        getWindow().setAttributes(lp);
                    }
                });

        // Joining from the popup follows the main buttons: side "3" opens the join screen with
        // type 1 and other sides with type 0, and only while issignup is 0.
        number_join.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (issignup == null) return;
                if (team.equals("3")){
                    if (issignup ==0 ){
                        Intent think = new Intent( Play_by_play.this,I_want_to_join.class);
                        think.putExtra("gid",gid);
                        think.putExtra("type",1);
                        startActivity(think);
                    }else {
                        ToastUtils.toast(Play_by_play.this,"您已报名");
                    }
                }else {
                    if (issignup ==0 ){
                        Intent think1 = new Intent(Play_by_play.this,I_want_to_join.class);
                        think1.putExtra("gid",gid);
                        think1.putExtra("type",0);
                        startActivity(think1);
                    }else {
                        ToastUtils.toast(Play_by_play.this,"您已报名");
                    }
                }

            }
        });
        number_dimss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // 以居中的方式弹出
        popupWindow.showAtLocation(v, Gravity.CENTER, 0,0);
    }
    /**
     * Loads one side's members. The game id goes in the "aid" field and team selects the side.
     * Each item becomes a Cgame_item added to the shared list.
     */
    public void aboutball_group(String team, final TextView mRs_Null){

        PostRequest aboutball_group = (PostRequest) OkHttpUtils.post(BaseUrl.aboutball_group)//
                .params("aid",gid.toString())
                .params("team",team);
        aboutball_group.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.i("test","球赛成员: "+s);
                try {
                    JSONObject js1 = new JSONObject(s);
                    JSONArray items = js1.getJSONArray("items");
                    // A missing key in any item throws JSONException, which ends the loop and
                    // skips the empty-label update, leaving the items parsed so far in the list.
                    for (int i = 0;i<items.length();i++){
                        JSONObject ji = items.getJSONObject(i);
                        String username = ji.getString("username");
                        String uid = ji.getString("uid");
                        String picurl = ji.getString("picurl");
                        Cgame_item cgame_item = new Cgame_item(uid,picurl,username,"","");
                        arrayList.add(cgame_item);
                    }
                    // The "no members" label shows only when the reply had no items.
                    if (arrayList.size()==0){
                        mRs_Null.setVisibility(View.VISIBLE);
                    }else {
                        mRs_Null.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse failure, so the grid always redraws from whatever the
                // list now holds.
                cgame_adapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Loads the game details with the stored token and fills the views and shared fields. On
     * status 1 it also restarts the countdown; any other status shows the server message. The
     * loading dialog is closed at the end of the callback.
     */
    public void aboutball_games(){
        String token = myApplication.getSp().getString("token",null);
        PostRequest aboutball_games = (PostRequest) OkHttpUtils.post(BaseUrl.aboutball_games)
                .params("token",token)
                .params("gid",gid.toString());
        aboutball_games.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.i("test","比赛详情: "+s);
                try {
                    JSONObject js1 = new JSONObject(s);
                    int suc = js1.getInt("status");
                    String msg = js1.getString("msg");
                    if (suc ==1) {
                        JSONObject js = js1.getJSONObject("showsinfo");
                        // Stored for aboutball_agree, which sends it as the challenge record id.
                        aid = js.getInt("gid");
                        zcount = js.getString("zcount");
                        kcount = js.getString("kcount");
                        String title = js.getString("title");
                        String price = js.getString("price");
                        count        = js.getString("count");
                        String  feesetup   = js.getString("feesetup");
                        content   = js.getString("content");
                        servicetime  = js.getString("servicetime");
                        // Start time converted by TimeUtils so it can be subtracted from the
                        // current time converted the same way below.
                        servicetimeLong = TimeUtils.getTime(servicetime);
                        address            =     js.getString("address");
                        String gametitle          =   js.getString("gametitle");
                        String gamepic           =     js.getString("gamepic");
                        String ketitle           =   js.getString("ketitle");
                        pic              = js.getString("pic");
                        Integer islike           =  js.getInt("islike");
                        issignup        =js.getInt("issignup");
                        url             =js.getString("url");
                        sharetitle      = js.getString("sharetitle");
                        desc            =js.getString("desc");
                        int status      = js.getInt("status");
                        Integer type = js.getInt("type");

                        // Type 3 hides the image mPlayImg; any other type shows it.
                        if (type == 3){
                            mPlayImg.setVisibility(View.GONE);
                        }else {
                            mPlayImg.setVisibility(View.VISIBLE);
                        }
                        // Status 0 swaps the share button for the accept and refuse buttons. Other
                        // values leave these buttons as the layout set them.
                        if (status==0){
                            mShareGg.setVisibility(View.GONE);
                            magree.setVisibility(View.VISIBLE);
                            mrefuse.setVisibility(View.VISIBLE);
                        }
                        det = js.getString("det");
                        // An empty picture URL loads the error placeholder directly instead of
                        // requesting an empty path.
                        if (gamepic.equals("")){
                            Picasso.with(Play_by_play.this).load(R.mipmap.zhanwei_image_error).error(R.mipmap.zhanwei_image_error).into(play_images);
                        }else {
                            Picasso.with(Play_by_play.this).load(gamepic).error(R.mipmap.zhanwei_image_error).into(play_images);
                        }
                        play_titles.setText(gametitle);
                        play_number.setText("参加人数  "+zcount+"/"+count);

                        if (pic.equals("")){
                            Picasso.with(Play_by_play.this).load(R.mipmap.zhanwei_image_error).error(R.mipmap.zhanwei_image_error).into(play_kedui_images);
                        }else {
                            Picasso.with(Play_by_play.this).load(pic).error(R.mipmap.zhanwei_image_error).into(play_kedui_images);

                        }
                        if (islike==1){
                            play_image.setBackgroundResource(R.mipmap.xings1);
                            play_guanzhu.setText("取消关注");
                        }else {
                            play_image.setBackgroundResource(R.mipmap.xings);
                            play_guanzhu.setText("关注");
                        }

                        Picasso.with(Play_by_play.this).load(myApplication.getBallimg()).error(R.mipmap.sdk).into(img);
                        // The ended check runs after the signed-up check, so for an ended game the
                        // buttons show the det text rather than "已报名".
                        if ( issignup == 1 ){
                            want_to.setEnabled(false);
                            want_to.setText("已报名");

                            went_go.setEnabled(false);
                            went_go.setText("已报名");
                        }
                        if (det.equals("已结束")){
                            want_to.setEnabled(false);
                            want_to.setText(det);
                            went_go.setEnabled(false);
                            went_go.setText(det);
                        }
                        play_kedui_titles.setText(ketitle);
                        play_number1.setText("参加人数  "+kcount+"/"+count);
                        // An empty title hides the whole title row instead of showing a blank
                        // label.
                        if (title.equals("")){
                            mQcTitle.setVisibility(View.GONE);
                        }else {
                            mQcTitle.setVisibility(View.VISIBLE);
                            play_title.setText(title);
                        }

                        if (address.equals("")){

                            play_address.setText("未知");
                        }else {
                            play_address.setText(address);
                        }

                        play_addtime.setText(servicetime);
                        play_money.setText("￥ "+price);
                        play_feesetup.setText(feesetup);
                        play_content.setText(content);
                        mdet.setText(det);

                        // The current time is formatted to the minute and converted by the same
                        // TimeUtils call as the start time, so both are compared at minute
                        // precision.
                        SimpleDateFormat  formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Date curDate =  new Date(System.currentTimeMillis());
                        String date    = formatter.format(curDate);
                        servicetimeData = TimeUtils.getTime(date);

                        // Example: a start 90 minutes away gives 5,400,000, which Mycount counts
                        // down from. A start in the past gives zero or less, and CountDownTimer
                        // then finishes right away, hiding the label.
                        DataTime = servicetimeLong-servicetimeData;
                        // Cancelling first keeps repeat refreshes from onResume running several
                        // timers that write to the same label.
                        if (mycount != null) mycount.cancel();
                        mycount = new Mycount(DataTime,1000);
                        mycount.start();
                    }else {
                        ToastUtils.toast(Play_by_play.this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MyDegrees.stop();
            }
        });
    }

    /**
     * 球赛 同意 拒绝 约战
     */
    public void  aboutball_agree(Integer aid,Integer res){
        // Sends the stored token, the record id and the answer. On status 1 it shows a success
        // toast and closes the screen; otherwise it shows a failure toast and leaves the screen
        // open.
        String  token = myApplication.getSp().getString("token","");
        PostRequest aboutball_agree = (PostRequest) OkHttpUtils.post(BaseUrl.aboutball_agree)//
                .params("token",token)   //用户token
                .params("aid",aid.toString())         //约战记录ID
                .params("res",res.toString());
        aboutball_agree.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.i("test","同意约球: "+s);
                try {
                    JSONObject js1 = new JSONObject(s);
                    Integer status = js1.getInt("status");
                    if (status == 1 ){
                        ToastUtils.toast(Play_by_play.this,"成功");
                        Play_by_play.this.finish();
                    }else {
                        ToastUtils.toast(Play_by_play.this,"失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes details each time the screen returns, so sign-up and follow state set on other
        // screens is shown here.
        aboutball_games();
    }

    /**
     * Follows this game, with type "1" and tableid "6" fixed. On success it switches the star and
     * label to the followed state, which the follow toggle then reads.
     */
    public void ikes_likeadd(){
        String token = myApplication.getSp().getString("token",null);
        PostRequest likes_likeadd = (PostRequest) OkHttpUtils.post(BaseUrl.likes_likeadd)//
                .params("token",token) // 用户token
                .params("aid",gid.toString())  //球赛id
                .params("type","1")
                .params("tableid","6");
        likes_likeadd.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    JSONObject js1 = new JSONObject(s);
                    int suc = js1.getInt("status");
                    String msg = js1.getString("msg");
                    if (suc ==1){
                        play_image.setBackgroundResource(R.mipmap.xings1);
                        play_guanzhu.setText("取消关注");
                    }else {
                        ToastUtils.toast(Play_by_play.this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    };
    /**
     * Mirror of ikes_likeadd for unfollowing; on success it sets the label back to "关注" so the
     * next tap follows again.
     */
    public void likes_likedel(){
        String token = myApplication.getSp().getString("token",null);
        PostRequest likes_likedel = (PostRequest) OkHttpUtils.post(BaseUrl.likes_likedel)//
                .params("token",token)
                .params("aid",gid.toString())
                .params("type","1")
                .params("tableid","6");
        likes_likedel.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    JSONObject js1 = new JSONObject(s);
                    int suc = js1.getInt("status");
                    String msg = js1.getString("msg");
                    if (suc == 1){
                        play_image.setBackgroundResource(R.mipmap.xings);
                        play_guanzhu.setText("关注");
                    }else {
                        ToastUtils.toast(Play_by_play.this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    // 倒计时 内部类中
    public class Mycount extends CountDownTimer {

        /**
         * @param millisInFuture
         *            表示以毫秒为单位 倒计时的总数
         *
         *            例如 millisInFuture=1000 表示1秒
         *
         * @param countDownInterval
         *            表示 间隔 多少毫秒 调用一次 onTick 方法
         *
         *            例如: countDownInterval =1000 ; 表示每1000毫秒调用一次
         *            onTick()
         *
         */
        public Mycount(long millisInFuture, long countDownInterval) {
            // Built in the details callback with the time until start and a one-second interval.
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Splits whole seconds into days, hours, minutes and seconds. 93,784,000 ms gives
            // 93784 s: 1 day, then 7384 s gives 2 hours, 184 s gives 3 minutes and 4 seconds
            // remain.
            long millisUntilFinish = millisUntilFinished/1000;
            long mday          = millisUntilFinish/(60*60*24);//天
            long myhour        = (millisUntilFinish-60*60*24*mday)/(60*60);//小时
            long myminute      = (millisUntilFinish-60*60*24*mday-60*60*myhour)/60;//分钟
            long mysecond      = millisUntilFinish-60*60*24*mday-60*60*myhour-60*myminute;//秒
            String timeFormat = "";

            // Leading zero units are dropped, but once a larger unit is shown every smaller one
            // down to minutes is kept. 86460 s shows "1天0小时1分", and 125 s shows "2分5秒".
            if (mday > 0){
                timeFormat += mday+"天";
            }
            if (!timeFormat.equals("")){
                timeFormat +=myhour +"小时";
            }else if(myhour>0){
                timeFormat +=myhour +"小时";
            }
            if (!timeFormat.equals("")){
                timeFormat +=myminute +"分";
            }else if(myminute>0){
                timeFormat +=myminute +"分";
            }
            // Seconds show only when non-zero, so exactly 120 s left shows "2分".
            if (mysecond>0){
                timeFormat +=mysecond +"秒";
            }
            mDataStart.setText("距离开始还剩"+timeFormat);
        }

        @Override
        public void onFinish() {
            // Puts "0" in the label and then hides it, so the label disappears when the countdown
            // ends.
            mDataStart.setText("0");
            if (mDataStart.getText().toString().trim().equals("0")){
                mDataStart.setVisibility(View.GONE);
            }
        }

    }
}
