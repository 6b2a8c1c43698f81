package com.vivo.ad.view;

import android.content.Context;

import com.vivo.ad.model.ShakeData;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.dynamic.DynamicInteractionListener;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;

/**
 * Turns a shake (or a twist) of the phone that ShakeManager detects into the action button's shake: the button's
 * hint animation stops while it counts, a twist back starts it again, and the shake goes to the ad's listener
 * (InteractionListener) or the template's (DynamicInteractionListener), unless the button is intercepted.
 */
public class ShakeListenerImpl implements ShakeManager.OnShakeListener {
    private final CustomLottieAnimationView mAnimationView;
    private final InteractionListener mInteractionListener;
    private final ViewBase mViewBase;
    private final DynamicInteractionListener mDynamicInteractionListener;
    private boolean mIntercept;

    public ShakeListenerImpl(Context context, ShakeManager shakeManager, CustomLottieAnimationView animationView,
                             InteractionListener interactionListener, ViewBase viewBase,
                             DynamicInteractionListener dynamicInteractionListener, boolean intercept) {
        mAnimationView = animationView;
        mInteractionListener = interactionListener;
        mViewBase = viewBase;
        mDynamicInteractionListener = dynamicInteractionListener;
        mIntercept = intercept;
    }

    public void setIntercept(boolean intercept) {
        mIntercept = intercept;
    }

    @Override
    public void onShake(int type, double angle, double speed) {
        if (mIntercept) {
            return;
        }
        if (mAnimationView != null) {
            mAnimationView.pauseTwistLoopAnimation();
        }
        if (mInteractionListener != null) {
            mInteractionListener.onShake(new Analysis().setAngle(angle).setSpeed(speed)
                    .setTriggerAction(Constants.TriggerAction.SHAKE));
        }
        if (mDynamicInteractionListener != null) {
            ShakeData shakeData = new ShakeData(null);
            shakeData.setSensorAngle(angle);
            shakeData.setSensorSpeed(speed);
            mDynamicInteractionListener.onShake(mViewBase, shakeData, false);
        }
    }

    @Override
    public void onCancel() {
        if (mAnimationView != null) {
            mAnimationView.resumeTwistLoopAnimation();
        }
    }
}
