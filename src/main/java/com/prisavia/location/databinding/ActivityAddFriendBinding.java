/*
 * Binds the add-friend screen's views to an AddFriendViewModel in both directions: typed phone
 * text is pushed into the model's phone LiveData, and executeBindings copies that LiveData, the
 * tip text and two click handlers back onto the views. Dirty bits steer each pass: 0x1 means the
 * observed phone LiveData changed (set through onFieldChange), and 0x2 means a new view model was
 * set. Click and text callbacks read mViewModel at call time and do nothing while it is null, so
 * the binding can exist before setViewModel is called.
 */
package com.prisavia.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.prisavia.location.module.addfriends.AddFriendViewModel;
import com.zhuiji.position.R;

import app.binding.ViewBindingAdapters;

public class ActivityAddFriendBinding extends ViewDataBinding {

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final EditText etPhone;

    @NonNull
    public final TextView btnContacts;

    @NonNull
    public final TextView btnAddFriend;

    @NonNull
    public final TextView tvTip;

    @NonNull
    public final TextView btnShare;

    protected ActivityAddFriendBinding(@NonNull View root) {
        // One observed slot, slot 0, which executeBindings fills with the phone LiveData.
        super(root, 1);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.etPhone = root.findViewById(R.id.et_phone);
        this.btnContacts = root.findViewById(R.id.btn_contacts);
        this.btnAddFriend = root.findViewById(R.id.btn_add_friend);
        this.tvTip = root.findViewById(R.id.tv_tip);
        this.btnShare = root.findViewById(R.id.btn_share);
        // The watcher is installed before any view model exists; onPhoneInputChanged copes by
        // ignoring input until setViewModel supplies one.
        setTextWatcher(etPhone, this::onPhoneInputChanged);
        invalidateAll();
    }

    @NonNull
    public static ActivityAddFriendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAddFriendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_add_friend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityAddFriendBinding(root);
    }

    @Nullable
    private AddFriendViewModel mViewModel;

    public void setViewModel(@Nullable AddFriendViewModel viewModel) {
        this.mViewModel = viewModel;
        invalidate(0x2L);
    }

    @Nullable
    public AddFriendViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Created once per binding so every rebind hands the same listener instances to the buttons.
     */
    private final View.OnClickListener mSubmitClick = this::onSubmitClick;
    private final View.OnClickListener mShareClick = this::onShareClick;

    private void onSubmitClick(View view) {
        AddFriendViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.validateAndSubmit();
        }
    }

    private void onShareClick(View view) {
        AddFriendViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.shareApp();
        }
    }

    private void onPhoneInputChanged() {
        AddFriendViewModel viewModel = mViewModel;
        if (viewModel != null && viewModel.getPhoneInput() != null) {
            viewModel.getPhoneInput().setValue(etPhone.getText().toString());
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered LiveData, so any other id is reported as unhandled by
        // returning false.
        if (localFieldId == 0) {
            mDirtyFlags |= 0x1L;
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        AddFriendViewModel viewModel = mViewModel;
        String phoneInput = null;
        String tip = null;
        // 0x3 covers both bits, so the phone text is rebound and re-registered either when the
        // LiveData emits or when the model is swapped. For example, setViewModel alone gives flags
        // 0x2, and 0x2 & 0x3 is nonzero.
        if ((dirtyFlags & 0x3L) != 0) {
            MutableLiveData<String> phoneInputLiveData = viewModel != null ? viewModel.getPhoneInput() : null;
            updateLiveDataRegistration(0, phoneInputLiveData);
            if (phoneInputLiveData != null) {
                phoneInput = phoneInputLiveData.getValue();
            }
            setText(etPhone, phoneInput);
        }
        // The tip is read once rather than observed, so it refreshes only when setViewModel is
        // called again.
        if ((dirtyFlags & 0x2L) != 0) {
            if (viewModel != null) {
                tip = viewModel.getTip();
            }
            setText(tvTip, tip);
            ViewBindingAdapters.setOnClick(btnAddFriend, mSubmitClick);
            ViewBindingAdapters.setOnClick(btnShare, mShareClick);
        }
    }
}
