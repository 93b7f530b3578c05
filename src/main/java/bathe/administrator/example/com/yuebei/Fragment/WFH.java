/*
 * Plays a guide-page animation: a pen image hops and steps across a circle that fades in, then
 * drops away while a text image slides in from a 600 px translation and a button image rises from
 * below. Tapping that button records the guide as seen and opens MainActivity. initvi finds the
 * views, records their starting translations and sets state to 1, and the next setUserVisibleHint
 * call runs animL once and clears isfirst. Every animator lives in a shared field, so the hide
 * branch can cancel whichever one was created last.
 */
package bathe.administrator.example.com.yuebei.Fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import bathe.administrator.example.com.yuebei.MainActivity;
import bathe.administrator.example.com.yuebei.R;

public class WFH extends Fragment implements View.OnClickListener{
    private static final String SHAREDPREFERENCES_NAME = "first_pref";
    /**
     * Holds whichever AnimatorSet was built last: the 100 ms return move in setUserVisibleHint, or
     * the drop-and-drift pair from animL or animLL.
     */
    AnimatorSet animSet;
    ImageView circle;
    ImageView pen;
    ImageView txt;//最终效果图
        ImageView use;
    /**
     * Stays true until the first play through animL. While it is true, setUserVisibleHint skips
     * both the replay branch and the cancel branch.
     */
    boolean isfirst=true;
    ObjectAnimator penMoveX ;
    ObjectAnimator penSlideX ;
    ObjectAnimator penMoveY ;
    ObjectAnimator penDriftX ;
    ObjectAnimator penDropY ;
    ObjectAnimator penBounceY ;
    ObjectAnimator penReturnY ;
    ObjectAnimator penRaiseY ;
    ObjectAnimator penDipY ;
    ObjectAnimator penHopY ;
    ObjectAnimator penHopY2 ;
    float firsty;//用来记录起笔图片初始位置
    float textStartX;//记录最终效果图的初始位置以便从后面位置滑入初始位置
    /**
     * Starting translationY of use, read in initvi. useanim slides use up from 600 px below this
     * value back to it.
     */
    float usery;
    ObjectAnimator alpha;
    ObjectAnimator xtxanim,useanim;
    /**
     * Is -1 before the view exists, 1 once initvi has captured the start positions, and 2 after
     * animL has played, so the first run happens once.
     */
    int state=-1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.wfh,null,false);
        // Sets a translucent status bar on the host window, so the flag applies to the whole
        // activity and not only to this page.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // initvi must run before any animation method, because those methods read the view fields
        // and start positions it sets.
        initvi(view);
        return view;
    }



    /**
     * Once isfirst is false, a call that makes the page visible replays the sequence through
     * animLL, and a call that hides it cancels the running animators and hides txt and use.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
       // Brings the pen back from wherever a cancelled run left it. Over 100 ms it moves to x =
       // textStartX (txt's starting translationX) and y = firsty, and this ends before animLL's
       // first step at 150 ms.
       if (!isfirst && isVisibleToUser) {
           float curTranslationX1 = pen.getTranslationX();
           float curTranslationY1 = pen.getTranslationY();
            penMoveX = ObjectAnimator.ofFloat(pen, "translationX", curTranslationX1,
                    textStartX);
            penMoveY = ObjectAnimator.ofFloat(pen, "translationY", curTranslationY1,
                    firsty);

            animSet = new AnimatorSet();
            animSet.play(penMoveX).with(penMoveY);
            animSet.setDuration(100);
            animSet.start();
            animLL(pen, circle);
        }
        // isfirst is only false after animL has assigned every animator field, so
        // none of them is null at this point.
        if (!isfirst && !isVisibleToUser){
            animSet.cancel();
            penMoveX.cancel();
            penSlideX.cancel();
            penBounceY.cancel();
            penHopY.cancel();
            alpha.cancel();
            penDipY.cancel();
            penReturnY.cancel();
            penHopY2.cancel();
            penRaiseY.cancel();
            penDropY.cancel();
            penDriftX.cancel();
            xtxanim.cancel();
            useanim.cancel();
            txt.setVisibility(View.GONE);
            use.setVisibility(View.GONE);

        }

        // Checked last, so on the call that does the first play, isfirst is still true in the two
        // blocks above and neither of them runs. This block fires on the first call after initvi,
        // whatever isVisibleToUser is.
        if (1 == state) {
            isfirst = false;
            animL(pen,circle);
            state = 2;
        }
    }
    /**
     * Makes its view VISIBLE when the animator it listens to reports start, which lets views
     * hidden by the cancel branch reappear with their slide-in.
     */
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
    /**
     * Reads each view's translation before any animator has moved it. These values become the
     * resting points that later runs return to.
     */
    public void initvi(View view){
        circle= (ImageView) view.findViewById(R.id.circle);
        pen= (ImageView) view.findViewById(R.id.pen);
        txt= (ImageView) view.findViewById(R.id.txt);//获取最终效果图
        use= (ImageView) view.findViewById(R.id.use);
        use.setOnClickListener(this);
       firsty=pen.getTranslationY();
        textStartX=txt.getTranslationX();
        usery=use.getTranslationY();
        state=1;
    }
    /**
     * First-run sequence. All animators start at once and are spaced only by start delays, so the
     * timeline is fixed in ms from the call. The pen's X is measured from circle's translationX
     * and its Y from firsty. The pen dips 20dp and back at 0 and 100 ms and steps right at 300 ms.
     * It dips again at 450/600 ms, steps at 750 ms and dips at 900/1050 ms, then drops 160dp from
     * 1450 ms.
     */
    public void animL(ImageView image,ImageView circle) {
        if (image != null&&circle!=null) {//从左滑入动画

            float curTranslationY1 = firsty;
            float curTranslationX2 = circle.getTranslationX();
             penMoveX = ObjectAnimator.ofFloat(image, "translationX", curTranslationX2,
                    curTranslationX2 + dip2px(getContext(), 25f));

             // Starts 3dp past where penMoveX ended. At density 2 that is 56 px against 50 px, so
             // the pen shifts slightly as this step begins.
             penSlideX = ObjectAnimator.ofFloat(image, "translationX", curTranslationX2 + dip2px(getContext(), 28f),
                    curTranslationX2 + dip2px(getContext(), 40f));

             penBounceY = ObjectAnimator.ofFloat(image, "translationY", curTranslationY1 + dip2px(getContext(), 20f),
                    curTranslationY1);
             penHopY = ObjectAnimator.ofFloat(image, "translationY", curTranslationY1,
                    curTranslationY1 + dip2px(getContext(), 20f));
                penHopY.setDuration(100);
            penHopY.start();

            penHopY.addListener(new Anilister(image));
            penBounceY.setStartDelay(100);
            penBounceY.setDuration(150);
            penBounceY.start();
             // The circle fades in from transparent over 3000 ms, running under the whole pen
             // sequence.
             alpha = ObjectAnimator.ofFloat(circle, "alpha", 0f, 1f);
            alpha.setDuration(3000);
            alpha.start();
            penMoveX.setDuration(100);
            penMoveX.setStartDelay(300);
            penMoveX.start();
            penDipY = ObjectAnimator.ofFloat(image, "translationY", curTranslationY1,
                    curTranslationY1 + dip2px(getContext(), 20f));
            penDipY.setDuration(100);
            penDipY.setStartDelay(450);
            penDipY.start();
            penReturnY = ObjectAnimator.ofFloat(image, "translationY", curTranslationY1 + dip2px(getContext(), 20f),
                    curTranslationY1);
            penReturnY.setDuration(100);
            penReturnY.setStartDelay(600);
            penReturnY.start();
            penSlideX.setStartDelay(750);
            penSlideX.setDuration(100);
            penSlideX.start();
            penHopY2 = ObjectAnimator.ofFloat(image, "translationY", curTranslationY1,
                    curTranslationY1 + dip2px(getContext(), 20f));
            penHopY2.setStartDelay(900);
            penHopY2.setDuration(100);
            penHopY2.start();
            penRaiseY =    ObjectAnimator.ofFloat(image, "translationY", curTranslationY1+dip2px(getContext(),20f),
                    curTranslationY1);
            penRaiseY.setStartDelay(1050);
            penRaiseY.setDuration(100);
            penRaiseY.start();
            penDropY = ObjectAnimator.ofFloat(image, "translationY", curTranslationY1,
                    curTranslationY1+dip2px(getContext(),160f));
            // Start and end are both +100dp, so during the set's 400 ms the pen's X is held at
            // that offset rather than tweened.
            penDriftX = ObjectAnimator.ofFloat(image, "translationX", curTranslationX2+dip2px(getContext(),100f),
                    curTranslationX2+dip2px(getContext(),100f));//笔的脱离动画
            animSet = new AnimatorSet();
            animSet.play(penDropY).with(penDriftX);
            animSet.setDuration(400);
            // Begins at 1450 ms, after penRaiseY ends at 1150 ms, so the drop starts from the
            // resting Y.
            animSet.setStartDelay(1450);
            animSet.start();
            // The 600 is a raw pixel translation that does not go through dip2px, so the slide
            // covers fewer dp on denser screens.
            xtxanim=ObjectAnimator.ofFloat(txt, "translationX",600, textStartX);//最终效果图动画
            xtxanim.setDuration(1500);
            xtxanim.setStartDelay(1450);
            xtxanim.start();
            xtxanim.addListener(new Anilister(txt));
            // Starts 50 ms after txt's slide, so use rises from 600 px below usery just behind it.
            useanim=ObjectAnimator.ofFloat(use, "translationY",usery+600, usery);
            useanim.setDuration(1500);
            useanim.setStartDelay(1500);
            useanim.start();
            useanim.addListener(new Anilister(use));
        }
    }
    /**
     * Replay sequence for later visible calls. It makes the same moves as animL, shifted to start
     * at 150 ms to leave room for the 100 ms return move, with a 2000 ms circle fade. The first
     * step is 20dp, so penSlideX continues from where penMoveX stopped. The drop, txt and use
     * start at 1350, 1350 and 1400 ms.
     */
    public void animLL(ImageView image,ImageView circle) {
        if (image != null&&circle!=null) {//从左滑入动画

            float curTranslationY1 = firsty;
            float curTranslationX2 = circle.getTranslationX();
            penMoveX = ObjectAnimator.ofFloat(image, "translationX", curTranslationX2,
                    curTranslationX2 + dip2px(getContext(), 20f));

            penSlideX = ObjectAnimator.ofFloat(image, "translationX", curTranslationX2 + dip2px(getContext(), 20f),
                    curTranslationX2 + dip2px(getContext(), 40f));

            penBounceY = ObjectAnimator.ofFloat(image, "translationY", curTranslationY1 + dip2px(getContext(), 20f),
                    curTranslationY1);


            penHopY = ObjectAnimator.ofFloat(image, "translationY", curTranslationY1,
                    curTranslationY1 + dip2px(getContext(), 20f));
            penHopY.setDuration(100);
            penHopY.setStartDelay(150);
            penHopY.start();

            penHopY.addListener(new Anilister(image));
            penBounceY.setStartDelay(300);
            penBounceY.setDuration(100);
            penBounceY.start();

             // Restarts the circle from fully transparent on every replay.
             alpha = ObjectAnimator.ofFloat(circle, "alpha", 0f, 1f);
            alpha.setDuration(2000);
            alpha.start();

            penMoveX.setDuration(100);
            penMoveX.setStartDelay(450);
            penMoveX.start();

            penDipY = ObjectAnimator.ofFloat(image, "translationY", curTranslationY1,
                    curTranslationY1 + dip2px(getContext(), 20f));
            penDipY.setDuration(100);
            penDipY.setStartDelay(600);
            penDipY.start();

            penReturnY = ObjectAnimator.ofFloat(image, "translationY", curTranslationY1 + dip2px(getContext(), 20f),
                    curTranslationY1);
            penReturnY.setDuration(100);
            penReturnY.setStartDelay(750);
            penReturnY.start();
            penSlideX.setStartDelay(900);
            penSlideX.setDuration(100);
            penSlideX.start();

            penHopY2 = ObjectAnimator.ofFloat(image, "translationY", curTranslationY1,
                    curTranslationY1 + dip2px(getContext(), 20f));
            penHopY2.setStartDelay(1050);
            penHopY2.setDuration(100);
            penHopY2.start();

            penRaiseY =  ObjectAnimator.ofFloat(image, "translationY", curTranslationY1+dip2px(getContext(),20f),
                    curTranslationY1);
            penRaiseY.setStartDelay(1200);
            penRaiseY.setDuration(100);
            penRaiseY.start();

            penDropY = ObjectAnimator.ofFloat(image, "translationY", curTranslationY1,
                    curTranslationY1+dip2px(getContext(),160f));
            penDriftX = ObjectAnimator.ofFloat(image, "translationX", curTranslationX2+dip2px(getContext(),100f),
                    curTranslationX2+dip2px(getContext(),100f));
            animSet = new AnimatorSet();
            animSet.play(penDropY).with(penDriftX);
            animSet.setDuration(400);
            animSet.setStartDelay(1350);
            animSet.start();
            xtxanim=ObjectAnimator.ofFloat(txt, "translationX",600, textStartX);
            xtxanim.setDuration(1500);
            xtxanim.setStartDelay(1350);
            xtxanim.start();
            xtxanim.addListener(new Anilister(txt));
            useanim=ObjectAnimator.ofFloat(use, "translationY",usery+600, usery);
            useanim.setDuration(1500);
            useanim.setStartDelay(1400);
            useanim.start();
            useanim.addListener(new Anilister(use));
        }
    }
    /**
     * Converts dp to px using the screen density and rounds half up by adding 0.5 before the int
     * cast. At density 1.5, 25dp gives 37.5 + 0.5 = 38 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id){
            case R.id.use:
                setGuided();
                goHome();
                break;
        }
    }
    private void setGuided() {
        // Uses the same file name as SHAREDPREFERENCES_NAME. commit writes synchronously, so the
        // flag is stored before goHome finishes the activity.
        SharedPreferences preferences =getActivity(). getSharedPreferences("first_pref", getActivity().MODE_PRIVATE);
       SharedPreferences.Editor editor = preferences.edit();
       editor.putBoolean("isFirstIn", false);
        editor.commit();
        }
    /**
     * Starts MainActivity in a new task with the home category, then finishes the host activity so
     * it leaves the back stack.
     */
    private void goHome(){
         Intent intent1 = new Intent(getActivity(),MainActivity.class);
        intent1.addCategory(Intent.CATEGORY_HOME);
        intent1.setFlags(Intent
                 .FLAG_ACTIVITY_NEW_TASK);
         getActivity().startActivity(intent1);
        getActivity().finish();
        System.gc();
   }
}
