/*
 * Rocks a view back and forth about its centre by chaining two short rotate animations, each of
 * whose end listeners starts the other while the animator is running and the view's view_tag_first
 * tag is true. The forward half is stored on the view under view_tag_two, so start can restart an
 * existing pair instead of building a new one. The running flag is shared by every view this
 * instance animates, while the repeat tag belongs to each view.
 */
package com.zalvifen.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.zalvifen.R;
import com.zalvifen.utils.LogUtils;

public class IconShakeAnimator {
    private static final float LARGE_ANGLE_NEW = 1.3f;
    private static final float SMALL_ANGLE_NEW = -1f;
    private static final float LARGE_ANGLE = 1.3f;
    private static final float SMALL_ANGLE = -1f;
    private static final float LAST_LANGE_ANGLE = 1.3f;

    private static final int SHAKE_DURATION = 100;

    /**
     * Read in both end listeners; stop clears it, which lets the half-swing in progress finish and
     * then starts no further one on any view.
     */
    private boolean running;

    /**
     * Counts calls to shake; only its value modulo 25 is used to pick the swing angle.
     */
    private int shakeCount = 0;

    private String logTag = "Icon Shake Animation ";
    
    
    public void stop() {
        running = false;
    }

    /**
     * clearAnimation first halts whatever the view is playing. A pair built earlier by shake is
     * reset and its forward half restarted; otherwise shake builds and stores a new pair.
     */
    public void start(View view) {
        view.clearAnimation();
        running = true;
        Object obj = view.getTag(R.id.view_tag_two);
        if(obj!=null && (obj instanceof RotateAnimation)){
        	LogUtils.logVerbose(logTag, "startAnimation");
            // Re-arms the repeat tag, since clearRepeatFlag may have set it false and the end
            // listeners read it to decide whether to continue.
            view.setTag(R.id.view_tag_first, true);
            RotateAnimation rotateAnim = (RotateAnimation) obj;  
            rotateAnim.reset();
            view.startAnimation(rotateAnim);
        }else{
        	shake(view);
        }
    }
    
    /**
     * Stops one view at the end of its current half-swing without touching the shared running
     * flag.
     */
    public void clearRepeatFlag(View view){
    	view.setTag(R.id.view_tag_first, false);
    }

    public void shake(final View view) {
		LogUtils.logVerbose(logTag, "shakeAnimation");
        final float angle;
        // Example: the first call gives key 0 and angle 1.3, the second key 1 and -1, the fifth
        // key 4, which falls to the default 1.3; after 25 calls the cycle starts over.
        int Key = shakeCount++ % 25;
        
		switch (Key) {
		case 0:
			angle = LARGE_ANGLE_NEW;
			break;
		case 1:
			angle = SMALL_ANGLE_NEW;
			break;
		case 2:
			angle = LARGE_ANGLE_NEW;
			break;
		case 3:
			angle = SMALL_ANGLE_NEW;
			break;
		default:
			angle = LARGE_ANGLE_NEW;
			break;
		}    
        
        // 第一次
        final RotateAnimation forward = new RotateAnimation(angle,-angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // 第二次
        final RotateAnimation backward = new RotateAnimation(-angle, angle,  Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        // Forward turns from angle to -angle and backward the reverse, both pivoting at the view's
        // centre; at 100 ms per half a full back-and-forth takes 200 ms.
        forward.setDuration(SHAKE_DURATION);
        backward.setDuration(SHAKE_DURATION);
        
        forward.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
           		LogUtils.logVerbose(logTag, "mra --- onAnimationStart --- ");
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
            	// The tag is read at every end, so clearRepeatFlag takes effect at the next
            	// half-swing boundary.
            	boolean isRepeat = (Boolean) view.getTag(R.id.view_tag_first);
                if (running && isRepeat) {
                	// Resetting the finished half lets it play again from its start when the other
                	// half hands back.
                	forward.reset();
                    view.startAnimation(backward);
                }
            }
        });

        backward.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
           		LogUtils.logVerbose(logTag, "mrb --- onAnimationStart --- ");
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
            	boolean isRepeat = (Boolean) view.getTag(R.id.view_tag_first);
                if (running && isRepeat) {
                	backward.reset();
                    view.startAnimation(forward);
                }
            }
        });
        
        // Storing forward under view_tag_two lets a later start call find this pair; the repeat
        // tag must be true before the first end callback reads it.
        view.setTag(R.id.view_tag_two, forward);
        view.setTag(R.id.view_tag_first, true);
        view.startAnimation(forward);
    
    }
}
