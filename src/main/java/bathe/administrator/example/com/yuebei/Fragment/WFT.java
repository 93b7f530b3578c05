/*
 * Animates a page where a sun image flies in from the lower left, a person image fades in and
 * grows from half size, and a title image rises into place. initv finds the views, stores the sun
 * and title rest positions, runs ACT once and sets istrue to false. After that, every
 * setUserVisibleHint call replays ACT, while calls made before initv do nothing.
 */
package bathe.administrator.example.com.yuebei.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import bathe.administrator.example.com.yuebei.R;

public class WFT extends Fragment{
    ImageView sunImage;
    ImageView person;
    ImageView titleText;
    float sunStartX;
    float sunStartY;
    float titleY;
    /**
     * True until initv has played ACT once. setUserVisibleHint plays only when it is false, which
     * keeps it from running before the views exist.
     */
    boolean istrue=true;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wft, null, false);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        initv(view);
        return view;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!istrue){
            ACT();
            istrue = false;
        }


    }
    public void initv(View view){
        sunImage=(ImageView)view.findViewById(R.id.sun);
        person=(ImageView)view.findViewById(R.id.person);
        titleText=(ImageView)view.findViewById(R.id.ftxt);
        sunStartX=sunImage.getTranslationX();
        sunStartY=sunImage.getTranslationY();
        titleY=titleText.getTranslationY();
        if (istrue) {
            ACT();
            istrue = false;
        }


    }
    public void ACT(){
        // Skips the animation if the views have not yet been found by initv.
        if (sunImage != null && person != null) {
            animL(sunImage);
            // The view is not changed through the named property. The update listener below
            // applies each value, from 0.5 to 1.0 over 3000 ms, to alpha and both scales, so the
            // person ends opaque and at full size.
            ObjectAnimator anim = ObjectAnimator.ofFloat(person, "zhy", 0.5f, 1.0f).setDuration(3000);
            anim.start();
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float cVal = (Float) animation.getAnimatedValue();
                    person.setAlpha(cVal);
                    person.setScaleX(cVal);
                    person.setScaleY(cVal);
                    // Setting VISIBLE on every frame keeps the person shown from the first update
                    // onward.
                    person.setVisibility(View.VISIBLE);
                }
            });
            // Rises 100 px into titleY over the same 3000 ms as the person animation.
            ObjectAnimator ftxtanim = ObjectAnimator.ofFloat(titleText, "translationY", titleY + 100, titleY);
            ftxtanim.setDuration(3000);
            ftxtanim.start();
        }
    }
    public void animL(ImageView image){
        // X starts at a fixed -500 px and Y 500 px below sunStartY, and both tween together over
        // 2000 ms.
        ObjectAnimator mvfxl = ObjectAnimator.ofFloat(image, "translationX", -500f, sunStartX);//从左平移回原位置
        ObjectAnimator mvfyl = ObjectAnimator.ofFloat(image, "translationY", sunStartY+500f, sunStartY);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(mvfxl).with(mvfyl);
        animSet.setDuration(2000);
        animSet.start();
        mvfxl.addListener(new Anilister(image));
    }

    /**
     * This listener only calls the adapter's default start callback, so attaching it leaves the
     * sun's visibility unchanged.
     */
    public class Anilister extends AnimatorListenerAdapter {
        ImageView image;
        public Anilister(ImageView image) {
            this.image = image;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
        }
    }
}
