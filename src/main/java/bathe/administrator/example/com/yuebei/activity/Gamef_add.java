/*
 * Android screen for creating a club: it collects a name, an address, a category and a cropped
 * avatar, then posts them to the server and opens a result screen. Address and category are chosen
 * in other activities, and their answers come back through onActivityResult into fields. The
 * avatar is picked through a bottom popup that launches the shared ImagePicker, which dsad
 * configures just before. clun_add checks every input, encodes the image as base64 JPEG text and
 * sends one POST; a progress dialog stays up until a callback stops it.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.MActivity.MBase;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.util.Base64Encoder;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.MyDegrees;
import bathe.administrator.example.com.yuebei.util.PicassoImageLoader;
import bathe.administrator.example.com.yuebei.util.ToastUtils;
import bathe.administrator.example.com.yuebei.xutils.CircleImageView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Gamef_add extends MBase {
    private MyApplication myApplication;
    private TextView mAddress, mType;
    private EditText club_Name;
    private PopupWindow popu;
    /**
     * Request code 0 is also used for the address screen, so onActivityResult separates results by
     * result code (1004 for images, 0 for address, 1 for category) rather than by request code.
     */
    public static final int IMAGE_PICKER = 0;
    private ArrayList<ImageItem> images = null;
    private CircleImageView add_photo;
    /**
     * The address ids stay null until an address result arrives; cid and pid start at 0, and a cid
     * of 0 is treated as no category chosen.
     */
    private Integer province, city, area, cid = 0, pid = 0;
    private String addr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamef_add);
        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "创建俱乐部", "");
        initView();
    }

    public void initView() {
        myApplication = (MyApplication) getApplication();
        LinearLayout game_address = (LinearLayout) findViewById(R.id.game_address);
        LinearLayout dianji_photo = (LinearLayout) findViewById(R.id.dianji_photo);
        add_photo = (CircleImageView) findViewById(R.id.add_photo);
        Button add_submit = (Button) findViewById(R.id.add_submit);
        club_Name = (EditText) findViewById(R.id.club_Name);
        mAddress = (TextView) findViewById(R.id.mAddress1);
        LinearLayout game_type = (LinearLayout) findViewById(R.id.game_type);
        mType = (TextView) findViewById(R.id.mType);
        game_type.setOnClickListener(this);
        game_address.setOnClickListener(this);
        dianji_photo.setOnClickListener(this);
        add_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dianji_photo:
                dsad();
                getPop();
                break;
            case R.id.game_address:
                // Stores a flag on the shared application object before launching, so the address
                // screen can read it; the value 1 is passed as it stands.
                myApplication.setUpdaid(1);
                Intent intent = new Intent(this, Select_address.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.game_type:
                // Stores the value 5 on the shared application object before opening the category
                // screen.
                myApplication.setUpdataType(5);
                Intent intent1 = new Intent(this, Activity_gamef.class);
                startActivityForResult(intent1, 1);
                break;
            case R.id.add_submit:
                clun_add();
                break;
        }
    }

    public void dsad() {
        // ImagePicker is a process-wide singleton, so these settings stay in force for any later
        // picker use until something resets them.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PicassoImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        // The crop box is 500 by 500 pixels, and the saved file is scaled to 1000 by 1000, which
        // gives a square avatar.
        imagePicker.setFocusWidth(500);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(500);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

    public void getPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pspo, null, false);
        popu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fully transparent background is set together with outside-touch dismissal, so tapping
        // outside the popup closes it.
        popu.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popu.setOutsideTouchable(true); //设置点击通知关闭
        popu.setFocusable(true);
        popu.setAnimationStyle(R.style.popwin_anim_style);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity to half opacity while the popup shows; the dismiss listener below sets
        // it back to 1.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        TextView photo, album, delete;
        photo = (TextView) view.findViewById(R.id.photo);
        album = (TextView) view.findViewById(R.id.album);
        delete = (TextView) view.findViewById(R.id.delete);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Gamef_add.this, ImageGridActivity.class);
                // With TAKE set, the picker opens the camera directly; the album button sends the
                // same intent without it.
                intent.putExtra("TAKE", true); // 是否是直接打开相机
                startActivityForResult(intent, IMAGE_PICKER);
                popu.dismiss();
            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Gamef_add.this, ImageGridActivity.class);
                startActivityForResult(intent, IMAGE_PICKER);
                popu.dismiss();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popu.dismiss();
            }
        });
        // Every way of closing the popup passes through here, whether a button or a tap outside,
        // so the dim is always undone.
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // Anchored to the root layout at the bottom, raised 10 pixels.
        popu.showAtLocation((View) findViewById(R.id.activity_gamef_add), Gravity.BOTTOM, 0, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** 获取拍照的照片 */
        if (resultCode == 1004) {
            // The picker returns its selection as a serializable list; with the limit set to 1,
            // only the first item is shown, at 200 by 200.
            if (data != null && requestCode == IMAGE_PICKER) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                myApplication.getImagePicker().getImageLoader().displayImage(this, images.get(0).path, add_photo, 200, 200);
            }
        }
        // This switch also reads the result code, so a result code of 0 or 1 from any screen lands
        // here. Exceptions, such as a null intent, are swallowed and the field values are left
        // unchanged.
        switch (resultCode) {
            case 0:
                try {
                    // Address data is taken only when the application's flag is set, and the flag
                    // is cleared afterwards. That way a result code of 0 that carries no new
                    // address, for example a cancel, does not overwrite earlier values.
                    if (myApplication.isCz()) {
                        // Missing extras become -1 for the region ids.
                        province = data.getIntExtra("s", -1);
                        city = data.getIntExtra("s1", -1);
                        area = data.getIntExtra("q", -1);
                        addr = data.getStringExtra("addr");
                        // Changing the label is what clun_add checks to decide that an address has
                        // been chosen.
                        mAddress.setText("已设置");
                        myApplication.setCz(false);
                    }
                } catch (Exception e) {
                }
                break;
            case 1:
                try {
                    // A missing cid extra falls back to 0, which the submit check then rejects.
                    cid = data.getIntExtra("cid", 0);
                    pid = data.getIntExtra("pid", 0);
                    mType.setText(data.getStringExtra("name"));
                    Log.i("test", "cid: " + cid);
                } catch (Exception e) {
                }
                break;
        }
    }

    //    俱乐部部创建
    public void clun_add() {
        // The token comes from the app's shared preferences and is null if none was stored.
        String token = myApplication.getSp().getString("token", null);
        String name = club_Name.getText().toString().trim();
        // The address counts as unset while the label still shows its placeholder text; the checks
        // run in screen order and stop at the first failure.
        if (mAddress.getText().toString().trim().equals("请选择俱乐部地址")) {
            ToastUtils.toast(this, "请选择俱乐部地址");
            return;
        }
        if (name.isEmpty()) {
            ToastUtils.toast(this, "请输入俱乐部名称");
            return;
        }
        if (images == null) {
            ToastUtils.toast(this, "请选择俱乐部头像");
            return;
        }
        if (cid == 0) {
            ToastUtils.toast(this, "请选择俱乐部分类");
            return;
        }
        // The dialog is not cancelable, so each response path below must call MyDegrees.stop.
        MyDegrees.show(this, "正在创建...", false, null);
        String imagePath = images.get(0).path;
        // The full-size file is decoded from the picker's saved path; since output was set to 1000
        // by 1000, that is the cropped image.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        String file = Bitmap2StrByBase64(bitmap);
        // The image goes as a data URI string, "data:image/jpg;base64," followed by the encoded
        // bytes, in the same form post as the text fields; the numeric ids are sent as their
        // decimal strings.
        OkHttpUtils.post(BaseUrl.club_clubadd)
                .params("token", token)
                .params("picurl", "data:image/jpg;base64," + file)
                .params("title", name)
                .params("cid", cid.toString())
                .params("pid", pid.toString())
                .params("province", province.toString())
                .params("city", city.toString())
                .params("area", area.toString())
                .params("address", addr)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        Log.i("test", "创建俱乐部: " + s);
                        try {
                            JSONObject js = new JSONObject(s);
                            Integer suc = js.getInt("status");
                            String msg = js.getString("msg");
                            // A status of 1 means success, and the response must then also carry
                            // shareurl, title, picurl, type and id, or a JSONException skips to
                            // the catch block.
                            if (suc == 1) {
                                String shareurl = js.getString("shareurl");
                                String title = js.getString("title");
                                String picurl = js.getString("picurl");
                                String type = js.getString("type");
                                String id = js.getString("id");
                                Intent intent = new Intent(Gamef_add.this, Match_Success.class);
                                intent.putExtra("shareurl", shareurl);
                                intent.putExtra("title", title);
                                intent.putExtra("picurl", picurl);
                                intent.putExtra("type", type);
                                intent.putExtra("id", id);
                                startActivity(intent);
                                // Finishing removes this form from the back stack, so going back
                                // from the success screen does not return to a form that was
                                // already submitted.
                                finish();
                                MyDegrees.stop();
                            } else {
                                ToastUtils.toast(Gamef_add.this, msg);
                                MyDegrees.stop();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MyDegrees.stop();
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        // Any transport error gets the same network message, whatever its cause.
                        ToastUtils.toast(Gamef_add.this, "检查网络是否连接");
                        MyDegrees.stop();
                    }
                });
    }

    /**
     * bitmap转为base64
     *
     * @param bit
     * @return base64 字符串
     */
    public String Bitmap2StrByBase64(Bitmap bit) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // JPEG at quality 50 out of 100 shrinks the upload at some loss of detail; the compressed
        // bytes are then base64-encoded as one string.
        bit.compress(Bitmap.CompressFormat.JPEG, 50, bos);//参数100表示不压缩
        byte[] bytes = bos.toByteArray();
        String file = Base64Encoder.encode(bytes);
        return file;
    }
}
