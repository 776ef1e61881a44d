/*
 * Animates circles stacked at the view's centre, each repeatedly doubling in size and fading out,
 * with evenly spaced start delays so a new ring seems to spread several times per cycle. On first
 * use startAnimation builds the circles from the current width and height. It then builds one
 * AnimatorSet of ObjectAnimators that write into the ShapeHolder objects. The first animator's
 * update callback calls invalidate, and onDraw paints every holder. stopAnimation and detaching
 * drop that callback, and a later startAnimation adds it back.
 */
package com.iflytek.aichang.tv.widget.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws circles that grow and fade out from the centre of the view in a
 * repeating, staggered loop.
 */
public class SpreadView extends View implements ValueAnimator.AnimatorUpdateListener {
    private static final int DURATION = 2000;
    private float ballSize = 98;
    private int count = 3;
    public final ArrayList<ShapeHolder> balls = new ArrayList<>();
    private ObjectAnimator objectAnimator = null;
    /** Plays all ball animators together. */
    private AnimatorSet bounceAnim = null;

    public SpreadView(Context context) {
        super(context);
    }

    public SpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpreadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds one repeating scale/move/fade animator per ball, with start
     * delays spread over the duration. The first animator triggers the
     * redraws through this view's update listener.
     */
    private void createAnimation() {
        if (null == bounceAnim) {

            Animator[] anims = new Animator[balls.size()];
            for(int i = 0; i < balls.size(); i++) {
                ShapeHolder ball = balls.get(i);
                // Moving the top-left corner back by half the size while the scale goes from 1 to
                // 2 keeps the circle centred: with ballSize 98 and a 400 px wide view, x runs from
                // 151 to 102, and 102 + 196 / 2 = 200.
                ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(ball,
                        PropertyValuesHolder.ofFloat("scale", 1f, 2f),
                        PropertyValuesHolder.ofFloat("x", ball.getX(), ball.getX() - (ballSize / 2f)),
                        PropertyValuesHolder.ofFloat("y", ball.getY(), ball.getY() - (ballSize / 2f)),
                        PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
                ).setDuration(DURATION);
                // Integer division spreads the starts over one cycle, e.g. 3 balls give delays of
                // 0, 666 and 1332 ms.
                anim.setStartDelay(DURATION / balls.size() * i);
                anim.setRepeatCount(ValueAnimator.INFINITE);
                anim.setRepeatMode(ValueAnimator.RESTART);
                anims[i] = anim;
            }

            // Only the first animator redraws the view; all run together and it starts with no
            // delay, so one invalidate per frame covers them all. The count must be at least 1, as
            // anims[0] is read.
            objectAnimator = (ObjectAnimator) anims[0];
            objectAnimator.addUpdateListener(this);

            bounceAnim = new AnimatorSet();
            bounceAnim.playTogether(anims);
        }
    }

    /**
     * Takes effect only before the first startAnimation, since balls and animators are built once
     * and reused afterwards.
     */
    public void setBalls(int ballSize, int count){
        this.ballSize = ballSize;
        this.count = count;
    }

    private void initBalls() {
        // Uses getWidth and getHeight, so the first startAnimation must come after layout; with a
        // width of 0 the circles start off to the upper left.
        float x = (getWidth() / 2) - (ballSize / 2f);
        float y = (getHeight() / 2) - (ballSize / 2f);
        for(int i = 0; i < count; i++) {
            addBall(x, y);
        }
    }

    public void startAnimation(){
        if (null == bounceAnim) {
            initBalls();
        }
        createAnimation();
        // Removing before adding keeps a second start from registering the listener twice.
        objectAnimator.removeUpdateListener(this);
        objectAnimator.addUpdateListener(this);
        bounceAnim.start();
    }

    public void stopAnimation(){
        if (null != objectAnimator) {
            objectAnimator.removeAllUpdateListeners();
        }
        if (null != bounceAnim) {
            bounceAnim.end();
        }
    }

    private ShapeHolder addBall(float x, float y) {
        OvalShape circle = new OvalShape();
        circle.resize(ballSize, ballSize);
        ShapeDrawable drawable = new ShapeDrawable(circle);
        ShapeHolder shapeHolder = new ShapeHolder(drawable);
        shapeHolder.setX(x);
        shapeHolder.setY(y);
        RadialGradient gradient = new RadialGradient(ballSize / 2f, ballSize / 2f, ballSize/2f,
                0x0000D1FF, 0x4C00D1FF, Shader.TileMode.CLAMP);
        Paint paint = drawable.getPaint();
        paint.setShader(gradient);
        balls.add(shapeHolder);
        return shapeHolder;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (ShapeHolder ball : balls) {
            canvas.save();
            canvas.translate(ball.getX(), ball.getY());
            canvas.scale(ball.getScale(), ball.getScale());
            ball.getShape().draw(canvas);
            canvas.restore();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        if (null != objectAnimator) {
            objectAnimator.removeAllUpdateListeners();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        invalidate();
    }

}
