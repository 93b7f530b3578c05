/*
 * Shows a banner of ads and a list of clubs fetched from the server, with pull-down reload and
 * pull-up paging. initView wires the views, shows a loading dialog and then fires config_getads
 * for the banner and club_list for the first page. club_list runs again on resume and on
 * pull-down; it clears and refills arrayList, which the adapter shares, and resets page. Pull-up
 * calls club_listTask with page and then increments it, and the task appends to the same list.
 * Banner taps read arraylistidds to pick a target activity, while list taps and the create button
 * first check the "ischeckd" preference and send the user to Login when it is false.
 */
package bathe.administrator.example.com.yuebei.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.ADapter.Gamef_Adapter;
import bathe.administrator.example.com.yuebei.ImagePage.NetworkImageHolderView;
import bathe.administrator.example.com.yuebei.MActivity.Login;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.activity.BaseWebAcitivity;
import bathe.administrator.example.com.yuebei.activity.Bgame_information;
import bathe.administrator.example.com.yuebei.activity.Gamef_Search;
import bathe.administrator.example.com.yuebei.activity.Gamef_add;
import bathe.administrator.example.com.yuebei.activity.Gamef_details;
import bathe.administrator.example.com.yuebei.activity.Play_by_play;
import bathe.administrator.example.com.yuebei.activity.Whole;
import bathe.administrator.example.com.yuebei.item.Gamef_item;
import bathe.administrator.example.com.yuebei.item.Gg_item;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.MyDegrees;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 游局
* */

public class GameF extends Fragment implements View.OnClickListener{
    /**
     * The one list that backs the adapter. club_list clears and refills it, club_listTask appends
     * to it, and the item click handler indexes it by row position, so its order must match the
     * rows shown.
     */
    ArrayList<Gamef_item> arrayList = new ArrayList<>();
    Gamef_Adapter adapter;
    MyApplication myApplication;
    List<String> arraylistid = new ArrayList<>();
    /**
     * Ads parsed by config_getads, in the same order as Str, so banner position i maps to entry i
     * in the click handler.
     */
    List<Gg_item> arraylistidds = new ArrayList<>();
    //轮播
    ConvenientBanner convenientBan;
    List<String> networkImages1;
    /**
     * Picture URLs of the ads, one slot per banner; networkImages1 is a fixed-size list view over
     * this array.
     */
    String[] Str;
    ListView mylist_view;
    PullToRefreshScrollView mScrollView;
    //无球局
    TextView mClub_Null;
    LinearLayout nos;

    /**
     * The first pull-up sends this, then increments it, so it requests page 2, then 3, and so on.
     * Each reload of the first page (club_list) sets it back to 2.
     */
    Integer page = 2;//上拉加载 判断page

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root and no attach; the fragment framework adds the returned view
        // to the container itself.
        View view = inflater.inflate(R.layout.gamef, null, false);
        initView(view);
        return view;
    }

    public void initView(View view) {
        // The loading dialog opened here is closed only by MyDegrees.stop in club_list's
        // callbacks, on success or error; config_getads never closes it.
        MyDegrees.show(getContext(), "加载中...", false, null);

        // Both request methods read myApplication, so it must be assigned before config_getads and
        // club_list run below.
        myApplication = (MyApplication) getActivity().getApplication();
        mylist_view = ((ListView) view.findViewById(R.id.mylist_view));

        ImageView game_search = (ImageView) view.findViewById(R.id.game_search);//搜索
        mClub_Null = ((TextView) view.findViewById(R.id.mClub_Null));//div无数据时显示的
        nos = ((LinearLayout) view.findViewById(R.id.nos));//跳转到 热门活动
        Button fab = ((Button) view.findViewById(R.id.fab));//浮动按钮 创建活动
        game_search.setOnClickListener(this);
        fab.setOnClickListener(this);

        mScrollView = ((PullToRefreshScrollView) view.findViewById(R.id.mScrollView));
        // BOTH enables pull-down and pull-up, which reach the two callbacks of the
        // OnRefreshListener2 set below.
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);//支持上拉加载

        nos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),Whole.class));
            }
        });
        //设置适配期
        adapter = new Gamef_Adapter(myApplication, 1, getContext(), arrayList);
        // The adapter holds arrayList itself, so after the list changes, notifyDataSetChanged is
        // enough to redraw.
        mylist_view.setAdapter(adapter);

