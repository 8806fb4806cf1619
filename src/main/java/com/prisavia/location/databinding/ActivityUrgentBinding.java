/*
 * Binds a contacts screen to an UrgentViewModel. The edit-mode LiveData owns bit 0x1, the contacts
 * LiveData owns bit 0x2 and the view model owns bit 0x4. onFieldChange marks a bit when a
 * registered LiveData changes, and executeBindings reruns only the matching blocks, which switch
 * the edit label and the empty view's gone flag. The edit and add-contact listeners are reattached
 * only when the view model changes, and they call it only while it is non-null.
 */
package com.prisavia.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.prisavia.location.module.urgent.UrgentViewModel;
import com.zhuiji.position.R;

import app.binding.ViewBindingAdapters;

import java.util.List;

public class ActivityUrgentBinding extends ViewDataBinding {

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvEdit;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvEmpty;

    @NonNull
    public final TextView btnAddContact;

    @NonNull
    public final TextView btnSendHelp;

    protected ActivityUrgentBinding(@NonNull View root) {
        // The 2 matches the two LiveData local ids, 0 for edit mode and 1 for contacts.
        super(root, 2);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.tvEdit = root.findViewById(R.id.tv_edit);
        this.recyclerView = root.findViewById(R.id.recycler_view);
        this.tvEmpty = root.findViewById(R.id.tv_empty);
        this.btnAddContact = root.findViewById(R.id.btn_add_contact);
        this.btnSendHelp = root.findViewById(R.id.btn_send_help);
        invalidateAll();
    }

    @NonNull
    public static ActivityUrgentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUrgentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_urgent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityUrgentBinding(root);
    }

    @Nullable
    private UrgentViewModel mViewModel;

    public void setViewModel(@Nullable UrgentViewModel viewModel) {
        this.mViewModel = viewModel;
        // Bit 0x4 appears in both LiveData masks, so a new view model re-registers both sources as
        // well as reattaching the listeners.
        invalidate(0x4L);
    }

    @Nullable
    public UrgentViewModel getViewModel() {
        return mViewModel;
    }

    private final View.OnClickListener mEditClick = this::onEditClick;
    private final View.OnClickListener mAddContactClick = this::onAddContactClick;

    private void onEditClick(View view) {
        UrgentViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.toggleEditMode();
        }
    }

    private void onAddContactClick(View view) {
        UrgentViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.checkContactLimit();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only ids 0 and 1 are registered, and they map to bits 0x1 and 0x2. Any other id returns
        // false and marks nothing.
        if (localFieldId == 0 || localFieldId == 1) {
            mDirtyFlags |= 1L << localFieldId;
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        UrgentViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x5L) != 0) {
            LiveData<Boolean> editModeLiveData = viewModel != null ? viewModel.getEditMode() : null;
            updateLiveDataRegistration(0, editModeLiveData);
            // A null value counts as false, so tvEdit shows urgent_edit until edit mode is true,
            // and then shows urgent_done.
            boolean editMode = safeUnbox(editModeLiveData != null ? editModeLiveData.getValue() : null);
            tvEdit.setText(editMode ? R.string.urgent_done : R.string.urgent_edit);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            LiveData<? extends List<?>> contactsLiveData = viewModel != null ? viewModel.getContacts() : null;
            updateLiveDataRegistration(1, contactsLiveData);
            List<?> contacts = contactsLiveData != null ? contactsLiveData.getValue() : null;
            // The gone flag is true only for a non-null, non-empty list. With no view model, a
            // null value or an empty list, it is false. The list's element type is never read,
            // only its emptiness.
            ViewBindingAdapters.setGone(tvEmpty, contacts != null && !contacts.isEmpty());
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The add-contact click calls checkContactLimit rather than adding a contact directly.
            ViewBindingAdapters.setOnClick(tvEdit, mEditClick);
            ViewBindingAdapters.setOnClick(btnAddContact, mAddContactClick);
        }
    }
}
