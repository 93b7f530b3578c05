/*
 * Shows a choice between publishing an activity and publishing a match. initView reads the "id"
 * and "name" extras and passes them on to Publish_hd. The match option instead opens Challenge
 * with a fixed id of 0 and a placeholder name. Each choice starts its screen and then closes this
 * one, while cancel and the back key close it with the zoom animation.
 */
package bathe.administrator.example.com.yuebei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import bathe.administrator.example.com.yuebei.MActivity.MBase;
import bathe.administrator.example.com.yuebei.R;

//发布活动/赛事选择界面
public class MVP_Hd extends MBase {
    Integer id;
    String name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_torsactivity);
        // The translucent status flag lets the layout draw under the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        initView();
    }

    public void initView() {

        LinearLayout mFbhd=(LinearLayout)findViewById(R.id.mFbhd);//发布活动
        LinearLayout mFbqs=(LinearLayout)findViewById(R.id.mFbqs);//发布赛事
        LinearLayout botm_fals=(LinearLayout)findViewById(R.id.botm_fals);//取消
         // Set to -1 when the caller passes no id; it is forwarded to Publish_hd either way.
         id  = getIntent().getIntExtra("id",-1);
        name = getIntent().getStringExtra("name");
        mFbhd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MVP_Hd.this,Publish_hd.class);//发布活动
                intent.putExtra("id",id);
                intent.putExtra("name",name);
                startActivity(intent);
                finish();
            }
        });

        mFbqs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MVP_Hd.this,Challenge.class);//发布赛事
                // The extras read at start are ignored on this path; Challenge always gets id 0
                // and the fixed name.
                intent.putExtra("id",0);
                intent.putExtra("name","请设置比赛类型");
                startActivity(intent);
                finish();

            }
        });

        botm_fals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen with the same zoom animation as the cancel row, and
        // super.onKeyDown is not called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        }
        // False is returned for every key, including back after finish() has already run.
        return false;
    }
}
