// Stand-in for support-dynamic-animation's SpringAnimation: moves a view property to its final position as a damped spring.
package android.support.animation;

import android.view.View;

public final class SpringAnimation extends DynamicAnimation<SpringAnimation> {
    private final SpringForce mSpring = new SpringForce();

    public SpringAnimation(View view, ViewProperty property, float finalPosition) {
        super(view, property);
        mSpring.mFinalPosition = finalPosition;
    }

    public SpringForce getSpring() { return mSpring; }

    /**
     * Integrates one millisecond at a time, where the library solves the spring equation in closed
     * form.
     */
    @Override
    boolean step(long elapsedMs) {
        double k = mSpring.getStiffness(), c = 2 * mSpring.getDampingRatio() * Math.sqrt(k);
        for (long i = 0; i < elapsedMs; i++) {
            double force = -k * (mValue - mSpring.mFinalPosition) - c * mVelocity;
            mVelocity += (float) (force * 0.001);
            mValue += mVelocity * 0.001f;
        }
        if (Math.abs(mValue - mSpring.mFinalPosition) < 0.5f && Math.abs(mVelocity) < 5f) {
            mValue = mSpring.mFinalPosition;
            return true;
        }
        return false;
    }
}
