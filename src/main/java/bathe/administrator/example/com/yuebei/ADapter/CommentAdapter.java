/*
 * Shows a list of Comment_item records as rows of R.layout.commtnet_layout with an avatar, a user
 * name, a time, a like count, the content and a like CheckBox. Toggling the box changes the shown
 * count, posts an add or remove request with the token given at construction, and writes the new
 * like state and count back into the item, so a reused row shows it correctly. The listener for
 * each bind keeps its own holder and position, while mInmas is only a field that each getView call
 * overwrites.
 */
package bathe.administrator.example.com.yuebei.ADapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.item.Comment_item;
import bathe.administrator.example.com.yuebei.util.BaseUrl;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

public class CommentAdapter extends BaseAdapter {
    Context context;
    ArrayList<Comment_item> arrayList;
    LayoutInflater inflater;
    /**
     * Each getView call reassigns these fields to the current row's views. After binding they
     * refer to the last row bound, not to any particular comment.
     */
    CheckBox mInmas;
    LinearLayout mLinDz;
    /**
     * The token is sent with every like and unlike request.
     */
    String token;

    public CommentAdapter(String token, Context context, ArrayList<Comment_item> arItems) {
        super();
        this.token = token;
        this.arrayList = arItems;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final AddPackage ap;
        if (convertView == null) {
            ap = new AddPackage();
            convertView = inflater.inflate(R.layout.commtnet_layout, null, false);
            ap.image = (ImageView) convertView.findViewById(R.id.comm_images);
            ap.title = (TextView) convertView.findViewById(R.id.comm_title);
            ap.stime = (TextView) convertView.findViewById(R.id.comm_stime);
            ap.etime = (TextView) convertView.findViewById(R.id.comm_etime);
            ap.zan = (TextView) convertView.findViewById(R.id.comm_zan);
            ap.contnet = (TextView) convertView.findViewById(R.id.comm_content);
            // The CheckBox is not in the holder, so the recycled branch must look it up again.
            mInmas = (CheckBox) convertView.findViewById(R.id.mInmas);
            mLinDz = (LinearLayout) convertView.findViewById(R.id.mLinDz);
            convertView.setTag(ap);
        } else {
            ap = (AddPackage) convertView.getTag();
            mInmas = (CheckBox) convertView.findViewById(R.id.mInmas);
            // a recycled row keeps the listener of the comment it showed before
            mInmas.setOnCheckedChangeListener(null);
        }
        // islike 1 checks the box and 0 unchecks it; any other value leaves whatever state the
        // reused row had. Because the old listener has been removed by now, this setChecked sends
        // no request.
        if (arrayList.get(position).getIslike() == 1) {
            mInmas.setChecked(true);
        } else if (arrayList.get(position).getIslike() == 0) {
            mInmas.setChecked(false);
        }
        if (arrayList.get(position).getPicurl().equals("")) {
            Picasso.with(context).load(R.mipmap.zhanwei_image).error(R.mipmap.zhanwei_image).into(ap.image);
        } else {
            Picasso.with(context).load(arrayList.get(position).getPicurl()).error(R.mipmap.zhanwei_image_error).into(ap.image);
        }
        ap.title.setText(arrayList.get(position).getUsername());
        ap.stime.setText(arrayList.get(position).getAddtime());
        // The like count is shown as stored. The listener later parses this text, so it must be
        // digits or "99+".
        ap.zan.setText(arrayList.get(position).getLikenum());
        ap.contnet.setText(arrayList.get(position).getContent());

        // The listener is attached after setChecked, so binding a row never fires a request; only
        // a user toggle does.
        mInmas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The shown count is plain digits or a capped "99+", which stays capped.
                    // Checking at 41 shows "42", and checking at 99 shows "99+".
                    String shown = ap.zan.getText().toString();
                    int num = shown.equals("99+") ? 100 : Integer.parseInt(shown) + 1;
                    // counts above 99 are shown capped
                    if (num > 99)
                        ap.zan.setText("99+");
                    else
                        ap.zan.setText(num + "");
                    // The request is sent after the count is updated. Its response is ignored, so
                    // the shown count stays changed even if the server call fails.
                    likes_likeadd(arrayList.get(position).getAid());
                } else {
                    // When unchecking, a "99+" count is left as it is because the exact number is
                    // unknown. Digits drop by one and are floored at zero, so "42" becomes "41"
                    // and "0" stays "0".
                    String text = ap.zan.getText().toString();
                    if (!text.equals("99+")) {
                        int num = Integer.parseInt(text) - 1;
                        if (num < 0)
                            num = 0;
                        ap.zan.setText(num + "");
                    }
                    likes_likedel(arrayList.get(position).getAid());
                }
                // the comment keeps the like, so the row shows it when drawn again
                arrayList.get(position).setIslike(isChecked ? 1 : 0);
                arrayList.get(position).setLikenum(ap.zan.getText().toString());
            }
        });
        return convertView;
    }

    /**
     * Posts token, aid, type "2" and tableid "3" to the like-add URL. The callback is empty, so
     * the result has no effect on the list. A null aid would throw at toString().
     */
    public void likes_likeadd(Integer aid) {
        OkHttpUtils
                .post(BaseUrl.likes_likeadd)
                .params("token", token)
                .params("aid", aid.toString())
                .params("type", "2")
                .params("tableid", "3")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {

                    }
                });
    }

    /**
     * Posts the same four parameters to the like-remove URL, again with an empty callback.
     */
    public void likes_likedel(Integer aid) {
        OkHttpUtils
                .post(BaseUrl.likes_likedel)
                .params("token", token)
                .params("aid", aid.toString())
                .params("type", "2")
                .params("tableid", "3")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {

                    }
                });
    }

    /**
     * The holder keeps only the image and text views; the CheckBox is looked up separately on
     * every bind.
     */
    public class AddPackage {
        ImageView image;
        TextView title, stime, etime, zan, contnet;
    }
}
