/*
 * An ImageView that plays the progress_anim resource in jumps rather than smoothly, because its
 * interpolator snaps animation time to a fixed number of frames. The two constructors that take
 * XML attributes read the frame count and duration, defaulting to 12 frames and 1000 ms, and start
 * the animation at once. The context-only constructor starts nothing until setAnimation is called.
 */
package org.cocos2dx.cpp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import org.cocos2dx.cpp.R;

public class ProgressView extends ImageView {

	public ProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setAnimation(attrs);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAnimation(attrs);
	}

	public ProgressView(Context context) {
		super(context);
	}

	private void setAnimation(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressView);
        int frameCount = a.getInt(R.styleable.ProgressView_progressFrameCount, 12);
        int duration = a.getInt(R.styleable.ProgressView_progressDuration, 1000);
        // The TypedArray is recycled once both values have been copied into locals, and before the
        // animation starts.
        a.recycle();
        setAnimation(frameCount, duration);
}
	
	public void setAnimation(final int frameCount, int duration) {
		Animation anim = AnimationUtils.loadAnimation(
				getContext(), R.anim.progress_anim);
		anim.setDuration(duration);
		anim.setInterpolator(new Interpolator() {

			@Override
			public float getInterpolation(float input) {
				// Time is floored to whole frames. With 12 frames, input 0.55 gives floor(6.6)/12
				// = 0.5, the same as input 0.5, so the output holds until input reaches 7/12.
				return (float) Math.floor(input * frameCount) / frameCount;
			}
		});
		startAnimation(anim);
	}
	

}
