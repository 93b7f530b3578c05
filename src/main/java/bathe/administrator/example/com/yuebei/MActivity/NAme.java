/*
 * Lets the user change their username: the current name arrives as the "name" extra and is shown
 * only as the hint. A text watcher keeps the save button dimmed and disabled until the field holds
 * text beyond spaces. Saving posts the stored token and the trimmed text to the user info update
 * endpoint; a status of 1 shows a toast and closes the screen, while any other status toasts the
 * server's msg. The back frame closes without saving, and the clear icon empties the field.
 */
package bathe.administrator.example.com.yuebei.MActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.StatusBarUtils;
import bathe.administrator.example.com.yuebei.util.ToastUtils;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NAme extends AppCompatActivity implements View.OnClickListener {

    TextView mNameSave;
    private String name, makeName;
    private MyApplication myApplication;
    private ImageView image_claer;//清除
    private EditText make_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name);
        StatusBarUtils.setWindowStatusBarColor( NAme.this,R.color.blacks);
        initView();


    }
    public void initView(){
        myApplication=(MyApplication)this.getApplication();
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        make_text = (EditText) findViewById(R.id.make_text);
        // Set as the hint, not the text, so the field starts empty and the user types the new name
        // from scratch.
        make_text.setHint(name);
        makeName = make_text.getText().toString().trim();
        image_claer = (ImageView) findViewById(R.id.image_claer);
        FrameLayout mName_Back = (FrameLayout) findViewById(R.id.mName_Back);
        mNameSave = (TextView) findViewById(R.id.mNameSave);
        // Starts disabled because the field starts empty and the watcher only reacts to later
        // edits.
        mNameSave.setAlpha(0.5f);
        mNameSave.setEnabled(false);
        make_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text shows the clear button; saving needs text beyond spaces.
                if (s.length() != 0) {
                    image_claer.setVisibility(View.VISIBLE);
                    // For example, three spaces give length 3, so the clear icon appears, but the
                    // trimmed length is 0 and save stays dimmed and disabled.
                    boolean hasName = s.toString().trim().length() != 0;
                    mNameSave.setAlpha(hasName ? 1f : 0.5f);
                    mNameSave.setEnabled(hasName);
                } else {
                    image_claer.setVisibility(View.GONE);
                    mNameSave.setAlpha(0.5f);
                    mNameSave.setEnabled(false);
                }
            }
        });
        mNameSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userupdate();

            }
        });
        mName_Back.setOnClickListener(this);
        image_claer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mName_Back:
                finish();
                break;
            case R.id.image_claer:
                // Clearing fires afterTextChanged with empty text, which hides this icon and
                // disables save again.
                make_text.getText().clear();
                break;
            default:
                break;
        }

    }

    public void userupdate(){
        final String token = myApplication.getSp().getString("token", null);
        // Read at click time, so it holds the current text; save is only enabled when this trimmed
        // value is non-empty.
        final String make_text1 = make_text.getText().toString().trim();
        OkHttpUtils.post(BaseUrl.user_info_update)
                .params("token", token)
                .params("username", make_text1)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                        try {
                            JSONObject js = new JSONObject(result);
                            // A missing status or msg throws, and the catch only prints the trace,
                            // so the screen stays open with no toast.
                            int suc = js.getInt("status");
                            String msg = js.getString("msg");
                            // Status 1 counts as success; any other value shows the server's msg
                            // and keeps the screen open for another try.
                            if (suc == 1) {
                                ToastUtils.toast(NAme.this, "修改成功");
                                finish();
                            } else {
                                ToastUtils.toast(NAme.this, msg);

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
