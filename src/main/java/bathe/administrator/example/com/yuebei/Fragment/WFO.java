/*
 * Runs an entry animation for a page where four images fly in from the sides, a bottom image
 * slides in, a message image rises and a star fades in. inew finds the views, stores their resting
 * translations, plays ACT once and clears isfirst. After that, every setUserVisibleHint call
 * replays ACT and flips istrue. On calls where istrue is already true, the stored animators are
 * cancelled and the images hidden before the replay, and Anilister shows each image again when its
 * animator starts.
 */
package bathe.administrator.example.com.yuebei.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import bathe.administrator.example.com.yuebei.R;

public class WFO extends Fragment{
 ImageView star;
    ImageView onef;
    ImageView secondImage;
    ImageView threef;
    ImageView fourf;
    ImageView botom;
    ImageView msg;
    float onefX1;
    float onefY1;
    float secondStartX;
    float secondStartY;
    float bottomX;
    float messageY;
    float threefX1;
    float threefY1;
    float fourfX1;
    float fourfY1;
    ObjectAnimator objectAnimator;
    ObjectAnimator starAlphaAnim;
    /**
     * animL and animR overwrite these fields on each call, so after ACT animSetl belongs to
     * secondImage and animSetr to fourf. The cancel in setUserVisibleHint stops only those two
     * sets.
     */
    AnimatorSet animSetl;
    AnimatorSet animSetr;
    /**
     * Starts false, so the first call after creation replays without cancelling, and it flips on
     * each later call.
     */
    boolean istrue=false;
    boolean isfirst=true;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wfo, null, false);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        inew(view);
        return view;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // msg is not hidden here, because ACT restarts both its XML animation and its slide.
        if(istrue){
            objectAnimator.cancel();
            starAlphaAnim.cancel();
            animSetl.cancel();
            animSetr.cancel();
            star.setVisibility(View.GONE);
            onef.setVisibility(View.GONE);
            secondImage.setVisibility(View.GONE);
            threef.setVisibility(View.GONE);
            fourf.setVisibility(View.GONE);
            botom.setVisibility(View.GONE);
        }
        if (!isfirst) {
            // Runs on cancelling calls too, so every call after creation plays the page again.
            ACT();
            if (istrue) {
                istrue = false;
            } else {
                istrue = true;
            }
        }

    }
    public void inew(View view){
        star=(ImageView)view.findViewById(R.id.star);
        onef=(ImageView)view.findViewById(R.id.onef);
        secondImage=(ImageView)view.findViewById(R.id.twof);
        threef=(ImageView)view.findViewById(R.id.thf);
        fourf=(ImageView)view.findViewById(R.id.fourf);
        msg=(ImageView)view.findViewById(R.id.msg);
        botom=(ImageView)view.findViewById(R.id.botom);
        onefX1=onef.getTranslationX();
        onefY1=onef.getTranslationY();
        secondStartX=secondImage.getTranslationX();
        secondStartY=secondImage.getTranslationY();
        threefX1=threef.getTranslationX();
        threefY1=threef.getTranslationY();
        fourfX1=fourf.getTranslationX();
        fourfY1=fourf.getTranslationY();
        bottomX=botom.getTranslationX();
        messageY=msg.getTranslationY();
        // Plays once as soon as the view is built. isfirst is cleared only afterwards, so
        // setUserVisibleHint calls made earlier never touch null views.
        ACT();
        isfirst=false;
    }
    /**
     * msg plays its XML animation and, at the same time, a 600 ms rise from 500 px below. The star
     * fades in from 700 ms, the four side images fly in from 700 ms over 600 ms, and the bottom
     * image slides in from 500 px to the right at 1000 ms.
     */
    public void ACT(){
        Animation amsg = AnimationUtils.loadAnimation(getActivity(), R.anim.msganim);
        msg.startAnimation(amsg);
        animL(onef,onefX1,onefY1);
        animL(secondImage,secondStartX,secondStartY);
        animR(threef,threefX1,threefY1);
        animR(fourf,fourfX1,fourfY1);
        ObjectAnimator msganim  = new ObjectAnimator();
         msganim = ObjectAnimator.ofFloat(msg, "translationY", messageY+500f, messageY);
        msganim.setDuration(600);
        msganim.start();
        msganim.addListener(new Anilister(msg));
        objectAnimator  = new ObjectAnimator();
         objectAnimator = ObjectAnimator.ofFloat(botom, "translationX", bottomX+500f, bottomX);//底部图
        objectAnimator.setDuration(600);
        objectAnimator.setStartDelay(1000);
        objectAnimator.start();
        objectAnimator.addListener(new Anilister(botom));
        starAlphaAnim  = new ObjectAnimator();
         starAlphaAnim = ObjectAnimator.ofFloat(star, "alpha", 0f, 1f);
        starAlphaAnim.setDuration(600);
        starAlphaAnim.setStartDelay(700);
        starAlphaAnim.start();
        starAlphaAnim.addListener(new Anilister(star));
    }
    public void animL(ImageView image,float x,float y){
        // X starts at a fixed -500 px rather than x - 500, so the travel distance depends on the
        // stored x. Y starts 200 px below its rest.
        ObjectAnimator mvfxl = ObjectAnimator.ofFloat(image, "translationX", -500f, x);//从左平移回原位置
        ObjectAnimator mvfyl = ObjectAnimator.ofFloat(image, "translationY", 200f+y, y);
        animSetl = new AnimatorSet();
        animSetl.play(mvfxl).with(mvfyl);
        animSetl.setDuration(600);
        animSetl.setStartDelay(700);
        animSetl.start();
        // The listener is on the X animator only, which starts together with the Y animator inside
        // the set.
        mvfxl.addListener(new Anilister(image));
    }
    public void animR(ImageView image,float x,float y){
        // Here X starts 500 px to the right of its rest, relative to x.
        ObjectAnimator mvfxl = ObjectAnimator.ofFloat(image, "translationX", 500f+x, x);//从右平移回原位置
        ObjectAnimator mvfyl = ObjectAnimator.ofFloat(image, "translationY", 200f+y,y);
        animSetr = new AnimatorSet();
        animSetr.play(mvfxl).with(mvfyl);
        animSetr.setDuration(600);
        animSetr.setStartDelay(700);
        animSetr.start();
        mvfxl.addListener(new Anilister(image));
    }
    public class Anilister extends AnimatorListenerAdapter {
        ImageView image;
        public Anilister(ImageView image) {
            this.image = image;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            image.setVisibility(View.VISIBLE);
        }
    }

}
