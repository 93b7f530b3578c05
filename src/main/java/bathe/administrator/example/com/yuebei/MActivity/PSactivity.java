/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, birth date and region. On
 * create it reads a bundled province, city and district JSON file into three parallel lists for a
 * cascading picker, then asks the server for the profile. onResume asks again, so values changed
 * on the nickname screen appear on return. Each row opens a popup, picker or screen, and each
 * confirmed choice updates its label at once and posts that one field, with the stored token, to
 * the shared update endpoint. A new avatar is cropped through the image picker, JPEG-compressed
 * and sent as a Base64 data URI.
 */
package bathe.administrator.example.com.yuebei.MActivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.activity.Publish_hd;
import bathe.administrator.example.com.yuebei.util.Base64Encoder;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.MyDegrees;
import bathe.administrator.example.com.yuebei.util.PicassoImageLoader;
import bathe.administrator.example.com.yuebei.util.ToastUtils;
import bathe.administrator.example.com.yuebei.view.OptionsPickerView;
import bathe.administrator.example.com.yuebei.view.TimePickerView;
import bathe.administrator.example.com.yuebei.xutils.JsonFileReader;
import bathe.administrator.example.com.yuebei.xutils.PickerView1;
import bathe.administrator.example.com.yuebei.xutils.ProvinceBean;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PSactivity extends MBase {

    RelativeLayout chphoto, name, sex, data, region;
    ImageView photo;

    /**
     * Holds whichever popup was built last, either the photo-source popup or the sex popup; their
     * button listeners dismiss through this field.
     */
    PopupWindow popu;
    MyApplication myApplication;
    /**
     * Set from the picker result, and only its first item is used, for both preview and upload.
     */
    ArrayList<ImageItem> images;
    public static final int IMAGE_PICKER = 0;
    /**
     * Value of the sex wheel while its popup is open; "男" or "女".
     */
    String sextxt = "女";
    TextView psdata, stView, userName, rgtxt;

    String names;
    OptionsPickerView pvOptions;
    TimePickerView pvTime;
    int sexsInt;
    /**
     * Scratch lists that parseJson reassigns for each province and city, so each finished list is
     * owned by the nested structure it was added to.
     */
    ArrayList<ProvinceBean> district;
    ArrayList<ProvinceBean> cities;
    ArrayList<List<ProvinceBean>> districts;
    /**
     * Index i here matches cityList.get(i) and districtList.get(i); city index j then matches
     * districtList.get(i).get(j).
     */
    ArrayList<ProvinceBean> provinceBeanList = new ArrayList<>();//省
    ArrayList<List<ProvinceBean>> cityList = new ArrayList<>();//市
    ArrayList<List<List<ProvinceBean>>> districtList = new ArrayList<>();//地区

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psactivity);
        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "个人资料", "");

        myApplication = (MyApplication) getApplication();

        initview();
    }

    public void initview() {
        // This progress dialog is stopped in the userinfo callback, once the profile response has
        // been handled.
        MyDegrees.show(this, "正在获取信息...", true, null);
        photo = (ImageView) findViewById(R.id.photo);
        psdata = (TextView) findViewById(R.id.psdata);
        rgtxt = (TextView) findViewById(R.id.rgtxt);
        chphoto = (RelativeLayout) findViewById(R.id.chphoto);
        name = (RelativeLayout) findViewById(R.id.name);
        sex = (RelativeLayout) findViewById(R.id.sex);
        data = (RelativeLayout) findViewById(R.id.data);
        region = (RelativeLayout) findViewById(R.id.region);
        stView = (TextView) findViewById(R.id.sextxt);

        userName = (TextView) findViewById(R.id.userName);


        chphoto.setOnClickListener(this);
        name.setOnClickListener(this);
        sex.setOnClickListener(this);
        data.setOnClickListener(this);
        region.setOnClickListener(this);

        pvOptions = new OptionsPickerView(this);


        String province_data_json = JsonFileReader.getJson(this, "province_data.json");


        // Must run before setPicker, which receives the lists this call fills.
        parseJson(province_data_json);

        //三级联动效果
        pvOptions.setPicker(provinceBeanList, cityList, districtList, true);
        pvOptions.setTitle("选择城市");
        //设置是否循环滚动
        pvOptions.setCyclic(false, false, false);
        //设置默认选中的三级项目
        pvOptions.setSelectOptions(0, 0, 0);

        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                String address;
                String city = provinceBeanList.get(options1).getPickerViewText();
                // For these six names the middle level is left out of the label, so it reads
                // province name plus district, for example "北京市 <district>", while any other
                // province gives three space-separated parts.
                if ("北京市".equals(city)||"上海市".equals(city)||"天津市".equals(city)||"重庆市".equals(city)||"澳门".equals(city)||"香港".equals(city)) {
                    address =  provinceBeanList.get(options1).getName()
                            + " "
                            + districtList.get(options1).get(option2).get(options3).getName();
                } else {
                    address =  provinceBeanList
                            .get(options1)
                            .getPickerViewText()
                            +" "+cityList.get(options1).get(option2).getName()
                            + " "
                            +districtList.get(options1).get(option2).get(options3).getName();
                }
                rgtxt.setText(address);
                Log.i("test", "省 : " + provinceBeanList.get(options1).getId() + "  市:" + cityList.get(options1).get(option2).getId() + "  区:" + districtList.get(options1).get(option2).get(options3).getId());

                // Sends numeric ids, not names; the label was already set locally, so it shows the
                // new region whatever the server answers.
                userupdate(provinceBeanList.get(options1).getId(),cityList.get(options1).get(option2).getId(),districtList.get(options1).get(option2).get(options3).getId());
            }
        });

        userinfo();

    }

    @Override
    public void onClick(View v) {
        // Runs the base class handling first for every click, then dispatches on the clicked
        // view's id.
        super.onClick(v);

        int i = v.getId();
        switch (i) {
            case R.id.chphoto:
                // Configures the shared ImagePicker before the popup opens, so camera and album
                // both use single selection with cropping.
                dsad();
                getPop();
                break;
            case R.id.name:
                Intent name = new Intent(this, NAme.class);
                // Passes the current nickname; names stays null when the server returned an empty
                // username.
                name.putExtra("name", names);
                startActivity(name);
                break;
            case R.id.sex:
                getsexpo();
                break;
            case R.id.data:
                getData();
                break;
            case R.id.region:
                getadress();
                break;
            default:
                break;

        }
    }

    public void getPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pspo, null, false);
        popu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets the window close on outside taps together with
        // setOutsideTouchable.
        popu.setBackgroundDrawable(new ColorDrawable(0));
        popu.setOutsideTouchable(true);
        popu.setFocusable(true);
        popu.setAnimationStyle(R.style.popwin_anim_style);
        //背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity to half opacity; the dismiss listener below restores alpha 1, so
        // every close path undoes the dimming.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        TextView photo, album, delete;
        photo = (TextView) view.findViewById(R.id.photo);
        album = (TextView) view.findViewById(R.id.album);
        delete = (TextView) view.findViewById(R.id.delete);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a permission is missing, checkPer requests it and returns false, so the
                // popup stays open and the user must tap again after granting.
                if (checkPer()) {
                    Intent intent = new Intent(PSactivity.this, ImageGridActivity.class);
                    // Asks the picker to open the camera directly instead of the image grid.
                    intent.putExtra("TAKE", true);  //直接调起相机
                    startActivityForResult(intent, IMAGE_PICKER);  //打开相机
                    popu.dismiss();
                }
            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PSactivity.this, ImageGridActivity.class);
                startActivityForResult(intent, IMAGE_PICKER);  //打开相册
                popu.dismiss();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popu.dismiss();
            }
        });

        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // Anchored to the activity's root layout, at the bottom and 10 pixels up.
        popu.showAtLocation((View) findViewById(R.id.activity_psactivity), Gravity.BOTTOM, 0, 10);

    }

    public void getsexpo() {
        // Builds a fresh view and popup on every call and replaces popu, so the cancel and confirm
        // buttons dismiss this popup.
        View view = LayoutInflater.from(this).inflate(R.layout.swxpopu, null, false);
        TextView txt = (TextView) view.findViewById(R.id.cancel);
        TextView sexsure = (TextView) view.findViewById(R.id.sexsure);
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popu.dismiss();
            }
        });
        sexsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sextxt is reset to "女" each time the popup opens and follows the scrolled value.
                // Confirming without scrolling sends that value. "男" maps to 1 and everything else
                // to 2.
                if (sextxt.equals("男")) {
                    sexsInt = 1;
                } else {
                    sexsInt = 2;
                }
                userupdate1(sexsInt);
                stView.setText(sextxt);
                popu.dismiss();
            }
        });

        PickerView1 sxpiker = (PickerView1) view.findViewById(R.id.sxpiker);
        ArrayList<String> arrayList = new ArrayList<>();
        // Wheel order is male then female.
        arrayList.add("男");
        arrayList.add("女");
        sxpiker.setData(arrayList);
        sextxt = "女";
        sxpiker.setOnSelectListener(new PickerView1.onSelectListener() {
            @Override
            public void onSelect(String text) {
                sextxt = text;
            }
        });

        popu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popu.setBackgroundDrawable(new ColorDrawable(0));
        popu.setOutsideTouchable(true);
        popu.setFocusable(true);
        popu.setAnimationStyle(R.style.popwin_anim_style);
        popu.showAtLocation((View) findViewById(R.id.activity_psactivity), Gravity.BOTTOM, 0, 10);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1004 carrying data for IMAGE_PICKER is handled; any other result,
        // including a cancelled pick, leaves the avatar unchanged.
        if (resultCode == 1004) {
            if (data != null && requestCode == IMAGE_PICKER) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // Shows the local file at 200 by 200 before uploading, so the new avatar appears
                // even when the upload later fails.
                myApplication.getImagePicker().getImageLoader().displayImage(this, images.get(0).path, photo, 200, 200);

                uploadPic();
            }
        }
    }

    public void dsad() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PicassoImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                       //显示拍照按钮
        imagePicker.setMultiMode(false);                        //多选
        imagePicker.setCrop(true);                              //允许裁剪
        imagePicker.setSaveRectangle(true);                    //是否按矩形区域保存
        imagePicker.setSelectLimit(1);                        //选中数量限制
        // Crop box 500 by 500 pixels; the saved file is 1000 by 1000 pixels.
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);   //裁剪框的形状
        imagePicker.setFocusWidth(500);                         //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(500);                        //裁剪框的高度。单位像素
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);
    }

    public void uploadPic() {
        // Token comes from the app's shared preferences, null when none was stored.
        String token = myApplication.getSp().getString("token", null);
        String s12 = images.get(0).path;
        // Decodes the cropped file at full size before recompressing it.
        Bitmap photo = BitmapFactory.decodeFile(s12);
        String file = Bitmap2StrByBase64(photo);
        // The Base64 text is prefixed to form a JPEG data URI; a status of 1 counts as success and
        // any other value as failure.
        OkHttpUtils.post(BaseUrl.user_info_update).params("token", token).params("file", "data:image/jpg;base64," + file).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.i("test", "头像修改: " + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("status") == 1) {
                        ToastUtils.toast(PSactivity.this, "头像修改成功");
                    } else {
                        ToastUtils.toast(PSactivity.this, "头像修改失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Compresses to JPEG at quality 50 and Base64-encodes the bytes; Base64 turns every 3 bytes
     * into 4 characters, so 30,000 bytes become 40,000 characters.
     */
    public String Bitmap2StrByBase64(Bitmap bit) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 50, bos);
        //你最后要发送的一个String类型的图片
        byte[] bytes = bos.toByteArray();
        String file = Base64Encoder.encode(bytes);
        return file;
    }

    /**
     * Returns true only when both READ_EXTERNAL_STORAGE and CAMERA are granted; otherwise it shows
     * a toast, starts a permission request with code 1002 and returns false.
     */
    private boolean checkPer() {
        boolean iscan = false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "请先开启相机相关权限", Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1002);
        } else {

            iscan = true;
        }
        return iscan;
    }

    public void getData() {
        // The picker selects year, month and day and starts at today.
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.show();
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The same formatted string is shown on screen and sent to the server.
                psdata.setText(Publish_hd.getTime(date));
                userupdate2(Publish_hd.getTime(date));
            }
        });
    }

    public void getadress() {
        pvOptions.show();
    }

    /**
     * 解析数据
     *
     */
    public void parseJson(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.optJSONObject(i);
                JSONObject o = jo.optJSONObject("name");
                String sheng_name = o.getString("name");
                int sheng_id = o.getInt("id");
                // The province is added before its cities are read, while its city and district
                // lists are added only after its loop finishes.
                provinceBeanList.add(new ProvinceBean(sheng_name, sheng_id));
                //遍历 省下面的市
                JSONArray jsonArray1 = jo.optJSONArray("city");

                // New lists for each province instead of clearing old ones, because earlier
                // provinces keep references to their own lists.
                cities = new ArrayList<>();
                districts = new ArrayList<>();
                for (int k = 0; k < jsonArray1.length(); k++) {
                    JSONObject jo1 = jsonArray1.optJSONObject(k);
                    JSONObject o1 = jo1.optJSONObject("name");
                    String city_name = o1.getString("name");
                    int city_id = o1.getInt("id");
                    ProvinceBean p = new ProvinceBean(city_name, city_id);
                    //市------ 区域
                    cities.add(p);
                    // New district list for each city, for the same reason as the per-province
                    // lists.
                    district = new ArrayList<>();
                    JSONArray jsonArray2 = jo1.optJSONArray("area");
                    for (int s = 0; s < jsonArray2.length(); s++) {
                        JSONObject jo2 = jsonArray2.getJSONObject(s);
                        String asdd = jo2.getString("name");
                        int asdd_id = jo2.getInt("id");
                        ProvinceBean p1 = new ProvinceBean(asdd, asdd_id);
                        district.add(p1);
                    }
                    //区域集合
                    districts.add(district);
                }
                //市------区域
                districtList.add(districts);
                //省----集合市
                cityList.add(cities);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the profile each time the screen resumes, so changes made on other screens show
        // on return.
        userinfo();
    }

    /**
     * Reads the "msg" object of the response; an empty string, or 0 for sex, or "0" for birthdate
     * means the field is unset, and a placeholder label is shown instead.
     */
    public void userinfo() {
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.user_info_get).params("token", token).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.i("test", "用户信息: " + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject data = jsonObject.getJSONObject("msg");
                    String username = data.getString("username");
                    if (username.equals("")) {
                        userName.setText("未设置昵称");
                    } else {
                        userName.setText(username);
                        // names is only set for a non-empty username, so the nickname screen gets
                        // null when none exists.
                        names = username;
                    }
                    String picurl = data.getString("picurl");
                    if (picurl.equals("")) {
                        // With no picture URL a bundled default image is loaded; both branches
                        // fall back to the error image when loading fails.
                        Picasso.with(PSactivity.this).load(R.mipmap.people).error(R.mipmap.zhanwei_image_error).into(photo);
                    } else {
                        Picasso.with(PSactivity.this).load(picurl).error(R.mipmap.zhanwei_image_error).into(photo);
                    }
                    int sex = data.getInt("sex");
                    // 0 means unset, 1 male, and any other value female.
                    if (sex == 0) {
                        stView.setText("未设置性别");
                    } else if (sex == 1) {
                        stView.setText("男");
                    } else {
                        stView.setText("女");
                    }
                    String birthdate = data.getString("birthdate");
                    if (birthdate.equals("0")) {
                        psdata.setText("未设置日期");
                    } else {
                        psdata.setText(birthdate);
                    }
                    String address = data.getString("address");
                    if (address.equals("")) {
                        rgtxt.setText("未设置地区");
                    } else {
                        rgtxt.setText(address);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after a parse error as well, because the catch block does not return, so
                // the progress dialog is always closed once a response arrives.
                MyDegrees.stop();
            }
        });
    }

    /**
     * Posts province, city and area ids as strings to the same endpoint as the other updates.
     */
    public void userupdate(Integer province, Integer city, Integer area) {
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.user_info_update).params("token", token).params("province", province.toString()).params("city", city.toString()).params("area", area.toString()).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.i("test", "上传地区: " + s);
                try {

                    JSONObject js = new JSONObject(s);
                    int suc = js.getInt("status");
                    String msg = js.getString("msg");
                    // Only status 0 shows the server's message; any other status is silent.
                    if (suc == 0) {
                        ToastUtils.toast(PSactivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Sends 1 for male or 2 for female, as chosen by the confirm button.
     */
    public void userupdate1(Integer sex) {
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.user_info_update).params("token", token).params("sex", sex.toString()).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                Log.i("test", "修改性别: " + s);
                try {

                    JSONObject js = new JSONObject(s);
                    int suc = js.getInt("status");
                    String msg = js.getString("msg");
                    // As with the region update, a toast appears only when the status is 0.
                    if (suc == 0) {
                        ToastUtils.toast(PSactivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Sends the birth date string exactly as the date picker formatted it.
     */
    public void userupdate2(String secode) {
        String token = myApplication.getSp().getString("token", null);
        OkHttpUtils.post(BaseUrl.user_info_update).params("token", token).params("birthdate", secode).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {

                    JSONObject js = new JSONObject(s);
                    int suc = js.getInt("status");
                    String msg = js.getString("msg");
                    // Only a status of 0 is reported, using the server's own message text.
                    if (suc == 0) {
                        ToastUtils.toast(PSactivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }
}
