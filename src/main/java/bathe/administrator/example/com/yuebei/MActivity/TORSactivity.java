/*
 * Offers a choice of what to publish. Each of the two choices starts its target screen with fixed
 * extras and then finishes this one, so pressing back from the target does not return here. The
 * botm_fals area only closes the screen.
 */
package bathe.administrator.example.com.yuebei.MActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.activity.Challenge;
import bathe.administrator.example.com.yuebei.activity.Publish_hd;

public class TORSactivity extends MBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_torsactivity);
        setHeader(R.color.blacks, R.mipmap.back_button_image, "", "发布", "");
        initView();
    }

    public void initView() {

        LinearLayout mFbhd=(LinearLayout)findViewById(R.id.mFbhd);
        LinearLayout mFbqs=(LinearLayout)findViewById(R.id.mFbqs);
        LinearLayout botm_fals=(LinearLayout)findViewById(R.id.botm_fals);

        mFbhd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(TORSactivity.this,Publish_hd.class);
                // The target reads its initial label from the "name" extra.
                intent.putExtra("name","精选");
                startActivity(intent);
                // Finishing after startActivity removes this chooser from the back stack.
                finish();
            }
        });

        mFbqs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(TORSactivity.this, Challenge.class);
                // A zero id is sent with a placeholder name, so the target starts with no type
                // chosen.
                intent.putExtra("id",0);
                intent.putExtra("name","请设置比赛类型");
                startActivity(intent);
                finish();
            }
        });

        botm_fals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
