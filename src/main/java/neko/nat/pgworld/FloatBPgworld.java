/*
 * Shows a draggable floating image button over the host activity's content and keeps the current
 * button in a static field. create_Pgworld and remove_Pgworld post their work to the UI thread.
 * There, createSafe_Pgworld loads the image from a file path or an asset, wraps the button in a
 * full-screen RelativeLayout and replaces any previous button. onTouchEvent moves the button with
 * the finger inside its parent and snaps it to the nearer side edge on release. A release without
 * dragging while the button rests on a side edge counts as a tap, which runs a script callback
 * through Js.eval.
 */
package neko.nat.pgworld;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

@SuppressLint("AppCompatCustomView")
public class FloatBPgworld extends ImageView  {
    private ViewGroup parent;
    /**
     * Current button, replaced by createSafe_Pgworld and cleared by removeSafe_Pgworld.
     */
    private static FloatBPgworld instance;

    /**
     * Raw screen coordinates of the previous touch event, used to compute each move's offset.
     */
    private int lastX;
    private int lastY;
    private boolean isDrag;
    /**
     * Parent size captured on ACTION_DOWN. It is zero until the first touch, and a zero size makes
     * ACTION_MOVE skip dragging.
     */
    private int parentHeight;
    private int parentWidth;

    public FloatBPgworld(Context context) {
        super(context);
    }

