/*
 * Binds the fragment_friends layout, an app bar with a toolbar, add-friend and help buttons and a
 * list, to a FriendsViewModel. The two button listeners are created once and look up the current
 * view model on each click. A click therefore calls openAddFriend or prepareSendHelp on whatever
 * model is set at that moment, and does nothing while none is set. setViewModel marks bit 0x1, and
 * a pass with that bit reinstalls both listeners through ViewBindingAdapters.setOnClick. The list
 * and toolbar are configured by the caller.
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.prisavia.location.module.friends.FriendsViewModel;
import com.zhuiji.position.R;

import app.binding.ViewBindingAdapters;

public class FragmentFriendsBinding extends ViewDataBinding {

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView btnAddFriend;

    @NonNull
    public final TextView btnHelp;

    @NonNull
    public final RecyclerView recyclerView;

    protected FragmentFriendsBinding(@NonNull View root) {
        super(root, 0);
        this.appBarLayout = root.findViewById(R.id.app_bar_layout);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.btnAddFriend = root.findViewById(R.id.btn_add_friend);
        this.btnHelp = root.findViewById(R.id.btn_help);
        this.recyclerView = root.findViewById(R.id.recycler_view);
        invalidateAll();
    }

    @NonNull
    public static FragmentFriendsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFriendsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_friends, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentFriendsBinding(root);
    }

    @Nullable
    private FriendsViewModel mViewModel;

    public void setViewModel(@Nullable FriendsViewModel viewModel) {
        this.mViewModel = viewModel;
        invalidate(0x1L);
    }

    @Nullable
    public FriendsViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Instance initializers run right after the super call and before the constructor's lookups
     * and invalidateAll, so both listeners exist by the first binding pass.
     */
    private final View.OnClickListener mAddFriendClick = this::onAddFriendClick;
    private final View.OnClickListener mHelpClick = this::onHelpClick;

    private void onAddFriendClick(View view) {
        // Copying the field into a local means one click checks and uses the same reference, even
        // if mViewModel is reassigned between the check and the call.
        FriendsViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.openAddFriend();
        }
    }

    private void onHelpClick(View view) {
        // Same pattern as the add-friend handler: with no view model set, a help click is ignored.
        FriendsViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.prepareSendHelp();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        if ((dirtyFlags & 0x1L) != 0) {
            // Both buttons share bit 0x1, so every setViewModel call reinstalls the same two
            // listener objects on both buttons.
            ViewBindingAdapters.setOnClick(btnAddFriend, mAddFriendClick);
            ViewBindingAdapters.setOnClick(btnHelp, mHelpClick);
        }
    }
}
