/*
 * Binds the dialog_emergency_contact layout, looking up the phone input and the clear, cancel and
 * confirm buttons once. Callers read etPhone and attach listeners to the buttons themselves. The
 * layout binds no variables, so no setter here ever marks a dirty bit.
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

public class DialogEmergencyContactBinding extends ViewDataBinding {

    @NonNull
    public final EditText etPhone;

    @NonNull
    public final TextView btnClear;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnConfirm;

    protected DialogEmergencyContactBinding(@NonNull View root) {
        super(root, 0);
        this.etPhone = root.findViewById(R.id.et_phone);
        this.btnClear = root.findViewById(R.id.btn_clear);
        this.btnCancel = root.findViewById(R.id.btn_cancel);
        this.btnConfirm = root.findViewById(R.id.btn_confirm);
        invalidateAll();
    }

    @NonNull
    public static DialogEmergencyContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEmergencyContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is optional for plain inflation but required when attachToParent is true, since
        // addView is then called on it.
        View root = inflater.inflate(R.layout.dialog_emergency_contact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogEmergencyContactBinding(root);
    }

    @Override
    protected void executeBindings() {
        // With nothing to bind, a pass only resets the pending flags to zero.
        mDirtyFlags = 0L;
    }
}
