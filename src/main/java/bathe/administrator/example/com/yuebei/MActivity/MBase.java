/*
 * Base activity that builds a shared title bar from fixed view ids and closes the screen on taps
 * of the left image or left text. A subclass calls setHeader after setContentView so that the ids
 * can be found. It can change what the back taps do by overriding leftImgEvent or leftTxtEvent. A
 * subclass that overrides onClick must call super.onClick to keep that back behaviour, as
 * MCActivity does.
 */
package bathe.administrator.example.com.yuebei.MActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.util.StatusBarUtils;

public class MBase extends AppCompatActivity  implements View.OnClickListener{
           protected TextView titleLeftTxt;
           protected ImageView titleLeftImg;
           protected TextView txtmid;
           protected TextView txtrt;
           protected RelativeLayout header;
            FrameLayout header_left_img1;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }
        /**
         * Starts the given activity class with an Intent that carries no extras.
         */
        public void Adjust(Class c){
            Intent intent=new Intent(this,c);
            startActivity(intent);
        }
    /**
     * 设置标题栏
     */
    protected void setHeader(int viewBj, int leftResId, String leftTxt, String midrtxt, String righttxt){
        StatusBarUtils.setWindowStatusBarColor(this,viewBj);
        this.header = (RelativeLayout) this.findViewById(R.id.header1);
        this.titleLeftImg = (ImageView) this.findViewById(R.id.header_left_img);
        this.header_left_img1=(FrameLayout)findViewById(R.id.header_left_img1);
        this.titleLeftTxt = (TextView) this.findViewById(R.id.header_left_txt);
        this.txtmid= (TextView) this.findViewById(R.id.mid_txt);
        this.txtrt= (TextView) this.findViewById(R.id.right_txt);

        if (viewBj != -1 && this.header != null) {
            this.header.setBackgroundResource(viewBj);
            this.header.setVisibility(View.VISIBLE);
        }

        if (leftResId != -1 && this.titleLeftImg != null) {
            this.titleLeftImg.setImageResource(leftResId);
            // The listener goes on the FrameLayout around the image, so onClick matches
            // header_left_img1 rather than header_left_img. That frame is not null-checked, so a
            // layout with header_left_img must also contain it.
            header_left_img1.setOnClickListener(this);
            this.titleLeftImg.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(leftTxt) && this.titleLeftTxt != null) {
            titleLeftTxt.setText(leftTxt);
            titleLeftTxt.setOnClickListener(this);
            titleLeftTxt.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(midrtxt) && this.txtmid != null) {
            txtmid.setText(midrtxt);
            txtmid.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(righttxt) && this.txtrt != null) {
            txtrt.setText(righttxt);
            // The right text gets this class as its listener, but onClick below ignores right_txt,
            // so a subclass has to handle that id.
            txtrt.setOnClickListener(this);
            txtrt.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 左上角点击事件
     */
    protected  void leftTxtEvent(){
        this.finish();
    }
    protected  void leftImgEvent(){
        this.finish();
    }
        @Override
        public void onClick(View v) {
           // Ids not listed fall to default and do nothing, so subclasses handle their own views
           // after calling super.
           switch (v.getId()){
               case R.id.header_left_img1:
                   leftImgEvent();
                   break;
               case R.id.header_left_txt:
                   leftTxtEvent();
                   break;
               default:
                   break;
           }
        }
    }
