/*
 * Lets the user edit a club's name, picture, address and category and submit the changes to the
 * server. The starting picture URL and name arrive as the intent extras "img" and "title". The
 * picture is shown with Picasso and also downloaded into the field bitmap by Task, so it can be
 * re-encoded when the user picks no new photo. Address, category and photo are chosen in other
 * activities, whose results in onActivityResult fill s, s1, q, addr, cid, pid and images. Submit
 * opens a confirm dialog, and only its confirm button calls Updata, which encodes one picture as
 * base64 JPEG and posts it with all other fields and the stored token.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.MActivity.MBase;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.util.Base64Encoder;
import bathe.administrator.example.com.yuebei.util.MyDegrees;
import bathe.administrator.example.com.yuebei.util.ToastUtils;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdataClub extends MBase {
    /**
     * Request code for both photo picker launches; its result is only accepted together with
     * resultCode 1004.
     */
    public static final int IMAGE_PICKER = 0;
    EditText updata_Name;
    String addr = "";
    ImageView updata_img;
    MyApplication myApplication;
    PopupWindow popu;
    TextView updata_add;//地址
    /**
     * Province, city and district ids stay 0 and are sent as "0" unless an address result arrives;
     * after one, an id missing from the result becomes -1.
     */
    Integer s = 0; //省
    Integer s1 = 0;//市
    Integer q = 0;//区
    /**
     * Stays null until the picker returns. Once set, the picked photo wins over the downloaded
     * bitmap in Updata, and the handler stops showing the download.
     */
    ArrayList<ImageItem> images = null;
    TextView updata_Type;
    /**
     * Category ids from Activity_gamef; both are sent as "0" if no category was chosen.
     */
    Integer cid = 0;//分类
    Integer pid = 0;
    String file = "";//图片
    /**
     * Written by Task on a worker thread and read on the main thread by the handler and Updata;
     * null until the download finishes, or for good if it fails.
     */
    Bitmap bitmap;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The images check keeps a late download from covering a photo the user has already
            // picked.
            if (msg.what == 0x123 && bitmap != null && images == null) {
                updata_img.setImageBitmap(bitmap);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_club);
        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "修改俱乐部", "");
        initView();
    }

    public void initView() {
        myApplication = (MyApplication) getApplication();
        //修改头像
        LinearLayout updata_photo = (LinearLayout) findViewById(R.id.updata_photo);
        updata_Name = (EditText) findViewById(R.id.updata_Name);
        //地址
        LinearLayout updata_address = (LinearLayout) findViewById(R.id.updata_address);
        //类型
        LinearLayout updata_type = (LinearLayout) findViewById(R.id.updata_type);
        updata_add = (TextView) findViewById(R.id.updata_add);
        updata_img = (ImageView) findViewById(R.id.updata_img);
        updata_Type = (TextView) findViewById(R.id.updata_Type);
        Button updata_submit = (Button) findViewById(R.id.updata_submit);
        // Picasso shows the picture at once. Task fetches it again only to keep a Bitmap that
        // Updata can re-encode when no new photo is picked.
        Picasso.with(this).load(getIntent().getStringExtra("img")).into(updata_img);
        new Task().execute(getIntent().getStringExtra("img"));//设置头像
        updata_Name.setText(getIntent().getStringExtra("title"));//名字
        updata_submit.setOnClickListener(this);//提交
        updata_address.setOnClickListener(this);//位置
        updata_photo.setOnClickListener(this);//头像
        updata_type.setOnClickListener(this);//分类
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.updata_photo:
                getPop();
                break;

            case R.id.updata_address:
                // Sets the application's updaid to 2 before opening Select_address with request
                // code 1.
                myApplication.setUpdaid(2);
                Intent intent = new Intent(UpdataClub.this, Select_address.class);
                startActivityForResult(intent, 1);
                break;

            case R.id.updata_type:
                // Sets the application's updataType to 4 before opening Activity_gamef with
                // request code 2.
                myApplication.setUpdataType(4);
                Intent intent1 = new Intent(UpdataClub.this, Activity_gamef.class);
                startActivityForResult(intent1, 2);
                break;

            case R.id.updata_submit:
                updataDialog();
                break;

        }
    }

    //得到网络图片
    public Bitmap GetImageInputStream(String imageurl) {
        // Fetches the URL with a 6-second connect timeout and decodes the body into a Bitmap. Any
        // exception, such as a null or malformed URL or a network error, is printed and null is
        // returned, and the connection is always closed in finally.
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
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return bitmap;
    }

    // 设置返回的图片，显示图片
    class Task extends AsyncTask<String, Integer, Void> {
        @Override
        protected Void doInBackground(String... params) {
            // Runs on a worker thread; a failed download leaves bitmap null, so Updata later shows
            // the "not loaded yet" toast.
            bitmap = GetImageInputStream((String) params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread, so the message only routes the result through
            // the handler's checks before updating the view.
            Message m = new Message();
            m.what = 0x123;
            handler.sendMessage(m);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //地址回调
        if (resultCode == 1) {
            // The address result is recognised by resultCode 1 alone, whatever the request code,
            // so this branch is tested before the category and photo branches.
            s = data.getIntExtra("s", -1);
            s1 = data.getIntExtra("s1", -1);
            q = data.getIntExtra("q", -1);
            addr = data.getStringExtra("addr");
            updata_add.setText("已设置");
        }
        //分类
        else if (requestCode == 2) {
            // A category result is taken for request code 2 with any result code. If data is null,
            // for example after the user backs out, the exception is caught and the old values
            // stay.
            try {
                cid = data.getIntExtra("cid", 0);
                pid = data.getIntExtra("pid", 0);
                updata_Type.setText(data.getStringExtra("name"));
            } catch (Exception e) {

            }
        }
        //头像回调
        else if (resultCode == 1004) {
            if (data != null && requestCode == IMAGE_PICKER) {
                // Only the first picked item is used, and it is shown at 200 by 200 through the
                // application's image picker loader.
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                myApplication.getImagePicker().getImageLoader().displayImage(this, images.get(0).path, updata_img, 200, 200);
            }
        }
    }

    //弹出框
    public void getPop() {
        View popview = LayoutInflater.from(this).inflate(R.layout.pspo, null, false);
        popu = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets the outside touch close the popup on older Android versions;
        // the fully transparent colour keeps it invisible.
        popu.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popu.setOutsideTouchable(true);
        popu.setFocusable(true);
        popu.setAnimationStyle(R.style.popwin_anim_style);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity behind the popup. The dismiss listener restores alpha 1.0, and every
        // way of closing, including an outside touch, passes through it.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        TextView photo = (TextView) popview.findViewById(R.id.photo);
        TextView album = (TextView) popview.findViewById(R.id.album);
        TextView delete = (TextView) popview.findViewById(R.id.delete);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UpdataClub.this, ImageGridActivity.class);
                // The "TAKE" extra asks the picker to open the camera; the album option starts the
                // same picker without it.
                intent.putExtra("TAKE", true);
                startActivityForResult(intent, IMAGE_PICKER);
                popu.dismiss();
            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UpdataClub.this, ImageGridActivity.class);
                startActivityForResult(intent, IMAGE_PICKER);
                popu.dismiss();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popu.dismiss();
            }
        });
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        popu.showAtLocation((View) findViewById(R.id.UpdataClub), Gravity.BOTTOM, 0, 10);
    }

    //bitmap转为base64
    public String Bitmap2StrByBase64(Bitmap bit) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG quality 40 keeps the base64 text small, at the cost of re-compressing even a
        // downloaded picture that was already JPEG.
        bit.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] bytes = baos.toByteArray();
        String file = Base64Encoder.encode(bytes);
        return file;
    }


    public void Updata() {
        MyDegrees.show(UpdataClub.this, "正在提交...", true, null);
        // An empty token is sent if none is stored.
        String token = myApplication.getSp().getString("token", "");
        String name = updata_Name.getText().toString().trim();
        if (images != null) {
            // This local s1 only lives inside the block; the city parameter below still reads the
            // field s1.
            String s1 = images.get(0).path;
            // A picked file that cannot be decoded stops the submit with a toast, and the request
            // is never sent.
            Bitmap photo = BitmapFactory.decodeFile(s1);
            if (photo == null) {
                MyDegrees.stop();
                ToastUtils.toast(UpdataClub.this, "图片读取失败");
                return;
            }
            file = Bitmap2StrByBase64(photo);
        } else if (bitmap != null) {
            file = Bitmap2StrByBase64(bitmap);
        } else {
            MyDegrees.stop();
            ToastUtils.toast(UpdataClub.this, "图片尚未加载，请稍后重试");
            return;
        }
        OkHttpUtils.post("http://api.app.example/club.clubedit")
                .params("token", token)
                .params("picurl", "data:image/jpg;base64," + file)
                .params("title", name)
                .params("cid", cid.toString())
                .params("pid", pid.toString())
                .params("province", s.toString())
                .params("city", s1.toString())
                .params("area", q.toString())
                .params("address", addr)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        Log.i("test", "修改: " + s);
                        try {
                            JSONObject js = new JSONObject(s);
                            // On status 1, clubUpdata is set to 99 before closing. Any other
                            // status shows the server message and closes the screen too, so only a
                            // JSON parse failure keeps it open for another try.
                            if (js.getInt("status") == 1) {
                                myApplication.setClubUpdata(99);
                                ToastUtils.toast(UpdataClub.this, js.getString("msg"));
                                UpdataClub.this.finish();
                                MyDegrees.stop();
                            } else {
                                ToastUtils.toast(UpdataClub.this, js.getString("msg"));
                                UpdataClub.this.finish();
                                MyDegrees.stop();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MyDegrees.stop();
                            ToastUtils.toast(UpdataClub.this, "提交失败");
                        }
                    }
                });
    }

    //dialog
    public void updataDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // AlertDialog installs its own layout when first shown, so the custom content view must be
        // set after show() or it would be replaced.
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog4);
        TextView clubDimss = (TextView) dialog.getWindow().findViewById(R.id.clubDimss);
        clubDimss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling closes both the dialog and the activity, discarding any unsaved
                // edits.
                dialog.dismiss();
                UpdataClub.this.finish();
            }
        });
        TextView updataYes = (TextView) dialog.getWindow().findViewById(R.id.updataYes);
        updataYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Updata();
            }
        });
    }

}
