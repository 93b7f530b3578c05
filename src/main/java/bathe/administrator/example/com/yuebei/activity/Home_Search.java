/*
 * Runs a keyword search screen with two modes chosen by the application's getQsType(). Value 1
 * posts the keyword to the activity endpoint and fills arrayList; any other value posts to the
 * aboutball_lists endpoint and fills arrayListQS. The Enter key, the search button and a tapped
 * history row all lead into activity() or aboutball_lists(). The first two also record a new
 * keyword in the local SQLite records table through hasData() and insertData(), then rebuild the
 * history list with queryData(""). The panels for history, results and noResult are switched by
 * these paths and restored when the box is emptied, and tapping a result opens a detail screen and
 * finishes this one.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.ADapter.HomePage_Adapter;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.Sqllite.RecordSQLiteOpenHelper;
import bathe.administrator.example.com.yuebei.item.Appoin_item;
import bathe.administrator.example.com.yuebei.item.HomePage_item;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.MyGridView;
import bathe.administrator.example.com.yuebei.util.MyListView;
import bathe.administrator.example.com.yuebei.util.StatusBarUtils;
import bathe.administrator.example.com.yuebei.util.ToastUtils;
import bathe.administrator.example.com.yuebei.xutils.BounceScrollView;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页数据搜索界面
 */
public class Home_Search extends AppCompatActivity implements View.OnClickListener {

    private EditText home_search; //搜索框
    private MyListView home_listview;  //搜索历史显示列表
    private MyListView add_CustomerListview;//搜索数据展示栏
    private HomePage_Adapter homePage_adapter; //数据适配器
    private BounceScrollView bount; //搜索展示scro
    /**
     * Hidden and shown together with add_lonh: the search paths hide it while results show, and
     * emptying the box shows it again.
     */
    private BounceScrollView home_scro;
    private LinearLayout add_lonh;//历史搜索数据布局
    /**
     * Shown only when a reply reports count 0; hidden on a nonzero count and when the box is
     * emptied.
     */
    private TextView noResult;

    /**
     * Result adapter for activity mode, set on add_CustomerListview in initView; aboutball_lists()
     * replaces it on that list with a new MyAdapterQs.
     */
    private MyAdapter myAdapter;

    private TextView add_clear;//历史搜索清除按钮
    private MyApplication myApplication;
    /**
     * Login token read once from the application's shared preferences in initView, null if none is
     * stored; sent by activity(), while aboutball_lists() reads the preference again.
     */
    private String tiken;
    /**
     * Activity-mode results, shared by homePage_adapter, myAdapter and the result click handler,
     * which indexes it by list position; cleared and refilled by each activity() reply.
     */
    private ArrayList<HomePage_item> arrayList = new ArrayList<>();
    /**
     * Reassigned by insertData() and deleteData(), each of which closes it when done; queryData()
     * and hasData() open their own handles from helper instead.
     */
    private SQLiteDatabase db;
    /**
     * Built at field initialisation with this activity as context; every database method here goes
     * through it.
     */
    private RecordSQLiteOpenHelper helper = new RecordSQLiteOpenHelper(Home_Search.this);
    /**
     * Current history adapter; queryData() keeps it so the cursor of the previous adapter can be
     * closed after a swap.
     */
    private BaseAdapter adapter;
    /**
     * Result of the last hasData() check; a keyword is inserted into history only when this is
     * false, so each trimmed name is stored once.
     */
    private boolean hasData; //标记本地数据库数据

    private MyGridView home_gridview;
    /**
     * Labels for the hot-search grid, filled from title in initView and read by MyAdapte_tem.
     */
    ArrayList<String> stringArrayList = new ArrayList<>();

