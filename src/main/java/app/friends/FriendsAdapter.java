/*
 * Reuses FriendLocationAdapter's rows and differ and relabels each row's secondary action. Clicks
 * go to one ItemActionListener: the secondary button calls onMoreClick with the clicked view, and
 * primary actions reach onItemClick through the base listener that setActionListener installs.
 */
package app.friends;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.location.FriendLocationAdapter;

import model.MemberInfo;

import com.prisavia.location.data.api.bean.UserInfo;
import com.zhuiji.position.R;

import java.util.List;

/** The Friends tab's list: the Location tab's friend rows, with More as each row's action. */
public class FriendsAdapter extends FriendLocationAdapter {

    /**
     * Stays null until setActionListener runs; until then, the null check in onCreateViewHolder
     * ignores More clicks.
     */
    public ItemActionListener actionListener;

    public interface ItemActionListener {
        void onMoreClick(View view, UserInfo friend);

        void onItemClick(UserInfo friend);
    }

    public FriendsAdapter(LifecycleOwner lifecycleOwner, LiveData<MemberInfo> memberInfo) {
        super(lifecycleOwner, memberInfo);
    }

    /** More opens a popup at the row's action, so its click hands on the view too. */
    @NonNull
    @Override
    public FriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FriendViewHolder holder = super.onCreateViewHolder(parent, viewType);
        holder.binding.tvAction.setText(R.string.friends_more);
        holder.binding.setOnSecondaryClick(view -> {
            // Reads the item at click time, not when the holder is created, because holders are
            // rebound to other rows; a holder with no bound item does nothing.
            UserInfo item = holder.binding.getItem();
            if (item != null && actionListener != null) {
                actionListener.onMoreClick(view, item);
            }
        });
        return holder;
    }

    public void setActionListener(ItemActionListener actionListener) {
        this.actionListener = actionListener;
        setListener(new FriendActionListener() {
            @Override
            public void onPrimaryAction(UserInfo userInfo) {
                // Calls the listener passed to setActionListener, captured here, so a later call
                // to setActionListener replaces both routes together.
                actionListener.onItemClick(userInfo);
            }

            /** More reaches onMoreClick with its view, through the click set in onCreateViewHolder. */
            @Override
            public void onSecondaryAction(UserInfo userInfo) {
            }
        });
    }

    public void submitList(List<UserInfo> friends, Runnable commitCallback) {
        // The callback runs once the differ has committed this list, so callers can act on the
        // rows it now shows.
        differ.submitList(friends, commitCallback);
    }
}
