// Stand-in for support-dynamic-animation's SpringForce: stiffness and damping of a spring pulling towards its final position.
package android.support.animation;

public final class SpringForce {
    private float mStiffness = 1500f;
    private float mDampingRatio = 0.5f;
    float mFinalPosition;

    public float getStiffness() { return mStiffness; }

    public void setStiffness(float stiffness) { mStiffness = stiffness; }

    public float getDampingRatio() { return mDampingRatio; }

    public void setDampingRatio(float dampingRatio) { mDampingRatio = dampingRatio; }
}