    /**
     * Fixed hot-search labels copied into stringArrayList; the grid has no other source.
     */
    String[] title = new String[]{"活动1", "活动2", "活动3", "活动4", "活动5", "活动6", "活动7", "活动8"};
    /**
     * Ball-search results, shared by MyAdapterQs and the result click handler; cleared and
     * refilled by each aboutball_lists() reply.
     */
    final ArrayList<Appoin_item> arrayListQS = new ArrayList<>();
    private LinearLayout home_liner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home__search);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.lv);
        initView();
    }

    /**
     * Binds views, wires all listeners and adapters, then loads the stored history; it must run
     * after setContentView, since every findViewById here looks in the inflated layout.
     */
    public void initView() {
        myApplication = (MyApplication) getApplication();
        tiken = myApplication.getSp().getString("token",null);
        FrameLayout home_search_back = (FrameLayout) findViewById(R.id.home_search_back);
        home_search = (EditText) findViewById(R.id.home_search);
        home_listview = (MyListView) findViewById(R.id.home_listviews);
        add_CustomerListview = (MyListView) findViewById(R.id.add_CustomerListview);
        add_clear = (TextView) findViewById(R.id.add_clear);
        add_lonh = (LinearLayout) findViewById(R.id.add_lonh);
        home_scro = (BounceScrollView) findViewById(R.id.home_scro);
        bount = (BounceScrollView) findViewById(R.id.bount);
        ImageView search = (ImageView) findViewById(R.id.search);
        noResult = (TextView) findViewById(R.id.noResult);

        home_gridview = (MyGridView) findViewById(R.id.home_gridview);
        home_liner = (LinearLayout) findViewById(R.id.home_liner);
        MyAdapte_tem myAdapte_tem = new MyAdapte_tem();
        home_gridview.setAdapter(myAdapte_tem);
        // Copies the eight labels; after the loop the grid shows all eight, one cell per label.
        for (int i = 0; i < title.length; i++) {
            stringArrayList.add(title[i]);
            myAdapte_tem.notifyDataSetChanged();
        }

        // This adapter is replaced on home_listview by the SimpleCursorAdapter that queryData("")
        // installs at the end of initView, so history rows come from the database.
        homePage_adapter = new HomePage_Adapter(Home_Search.this, arrayList);
        home_listview.setAdapter(homePage_adapter);
        myAdapter = new MyAdapter();
        add_CustomerListview.setAdapter(myAdapter);

        //搜索框监听实现回车键搜索功能
        home_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down half of Enter is handled, so one press triggers one search
                // rather than two.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if(home_search.getText().toString().trim().length() != 0){
                        add_lonh.setVisibility(View.GONE);
                        home_scro.setVisibility(View.GONE);
                        bount.setVisibility(View.VISIBLE);
                    }
                    // Hides the keyboard using the focused view's window token; this runs for
                    // empty input too.
                    InputMethodManager imm = (InputMethodManager) getSystemService
                            (Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (!home_search.getText().toString().trim().isEmpty()) {
                        // A keyword already in history is not inserted again; a new one is
                        // inserted and the list rebuilt, where it appears first because queryData
                        // orders by id descending.
                        hasData = hasData(home_search.getText().toString().trim());
                        if (!hasData) {
                            insertData(home_search.getText().toString().trim());
                            queryData("");
                        }
                    }

                    // This check uses the trimmed text, so whitespace-only input is reported as
                    // empty and no search is sent from this handler.
                    if (home_search.getText().toString().trim().isEmpty()) {
                        ToastUtils.toast(Home_Search.this, "请输入关键字");
                    } else {
                        // getQsType() picks the endpoint: 1 searches activities, any other value
                        // searches ball games.
                        if (myApplication.getQsType() == 1) {
                            activity(home_search.getText().toString().trim());
                        } else {
                            aboutball_lists(home_search.getText().toString().trim());
                        }

                    }


                }

                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // default Enter handling.
                return false;
            }
        });
        //搜索框监听实现删除搜索框数据展示原本界面
        home_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a fully empty box restores the history view; deleting down to spaces keeps
                // results shown, since s.length() counts them.
                if (s.length() == 0) {
                    add_lonh.setVisibility(View.VISIBLE);
                    home_scro.setVisibility(View.VISIBLE);
                    bount.setVisibility(View.GONE);
                    noResult.setVisibility(View.GONE);
                }


            }
        });
        //搜索按钮监听
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence as the Enter handler: switch panels, hide keyboard, record a new
                // keyword, then search or prompt.
                if(home_search.getText().toString().trim().length() != 0){
                    add_lonh.setVisibility(View.GONE);
                    home_scro.setVisibility(View.GONE);
                    bount.setVisibility(View.VISIBLE);
                }
                InputMethodManager imm = (InputMethodManager) getSystemService
                        (Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if (!home_search.getText().toString().trim().isEmpty()) {
                    hasData = hasData(home_search.getText().toString().trim());
                    if (!hasData) {
                        insertData(home_search.getText().toString().trim());
                        queryData("");
                    }

                }
                if (home_search.getText().toString().trim().isEmpty()) {
                    ToastUtils.toast(Home_Search.this, "请输入关键字");
                } else {
                    if (myApplication.getQsType() == 1) {

                        // The trimmed-length checks keep whitespace-only input from being sent as a
                        // search.
                        if(home_search.getText().toString().trim().length()!= 0){
                            activity(home_search.getText().toString().trim());
                        }
                    } else {
                        if(home_search.getText().toString().trim().length()!= 0){
                            aboutball_lists(home_search.getText().toString().trim());
                        }

                    }
                }

            }
        });
        // The activity's own onClick handles the back frame.
        home_search_back.setOnClickListener(this);

        //清空历史搜索结果
        add_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes every history row, then requeries so the list shows the now empty table.
                deleteData();
                queryData("");
            }
        });

        //搜索历史条目监听
        home_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // History rows use android.R.layout.simple_list_item_1, whose text view is
                // android.R.id.text1, so the tapped keyword is read straight from the row.
                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                String name = textView.getText().toString();
                // Setting the text fires the TextWatcher, but stored names are trimmed and
                // non-empty, so the panels are not reset.
                home_search.setText(name);
                home_search.requestFocus();
                add_lonh.setVisibility(View.GONE);
                home_scro.setVisibility(View.GONE);
                // Like the Enter and button paths, this path shows the result scroll view, which
                // clearing the box hides.
                bount.setVisibility(View.VISIBLE);
                // The keyword is not inserted here; it is already in history.
                if (myApplication.getQsType() == 1) {
                    activity(name);
                } else {
                    aboutball_lists(name);
                }

            }
        });

        //搜索结果条目监听
        add_CustomerListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes arrayList in activity mode and arrayListQS otherwise, the lists
                // the two result adapters display.
                if (myApplication.getQsType() == 1) {
                    //活动搜索结果条目点击
                    Intent intent = new Intent(Home_Search.this, Cgame_information.class);
                    intent.putExtra("web", arrayList.get(position).getWeburl());
                    intent.putExtra("aid", arrayList.get(position).getAid());  //活动界面显示所需参数
                    intent.putExtra("islike", arrayList.get(position).getIslike());
                    intent.putExtra("issign", arrayList.get(position).getIssign());
                    intent.putExtra("mobile", arrayList.get(position).getMobile());
                    intent.putExtra("title", arrayList.get(position).getTitle());
                    intent.putExtra("image", arrayList.get(position).getImageT());
                    startActivity(intent);
                    // finish() removes the search screen, so going back from the detail screen
                    // skips it.
                    finish();
                } else {
                    //约球搜索结果条目点击
                    Intent intent = new Intent(Home_Search.this, Play_by_play.class);
                    intent.putExtra("gid", arrayListQS.get(position).getAid());
                    intent.putExtra("types", 2);
                    startActivity(intent);
                    finish();

                }


            }
        });
        // Loads all stored history, since the empty filter matches every name, into home_listview.
        queryData("");

    }



    /**
     * Handles only the back frame, which finishes the screen; other ids fall through to default.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.home_search_back://返回按钮监听
                finish();
                break;
            default:
                break;
        }
    }


    //控制软键盘隐藏
    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard when leaving the screen, including when a result opens a detail
        // screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(home_search.getWindowToken(), 0);
    }

    /**
     * 数据搜索网络请求
     *
     * @param gettext 搜索关键字
     */
    public void activity(String gettext) {

        // Sends the stored token and the keyword; the callback parses the reply's items array and
        // count.
        OkHttpUtils.post(BaseUrl.activity_activity)//
                .params("token", tiken)//
                .params("keywords", gettext)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                        Log.i("test", "搜索: " + s);
                        // The list is cleared before parsing. A reply that is not valid JSON
                        // leaves it empty, and the adapters are notified of that.
                        arrayList.clear();
                        try {
                            // Expected reply: an object with an items array of activity objects
                            // and an integer count.
                            JSONObject js = new JSONObject(s);
                            JSONArray activity = js.getJSONArray("items");
                            for (int i1 = 0; i1 < activity.length(); i1++) {
                                JSONObject wa = activity.getJSONObject(i1);
                                //活动列表数据获取
                                Integer aid = wa.getInt("aid");
                                String title = wa.getString("title");
                                String stime = wa.getString("stime");
                                String picurl = wa.getString("picurl");
                                String address = wa.getString("address");
                                String cost = wa.getString("cost");
                                String rcount = wa.getString("rcount");
                                String username = wa.getString("username");
                                String upic = wa.getString("upic");
                                String weburl = wa.getString("weburl");
                                String shareurl = wa.getString("shareurl");
                                String islike = wa.getString("islike");
                                String issign = wa.getString("issign");
                                String mobile = wa.getString("mobile");

                                // The search keyword itself is passed in among the item fields,
                                // alongside the server values.
                                HomePage_item homePage_item = new HomePage_item(shareurl, islike, issign, mobile, aid, gettext, upic, username, picurl, cost, rcount, title, address, stime, weburl);
                                arrayList.add(homePage_item);
                            }
                            // Both adapters read arrayList, so both are notified.
                            homePage_adapter.notifyDataSetChanged();
                            myAdapter.notifyDataSetChanged();

                            // count is read apart from the items length; 0 shows noResult and
                            // keeps the history panels hidden, any other value hides noResult.
                            if (js.getInt("count") == 0) {
                                noResult.setVisibility(View.VISIBLE);
                                add_lonh.setVisibility(View.GONE);
                                home_scro.setVisibility(View.GONE);
                            }else{
                                noResult.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            homePage_adapter.notifyDataSetChanged();
                            myAdapter.notifyDataSetChanged();
                        }

                    }
                });
    }

    //约球
    public void aboutball_lists(String gettext) {
        // Reads the token from preferences at call time rather than from tiken, and the request
        // adds home=1 to token and keywords.
        String token = myApplication.getSp().getString("token",null);

        OkHttpUtils.post(BaseUrl.aboutball_lists)//
                .params("token", token)//
                .params("home", "1")
                .params("keywords", gettext)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        Log.i("test", "球赛列表: " + s);
                        arrayListQS.clear();
                        try {
                            JSONObject js = new JSONObject(s);
                            JSONArray items = js.getJSONArray("items");
                            for (int i1 = 0; i1 < items.length(); i1++) {
                                JSONObject ji = items.getJSONObject(i1);
                                // A missing key throws and ends the loop; the catch still installs
                                // a new MyAdapterQs, so rows parsed before the failure are shown.
                                int aid = ji.getInt("aid");
                                
                                String title = ji.getString("title");
                                String ctitle = ji.getString("ctitle");
                                String sdate = ji.getString("sdate");
                                String stime = ji.getString("stime");

                                String zcount = ji.getString("zcount");
                                String kcount = ji.getString("kcount");
                                String count = ji.getString("count");
                                String gametitle = ji.getString("gametitle");
                                String gamepic = ji.getString("gamepic");
                                String ketitle = ji.getString("ketitle");
                                String pic = ji.getString("pic");
                                String address = ji.getString("address");
                                String picurl = ji.getString("picurl");
                                int type = ji.getInt("type");
                                String typename = ji.getString("typename");

                                Appoin_item appoin_item = new Appoin_item(aid, title, ctitle, sdate, stime, zcount, kcount, count, gametitle, gamepic, ketitle, pic, address, picurl, type, typename);

                                arrayListQS.add(appoin_item);

                            }

                            // A new MyAdapterQs replaces whatever adapter the results list had,
                            // including myAdapter, so the list now shows arrayListQS.
                            MyAdapterQs appoin_adapter = new MyAdapterQs();
                            add_CustomerListview.setAdapter(appoin_adapter);

                            if (js.getInt("count") == 0) {
                                noResult.setVisibility(View.VISIBLE);
                                add_lonh.setVisibility(View.GONE);
                                home_scro.setVisibility(View.GONE);

                            } else{
                                noResult.setVisibility(View.GONE);
                            }

                            appoin_adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            add_CustomerListview.setAdapter(new MyAdapterQs());
                        }
                    }
                });

    }

    //将数据添加到本地添加
    private void insertData(String tempName) {
        // Opens a writable handle and inserts with a bound parameter, so quotes or percent signs
        // in the keyword are stored as typed, then closes it.
        db = helper.getWritableDatabase();
        String sql = "insert into records(name) values(?)";
        db.execSQL(sql, new Object[] { tempName });
        db.close();
    }

    // 模糊查询数据  数据库操作
    private void queryData(String tempName) {
        // Matches names containing tempName anywhere: queryData("ab") uses %ab% and lists "abc"
        // and "cab", newest id first, while an empty tempName gives %% and matches every name. id
        // is aliased to _id because CursorAdapter needs a column with that name.
        Cursor cursor = helper.getWritableDatabase().rawQuery(
                "select id as _id,name from records where name like ? order by id desc ",
                new String[] { "%" + tempName + "%" });
        // The old cursor is closed only after the new adapter is on the list, so the list never
        // draws from a closed cursor.
        Cursor oldCursor = null;
        if (adapter instanceof SimpleCursorAdapter) {
            oldCursor = ((SimpleCursorAdapter) adapter).getCursor();
        }
        // 创建adapter适配器对象
        adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1,
                cursor, new String[] { "name" }, new int[] { android.R.id.text1 },
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        // 设置适配器
        home_listview.setAdapter(adapter);
        if (oldCursor != null && oldCursor != cursor) {
            oldCursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    private boolean hasData(String tempName) {
        // Exact match on the name, unlike queryData's LIKE; moveToNext() is true when at least one
        // row matches, and the cursor is closed before returning.
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "select id as _id,name from records where name =?", new String[] {tempName });
        //判断是否有下一个
        boolean found = cursor.moveToNext();
        cursor.close();
        return found;

    }

    //清除SQL数据库（历史记录）
    private void deleteData() {
        db = helper.getWritableDatabase();
        // No WHERE clause, so every history row is removed.
        String sql = "delete from records";
        db.execSQL(sql);
        db.close();
    }


    /**
     * 活动搜索结果listview适配器
     */
    public class MyAdapter extends BaseAdapter {

        /**
         * Row count follows arrayList, the same list homePage_adapter and the click handler use.
         */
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
        public View getView(final int position, View convertView, ViewGroup viewGroup) {

            Holder holder = null;
            // Inflates search_item only when no recycled view is given and caches its title view
            // in a Holder tag; recycled rows reuse it, and only the title is bound.
            if (convertView == null) {
                holder = new Holder();
                convertView = getLayoutInflater().inflate(R.layout.search_item, null);
                holder.title = (TextView) convertView.findViewById(R.id.search_title);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.title.setText(arrayList.get(position).getTitle());

            return convertView;
        }

        public class Holder {
            TextView title;
            TextView stauts;
        }
    }

    //约球搜索结果listview适配器
    public class MyAdapterQs extends BaseAdapter {

        /**
         * Row count follows arrayListQS; aboutball_lists() installs a fresh instance after each
         * reply.
         */
        @Override
        public int getCount() {
            return arrayListQS.size();
        }

        @Override
        public Object getItem(int i) {
            return arrayListQS.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {

            Holder holder = null;
            // Same holder reuse as MyAdapter, with search_item1 and its search_title2 view.
            if (convertView == null) {
                holder = new Holder();
                convertView = getLayoutInflater().inflate(R.layout.search_item1, null);
                holder.title = (TextView) convertView.findViewById(R.id.search_title2);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.title.setText(arrayListQS.get(position).getTitle());


            return convertView;
        }

        public class Holder {
            TextView title;
            TextView stauts;
        }
    }


    /**
     * 热门搜索gridview适配器
     */
    public class MyAdapte_tem extends BaseAdapter {

        /**
         * Cell count follows stringArrayList, eight after initView.
         */
        @Override
        public int getCount() {
            return stringArrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return stringArrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            MyAdapte_tem.Holder holder = null;
            // Inflates game_gridview_item only when no recycled cell is given and caches the
            // haode_s view in the holder for reuse.
            if (view == null) {
                holder = new MyAdapte_tem.Holder();
                view = getLayoutInflater().inflate(R.layout.game_gridview_item, null);
                holder.title = (TextView) view.findViewById(R.id.haode_s);

                view.setTag(holder);


            } else {
                holder = (MyAdapte_tem.Holder) view.getTag();
            }
            holder.title.setText(stringArrayList.get(i));


            return view;
        }

        public class Holder {
            TextView title;
        }

    }

}
