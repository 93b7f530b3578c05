/*
 * Shows the members of the club that the host Gamef_details activity identifies by aid. For the
 * club's owner it also shows a second grid of pending applicants. club_info fetches both lists
 * into the two adapter-backed ArrayLists. Tapping an applicant opens a dimming popup whose two
 * buttons send club_gro with status 99 or 1, and a successful reply reloads both lists through
 * club_info. Tapping a member opens a dialog that shows the member's mobile number and can hand it
 * to the phone dialer.
 */
package bathe.administrator.example.com.yuebei.Fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.ADapter.Cgame_Adapter;
import bathe.administrator.example.com.yuebei.ADapter.Exa_Adapter;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.activity.Gamef_details;
import bathe.administrator.example.com.yuebei.item.Cgame_item;
import bathe.administrator.example.com.yuebei.item.Exa_item;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.ToastUtils;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cgame extends Fragment {
    GridView cgame_ExaName;
    GridView cgame_GridView;
    Cgame_Adapter cgame_adapter;
    /**
     * Members shown in cgame_GridView. club_info clears and refills it on every load.
     */
    ArrayList<Cgame_item> arrayList = new ArrayList<>();
    /**
     * Pending applicants shown in cgame_ExaName. It is filled only when getIsown() returns 1.
     */
    ArrayList<Exa_item> arrayListExa = new ArrayList<>();
    MyApplication myApplication;
    /**
     * Host activity, used to read the club's aid. The cast in initView requires that this fragment
     * be attached to a Gamef_details.
     */
    Gamef_details gamef_details;
    Exa_Adapter Exaadapter;
    PopupWindow popu;
    LinearLayout mLinCname;
    TextView m_Null;
    TextView mcgame_Null;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cgame, null, false);
        initView(view);
        return view;
    }

    /**
     * view is final so the applicant click handler can pass the fragment's root view to PopDialig
     * as the source of the popup's anchor.
     */
    public void initView(final View view){
        myApplication = (MyApplication) getActivity().getApplication();
        gamef_details = (Gamef_details) getActivity();
        cgame_GridView = (GridView) view.findViewById(R.id.cgame_GridView);
        cgame_ExaName = (GridView) view.findViewById(R.id.cgame_ExaName);
        mcgame_Null = (TextView) view.findViewById(R.id.mcgame_Null);
        mLinCname = (LinearLayout) view.findViewById(R.id.mLinCname);
        m_Null = (TextView) view.findViewById(R.id.m_Null);
        cgame_adapter = new Cgame_Adapter(getContext(),arrayList);
        cgame_GridView.setAdapter(cgame_adapter);

        Exaadapter = new Exa_Adapter(getContext(),arrayListExa);
        cgame_ExaName.setAdapter(Exaadapter);

        // The first load of both grids. Its reply also sets the empty-state views passed in here.
        club_info(mcgame_Null,m_Null);

        cgame_ExaName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
                // Passes the fragment root view, not the tapped cell, because PopDialig looks up
                // its anchor by id inside it.
                PopDialig(arrayListExa.get(position).getText(),arrayListExa.get(position).getGroupid(),view);

            }
        });
        cgame_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDialog(arrayList.get(position).getMobile());

            }
        });
    }
    /**
     * Sends a decision on one applicant's groupid. On success the lists are reloaded rather than
     * edited locally, and the server's msg is shown in both outcomes.
     */
    public void  club_gro(String groupid, final Integer status){
       String  token= myApplication.getSp().getString("token",null);
        OkHttpUtils.post(BaseUrl.club_groupedit)
                .params("token",token)
                .params("groupid",groupid)
                .params("status",status.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        Log.i("test", "审核俱乐部成员: " +s);
                        try {
                            JSONObject js = new JSONObject(s);
                            // This local status is the server's result and shadows the status
                            // parameter that was sent.
                            int status = js.getInt("status");
                            String msg = js.getString("msg");
                            if (status==1){
                                club_info(mcgame_Null,m_Null);
                                ToastUtils.toast(getContext(),msg);
                            }else {
                                ToastUtils.toast(getContext(),msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    public void  PopDialig(String name, final String gidId, View vs){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.club_layout,null,false);
        // The popup has a fixed width of 600 px and wraps its content in height.
        popu = new PopupWindow(view, 600, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background is set so that, together with setOutsideTouchable, a touch
        // outside the popup can dismiss it.
        popu.setBackgroundDrawable(new ColorDrawable(0));
        popu.setOutsideTouchable(true);
        // Focusable lets the popup take input from the rest of the window while it is shown.
        popu.setFocusable(true);
        WindowManager.LayoutParams lp=getActivity().getWindow().getAttributes();
        // Dims the whole activity window to half opacity. The dismiss listener below restores
        // alpha to 1 on any dismissal, whether by a button or by an outside touch.
        lp.alpha=0.5f;
        getActivity().getWindow().setAttributes(lp);

        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp=getActivity().getWindow().getAttributes();
                lp.alpha=1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        TextView mClun_Content = (TextView) view.findViewById(R.id.mClun_Content);
        mClun_Content.setText("是否允许 “ "+name+" ” 加入俱乐部");
        Button mTg = (Button) view.findViewById(R.id.mTg);
        Button mBtg = (Button) view.findViewById(R.id.mBtg);
        mTg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This button sends status 99. The popup closes right away, and the result arrives
                // later in club_gro's reply.
                club_gro(gidId,99);
                popu.dismiss();
            }
        });
        mBtg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button sends status 1 for the same groupid.
                club_gro(gidId,1);
                popu.dismiss();
            }
        });
        // Shown centered in the window. The view looked up by id only supplies the window to
        // attach to, not a position.
        popu.showAtLocation((View) vs.findViewById(R.id.dsadsad), Gravity.CENTER, 0, 0);

    }
    /**
     * Shows a member's number with cancel and dial actions. An empty number or the literal "null"
     * is treated as unknown.
     */
    public void mDialog(final String phone){
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        // show() comes first so the dialog's window exists before its content is replaced with the
        // custom layout.
        dialog.show(); //显示dialog
        dialog.getWindow().setContentView(R.layout.go_mobile);
        TextView mMoliles = (TextView) dialog.getWindow().findViewById(R.id.mMoliles);
        // org.json returns the string "null" for a JSON null, which is why that text is checked
        // alongside the empty string.
        if (phone.equals("")||phone.equals("null")){
            mMoliles.setText("未知");

        }else {
            mMoliles.setText(phone);
        }

        dialog.getWindow().findViewById(R.id.mDimss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().findViewById(R.id.mGom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phone.equals("")||phone.equals("null")){
                    // With no usable number the dial action does nothing and the dialog stays
                    // open.
                    return;
                }
                Intent intent2 = new Intent();
                // ACTION_DIAL only opens the dialer with the number filled in. It does not place
                // the call.
                intent2.setAction("android.intent.action.DIAL");
                intent2.setData(Uri.parse("tel:" + phone));
                startActivity(intent2);
                dialog.dismiss();
            }
        });
    }
    /**
     * Loads members and, for the owner, applicants for the host's aid. Unlike the other requests
     * it sends no token.
     */
    public void club_info(final TextView mcgame_Null ,final TextView m_Null){
        OkHttpUtils.post(BaseUrl.groups_groups)
                .params("aid",String.valueOf(gamef_details.getAid()))
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        Log.i("test", "成员: " +s);
                        arrayList.clear();
                        // Both lists are cleared before parsing, so a reload never duplicates
                        // rows.
                        arrayListExa.clear();
                        try {
                            JSONObject js = new JSONObject(s);
                            // count only controls the empty text for members. The applicant grid's
                            // empty state is decided separately below.
                            int Count = js.getInt("count");
                            if (Count==0){
                                mcgame_Null.setVisibility(View.VISIBLE);
                            }else {
                                mcgame_Null.setVisibility(View.GONE);
                            }
                            JSONArray activity = js.getJSONArray("items");
                            for (int i=0;i<activity.length();i++){
                                JSONObject wa = activity.getJSONObject(i);
                                String uid = wa.getString("uid");
                                String username = wa.getString("username");
                                String picurl = wa.getString("picurl");
                                String mobile = wa.getString("mobile");
                                Cgame_item cgame_item = new Cgame_item(uid,picurl,username,"",mobile);
                                arrayList.add(cgame_item);
                            }
                          // Only when getIsown() is 1 is the examine array read. Other users get
                          // the applicant section hidden.
                          if (myApplication.getIsown()==1) {
                             JSONArray examine = js.getJSONArray("examine");

                             for (int i = 0; i < examine.length(); i++) {
                                 JSONObject ji =examine.getJSONObject(i);
                                 String username = ji.getString("username");
                                 String uid = ji.getString("uid");
                                 String picurl = ji.getString("picurl");
                                 String groupid  = ji.getString("groupid");
                                 Exa_item
                                         cgame_item = new Exa_item(uid, picurl, username, groupid);
                                 arrayListExa.add(cgame_item);
                             }

                             // An empty applicant list shows m_Null and hides mLinCname. A
                             // non-empty one only hides m_Null and does not change mLinCname.
                             if (arrayListExa .size()==0){
                                 m_Null.setVisibility(View.VISIBLE);
                                 mLinCname.setVisibility(View.GONE);
                             }else {
                                 m_Null.setVisibility(View.GONE);
                             }
                         }else {
                              mLinCname.setVisibility(View.GONE);

                          }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Both adapters are notified after the try block, so a partly parsed reply
                        // still shows whatever rows were added.
                        cgame_adapter.notifyDataSetChanged();
                        Exaadapter.notifyDataSetChanged();
                    }
                });

    }
}
