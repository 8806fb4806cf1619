/*
 * Shows the Location tab by wiring LocationViewModel, scoped to this fragment, and the activity's
 * shared MainViewModel to a FriendLocationAdapter list. The base onViewCreated runs initViewModel
 * first, so both view models exist before setupRecyclerView builds the adapter and
 * observeViewModel subscribes. Position updates from AmapLocationManager refresh the adapter,
 * while friend, track and focus changes keep a user selected and scroll the list to them. Share
 * and permission events start a WxApiHelper webpage share or a foreground-permission request. Each
 * view adds the location listener, and onDestroyView removes it.
 */
package app.location;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wechat.WxApiHelper;

import com.amap.api.location.AMapLocation;
import com.gyf.immersionbar.ImmersionBar;
import com.prisavia.location.data.api.bean.LocationInfo;
import com.prisavia.location.data.api.bean.UserInfo;
import com.prisavia.location.data.repositories.ConfigRepository;
import com.prisavia.location.databinding.FragmentLocationBinding;
import com.prisavia.location.module.location.LocationViewModel;
import com.prisavia.location.module.main.MainViewModel;
import com.prisavia.location.sdk.amap.AmapLocationManager;
import com.prisavia.location.utils.PermissionUtil;
import com.zhuiji.position.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.List;

/**
 * Location tab: my own and my friends' last positions as a list, with the selected one shown on top.
 */
@AndroidEntryPoint
public class LocationFragment extends Hilt_LocationFragment<FragmentLocationBinding> {

    public LocationViewModel viewModel;
    public MainViewModel mainViewModel;
    public FriendLocationAdapter adapter;
    public LinearLayoutManager layoutManager;

    /**
     * Kept in a field so addListener and removeListener get the same object; two separate method
     * references would be different instances, and removal would not match.
     */
    public final AmapLocationManager.AmapLocationListener locationListener = this::onLocationChanged;

    @Override
    public void configureStatusBar(@NonNull ImmersionBar bar) {
        bar.statusBarDarkFont(true);
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        viewModel = getViewModelProvider().get(LocationViewModel.class);
        // Uses the activity's provider, so this MainViewModel is the same instance the activity
        // and its other fragments get.
        mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        binding.setViewModel(viewModel);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        observeViewModel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AmapLocationManager.removeListener(locationListener);
    }

    public final void setupRecyclerView() {
        initToolbar(binding.toolbar);

        // Passes the account-state LiveData with the view's lifecycle owner, which ties the
        // adapter's updates to this view.
        adapter = new FriendLocationAdapter(getViewLifecycleOwner(), viewModel.getAccountState());
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        adapter.setListener(new FriendLocationAdapter.FriendActionListener() {
            @Override
            public void onPrimaryAction(UserInfo userInfo) {
                viewModel.selectUser(userInfo);
            }

            @Override
            public void onSecondaryAction(UserInfo userInfo) {
                // Selects first so the view model already holds this user when onTrackClick runs.
                viewModel.selectUser(userInfo);
                viewModel.onTrackClick();
            }
        });

        // Paired with removeListener in onDestroyView, so each recreated view registers exactly
        // one listener.
        AmapLocationManager.addListener(locationListener);
    }

    public final void observeViewModel() {
        viewModel.getFriends().observe(getViewLifecycleOwner(), this::onFriendsChanged);
        viewModel.getTrackLocation().observe(getViewLifecycleOwner(), this::onTrackLocation);
        viewModel.getFocusUser().observe(getViewLifecycleOwner(), this::onFocusUser);
        viewModel.getShareClickEvent().observe(getViewLifecycleOwner(), this::onShareEvent);
        viewModel.getPermissionDeniedEvent().observe(getViewLifecycleOwner(), this::onPermissionRequired);
        // Two sources lead to the same request: the local view model's denial event and
        // MainViewModel's confirm event.
        mainViewModel.getConfirmEvent().observe(getViewLifecycleOwner(), this::onPermissionRequired);
    }

    private void onLocationChanged(AMapLocation location) {
        adapter.updateLocation(location);
        UserInfo selected = viewModel.getSelectedUser().getValue();
        // Reselects only when the user's own entry is selected, so the shown position follows new
        // fixes; a selected friend is left alone.
        if (selected != null && selected.isMine()) {
            viewModel.selectUser(selected);
        }
    }

    private void onFriendsChanged(List<UserInfo> friends) {
        adapter.submitList(friends);
        // Auto-selects only when nothing is selected: the first non-empty list [A, B] selects A,
        // and later lists keep the current choice.
        if (viewModel.getSelectedUser().getValue() == null && friends != null && !friends.isEmpty()) {
            viewModel.selectUser(friends.get(0));
        }
    }

    private void onTrackLocation(LocationInfo location) {
        // The emitted location is unused; it only prompts a scroll to whoever is selected.
        scrollToUser(viewModel.getSelectedUser().getValue());
    }

    private void onFocusUser(UserInfo user) {
        if (user == null) {
            return;
        }
        viewModel.selectUser(user);
        scrollToUser(user);
    }

    public final void scrollToUser(UserInfo user) {
        List<UserInfo> friends = viewModel.getFriends().getValue();
        if (user == null || friends == null) {
            return;
        }
        // indexOf relies on UserInfo.equals; a user not in the list gives -1, so nothing scrolls.
        int index = friends.indexOf(user);
        if (index >= 0) {
            binding.recyclerView.scrollToPosition(index);
        }
    }

    private void onShareEvent(Void ignored) {
        // The event carries no data, and each emission starts one share.
        WxApiHelper.shareWebpage(
                ConfigRepository.getStorageValue(),
                getString(R.string.share_friend_title),
                getString(R.string.share_friend_desc),
                0);
    }

    private void onPermissionRequired(Object ignored) {
        PermissionUtil.requestForegroundPermissions(requireActivity(), null);
    }
}
