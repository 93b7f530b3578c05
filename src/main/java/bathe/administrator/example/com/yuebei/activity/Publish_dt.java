/*
 * Composes a club post with a title, text and up to eight pictures and sends it to the server.
 * Chosen pictures live in selImageList, which the grid adapter shows. Tapping the add cell opens
 * the picker with only the remaining slots, and tapping a picture opens a preview that can return
 * a changed list; onActivityResult then appends to or replaces selImageList. On the header's right
 * text the title and content are checked, and each picture is decoded, recompressed and turned
 * into a base64 data URI. The URIs are posted as a JSON array string with the token and clubid,
 * and a status of 1 closes the screen.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.ADapter.ImagePickerAdapter;
import bathe.administrator.example.com.yuebei.MActivity.MBase;
import bathe.administrator.example.com.yuebei.MyApplication;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.util.Base64Encoder;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.GlideImageLoader;
import bathe.administrator.example.com.yuebei.util.MyDegrees;
import bathe.administrator.example.com.yuebei.util.ToastUtils;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Publish_dt extends MBase implements ImagePickerAdapter.OnRecyclerViewItemClickListener{


    private MyApplication myApplication;
    /**
     * Read from the intent with -1 when absent and sent as text with the post.
     */
    private Integer clubid;
    private EditText dt_title,dt_content;
    private ImagePickerAdapter adapter;
    /**
     * Position that onItemClick treats as the add cell; any other position is passed to the
     * preview as the index of the tapped picture.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * onActivityResult pairs these with the result codes 1004 and 1005 to tell a new selection
     * from a returned preview.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    /**
     * Cap shared with the adapter and used to compute the remaining picker limit; initImagePicker
     * hard-codes the same 8.
     */
    private int maxImgCount = 8;               //允许选择图片最大数

    /**
     * Data URIs built by Images on each submit; it clears this list first, so a second tap does
     * not resend the first tap's pictures.
     */
    List<String> stringArrayList = new ArrayList<>();

    /**
     * Rebuilt from empty on each submit as the quoted, comma-separated body of the images array.
     */
    String imagesJson = "";
    /**
     * Holds only the list from the most recent picker or preview result.
     */
    ArrayList<ImageItem> images = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_dt);
        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "发布动态", "发表");
        intiView();
    }

    RecyclerView recyclerViews;

    public void intiView(){
        myApplication = (MyApplication)getApplication();
        clubid = getIntent().getIntExtra("clubid",-1);
        ImageView vision_frequency = (ImageView) findViewById(R.id.vision_frequency);
        ImageView vision_images = (ImageView) findViewById(R.id.vision_images);
        TextView right_txt = (TextView) findViewById(R.id.right_txt);
        dt_title = (EditText) findViewById(R.id.dt_title);
        dt_content = (EditText) findViewById(R.id.dt_content);
        recyclerViews = (RecyclerView) findViewById(R.id.recyclerViews);

        // Runs after recyclerViews is found because initWidget configures it; the adapter is given
        // selImageList, and later list changes are pushed with setImages.
        initWidget();
        //初始化图片选择
        initImagePicker();

        vision_frequency.setOnClickListener(this);
        vision_images.setOnClickListener(this);
        right_txt.setOnClickListener(this);

    }

    private void initWidget() {
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        // Four pictures per row.
        recyclerViews.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerViews.setHasFixedSize(true);
        recyclerViews.setAdapter(adapter);
    }

    /**
     * Configures the ImagePicker singleton: camera, multi-select, rectangular 800 by 800 crop
     * saved at 1000 by 1000, limit 8. Because the settings are global, onItemClick calls this
     * again before narrowing the limit.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setMultiMode(true);                       //多选
        imagePicker.setCrop(true);                           //裁剪
        imagePicker.setSaveRectangle(true);                  //是否按矩形区域保存
        imagePicker.setSelectLimit(8);//选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度
        imagePicker.setFocusHeight(800);                      //裁剪框的高度
        imagePicker.setOutPutX(1000);                         //保存文件的宽度
        imagePicker.setOutPutY(1000);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.right_txt:
                String token = myApplication.getSp().getString("token", null);
                String title = dt_title.getText().toString().trim();
                String content = dt_content.getText().toString().trim();
                // The title is checked first, so with both fields empty only the title prompt
                // appears; MyDegrees.stop is called on both early returns, before any show.
                if(title.isEmpty()){
                    ToastUtils.toast(this,"请输入标题");
                    MyDegrees.stop();
                    return;
                }else if(content.isEmpty()){
                    ToastUtils.toast(this,"请输入描述内容");
                    MyDegrees.stop();
                    return;
                }
                // Shown here and stopped on every response path: success, error status and an
                // unparsable reply.
                MyDegrees.show(this, "正在提交...", false, null);
                Images();
                imagesJson = "";
                // Each URI is quoted, with commas only between entries: two URIs A and B give
                // "A","B", so str becomes ["A","B"]; with no pictures str is [].
                for (int i = 0; i <stringArrayList.size(); i++) {
                    if(stringArrayList.size()-1 == i){
                        imagesJson += "\"" + stringArrayList.get(i) + "\"";
                    }else{
                        imagesJson += "\"" + stringArrayList.get(i) + "\",";
                    }
                }
                String str = "["+imagesJson+"]";
                // clubid.toString() sends -1 when the intent had no clubid.
                OkHttpUtils.post(BaseUrl.activity_articleadd)
                        .params("token",token)
                        .params("clubid",clubid.toString())
                        .params("content",content)
                        .params("title",title)
                        .params("images",str)
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                                Log.i("test", "发布动态: "+s);
                                try {
                                    JSONObject js = new JSONObject(s);
                                    int suc = js.getInt("status");
                                    String msg = js.getString("msg");
                                    // Both outcomes toast the server's msg; only status 1 finishes
                                    // the screen, so a rejected post keeps the typed text and
                                    // pictures.
                                    if(suc == 1){
                                        ToastUtils.toast(Publish_dt.this,msg);
                                        MyDegrees.stop();
                                        Publish_dt.this.finish();
                                    }else{
                                        ToastUtils.toast(Publish_dt.this,msg);
                                        MyDegrees.stop();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    MyDegrees.stop();
                                    ToastUtils.toast(Publish_dt.this, "发布失败");
                                }
                            }
                        });
                break;
        }
    }
    /**
     * Walks selImageList in order and decodes each file; a path that fails to decode is skipped,
     * so the array can hold fewer entries than the pictures shown.
     */
    public void Images(){
        stringArrayList.clear();
        for (int i = 0; i < selImageList.size(); i++) {
            String s = selImageList.get(i).path;
            Bitmap photo = BitmapFactory.decodeFile(s);
            if (photo == null) continue;
           String file =  Bitmap2StrByBase64(photo);
            // Takes the text after the last dot, matched case-sensitively. "JPG" or a path with no
            // dot (lastIndexOf gives -1, so the whole path) falls through to the last branch.
            String b = s.substring(s.lastIndexOf(".")+1,s.length());
            // All three branches add the same jpg data URI prefix, which matches the JPEG output
            // of Bitmap2StrByBase64 whatever the file's extension.
            if(b.equals("jpg")){
                stringArrayList.add("data:image/jpg;base64," + file);
            }else if(b.equals("png")){
                stringArrayList.add("data:image/jpg;base64," + file);
            }else{
                stringArrayList.add("data:image/jpg;base64," + file);
            }
        }
    }

    /**
     * Recompresses the bitmap in memory as JPEG at quality 50 and base64-encodes the bytes with
     * Base64Encoder, so the upload depends on the decoded image rather than the source file's
     * format.
     */
    public String Bitmap2StrByBase64(Bitmap bit){
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] bytes=baos.toByteArray();
        String file = Base64Encoder.encode(bytes);
        return file;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //添加图片返回
        if (resultCode == 1004) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
                for (int i = 0; i < selImageList.size(); i++) {
                    String ss = selImageList.get(i).path;
                    Log.i("test", "selImageList: "+ ss);
                }
            }
            //预览图片返回
        } else if (resultCode == 1005) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
                for (int i = 0; i < selImageList.size(); i++) {
                    String ss = selImageList.get(i).path;
                    Log.i("test", "selImageList: "+ ss);
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case IMAGE_ITEM_ADD:
                //打开选择,本次允许选择的数量
                initImagePicker();
                // initImagePicker resets the limit to 8, so it must run before this line; with 3
                // pictures already chosen the picker allows 5 more, and with 8 it allows 0.
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                Intent intent1 = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent1, REQUEST_CODE_SELECT);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // Passes the adapter's current list and the tapped index; the preview returns its
                // edited list under extra_image_items, which onActivityResult reads.
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra("selected_image_position", position);
                intentPreview.putExtra("extra_from_items", true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }
}