/**
 * 轮播图
 */
        convenientBan = (ConvenientBanner) view.findViewById(R.id.convenientBan);

        // Both requests are asynchronous and run side by side; nothing fixes which response
        // arrives first.
        config_getads();
        club_list();

        mylist_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Login gate: a missing or false "ischeckd" flag opens Login instead of the
                // details screen.
                boolean ischeckd = myApplication.getSp().getBoolean("ischeckd", false);
                if (ischeckd == true) {
                    //跳转到 游局详情
                    Intent intent = new Intent(getActivity(), Gamef_details.class);
                    // The row index i is used directly on arrayList, and the club's aid is passed
                    // as the "aid" extra.
                    intent.putExtra("aid", arrayList.get(i).getAid());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), Login.class);
                    startActivity(intent);
                }
            }
        });
        //设置PullToRefreshListView一些属性
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Reloads page one; club_list also sets page back to 2.
                club_list();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The current value is sent before the increment. For example, the first pull-up
                // sends 2 and leaves page at 3. If that request fails, onError in club_listTask
                // writes 2 back, so the next pull-up asks for page 2 again.
                club_listTask(page);
                page = page + 1;
            }
        });
    }

    @Override
    public void onResume() {
        // Reloads page one each time the fragment resumes, including on return from activities
        // started here; paging restarts at 2.
        super.onResume();
        //刷新
        club_list();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.game_search://游局 搜索
                startActivity(new Intent(getActivity(), Gamef_Search.class));
                break;
            case R.id.fab://浮动按钮 创建活动
                // This local shadows the field but reads the same application object.
                MyApplication myApplication = (MyApplication) getActivity().getApplication();
                boolean ischeckd = myApplication.getSp().getBoolean("ischeckd", false);
                if (ischeckd == true) {
                    startActivity(new Intent(getActivity(), Gamef_add.class));
                } else {
                    startActivity(new Intent(getActivity(), Login.class));
                }
                break;
        }
    }

    /*
    * 获取广告
    *
    * */
    public void config_getads() {
        //轮播图数据
        OkHttpUtils.post(BaseUrl.config_getads)
                .params("type", "2")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // Parses the "banners" array into Gg_item entries and picture URLs, then
                        // configures the banner and starts it turning.
                        Log.i("test", "广告: " + s);
                        try {
                            JSONObject js = new JSONObject(s);
                            JSONArray banners = js.getJSONArray("banners");
                            // Str is sized to the banner count, so each index i is filled in the
                            // loop. A missing "banners" key throws before this, leaving the banner
                            // as it was.
                            Str = new String[banners.length()];
                            // Cleared before refilling, so a repeated call does not append
                            // duplicates and the positions stay aligned with Str.
                            arraylistidds.clear();
                            for (int i = 0; i < banners.length(); i++) {
                                JSONObject obj = banners.getJSONObject(i);
                                Integer adid = obj.getInt("adid");//广告的ID
                                String type = obj.getString("adstype"); //跳转类型
                                Integer aid = obj.getInt("aid");//跳转需要的ID
                                String picurl = obj.getString("picurl");//图片路径
                                String weburl = obj.getString("weburl");//跳转连接
                                String title = obj.getString("title");//标题
                                // The constructor takes (adid, title, picurl, weburl, type, aid),
                                // an order that differs from the order the fields are read above.
                                Gg_item gg = new Gg_item(adid, title, picurl, weburl, type, aid);
                                arraylistidds.add(gg);
                                Str[i] = picurl;
                            }

                            networkImages1 = Arrays.asList(Str);
                            //1. 设置广播数据
                            convenientBan.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                                @Override
                                public NetworkImageHolderView createHolder() {
                                    //holder包里 的网络加载图片
                                    return new NetworkImageHolderView();
                                }
                            }, networkImages1);
                            // 1200 ms is the duration of the page-change animation;
                            // setManualPageable(true) lets the user swipe between pages.
                            convenientBan.setScrollDuration(1200);
                            convenientBan.setManualPageable(true);

                            // Two mipmap drawables for the indicator dots, the blur image for
                            // unselected pages and the focus image for the selected one.
                            convenientBan.setPageIndicator(new int[]{ R.mipmap.banner_dian_blur, R.mipmap.banner_dian_focus});

                            convenientBan.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // A tap is ignored only when weburl is empty and aid is 0.
                                    // Otherwise adstype picks the target. "3" opens
                                    // Bgame_information with hdType 99, position, title, aid and
                                    // url. "4" opens Play_by_play with aid as "gid". "2" opens
                                    // Gamef_details with "aid". Any other value opens
                                    // BaseWebAcitivity with the url; for example, type "5" with a
                                    // weburl set opens the web page.
                                    if( !arraylistidds.get(position).getWeburl().equals("")||arraylistidds.get(position).getAid()!= 0){
                                        if (arraylistidds.get(position).getType().equals("3")) {//3: 进入H5游戏
                                            Intent iten = new Intent(getActivity(), Bgame_information.class);
                                            iten.putExtra("hdType", 99);
                                            iten.putExtra("position", position);
                                            iten.putExtra("title", arraylistidds.get(position).getTitle());
                                            iten.putExtra("aid", arraylistidds.get(position).getAid());

                                            iten.putExtra("url", arraylistidds.get(position).getWeburl());
                                            startActivity(iten);
                                        } else if(arraylistidds.get(position).getType().equals("4")) {//4: 跳转到比分
                                            Intent intent = new Intent(getActivity(), Play_by_play.class);
                                            intent.putExtra("gid", arraylistidds.get(position).getAid());
                                            startActivity(intent);
                                    } else if(arraylistidds.get(position).getType().equals("2")) {//跳转到 游局 详情
                                        Intent intent = new Intent(getActivity(), Gamef_details.class);
                                        intent.putExtra("aid", arraylistidds.get(position).getAid());
                                        startActivity(intent);
                                    }else{
                                            Intent intent = new Intent(getActivity(),BaseWebAcitivity.class);
                                            intent.putExtra("url",arraylistidds.get(position).getWeburl());
                                            startActivity(intent);
                                        }
                                    }
                                }
                            });
                            // Auto-turning starts only after pages, indicator and click handler
                            // are set. The interval is kept as a string on the application and
                            // parsed here; empty (config not in yet) or "null" (a JSON null) means
                            // 3000 ms, as on FirstF.
                            convenientBan.startTurning(myApplication.getAninterval().equals("") || myApplication.getAninterval().equals("null") ? 3000 : Long.parseLong(myApplication.getAninterval()));
                        } catch (JSONException e) {
                            // On a parse failure only the stack trace is printed; the banner keeps
                            // its previous pages and turning is not started here.
                            e.printStackTrace();
                        }

                    }
                });
    }
    /*
    * 球局接口
    * */

    public void club_list() {
        // Reset before the request is sent, so a pull-up after any reload asks for page 2 whatever
        // the response is.
        page = 2;
        // The token comes from preferences with a null default and is passed on as read.
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.club_clubs)
                .params("token", token)
                .params("listorder", "3")
                .params("city", myApplication.getCityId())//地区
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // Clearing happens before parsing, so a malformed response leaves the list
                        // empty. The adapter then redraws it empty, while mClub_Null keeps its old
                        // visibility.
                        arrayList.clear();//清空数据
                        try {
                            JSONObject js = new JSONObject(s);
                            JSONArray items = js.getJSONArray("items");
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject obj = items.getJSONObject(i);
                                int aid = obj.getInt("aid");
                                String title = obj.getString("title");
                                String address = obj.getString("address");
                                String picurl = obj.getString("picurl");
                                String acount = obj.getString("acount");
                                String dynamic = obj.getString("dynamic");//是否有更新
                                int islike = obj.getInt("islike");//是否收藏
                                Gamef_item g = new Gamef_item(aid, picurl, title, address, acount, dynamic, islike);
                                arrayList.add(g);
                            }
                            // The empty-state text is shown only when the first page returned zero
                            // items.
                            if (arrayList.size() == 0) {
                                mClub_Null.setVisibility(View.VISIBLE);
                            } else {
                                mClub_Null.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // These run after the try/catch, so the list redraws and the pull
                        // indicator stops on success and on a parse failure alike.
                        adapter.notifyDataSetChanged();
                        mScrollView.onRefreshComplete();//停止刷新
                        // Closes the loading dialog opened in initView; later reloads call it as
                        // well.
                        MyDegrees.stop();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // On a network error the list is not cleared, because clearing happens
                        // only in onResponse; the old rows stay and the indicator stops.
                        super.onError(isFromCache, call, response, e);
                        mScrollView.onRefreshComplete();
                        MyDegrees.stop();
                    }
                });
    }

