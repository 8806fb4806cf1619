/*
 * Screen fragment bound to MineViewModel: initViewModel fetches the view model and gives it to the
 * layout binding, and onViewCreated sets up the toolbar and starts observing. A login-required
 * event from the view model opens a logout dialog, and confirming that dialog calls performLogout.
 * The loading state shows or hides a loading dialog. Each dialog is created the first time it is
 * needed and reused after that.
 */
package app.mine;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.prisavia.location.databinding.FragmentMineBinding;
import com.prisavia.location.dialog.AccountLogoutDialog;
import com.prisavia.location.dialog.CommonLoadingDialog;
import com.prisavia.location.module.mine.MineViewModel;
import com.prisavia.location.utils.CheckUtils;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Mine tab: account, membership and the app's settings entries.
 */
@AndroidEntryPoint
public class MineFragment extends Hilt_MineFragment<FragmentMineBinding> {

    public MineViewModel viewModel;
    public AccountLogoutDialog logoutDialog;
    public CommonLoadingDialog loadingDialog;

    @Override
    public void configureStatusBar(@NonNull ImmersionBar bar) {
        bar.statusBarDarkFont(true);
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        viewModel = getViewModelProvider().get(MineViewModel.class);
        binding.setViewModel(viewModel);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar(binding.toolbar);
        observeViewModel();
    }

    public final void observeViewModel() {
        // Both observers are tied to the view lifecycle, so they stop when the view is destroyed
        // and are registered again on the next onViewCreated.
        viewModel.getLoginRequiredEvent().observe(getViewLifecycleOwner(), this::onLogoutRequested);
        viewModel.getLoadingState().observe(getViewLifecycleOwner(), this::onLoadingChanged);
    }

    private void onLogoutRequested(Object ignored) {
        showLogoutDialog();
    }

    private void onLoadingChanged(Boolean loading) {
        // Passes the boxed value to CheckUtils.isTrue rather than unboxing it here, where a null
        // value would throw.
        showLoading(CheckUtils.isTrue(loading));
    }

    public final void showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = new AccountLogoutDialog(requireActivity());
            // The listener is set only when the dialog is created, so every later show reuses the
            // same performLogout callback.
            logoutDialog.setListener(() -> viewModel.performLogout());
        }
        logoutDialog.show();
    }

    public void showLoading(boolean show) {
        if (show) {
            if (loadingDialog == null) {
                loadingDialog = new CommonLoadingDialog(requireActivity());
            }
            loadingDialog.show();
        } else if (loadingDialog != null) {
            // Reached only when a dialog already exists; a hide request before the first show does
            // nothing.
            loadingDialog.dismiss();
        }
    }
}
