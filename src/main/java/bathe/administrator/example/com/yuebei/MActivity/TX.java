/*
 * Withdrawal screen, built from asynchronous POST requests that each carry the stored token.
 * user_bankcards switches between the empty-state view and the card selector, and sets txbtn's
 * label, which onClick later reads to choose between opening ADcar and submitting.
 * user_prewithdrawals fills in the balance, the fee text and the default card, and keeps total and
 * account. A card picked in BCard replaces account through onActivityResult. user_withdrawals
 * sends account and the typed amount, and on success moves to DEtilM.
 */
package bathe.administrator.example.com.yuebei.MActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.item.MBCItem;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.MyDegrees;
import bathe.administrator.example.com.yuebei.util.ToastUtils;
import bathe.administrator.example.com.yuebei.xutils.CircleImageView;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请提现页
 */
public class TX extends MBase {

    /**
     * Holds the shared preferences where the token is stored, and the isTx flag that controls
     * whether a BCard result is applied.
     */
    private MyApplication myApplication;
    /**
     * txbtn's text also works as state: onClick compares it with the label user_bankcards sets
     * when the user has no cards.
     */
    private TextView tx_total, txbtn, tx_bankname, tx_bankcard;

    private CircleImageView tx_img;
    private EditText input_money;
    RelativeLayout select_bank;
    LinearLayout mTx_Null;
    TextView mWzsm;
    /**
     * Balance returned by user_prewithdrawals. The QB_tx click copies it into the amount field.
     */
    private double total;
    /**
     * Card identifier sent with the withdrawal. It starts as the default card from
     * user_prewithdrawals and is replaced by a BCard result.
     */
    private String account;
    ArrayList<MBCItem> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tx);
        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "提现", "");
        intiView();
    }

    public void intiView() {
        // The indicator is stopped only from user_prewithdrawals' callbacks, on both response and
        // error, not from user_bankcards.
        MyDegrees.show(this, "加载中...", false, null);
        myApplication = (MyApplication) getApplication();
        txbtn = (TextView) findViewById(R.id.txbtn);
        select_bank = (RelativeLayout) findViewById(R.id.select_bank);
        TextView QB_tx = (TextView) findViewById(R.id.QB_tx);
        input_money = (EditText) findViewById(R.id.input_money);
        tx_img = (CircleImageView) findViewById(R.id.tx_img);
        tx_bankname = (TextView) findViewById(R.id.tx_bankname);
        tx_bankcard = (TextView) findViewById(R.id.tx_bankcard);
        tx_total = (TextView) findViewById(R.id.tx_total);
        mWzsm = (TextView) findViewById(R.id.mWzsm);
        mTx_Null = (LinearLayout) findViewById(R.id.mTx_Null);

        // Both requests are asynchronous and can finish in either order. They update separate
        // views, so the order does not matter.
        user_bankcards();
        user_prewithdrawals();
        txbtn.setOnClickListener(this);
        select_bank.setOnClickListener(this);
        QB_tx.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // MBase's onClick runs first for clicks it handles itself.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.select_bank:
                Intent intent = new Intent(this, BCard.class);
                // BCard is started with request code 4.
                startActivityForResult(intent, 4);
                break;
            case R.id.QB_tx:
                // The double is turned into text as Java formats it, so a balance of 100 appears
                // as "100.0".
                input_money.setText(total + "");
                break;
            case R.id.txbtn:
                if (txbtn.getText().toString().equals("添加银行卡")) {
                    Intent intent1 = new Intent(this, ADcar.class);
                    startActivity(intent1);
                } else {
                    user_withdrawals();
                }
                break;
        }
    }

    /**
     * 提现前展示接口
     */
    public void user_prewithdrawals() {
        // The token is null if none has been saved.
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.user_prewithdrawals)//
                .params("token", token)//
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        Log.i("test", "体现前调用: " + s);
                        try {
                            JSONObject js = new JSONObject(s);
                            // A missing key throws JSONException, which skips the remaining
                            // fields. MyDegrees.stop after the catch still runs.
                            total = js.getDouble("total");
                            JSONObject info = js.getJSONObject("bankinfo");
                            String cashfee = js.getString("cashfee");
                            mWzsm.setText("提现到银行卡，提现手续费" + cashfee + ",当天24小时到账");
                            String img = info.getString("img");
                            String bankname = info.getString("bankname");
                            String bankcard = info.getString("bankcard");
                            account = info.getString("account");
                            // An empty image URL falls back to the local placeholder image.
                            if (img.equals("")) {
                                Picasso.with(TX.this).load(R.mipmap.zhanwei_image).into(tx_img);
                            } else {
                                Picasso.with(TX.this).load(img).into(tx_img);
                            }
                            tx_bankname.setText(bankname);
                            tx_bankcard.setText(bankcard);
                            tx_total.setText(total + "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        MyDegrees.stop();
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        MyDegrees.stop();
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles the result code 4. The card views change only when the application's isTx flag
        // is set.
        switch (resultCode) {
            case 4:
                if (myApplication.isTx()) {
                    // BCard's result supplies the Account, Image, Name and Num extras.
                    account = data.getStringExtra("Account");
                    // An empty image here loads the error placeholder, not the one
                    // user_prewithdrawals uses.
                    if (data.getStringExtra("Image").equals("")) {
                        Picasso.with(this).load(R.mipmap.zhanwei_image_error).into(tx_img);
                    } else {
                        Picasso.with(this).load(data.getStringExtra("Image")).into(tx_img);
                    }
                    tx_bankname.setText(data.getStringExtra("Name"));
                    tx_bankcard.setText(data.getStringExtra("Num"));
                    // Clearing the flag stops a later result with the same code from changing the
                    // card unless the flag is set again.
                    myApplication.setTx(false);
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate. On later returns, such as from ADcar, it
        // fetches the card count again so the button label and views are up to date.
        user_bankcards();
    }

    /**
     * 银行卡展示接口
     */
    public void user_bankcards() {
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.user_bankcards)//
                .params("token", token)//
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            JSONObject js = new JSONObject(s);
                            int count = js.getInt("count");
                            // A count of zero shows the empty state and turns txbtn into the
                            // add-card action. Any other count shows the selector and the withdraw
                            // action.
                            if (count == 0) {
                                mTx_Null.setVisibility(View.VISIBLE);
                                select_bank.setVisibility(View.GONE);
                                txbtn.setText("添加银行卡");
                            } else {
                                mTx_Null.setVisibility(View.GONE);
                                select_bank.setVisibility(View.VISIBLE);
                                txbtn.setText("提现");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * 申请提现接口
     */
    public void user_withdrawals() {
        String token = myApplication.getSp().getString("token", null);
        // Only emptiness is checked here. The text is trimmed before sending, so " 50 " is sent as
        // "50".
        String input_mone1y = input_money.getText().toString().trim();
        if (input_mone1y.isEmpty()) {
            ToastUtils.toast(this, "请输入提现金额");
        } else {
            OkHttpUtils.post(BaseUrl.user_withdrawals)//
                    .params("token", token)//
                    .params("account", account)//
                    .params("total", input_mone1y)//
                    .params("cometype", "2")//
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                            Log.i("test", "提现: " + s);
                            try {
                                JSONObject js = new JSONObject(s);
                                int suc = js.getInt("status");
                                // msg is read before status is checked. If the key is missing,
                                // JSONException skips the navigation even when status is 1.
                                String msg = js.getString("msg");
                                // Status 1 means success: the returned wid is passed to DEtilM and
                                // this screen finishes. Any other status shows the server's msg as
                                // a toast.
                                if (suc == 1) {
                                    int wid = js.getInt("wid");
                                    Intent intent = new Intent(TX.this, DEtilM.class);
                                    intent.putExtra("wid", wid);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    ToastUtils.toast(TX.this, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }
}
