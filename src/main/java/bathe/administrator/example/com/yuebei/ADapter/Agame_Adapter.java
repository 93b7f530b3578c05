/*
 * Binds a list of Agame_item entries to rows of an AdapterView, choosing one of four row layouts
 * by how many extra images the entry holds in getIamges() (none, one, two or three). A row is
 * inflated only when the list passes no convertView; its views are then kept in an AddPackage
 * holder stored as the view's tag and reused on later binds. Share and comment listeners are
 * attached once per new row and find their entry through the holder's position, which every bind
 * rewrites. The like checkbox gets a fresh listener on each bind, and only after its checked state
 * has been set. Toggling it updates the entry itself through zanCount, so later redraws keep the
 * new state, and then posts to the like-add or like-delete endpoint with the constructor's token.
 */
package bathe.administrator.example.com.yuebei.ADapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import bathe.administrator.example.com.yuebei.Fragment.Agame;
import bathe.administrator.example.com.yuebei.R;
import bathe.administrator.example.com.yuebei.Share.ShareModel;
import bathe.administrator.example.com.yuebei.Share.SharePopupWindow;
import bathe.administrator.example.com.yuebei.activity.Commtent;
import bathe.administrator.example.com.yuebei.item.Agame_item;
import bathe.administrator.example.com.yuebei.util.BaseUrl;
import bathe.administrator.example.com.yuebei.util.ToastUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

public class Agame_Adapter extends BaseAdapter {

    /**
     * Written at the start of each getView call and read only within that call to pick the branch;
     * no other method uses it.
     */
    private int currentType;
    /**
     * The four type values are what getItemViewType returns for entries with zero, one, two and
     * three images; each one has its own layout file and its own set of view ids.
     */
    private static final int TYPE_1 = 0;
    private static final int TYPE_2 = 1;
    private static final int TYPE_3 = 2;
    private static final int TYPE_4 = 3;
    /**
     * Reported by getViewTypeCount. The list keeps a separate pool of recycled rows for each type,
     * so a convertView only comes back for the type it was built for. That is why each branch can
     * cast the tag to AddPackage and look up its own checkbox id without checking which layout it
     * got.
     */
    int count = 5;
    LayoutInflater inflater;
    Context context;
    ArrayList<Agame_item> arrayList;
    /**
     * Sent as the "token" form parameter of both like requests; it is fixed for the life of the
     * adapter.
     */
    String token;
    /**
     * Replaced by a new popup on each share click from any row; it only ever refers to the popup
     * opened most recently.
     */
    private SharePopupWindow share;
    /**
     * Set to the checkbox of whichever row of that type getView handled last. It is reassigned on
     * every call, so it only has meaning inside the call that set it; the like listeners never
     * read these fields.
     */
    CheckBox mAgame,mAgame1,mAgame2,mAgame3;
    /**
     * Its getView() supplies the view the share popup is shown against, so a share click needs
     * that view to exist.
     */
    Agame agame;


    /**
     * The list is kept by reference, not copied. zanCount writes like state and counts into these
     * same items, so the caller's list sees those changes too.
     */
    public Agame_Adapter(String token, Agame agame,Context context, ArrayList<Agame_item> arrayList){
        this.token=token;
        this.context=context;
        this.agame=agame;
        this.arrayList=arrayList;
        inflater=LayoutInflater.from(context);
    }

    /**
     * The row count follows the list's current size, so items added to or removed from the shared
     * list show up on the next layout pass.
     */
    public int getCount() {
        return arrayList.size();
    }

    public Object getItem(int position) {
        return arrayList.get(position);
    }

    /**
     * The id is just the position, so it does not stay attached to an item when the list's order
     * or contents change.
     */
    public long getItemId(int position) {
        return position;
    }

    public int getViewTypeCount() {
        return count;
    }

    /**
     * Reuses the position parameter as the result: a list of size n from 0 to 3 yields type n. For
     * example, an entry with two images returns 2, which is TYPE_3 and layout agame_layout2.
     */
    public int getItemViewType(int position) {
        if (arrayList.get(position).getIamges().size() == 0) {
            position = 0;
        } else if (arrayList.get(position).getIamges().size() == 1) {
            position = 1;
        } else if (arrayList.get(position).getIamges().size() == 2) {
            position = 2;
        } else if (arrayList.get(position).getIamges().size() == 3) {
            position = 3;

        }
        return position;
    }

