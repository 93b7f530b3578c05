/*
 * Shows a club's article feed as a list inside a pull-to-refresh scroll view, fetching items by
 * POST from BaseUrl.activity_articles with the host activity's token and club id. club_info
 * reloads from the start: it resets the page counter and replaces the shared list's contents.
 * club_infoTask appends the page it is given, and the counter moves on once a response contains an
 * items array. Both response handlers parse each item into an Agame_item in the list the adapter
 * reads, then notify the adapter and end the refresh indicator. Tapping a row opens
 * Agame_information with that row's fields, and the publish button opens Publish_dt for the same
 * club.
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
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.ADapter.Agame_Adapter;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.activity.Agame_information;
import bathe.administrator.example.com.yuebei.activity.Gamef_details;
import bathe.administrator.example.com.yuebei.activity.Publish_dt;
import bathe.administrator.example.com.yuebei.item.Agame_item;
import bathe.administrator.example.com.yuebei.util.BaseUrl;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Agame extends Fragment implements View.OnClickListener {
    ListView agame_listview;
    /**
     * The same list instance is handed to Agame_Adapter, so changes here reach the screen only
     * after notifyDataSetChanged; club_info empties it and club_infoTask appends to it.
     */
    ArrayList<Agame_item> arrayList = new ArrayList<Agame_item>();
    Gamef_details gamef_details;
    Agame_Adapter agame_adapter;
    PullToRefreshScrollView agame_ScrollView;

    /**
     * Page number sent by the next pull-up load; it starts at 2 because club_info loads the first
     * batch without a page parameter.
     */
    int page = 2;
    /**
     * Empty-state label; only club_info changes its visibility, showing it when its response holds
     * no items.
     */
    TextView game_Null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to a parent; the fragment framework attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.agame, null, false);
        initView(view);
        return view;
    }

    public void initView(View view) {
        // The host activity must be Gamef_details, or this cast throws ClassCastException; it
        // supplies the token and club id used by every request and by the publish button.
        gamef_details = (Gamef_details) getActivity();
        agame_listview = (ListView) view.findViewById(R.id.agame_listview);
        Button publish_dt = (Button) view.findViewById(R.id.publish_dt);
        publish_dt.setOnClickListener(this);
        agame_ScrollView = (PullToRefreshScrollView) view.findViewById(R.id.agame_ScrollView);
        // BOTH enables pull-down, which reloads from the start, and pull-up, which loads the next
        // page.
        agame_ScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        game_Null = (TextView) view.findViewById(R.id.game_Null);

        // The adapter has to exist before club_info runs, because both response handlers call
        // notifyDataSetChanged on it.
        agame_adapter = new Agame_Adapter(gamef_details.getToken(), Agame.this, getContext(), arrayList);
        agame_listview.setAdapter(agame_adapter);
        club_info();
        agame_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes arrayList directly, which works because the adapter displays
                // that very list.
                Intent intent = new Intent(getActivity(), Agame_information.class);
                intent.putExtra("web", arrayList.get(position).getWeburl());

                intent.putExtra("id", arrayList.get(position).getAid());

                intent.putExtra("title", arrayList.get(position).getTitle());

                intent.putExtra("image", arrayList.get(position).getIamges());

                intent.putExtra("content", arrayList.get(position).getContent());

                startActivity(intent);
            }
        });
        agame_ScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down goes back to the start, so rows appended by earlier pull-ups are
                // dropped when the response arrives.
                club_info();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Requests the current page; the counter advances once that page has loaded. The
                // first pull-up asks for page 2, the next for page 3, and so on until club_info
                // resets it to 2.
                club_infoTask(page);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_dt:
                // Passes the club id so the publishing screen works within this club.
                Intent intent = new Intent(getActivity(), Publish_dt.class);
                intent.putExtra("clubid", gamef_details.getAid());//俱乐部id
                startActivity(intent);
                break;
        }
    }

    //请求第一页动态
    public void club_info() {
        // 重新加载第一页后，上拉加载从第二页开始
        page = 2;
        // Unlike club_infoTask, no page parameter is sent here.
        OkHttpUtils.post(BaseUrl.activity_articles)
                .params("token", gamef_details.getToken())
                .params("clubid", String.valueOf(gamef_details.getAid()))
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        Log.i("test", "动态: " + result);
                        // The list is cleared only once a response arrives, so after a failed
                        // request the old rows stay; the page counter was already reset before the
                        // request.
                        arrayList.clear();
                        try {
                            JSONObject js = new JSONObject(result);
                            JSONArray article = js.getJSONArray("items");
                            for (int i = 0; i < article.length(); i++) {
                                JSONObject gsonObject = article.getJSONObject(i);

                                Integer aid = gsonObject.getInt("aid");
                                String title = gsonObject.getString("title");
                                String addtime = gsonObject.getString("addtime");
                                String picurl = gsonObject.getString("picurl");
                                String comments = gsonObject.getString("comments");
                                String likes = gsonObject.getString("likes");
                                String content = gsonObject.getString("content");
                                String weburl = gsonObject.getString("weburl");
                                String username = gsonObject.getString("username");
                                String islike = gsonObject.getString("islike");
                                String clickcount = gsonObject.getString("clickcount");
                               // Each article's images array is copied into a new list of strings
                               // for its item.
                               JSONArray images = gsonObject.getJSONArray("images");
                                ArrayList<String> siamge = new ArrayList<String>();
                                for (int j = 0; j < images.length(); j++) {
                                    String image = (String) images.get(j);
                                    siamge.add(image);
                                }
                                // One constructor slot is filled with an empty string rather than
                                // a value read from the JSON.
                                Agame_item agame_item = new Agame_item(aid, picurl, title, username, clickcount, addtime, "", content, likes, comments, siamge, weburl, islike);
                                arrayList.add(agame_item);
                            }
                            // If parsing throws before this check, the label keeps whatever
                            // visibility it had.
                            if (arrayList.size() == 0) {
                                game_Null.setVisibility(View.VISIBLE);
                            } else {
                                game_Null.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // A missing field or malformed JSON lands here; rows parsed before the
                            // failing item stay in the list and are still shown.
                            e.printStackTrace();
                        }
                        // Runs whether or not parsing succeeded, so the list and the pull
                        // indicator are updated either way.
                        agame_adapter.notifyDataSetChanged();
                        agame_ScrollView.onRefreshComplete();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        // On a failed request only the pull indicator is stopped; the list and the
                        // page counter are left as they were.
                        agame_ScrollView.onRefreshComplete();
                    }
                });
    }

    /**
     * Loads one further page and appends its items after the existing rows; the parameter shadows
     * the page field, which is why the handler writes Agame.this.page.
     */
    public void club_infoTask(Integer page) {
        OkHttpUtils.post(BaseUrl.activity_articles)
                .params("token", gamef_details.getToken())
                .params("clubid", String.valueOf(gamef_details.getAid()))
                .params("page", page.toString())

                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        Log.i("test", "动态: " + result);

                        try {
                            JSONObject js = new JSONObject(result);
                            JSONArray article = js.getJSONArray("items");
                            // Incremented as soon as the items array is found, before any item is
                            // parsed, so the counter advances even for an empty array or when a
                            // later item fails to parse. Example: a pull-up sends page 2, the
                            // response arrives, the field becomes 3, and the next pull-up sends 3.
                            Agame.this.page++;
                            for (int i = 0; i < article.length(); i++) {
                                JSONObject gsonObject = article.getJSONObject(i);

                                Integer aid = gsonObject.getInt("aid");
                                String title = gsonObject.getString("title");
                                String addtime = gsonObject.getString("addtime");
                                String picurl = gsonObject.getString("picurl");
                                String comments = gsonObject.getString("comments");
                                String likes = gsonObject.getString("likes");
                                String content = gsonObject.getString("content");
                                String weburl = gsonObject.getString("weburl");
                                String username = gsonObject.getString("username");
                                String islike = gsonObject.getString("islike");
                                String clickcount = gsonObject.getString("clickcount");
                                JSONArray images = gsonObject.getJSONArray("images");
                                ArrayList<String> siamge = new ArrayList<String>();
                                for (int j = 0; j < images.length(); j++) {
                                    String image = (String) images.get(j);
                                    siamge.add(image);
                                }
                                Agame_item agame_item = new Agame_item(aid, picurl, title, username, clickcount, addtime, "", content, likes, comments, siamge, weburl, islike);
                                arrayList.add(agame_item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Called even when parsing failed, so any rows appended before the failure
                        // are displayed.
                        agame_adapter.notifyDataSetChanged();
                        agame_ScrollView.onRefreshComplete();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        // Stops the pull indicator without advancing page, so the next pull-up
                        // asks for the same page again.
                        agame_ScrollView.onRefreshComplete();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the start every time the fragment resumes, for example after returning from
        // Agame_information or Publish_dt, resetting both the list and the page counter.
        club_info();
    }
}
