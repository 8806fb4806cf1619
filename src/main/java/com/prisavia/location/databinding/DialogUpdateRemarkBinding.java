/*
 * Binds the dialog_update_remark layout, which has a title, a remark input and cancel and confirm
 * buttons, and pushes two click listeners into the buttons through the binding cycle. Bit 0x1 ties
 * the confirm listener to btnConfirm, and bit 0x2 ties the cancel listener to btnCancel. The
 * remark text is not bound here, so callers read and write etRemark directly.
 */
package com.prisavia.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zhuiji.position.R;

import app.binding.ViewBindingAdapters;

public class DialogUpdateRemarkBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final EditText etRemark;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnConfirm;

    protected DialogUpdateRemarkBinding(@NonNull View root) {
        super(root, 0);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.etRemark = root.findViewById(R.id.et_remark);
        this.btnCancel = root.findViewById(R.id.btn_cancel);
        this.btnConfirm = root.findViewById(R.id.btn_confirm);
        // Triggers the first full pass once every field is assigned.
        invalidateAll();
    }

    @NonNull
    public static DialogUpdateRemarkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogUpdateRemarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent may be null for plain inflation, but it must be non-null when attachToParent
        // is true, because addView is then called on it.
        View root = inflater.inflate(R.layout.dialog_update_remark, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogUpdateRemarkBinding(root);
    }

    @Nullable
    private View.OnClickListener mOnConfirmClick;

    public void setOnConfirmClick(@Nullable View.OnClickListener onConfirmClick) {
        this.mOnConfirmClick = onConfirmClick;
        invalidate(0x1L);
    }

    @Nullable
    public View.OnClickListener getOnConfirmClick() {
        return mOnConfirmClick;
    }

    @Nullable
    private View.OnClickListener mOnCancelClick;

    public void setOnCancelClick(@Nullable View.OnClickListener onCancelClick) {
        this.mOnCancelClick = onCancelClick;
        invalidate(0x2L);
    }

    @Nullable
    public View.OnClickListener getOnCancelClick() {
        return mOnCancelClick;
    }

    @Override
    protected void executeBindings() {
        // Example: setting the confirm listener twice before a pass still leaves only 0x1 pending,
        // and the pass applies the second listener because it reads mOnConfirmClick at that point.
        long dirtyFlags = takeDirtyFlags();
        if ((dirtyFlags & 0x1L) != 0) {
            ViewBindingAdapters.setOnClickListener(btnConfirm, mOnConfirmClick);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            ViewBindingAdapters.setOnClickListener(btnCancel, mOnCancelClick);
        }
    }
}