/**
 * 上拉加载
 */
    public void club_listTask (final Integer page){
        // The parameter page shadows the field and is final, so onError can capture the value that
        // was requested.
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.club_clubs)
                .params("token", token)
                .params("page", page.toString()) //分页
                .params("city", myApplication.getCityId())//地区
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            JSONObject js = new JSONObject(s);
                            // Status and items are both read first; a missing "items" key throws
                            // even when status is not 1. With status 0, no rows are added but the
                            // adapter is still notified.
                            int suc = js.getInt("status");
                            JSONArray items = js.getJSONArray("items");
                            if (suc == 1) {
                                // New rows go after the existing ones with no check for duplicates
                                // against earlier pages.
                                for (int i = 0; i < items.length(); i++) {
                                    JSONObject obj = items.getJSONObject(i);
                                    int aid = obj.getInt("aid");
                                    String title = obj.getString("title");
                                    String address = obj.getString("address");
                                    String picurl = obj.getString("picurl");
                                    String acount = obj.getString("acount");
                                    String dynamic = obj.getString("dynamic");//是否有更新
                                    int islike = obj.getInt("islike");//是否收藏
                                    Gamef_item g = new Gamef_item(aid, picurl, title, address, acount, dynamic, islike);
                                    arrayList.add(g);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();
                        // Unlike club_list, there is no MyDegrees.stop here; the pull-up path
                        // never opened the dialog.
                        mScrollView.onRefreshComplete();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        // Puts the field back to the page that failed, undoing the increment in
                        // onPullUpToRefresh. For example, a request for page 3 fails while the
                        // field holds 4, so the field becomes 3 and the next pull-up retries page
                        // 3.
                        GameF.this.page = page;
                        mScrollView.onRefreshComplete();
                    }
                });
    }
}