    public FloatBPgworld(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatBPgworld(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Throws NumberFormatException for text that is not an integer.
     */
    public static int atoi_Pgworld(String str) {
        return Integer.parseInt(str);
    }

    private static void createSafe_Pgworld(String imgPath, float x, float y, float w, float h)  {

        // Must run on the UI thread. The old button is removed before the image loads, so if the
        // new image fails, no button remains.
        if (instance != null) {
            // already on the UI thread, so remove the old button right away
            removeSafe_Pgworld();
        }
        Drawable drawable = loadImage_Pgworld(imgPath);
        if (drawable == null) {
            return;
        }
        Activity  app = utPgworld.app;

        RelativeLayout layout = new RelativeLayout(app);
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        FloatBPgworld btn=new FloatBPgworld(app);
        // w and h are density-independent sizes scaled to pixels and truncated, so w=50 at density
        // 3.0 gives 150 px. x and y are applied as pixel positions without scaling.
        final float scale =app.getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams((int) (w*scale), (int) (h*scale));
        textLp.topMargin = 0;
        textLp.leftMargin =0;
        btn.setClickable(true);
        btn.setImageDrawable(drawable);
        layout.addView(btn, textLp);
        // addContentView layers the full-screen layout over the activity's existing content.
        app.addContentView(layout, rllp);
        btn.setX(x);
        btn.setY(y);
        instance = btn;
    }

    public static void create_Pgworld(final String imgPath, final float x, final float y, final float w, final float h)  {
        utPgworld.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            createSafe_Pgworld(imgPath,x,y,w,h);
            }
        });
    }

    /**
     * Rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0,
     * which becomes 28.
     */
    public static int dip2px_Pgworld(Context context, float scale) {
        final float dipScale =context.getResources().getDisplayMetrics().density;
        return (int) (scale * dipScale + 0.5f);
    }

    private boolean isNotDrag_Pgworld() {
        // A tap counts only when there was no drag and the button sits exactly at the left edge (x
        // 0) or the right edge. A new button placed away from both edges reports no taps until it
        // has been dragged and snapped to an edge.
        return !isDrag && (getX() == 0 || getX() == (parentWidth - getWidth()));
    }

    public static Drawable loadImage_Pgworld( String imgPath)  {
        // Prefers a file at imgPath and falls back to an asset with the same name. Any open
        // failure is printed and null is returned, so createSafe_Pgworld creates nothing.
        File image = new File(imgPath);
        InputStream is = null;
        if(image.exists()) {
            try {
                is = new FileInputStream(image);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else{
            try {
                is = utPgworld.app.getAssets().open(imgPath);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (is == null) {
            return null;
        }
        Drawable d= Drawable.createFromStream(is, null);
        try {
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    private void moveHide_Pgworld(int rawX) {
        ObjectAnimator animator = null;
        // Snaps to a side edge over 500 ms, comparing the screen x of the release with half the
        // parent width. For example, with parent width 1080, button width 150 and x 600, a release
        // at raw x 700 slides right by 330 to end at 930. A release left of half the width
        // animates x to 0.
        if (rawX >= (parentWidth / 2)) {
            animate().setInterpolator(new DecelerateInterpolator()).setDuration(500)
                    .xBy(parentWidth - getWidth() - getX()).start();
        } else {
            animator = ObjectAnimator.ofFloat(this, "x", getX(), 0);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(500);
            animator.start();
        }
    }

    /**
     * Removes both the button and its wrapping layout from the content view. Must run on the UI
     * thread, where remove_Pgworld posts it.
     */
    public static void removeSafe_Pgworld() {

        if (instance != null) {
            ViewGroup vg = (ViewGroup) (instance.getParent());
            vg.removeView(instance);
            ((ViewGroup) vg.getParent()).removeView(vg);
            instance = null;
        }

    }


    public static void remove_Pgworld() {
        utPgworld.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeSafe_Pgworld();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        // Masking the action lets pointer-indexed variants of these actions match the same cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                isDrag = false;
                // Stops the parent from intercepting, so the following move events keep arriving
                // at this view.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = rawX;
                lastY = rawY;
                parent = (ViewGroup) getParent();
                if (parent != null) {
                    parentHeight = parent.getHeight();
                    parentWidth = parent.getWidth();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A parent size that is still zero means no parent was measured, so the move is
                // ignored and isDrag stays false.
                if (parentHeight <= 0.2 || parentWidth <= 0.2) {
                    isDrag = false;
                    break;
                }
                isDrag = true;
                 /*
                    * 偏移量 =移动后的坐标-移动前原始坐标
                    */
                int dx = rawX - this.lastX;
                int dy = rawY - this.lastY;
                 /*
                    * 移动距离
                    */
                int distance = (int) Math.sqrt(dx * dx + dy * dy);
                if (distance != 0) {
                      /*
                        * 获取移动后的，rect边界
                        * 判断是否超出parent 宽高
                        */
                    float x = getX() + dx;
                    float y = getY() + dy;
                    // Clamps x to the range 0 to parentWidth minus the button width. With parent
                    // width 1080 and button width 150, a target of 1000 becomes 930.
                    x = x < 0 ? 0 : x > parentWidth - getWidth() ? parentWidth
                            - getWidth() : x;
                    if (getY() < 0) {
                        y = 0;
                    } else if (getY() + getHeight() > parentHeight) {
                        y = parentHeight - getHeight();
                    }
                    setX(x);
                    setY(y);
                    this.lastX = rawX;
                    this.lastY = rawY;
                    Log.i("aa", "isDrag=" + isDrag + "getX=" + getX() + ";getY=" + getY() + ";parentWidth=" + parentWidth);
                } else {
                    // A move with zero distance clears isDrag, so a touch that ends without moving
                    // can still count as a tap.
                    isDrag = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isNotDrag_Pgworld()) {
                    Js.eval("ts.floatButton.callback()");
                } else {
                    // A release after a drag clears the pressed state and starts the snap
                    // animation instead of the callback.
                    setPressed(false);
                    Log.i("123", "123123");
                    moveHide_Pgworld(rawX);
                }
                break;
            default:
                break;
        }
        // After a tap, default handling runs so the view's own click handling still works;
        // otherwise the event is consumed. The check runs after this event's state changes, so a
        // release after a drag is still consumed.
        return isNotDrag_Pgworld() ? super.onTouchEvent(event) : true;
    }

}
