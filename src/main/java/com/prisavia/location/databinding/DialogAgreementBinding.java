/*
 * Binds a two-step agreement dialog. The caller supplies three listeners and a step flag, each
 * with its own dirty bit: 0x1, 0x2, 0x4 and 0x8. executeBindings reapplies only the parts whose
 * bits are set. The step flag decides which of tvDisagree and tvExit is shown, because their gone
 * flags are always opposite. Nothing is observed, so 0 is passed to the base constructor.
 */
package com.prisavia.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zhuiji.position.R;

import app.binding.ViewBindingAdapters;

public class DialogAgreementBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvAgree;

    @NonNull
    public final TextView tvDisagree;

    @NonNull
    public final TextView tvExit;

    protected DialogAgreementBinding(@NonNull View root) {
        super(root, 0);
        this.tvContent = root.findViewById(R.id.tv_content);
        this.tvAgree = root.findViewById(R.id.tv_agree);
        this.tvDisagree = root.findViewById(R.id.tv_disagree);
        this.tvExit = root.findViewById(R.id.tv_exit);
        invalidateAll();
    }

    @NonNull
    public static DialogAgreementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAgreementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_agreement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogAgreementBinding(root);
    }

    @Nullable
    private View.OnClickListener mOnAgreeClick;

    public void setOnAgreeClick(@Nullable View.OnClickListener onAgreeClick) {
        this.mOnAgreeClick = onAgreeClick;
        // Bit 0x1 attaches this listener to tvAgree in both steps, since the step flag never
        // changes tvAgree.
        invalidate(0x1L);
    }

    @Nullable
    public View.OnClickListener getOnAgreeClick() {
        return mOnAgreeClick;
    }

    @Nullable
    private View.OnClickListener mOnSecondAgreeClick;

    public void setOnSecondAgreeClick(@Nullable View.OnClickListener onSecondAgreeClick) {
        this.mOnSecondAgreeClick = onSecondAgreeClick;
        // The listener set here goes on tvDisagree, not tvAgree.
        invalidate(0x2L);
    }

    @Nullable
    public View.OnClickListener getOnSecondAgreeClick() {
        return mOnSecondAgreeClick;
    }

    @Nullable
    private View.OnClickListener mOnDisagreeClick;

    public void setOnDisagreeClick(@Nullable View.OnClickListener onDisagreeClick) {
        this.mOnDisagreeClick = onDisagreeClick;
        // The listener set here goes on tvExit, the view shown in the second step.
        invalidate(0x4L);
    }

    @Nullable
    public View.OnClickListener getOnDisagreeClick() {
        return mOnDisagreeClick;
    }

    private boolean mSecondStep;

    public void setSecondStep(boolean secondStep) {
        this.mSecondStep = secondStep;
        // Bit 0x8 only switches visibility and never reattaches a listener.
        invalidate(0x8L);
    }

    public boolean getSecondStep() {
        return mSecondStep;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        if ((dirtyFlags & 0x1L) != 0) {
            ViewBindingAdapters.setOnClickListener(tvAgree, mOnAgreeClick);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            ViewBindingAdapters.setOnClickListener(tvDisagree, mOnSecondAgreeClick);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            ViewBindingAdapters.setOnClickListener(tvExit, mOnDisagreeClick);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // When secondStep is false, tvDisagree gets gone flag false and tvExit gets true. When
            // it is true, the two flags swap.
            ViewBindingAdapters.setGone(tvDisagree, mSecondStep);
            ViewBindingAdapters.setGone(tvExit, !mSecondStep);
        }
    }
}
