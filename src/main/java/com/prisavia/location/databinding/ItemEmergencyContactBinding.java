/*
 * Binds one emergency-contact row. The row shows the contact's name, phone number and switch
 * state, and an edit-mode LiveData decides which of the delete and send-help buttons is flagged.
 * Only edit mode is observed, in slot 0 with bit 0x1. The item (0x2) and the three click listeners
 * (0x4, 0x8, 0x10) refresh only when their setters are called, and each executeBindings block
 * handles exactly one bit.
 */
package com.prisavia.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.zhuiji.position.R;

import app.binding.ViewBindingAdapters;

import model.EmergencyContact;

public class ItemEmergencyContactBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvPhone;

    @NonNull
    public final SwitchCompat switchEnabled;

    @NonNull
    public final TextView btnSendHelp;

    @NonNull
    public final TextView btnDelete;

    protected ItemEmergencyContactBinding(@NonNull View root) {
        // One observed slot, which holds the edit-mode LiveData.
        super(root, 1);
        this.tvName = root.findViewById(R.id.tv_name);
        this.tvPhone = root.findViewById(R.id.tv_phone);
        this.switchEnabled = root.findViewById(R.id.switch_enabled);
        this.btnSendHelp = root.findViewById(R.id.btn_send_help);
        this.btnDelete = root.findViewById(R.id.btn_delete);
        invalidateAll();
    }

    @NonNull
    public static ItemEmergencyContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEmergencyContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_emergency_contact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemEmergencyContactBinding(root);
    }

    @Nullable
    private LiveData<Boolean> mEditMode;

    public void setEditMode(@Nullable LiveData<Boolean> editMode) {
        this.mEditMode = editMode;
        // Bit 0x1 reruns the edit-mode block, which also re-registers slot 0 on the new LiveData.
        invalidate(0x1L);
    }

    @Nullable
    public LiveData<Boolean> getEditMode() {
        return mEditMode;
    }

    @Nullable
    private EmergencyContact mItem;

    public void setItem(@Nullable EmergencyContact item) {
        this.mItem = item;
        // The item is not registered for observation, so changes inside the contact only show
        // after setItem is called again.
        invalidate(0x2L);
    }

    @Nullable
    public EmergencyContact getItem() {
        return mItem;
    }

    @Nullable
    private View.OnClickListener mOnSwitchClick;

    public void setOnSwitchClick(@Nullable View.OnClickListener onSwitchClick) {
        this.mOnSwitchClick = onSwitchClick;
        // Each listener setter marks only its own bit, so changing one listener leaves the others
        // and the text untouched.
        invalidate(0x4L);
    }

    @Nullable
    public View.OnClickListener getOnSwitchClick() {
        return mOnSwitchClick;
    }

    @Nullable
    private View.OnClickListener mOnSendHelpClick;

    public void setOnSendHelpClick(@Nullable View.OnClickListener onSendHelpClick) {
        this.mOnSendHelpClick = onSendHelpClick;
        invalidate(0x8L);
    }

    @Nullable
    public View.OnClickListener getOnSendHelpClick() {
        return mOnSendHelpClick;
    }

    @Nullable
    private View.OnClickListener mOnDeleteClick;

    public void setOnDeleteClick(@Nullable View.OnClickListener onDeleteClick) {
        this.mOnDeleteClick = onDeleteClick;
        invalidate(0x10L);
    }

    @Nullable
    public View.OnClickListener getOnDeleteClick() {
        return mOnDeleteClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the edit-mode LiveData, is accepted; any other id is reported as not
        // handled.
        if (localFieldId == 0) {
            mDirtyFlags |= 0x1L;
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        if ((dirtyFlags & 0x1L) != 0) {
            LiveData<Boolean> editModeLiveData = mEditMode;
            updateLiveDataRegistration(0, editModeLiveData);
            // A null LiveData or value counts as not editing.
            boolean editMode = safeUnbox(editModeLiveData != null ? editModeLiveData.getValue() : null);
            // btnDelete gets !editMode and btnSendHelp gets editMode, so the two flags are always
            // opposite; for example, editMode true passes false for delete and true for send-help.
            ViewBindingAdapters.setGone(btnDelete, !editMode);
            ViewBindingAdapters.setGone(btnSendHelp, editMode);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            EmergencyContact item = mItem;
            setText(tvName, item != null ? item.getName() : null);
            setText(tvPhone, item != null ? item.getPhone() : null);
            // A null item leaves the switch unchecked.
            setChecked(switchEnabled, item != null && item.isSelected());
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The switch is driven by a click listener rather than a checked-change listener, so
            // the setChecked call above does not fire it.
            ViewBindingAdapters.setOnClickListener(switchEnabled, mOnSwitchClick);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            ViewBindingAdapters.setOnClickListener(btnSendHelp, mOnSendHelpClick);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            ViewBindingAdapters.setOnClickListener(btnDelete, mOnDeleteClick);
        }
    }
}