    /**
     * Each of the four branches follows the same steps: build or reuse the row, store the
     * position, fill the text and images, set the checkbox, then attach a new like listener. The
     * branches differ in layout, view ids and how many of image1 to image3 they fill. The
     * two-image branch also caps the like and comment counts at 99 instead of 999.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Computed again for every call so the branch matches the entry now at this position, not
        // the one the recycled row last showed.
        currentType = getItemViewType(position);
        if (currentType == TYPE_1) {
            AddPackage addPackage;
            // A new row: views are looked up once here. The share and comment listeners are
            // attached only in this path because they read the position from the holder at click
            // time, so they never need to be replaced.
            if (convertView==null) {
                addPackage=new AddPackage();
                // Inflated with no parent and not attached; the list attaches the returned view
                // itself.
                convertView = inflater.inflate(R.layout.agame_layout,null,false);
                addPackage.image=(ImageView) convertView.findViewById(R.id.agame_image);
                addPackage.title=(TextView) convertView.findViewById(R.id.agame_title);
                addPackage.Gkng=(TextView) convertView.findViewById(R.id.Gkng);
                addPackage.etime=(TextView) convertView.findViewById(R.id.etime);
                addPackage.stime=(TextView) convertView.findViewById(R.id.stime);
                addPackage.Bits=(TextView) convertView.findViewById(R.id.Bits);
                addPackage.content=(TextView) convertView.findViewById(R.id.content);
                addPackage.image1=(ImageView) convertView.findViewById(R.id.image1);
                addPackage.image2=(ImageView) convertView.findViewById(R.id.image2);
                addPackage.image3=(ImageView) convertView.findViewById(R.id.image3);
                addPackage.zan=(TextView) convertView.findViewById(R.id.zan);
                addPackage.pinLun=(TextView) convertView.findViewById(R.id.pinlun);
                // The share text and comment icon are locals rather than holder fields because
                // nothing rebinds them after their listeners are set.
                TextView Shrell=(TextView) convertView.findViewById(R.id.Shrell);
                mAgame=(CheckBox)convertView.findViewById(R.id.mAgame) ;
                ImageView mComment=(ImageView)convertView.findViewById(R.id.mComment);

                // Each click builds a new popup with its own result listener. The toasts read
                // "share succeeded" on completion, "share error" on error, and "share failed" on
                // cancel.
                Shrell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share = new SharePopupWindow(context);
                        share.setPlatformActionListener(new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                ToastUtils.toast(context, "分享成功");

                            }

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {
                                ToastUtils.toast(context, "分享异常");
                            }

                            @Override
                            public void onCancel(Platform platform, int i) {

                                ToastUtils.toast(context, "分享失败");
                            }
                        });
                        // The model is filled when the click happens, from the entry at the
                        // holder's current position. It uses the entry's image as the share image,
                        // its title and content as the text, and its Shrell value as the link.
                        ShareModel shareModel = new ShareModel();
                        shareModel.setImageUrl(arrayList.get(addPackage.position).getImage());
                        shareModel.setTitle(arrayList.get(addPackage.position).getTitle());
                        shareModel.setText(arrayList.get(addPackage.position).getContent());
                        shareModel.setUrl(arrayList.get(addPackage.position).getShrell());
                        share.initShareParams(shareModel);
                        // The window's heading reads "share to". It is then shown at the bottom
                        // centre of the screen, with agame.getView() as the anchor view.
                        share.showShareWindow("  分享到  ", 0);

                        share.showAtLocation(agame.getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                });
                // The comment count and the comment icon open the same Commtent screen, passing
                // the entry's aid under the key "cid".
                addPackage.pinLun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, Commtent.class);
                        intent.putExtra("cid",arrayList.get(addPackage.position).getAid());
                        context.startActivity(intent);
                    }
                });
                mComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, Commtent.class);
                        intent.putExtra("cid",arrayList.get(addPackage.position).getAid());
                        context.startActivity(intent);
                    }
                });
                // Storing the holder lets the recycled path get every bound view back without
                // searching the tree again.
                convertView.setTag(addPackage);

            }else {
                // A recycled row of the same type: the holder and its listeners already exist, so
                // only the data below is rebound.
                addPackage=(AddPackage) convertView.getTag();
                // The checkbox is not kept in the holder, so it is looked up again on every reuse.
                mAgame=(CheckBox)convertView.findViewById(R.id.mAgame) ;
                // a recycled row keeps the listener of the item it showed before
                mAgame.setOnCheckedChangeListener(null);
            }
            // the share and comment listeners, set on a new row, act on the post it shows now
            addPackage.position=position;
            // getImage() must not return null, since equals is called on it. An empty string loads
            // the placeholder directly; any other value is loaded as a URL and falls back to the
            // same placeholder if loading fails.
            if (arrayList.get(position).getImage().equals("")){
                Picasso.with(context).load(R.mipmap.zhanwei_image) .
                        error(R.mipmap.zhanwei_image).into(addPackage.image);
            }else {
                Picasso.with(context).load(arrayList.get(position).getImage()).
                        error(R.mipmap.zhanwei_image).into(addPackage.image);
            }
            addPackage.title.setText(arrayList.get(position).getTitle());
            // Compares with the four-letter text "null", which is different from a null reference.
            // Such an author name is shown as "no username".
            if (arrayList.get(position).getGkng().equals("null")){
                addPackage.Gkng.setText("无用户名");
            }else {
                addPackage.Gkng.setText(arrayList.get(position).getGkng());
            }
            addPackage.etime.setText(arrayList.get(position).getEtime());
            addPackage.stime.setText(arrayList.get(position).getStime());
            // getBits(), getZan() and getPinLun() must hold decimal integers, or parseInt throws
            // and the row is not built. Anything above 999 is shown as "999+": for example 1000
            // shows "999+" while 999 shows "999".
            if (Integer.parseInt(arrayList.get(position).getBits())>999){
                addPackage.Bits.setText("999+");
            }else {
                addPackage.Bits.setText(arrayList.get(position).getBits());
            }

            addPackage.content.setText(arrayList.get(position).getContent());
            // The checked state is set while the checkbox has no listener: it is either new or its
            // listener was cleared above. Setting it therefore does not change the count or send a
            // like request; the new listener is added only afterwards.
            if (arrayList.get(position).getIslike().equals("1")){
                mAgame.setChecked(true);
            }else {
                mAgame.setChecked(false);
            }
            if(Integer.parseInt(arrayList.get(position).getZan())>999){
                addPackage.zan.setText("999+");
            }else {
                addPackage.zan.setText(arrayList.get(position).getZan());
            }

            if (Integer.parseInt(arrayList.get(position).getPinLun())>999){
                addPackage.pinLun.setText("999+");
            }else {
                addPackage.pinLun.setText(arrayList.get(position).getPinLun());
            }

            // The listener captures this call's position and holder. Because it is replaced on
            // every bind, it always acts on the entry the row shows now.
            mAgame.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b){
                        // The like is shown before the server answers. The count is worked out from
                        // the item's stored count. For example, 41 becomes "42", and 999 becomes
                        // 1000, which is shown as "999+".
                        int a=zanCount(position, true);
                        if (a>999){
                            addPackage.zan.setText("999+");
                        }else {
                            addPackage.zan.setText(a + "");
                        }
                        // The request goes out only after the count is updated on screen and in
                        // the item; its callback does nothing, so the count shown stays the one
                        // computed locally.
                        likes_likeadd(arrayList.get(position).getAid());
                    }else {
                        // Unliking removes the user's own like from the stored count. For example,
                        // zan "42" with islike "1" becomes 41, and the item then holds "41" and
                        // "0".
                        int a=zanCount(position, false);
                        // zanCount returns -1 when the stored count is 0 but the item was marked
                        // liked. The item already stores 0 in that case, so the row shows 0 to
                        // match.
                        if (a==-1){
                            a=0;
                        }
                        addPackage.zan.setText(a+"");
                        likes_likedel(arrayList.get(position).getAid());
                    }
                }
            });
        } else if (currentType == TYPE_2) {
            AddPackage addPackage;
            if (convertView==null) {
                addPackage=new AddPackage();
                // Same construction as the image-less row, but with this layout's own view ids.
                convertView = inflater.inflate(R.layout.agame_layout1,null,false);
                addPackage.image=(ImageView) convertView.findViewById(R.id.agame_image1);
                addPackage.title=(TextView) convertView.findViewById(R.id.agame_title1);
                addPackage.Gkng=(TextView) convertView.findViewById(R.id.Gkng1);
                addPackage.etime=(TextView) convertView.findViewById(R.id.etime1);
                addPackage.stime=(TextView) convertView.findViewById(R.id.stime1);
                addPackage.Bits=(TextView) convertView.findViewById(R.id.Bits1);
                addPackage.content=(TextView) convertView.findViewById(R.id.content1);
                addPackage.image1=(ImageView) convertView.findViewById(R.id.image11);
                addPackage.zan=(TextView) convertView.findViewById(R.id.zan1);
                addPackage.pinLun=(TextView) convertView.findViewById(R.id.pinlun1);
                TextView Shrell=(TextView) convertView.findViewById(R.id.Shrell1);
                mAgame1=(CheckBox)convertView.findViewById(R.id.mAgame1) ;
                ImageView mComment1=(ImageView)convertView.findViewById(R.id.mComment1);

                // Same share flow as the other rows, reading the entry through the holder's
                // position when clicked.
                Shrell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share = new SharePopupWindow(context);
                        share.setPlatformActionListener(new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                ToastUtils.toast(context, "分享成功");

                            }

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {
                                ToastUtils.toast(context, "分享异常");
                            }

                            @Override
                            public void onCancel(Platform platform, int i) {

                                ToastUtils.toast(context, "分享失败");
                            }
                        });
                        ShareModel shareModel = new ShareModel();
                        shareModel.setImageUrl(arrayList.get(addPackage.position).getImage());
                        shareModel.setTitle(arrayList.get(addPackage.position).getTitle());
                        shareModel.setText(arrayList.get(addPackage.position).getContent());
                        shareModel.setUrl(arrayList.get(addPackage.position).getShrell());
                        share.initShareParams(shareModel);
                        share.showShareWindow("  分享到  ", 0);

                        share.showAtLocation(agame.getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                });
                // Both comment controls open Commtent with the current entry's aid as "cid".
                addPackage.pinLun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, Commtent.class);
                        intent.putExtra("cid",arrayList.get(addPackage.position).getAid());
                        context.startActivity(intent);
                    }
                });
                mComment1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, Commtent.class);
                        intent.putExtra("cid",arrayList.get(addPackage.position).getAid());
                        context.startActivity(intent);
                    }
                });
                // The holder is kept on the view so a recycled row of this type can skip the
                // lookups.
                convertView.setTag(addPackage);

            }else{
                // Recycled one-image row; the checkbox id differs from the other layouts, so the
                // matching one is looked up.
                addPackage=(AddPackage) convertView.getTag();
                mAgame1=(CheckBox)convertView.findViewById(R.id.mAgame1) ;
                // a recycled row keeps the listener of the item it showed before
                mAgame1.setOnCheckedChangeListener(null);
            }
            // the share and comment listeners, set on a new row, act on the post it shows now
            addPackage.position=position;

            if (arrayList.get(position).getImage().equals("")){
                Picasso.with(context).load(R.mipmap.zhanwei_image) .
                        error(R.mipmap.zhanwei_image).into(addPackage.image);
            }else {
                Picasso.with(context).load(arrayList.get(position).getImage()).
                        error(R.mipmap.zhanwei_image).into(addPackage.image);
            }
            // This type is chosen only when getIamges() has exactly one entry, so index 0 exists.
            // An empty string there shows the placeholder.
            if (arrayList.get(position).getIamges().get(0).equals("")){
                Picasso.with(context).load(R.mipmap.zhanwei_image) .

                        error(R.mipmap.zhanwei_image).into(addPackage.image1);
            }else {
                Picasso.with(context).load( arrayList.get(position).getIamges().get(0)).
                        error(R.mipmap.zhanwei_image).into(addPackage.image1);
            }
            addPackage.title.setText(arrayList.get(position).getTitle());
            if (arrayList.get(position).getGkng().equals("null")){
                addPackage.Gkng.setText("无用户名");
            }else {
                addPackage.Gkng.setText(arrayList.get(position).getGkng());
            }
            addPackage.etime.setText(arrayList.get(position).getEtime());
            addPackage.stime.setText(arrayList.get(position).getStime());
            if (Integer.parseInt(arrayList.get(position).getBits())>999){
                addPackage.Bits.setText("999+");
            }else {
                addPackage.Bits.setText(arrayList.get(position).getBits());
            }

            addPackage.content.setText(arrayList.get(position).getContent());
            // Set before the listener below is attached, so restoring the saved state does not
            // send a request.
            if (arrayList.get(position).getIslike().equals("1")){
                mAgame1.setChecked(true);
            }else {
                mAgame1.setChecked(false);
            }
            // Like count above 999 shows "999+", the same cap the toggle below uses.
            if (Integer.parseInt(arrayList.get(position).getZan())>999){
                addPackage.zan.setText("999+");
            }else {
                addPackage.zan.setText(arrayList.get(position).getZan());
            }

            if (Integer.parseInt(arrayList.get(position).getPinLun())>999){
                addPackage.pinLun.setText("999+");
            }else {
                addPackage.pinLun.setText(arrayList.get(position).getPinLun());
            }

            // Same toggle logic as the image-less row: update the item through zanCount, show the
            // new count, then send the add or delete request.
            mAgame1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    if (b){
                        int a=zanCount(position, true);
                        if (a>999){
                            addPackage.zan.setText("999+");
                        }else {
                            addPackage.zan.setText(a + "");
                        }
                        likes_likeadd(arrayList.get(position).getAid());
                    }else {
                        int a=zanCount(position, false);
                        // A stored count of 0 with the item marked liked gives -1 here; 0 is shown
                        // instead, matching what zanCount stored.
                        if (a==-1){
                            a=0;
                        }
                        addPackage.zan.setText(a+"");
                        likes_likedel(arrayList.get(position).getAid());
                    }
                }
            });

        } else if (currentType == TYPE_3) {
            AddPackage addPackage;
            if (convertView==null) {
                addPackage=new AddPackage();
                convertView = inflater.inflate(R.layout.agame_layout2,null,false);
                addPackage.image=(ImageView) convertView.findViewById(R.id.agame_image2);
                addPackage.title=(TextView) convertView.findViewById(R.id.agame_title2);
                addPackage.Gkng=(TextView) convertView.findViewById(R.id.Gkng2);
                addPackage.etime=(TextView) convertView.findViewById(R.id.etime2);
                addPackage.stime=(TextView) convertView.findViewById(R.id.stime2);
                addPackage.Bits=(TextView) convertView.findViewById(R.id.Bits2);
                addPackage.content=(TextView) convertView.findViewById(R.id.content2);
                addPackage.image1=(ImageView) convertView.findViewById(R.id.image12);
                addPackage.image2=(ImageView) convertView.findViewById(R.id.image22);
                addPackage.zan=(TextView) convertView.findViewById(R.id.zan2);
                addPackage.pinLun=(TextView) convertView.findViewById(R.id.pinlun2);
                TextView Shrell=(TextView) convertView.findViewById(R.id.Shrell2);
                mAgame2=(CheckBox)convertView.findViewById(R.id.mAgame2) ;
                ImageView mComment1=(ImageView)convertView.findViewById(R.id.mComment2);
                // Same share flow, bound to the entry at the holder's position when clicked.
                Shrell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share = new SharePopupWindow(context);
                        share.setPlatformActionListener(new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                ToastUtils.toast(context, "分享成功");

                            }

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {
                                ToastUtils.toast(context, "分享异常");
                            }

                            @Override
                            public void onCancel(Platform platform, int i) {

                                ToastUtils.toast(context, "分享失败");
                            }
                        });
                        ShareModel shareModel = new ShareModel();
                        shareModel.setImageUrl(arrayList.get(addPackage.position).getImage());
                        shareModel.setTitle(arrayList.get(addPackage.position).getTitle());
                        shareModel.setText(arrayList.get(addPackage.position).getContent());
                        shareModel.setUrl(arrayList.get(addPackage.position).getShrell());
                        share.initShareParams(shareModel);
                        share.showShareWindow("  分享到  ", 0);

                        share.showAtLocation(agame.getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                });
                // Both comment controls open Commtent with the current entry's aid as "cid".
                addPackage.pinLun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, Commtent.class);
                        intent.putExtra("cid",arrayList.get(addPackage.position).getAid());
                        context.startActivity(intent);
                    }
                });
                mComment1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, Commtent.class);
                        intent.putExtra("cid",arrayList.get(addPackage.position).getAid());
                        context.startActivity(intent);
                    }
                });
                convertView.setTag(addPackage);

            }else{
                // Recycled two-image row; its checkbox has its own id in this layout.
                addPackage=(AddPackage) convertView.getTag();
                mAgame2=(CheckBox)convertView.findViewById(R.id.mAgame2) ;
                // a recycled row keeps the listener of the item it showed before
                mAgame2.setOnCheckedChangeListener(null);
            }
            // the share and comment listeners, set on a new row, act on the post it shows now
            addPackage.position=position;


            if (arrayList.get(position).getImage().equals("")){
                Picasso.with(context).load(R.mipmap.zhanwei_image) .
                        error(R.mipmap.zhanwei_image).into(addPackage.image);
            }else {
                Picasso.with(context).load(arrayList.get(position).getImage()).
                        error(R.mipmap.zhanwei_image).into(addPackage.image);
            }
            // With exactly two entries in getIamges(), indexes 0 and 1 both exist; each empty
            // entry shows the placeholder on its own.
            if (arrayList.get(position).getIamges().get(0).equals("")){
                Picasso.with(context).load(R.mipmap.zhanwei_image) .

                        error(R.mipmap.zhanwei_image).into(addPackage.image1);
            }else {
                Picasso.with(context).load( arrayList.get(position).getIamges().get(0)).
                        error(R.mipmap.zhanwei_image).into(addPackage.image1);
            }
            if (arrayList.get(position).getIamges().get(1).equals("")){
                Picasso.with(context).load(R.mipmap.zhanwei_image) .

                        error(R.mipmap.zhanwei_image).into(addPackage.image2);
            }else {
                Picasso.with(context).load( arrayList.get(position).getIamges().get(1)).
                        error(R.mipmap.zhanwei_image).into(addPackage.image2);
            }
            addPackage.title.setText(arrayList.get(position).getTitle());
            if (arrayList.get(position).getGkng().equals("null")){
                addPackage.Gkng.setText("无用户名");
            }else {
                addPackage.Gkng.setText(arrayList.get(position).getGkng());
            }
            addPackage.etime.setText(arrayList.get(position).getEtime());
            addPackage.stime.setText(arrayList.get(position).getStime());
            // The read count still caps at 999 in this layout, unlike the like and comment counts
            // below.
            if (Integer.parseInt(arrayList.get(position).getBits())>999){
                addPackage.Bits.setText("999+");
            }else {
                addPackage.Bits.setText(arrayList.get(position).getBits());
            }
            addPackage.content.setText(arrayList.get(position).getContent());
            // Restored before the listener is attached, so binding sends no request.
            if (arrayList.get(position).getIslike().equals("1")){
                mAgame2.setChecked(true);
            }else {
                mAgame2.setChecked(false);
            }
            // This layout caps the like and comment counts at 99: 100 shows "99+", while 99 shows
            // "99".
            if (Integer.parseInt(arrayList.get(position).getZan())>99){
                addPackage.zan.setText("99+");
            }else {
                addPackage.zan.setText(arrayList.get(position).getZan());
            }

            if (Integer.parseInt(arrayList.get(position).getPinLun())>99){
                addPackage.pinLun.setText("99+");
            }else {
                addPackage.pinLun.setText(arrayList.get(position).getPinLun());
            }
            // Same toggle logic: zanCount updates the item, the new count is shown, then the
            // matching request is sent.
            mAgame2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b){
                        int a=zanCount(position, true);
                        if (a>999){
                            addPackage.zan.setText("999+");
                        }else {
                            addPackage.zan.setText(a + "");
                        }
                        likes_likeadd(arrayList.get(position).getAid());
                    }else {
                        int a=zanCount(position, false);
                        if (a==-1){
                            a=0;
                        }
                        addPackage.zan.setText(a+"");
                        likes_likedel(arrayList.get(position).getAid());
                    }
                }
            });


        } else if (currentType == TYPE_4) {
            AddPackage addPackage;
            if (convertView==null) {
                addPackage=new AddPackage();
                convertView = inflater.inflate(R.layout.agame_layout3,null,false);
                addPackage.image=(ImageView) convertView.findViewById(R.id.agame_image3);
                addPackage.title=(TextView) convertView.findViewById(R.id.agame_title3);
                addPackage.Gkng=(TextView) convertView.findViewById(R.id.Gkng3);
                addPackage.etime=(TextView) convertView.findViewById(R.id.etime3);
                addPackage.stime=(TextView) convertView.findViewById(R.id.stime3);
                addPackage.Bits=(TextView) convertView.findViewById(R.id.Bits3);
                addPackage.content=(TextView) convertView.findViewById(R.id.content3);
                addPackage.image1=(ImageView) convertView.findViewById(R.id.image13);
                addPackage.image2=(ImageView) convertView.findViewById(R.id.image23);
                addPackage.image3=(ImageView) convertView.findViewById(R.id.image33);
                addPackage.zan=(TextView) convertView.findViewById(R.id.zan3);
                addPackage.pinLun=(TextView) convertView.findViewById(R.id.pinlun3);
                TextView Shrell=(TextView) convertView.findViewById(R.id.Shrell3);
                mAgame3=(CheckBox)convertView.findViewById(R.id.mAgame3) ;
                ImageView mComment1=(ImageView)convertView.findViewById(R.id.mComment3);
                // Same share flow, reading the entry through the holder's position when clicked.
                Shrell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share = new SharePopupWindow(context);
                        share.setPlatformActionListener(new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                ToastUtils.toast(context, "分享成功");

                            }

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {
                                ToastUtils.toast(context, "分享异常");
                            }

                            @Override
                            public void onCancel(Platform platform, int i) {

                                ToastUtils.toast(context, "分享失败");
                            }
                        });
                        ShareModel shareModel = new ShareModel();
                        shareModel.setImageUrl(arrayList.get(addPackage.position).getImage());
                        shareModel.setTitle(arrayList.get(addPackage.position).getTitle());
                        shareModel.setText(arrayList.get(addPackage.position).getContent());
                        shareModel.setUrl(arrayList.get(addPackage.position).getShrell());
                        share.initShareParams(shareModel);
                        share.showShareWindow("  分享到  ", 0);

                        share.showAtLocation(agame.getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                });
                addPackage.pinLun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, Commtent.class);
                        intent.putExtra("cid",arrayList.get(addPackage.position).getAid());
                        context.startActivity(intent);
                    }
                });
                // Both comment controls open Commtent with the current entry's aid as "cid".
                mComment1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, Commtent.class);
                        intent.putExtra("cid",arrayList.get(addPackage.position).getAid());
                        context.startActivity(intent);
                    }
                });
                convertView.setTag(addPackage);

            }else{
                // Recycled three-image row; its checkbox id is specific to this layout.
                addPackage=(AddPackage) convertView.getTag();
                mAgame3=(CheckBox)convertView.findViewById(R.id.mAgame3) ;
                // a recycled row keeps the listener of the item it showed before
                mAgame3.setOnCheckedChangeListener(null);
            }
            // the share and comment listeners, set on a new row, act on the post it shows now
            addPackage.position=position;

            if (arrayList.get(position).getImage().equals("")){
                Picasso.with(context).load(R.mipmap.zhanwei_image) .
                        error(R.mipmap.zhanwei_image).into(addPackage.image);
            }else {
                Picasso.with(context).load(arrayList.get(position).getImage()).
                        error(R.mipmap.zhanwei_image).into(addPackage.image);
            }
            if (arrayList.get(position).getIamges().get(0).equals("")){
                Picasso.with(context).load(R.mipmap.zhanwei_image) .

                        error(R.mipmap.zhanwei_image).into(addPackage.image1);
            }else {
                Picasso.with(context).load( arrayList.get(position).getIamges().get(0)).
                        error(R.mipmap.zhanwei_image).into(addPackage.image1);
            }
            if (arrayList.get(position).getIamges().get(1).equals("")){
                Picasso.with(context).load(R.mipmap.zhanwei_image) .

                        error(R.mipmap.zhanwei_image).into(addPackage.image2);
            }else {
                Picasso.with(context).load( arrayList.get(position).getIamges().get(1)).
                        error(R.mipmap.zhanwei_image).into(addPackage.image2);
            }
            // Index 2 exists because this type requires exactly three entries; an empty entry
            // falls back to the placeholder.
            if (arrayList.get(position).getIamges().get(2).equals("")){
                Picasso.with(context).load(R.mipmap.zhanwei_image) .

                        error(R.mipmap.zhanwei_image).into(addPackage.image3);
            }else {
                Picasso.with(context).load( arrayList.get(position).getIamges().get(2)).
                        error(R.mipmap.zhanwei_image).into(addPackage.image3);
            }
            addPackage.title.setText(arrayList.get(position).getTitle());
            if (arrayList.get(position).getGkng().equals("null")){
                addPackage.Gkng.setText("无用户名");
            }else {
                addPackage.Gkng.setText(arrayList.get(position).getGkng());
            }
            addPackage.etime.setText(arrayList.get(position).getEtime());
            addPackage.stime.setText(arrayList.get(position).getStime());
            if (Integer.parseInt(arrayList.get(position).getBits())>999){
                addPackage.Bits.setText("999+");
            }else {
                addPackage.Bits.setText(arrayList.get(position).getBits());
            }

            addPackage.content.setText(arrayList.get(position).getContent());
            // Set while no listener is attached, so the saved state is restored without a request.
            if (arrayList.get(position).getIslike().equals("1")){
                mAgame3.setChecked(true);
            }else {
                mAgame3.setChecked(false);
            }
            if (Integer.parseInt(arrayList.get(position).getZan())>999){
                addPackage.zan.setText("999+");
            }else {
                addPackage.zan.setText(arrayList.get(position).getZan());
            }

            if (Integer.parseInt(arrayList.get(position).getPinLun())>999){
                addPackage.pinLun.setText("999+");
            }else {
                addPackage.pinLun.setText(arrayList.get(position).getPinLun());
            }
            // Same toggle logic as the other rows, acting on this call's position and holder.
            mAgame3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    if (b){
                        int a=zanCount(position, true);
                        if (a>999){
                            addPackage.zan.setText("999+");
                        }else {
                            addPackage.zan.setText(a + "");
                        }
                        likes_likeadd(arrayList.get(position).getAid());
                    }else {
                        int a=zanCount(position, false);
                        if (a==-1){
                            a=0;
                        }
                        addPackage.zan.setText(a+"");
                        likes_likedel(arrayList.get(position).getAid());
                    }
                }
            });
        }

        // Returns the row built or reused above, now bound to this position's entry.
        return convertView;
    }

    /**
     * Changes the item's own like flag and count so that later binds show the new state, and
     * returns the number to display. It first removes the user's earlier like, if any, then adds
     * one back when liking. For example, zan "41" with islike "0" and liked true stores "1" and
     * "42" and returns 42. Calling it again with liked false stores "0" and "41" and returns 41.
     */
    private int zanCount(int position, boolean liked) {
        Agame_item item = arrayList.get(position);
        int a = Integer.parseInt(item.getZan());
        // Subtracting the existing like first keeps repeated calls from counting the user twice:
        // zan "42" with islike "1", liked true, stays at 42.
        if (item.getIslike().equals("1")) {
            a--;
        }
        // the item keeps the like, so the row shows it when drawn again
        item.setIslike(liked ? "1" : "0");
        // The stored count is clamped at 0, but the returned unlike value is not. For example, zan
        // "0" with islike "1" stores 0 and returns -1, which the callers turn into 0.
        item.setZan(String.valueOf(liked ? a + 1 : Math.max(a, 0)));
        return liked ? a + 1 : a;
    }
    /**
     * Posts form fields to the like-add endpoint, with type and tableid both fixed at "2". The aid
     * must be non-null because toString is called on it. The callback ignores the response, so the
     * item keeps the state zanCount already gave it.
     */
    public void likes_likeadd(Integer s){
       OkHttpUtils.post(BaseUrl.likes_likeadd)
                        .params("token", token)
                        .params("aid",s.toString())
                        .params("type","2")
                        .params("tableid","2")
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                            }
                        });
            }
    /**
     * Same fields as likes_likeadd but sent to the like-delete endpoint; it runs when a like
     * checkbox is unchecked.
     */
    public void likes_likedel(Integer s){
        OkHttpUtils.post(BaseUrl.likes_likedel)
                        .params("token", token)
                        .params("aid",s.toString())
                        .params("type","2")
                        .params("tableid","2")
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(boolean b, String s, Request request, @Nullable Response response) {

                            }
                        });

            }

    /**
     * Holder stored in each row's tag. The image slots a layout does not have stay null, for
     * example image2 and image3 in a one-image row.
     */
    public class AddPackage {
        ImageView image;
        TextView title;
        TextView Gkng;
        TextView Bits;
        TextView etime;
        TextView stime;
        ImageView image1,image2,image3;
        TextView content;
        TextView zan;
        TextView pinLun;
        /**
         * Rewritten on every bind and read by the share and comment listeners only when clicked,
         * so a recycled row acts on the entry it shows now.
         */
        int position;
    }
}
