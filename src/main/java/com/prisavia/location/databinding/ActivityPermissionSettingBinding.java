/*
 * Wires the permission-setting screen's three rows to a PermissionSettingViewModel: location,
 * battery and app-settings clicks call checkPermission, checkBatteryOptimization and
 * requestAppSettings. No LiveData is observed, so the only dirty bit is 0x1, set by setViewModel,
 * and executeBindings just attaches the three listeners when that bit is set.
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

import com.prisavia.location.module.permission.PermissionSettingViewModel;
import com.zhuiji.position.R;

import app.binding.ViewBindingAdapters;

public class ActivityPermissionSettingBinding extends ViewDataBinding {

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView itemLocation;

    @NonNull
    public final TextView itemBattery;

    @NonNull
    public final TextView itemAppSettings;

    protected ActivityPermissionSettingBinding(@NonNull View root) {
        // No observed slots, which is why this class has no onFieldChange override.
        super(root, 0);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.itemLocation = root.findViewById(R.id.item_location);
        this.itemBattery = root.findViewById(R.id.item_battery);
        this.itemAppSettings = root.findViewById(R.id.item_app_settings);
        invalidateAll();
    }

    @NonNull
    public static ActivityPermissionSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPermissionSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_permission_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityPermissionSettingBinding(root);
    }

    @Nullable
    private PermissionSettingViewModel mViewModel;

    public void setViewModel(@Nullable PermissionSettingViewModel viewModel) {
        this.mViewModel = viewModel;
        // Bit 0x1 here means a new model, unlike the document's other bindings, where 0x1 belongs
        // to a LiveData slot.
        invalidate(0x1L);
    }

    @Nullable
    public PermissionSettingViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * The listeners are created once and stay tied to this binding, so after a model swap they
     * forward to whichever model mViewModel holds at click time.
     */
    private final View.OnClickListener mLocationClick = this::onLocationClick;
    private final View.OnClickListener mBatteryClick = this::onBatteryClick;
    private final View.OnClickListener mAppSettingsClick = this::onAppSettingsClick;

    /**
     * Each handler copies mViewModel into a local once, so the null check and the call use the
     * same reference.
     */
    private void onLocationClick(View view) {
        PermissionSettingViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.checkPermission();
        }
    }

    private void onBatteryClick(View view) {
        PermissionSettingViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.checkBatteryOptimization();
        }
    }

    private void onAppSettingsClick(View view) {
        PermissionSettingViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.requestAppSettings();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        // Rows get no listener from this binding until the first pass with bit 0x1 set, so clicks
        // before that reach no handler here.
        if ((dirtyFlags & 0x1L) != 0) {
            ViewBindingAdapters.setOnClick(itemLocation, mLocationClick);
            ViewBindingAdapters.setOnClick(itemBattery, mBatteryClick);
            ViewBindingAdapters.setOnClick(itemAppSettings, mAppSettingsClick);
        }
    }
}
