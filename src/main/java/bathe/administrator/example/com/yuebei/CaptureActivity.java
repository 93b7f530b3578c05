/*
 * Reads a QR code from a picture the user picks instead of from the camera. A button opens the
 * system content picker for images. When the picker returns, the picture is decoded to a Bitmap
 * and its pixels are fed to ZXing. The decoded text goes back to the caller as "result" inside a
 * "bundle" extra, and the screen finishes. Any failure shows a toast and leaves the screen open.
 */
package bathe.administrator.example.com.yuebei;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import bathe.administrator.example.com.yuebei.MActivity.MBase;
import bathe.administrator.example.com.yuebei.util.ToastUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;

/**
 * 扫一扫: 没有摄像头, 从用户选择的图片中识别二维码, 结果放在 bundle 的 "result" 里返回
 */
public class CaptureActivity extends MBase {
    /**
     * Request code that onActivityResult matches to recognise the picker's answer.
     */
    private final static int SELECT_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "扫一扫", "");
        Button capture_pick = (Button) findViewById(R.id.capture_pick);
        capture_pick.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.capture_pick://从相册选择
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, SELECT_IMAGE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a code other than RESULT_OK and is ignored.
        if (requestCode == SELECT_IMAGE && resultCode == RESULT_OK) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // getPixels fills one ARGB int per pixel, row by row, with stride width, which is
                // the layout RGBLuminanceSource takes. A 1000 by 800 picture needs 800000 ints.
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                // HybridBinarizer turns luminance into black and white. MultiFormatReader tries
                // the barcode formats and throws when none is found, which lands in the catch
                // below.
                Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
                Log.i("test", "二维码: " + result.getText());
                Bundle bundle = new Bundle();
                bundle.putString("result", result.getText());
                Intent intent = new Intent();
                intent.putExtra("bundle", bundle);
                setResult(RESULT_OK, intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.toast(this, "未识别到二维码");
            }
        }
    }
}
