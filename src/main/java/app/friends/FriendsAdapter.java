package app.friends;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import c9.MemberInfo;

import com.amap.api.location.AMapLocation;
import com.prisavia.location.data.api.bean.LocationInfo;
import com.prisavia.location.data.api.bean.UserInfo;
import com.prisavia.location.databinding.ItemLocationMyFriendsBinding;
import com.zhuiji.position.R;

import java.util.List;
import java.util.Objects;

public class FriendsAdapter extends RecyclerView.Adapter<FriendsAdapter.FriendViewHolder> {

    public final LifecycleOwner lifecycleOwner;
    public final LiveData<MemberInfo> memberInfo;
    public ItemActionListener actionListener;

    public interface ItemActionListener {
        void onMoreClick(View view, UserInfo friend);

        void onItemClick(UserInfo friend);
    }

    public class FriendViewHolder extends RecyclerView.ViewHolder {

        public final ItemLocationMyFriendsBinding binding;

        public FriendViewHolder(@NonNull ItemLocationMyFriendsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.setLifecycleOwner(lifecycleOwner);
            binding.setMemberInfo(memberInfo);
            binding.setOnPrimaryClick(this::onItemClick);
            binding.setOnSecondaryClick(this::onMoreClick);
            binding.tvName.setSelected(true);
            binding.tvAction.setText(R.string.friends_more);
        }

        private void onItemClick(View view) {
            UserInfo item = binding.getItem();
            if (item != null && actionListener != null) {
                actionListener.onItemClick(item);
            }
        }

        private void onMoreClick(View view) {
            UserInfo item = binding.getItem();
            if (item != null && actionListener != null) {
                actionListener.onMoreClick(view, item);
            }
        }

        public void bind(UserInfo item) {
            binding.setItem(item);
        }
    }

    public final AsyncListDiffer<UserInfo> differ = new AsyncListDiffer<>(this, new DiffUtil.ItemCallback<UserInfo>() {
        @Override
        public boolean areItemsTheSame(@NonNull UserInfo oldItem, @NonNull UserInfo newItem) {
            return Objects.equals(oldItem.getId(), newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull UserInfo oldItem, @NonNull UserInfo newItem) {
            if (!Objects.equals(oldItem.getRemark(), newItem.getRemark())) return false;
            if (oldItem.isMine() != newItem.isMine()) return false;
            if (oldItem.isBlockedMe() != newItem.isBlockedMe()) return false;
            if (oldItem.isBlockedHim() != newItem.isBlockedHim()) return false;
            if ((oldItem.getLocation() != null) != (newItem.getLocation() != null)) return false;
            if (oldItem.getLocation() != null && newItem.getLocation() != null) {
                if (!Objects.equals(oldItem.getLocation().getAddress(), newItem.getLocation().getAddress())) {
                    return false;
                }
                return oldItem.getLocation().getTime() == newItem.getLocation().getTime();
            }
            return true;
        }
    });

    public FriendsAdapter(LifecycleOwner lifecycleOwner, LiveData<MemberInfo> memberInfo) {
        this.lifecycleOwner = lifecycleOwner;
        this.memberInfo = memberInfo;
    }

    @NonNull
    @Override
    public FriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemLocationMyFriendsBinding binding = ItemLocationMyFriendsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new FriendViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull FriendViewHolder holder, int position) {
        holder.bind(differ.getCurrentList().get(position));
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    public void updateLocation(AMapLocation location) {
        if (location == null) return;
        List<UserInfo> list = differ.getCurrentList();
        for (int i = 0; i < list.size(); i++) {
            UserInfo userInfo = list.get(i);
            if (userInfo.isMine()) {
                LocationInfo info = new LocationInfo();
                info.setLatitude(location.getLatitude());
                info.setLongitude(location.getLongitude());
                info.setTime(location.getTime());
                info.setAddress(location.getAddress());
                userInfo.setLocation(info);
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void setActionListener(ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void submitList(List<UserInfo> friends, Runnable commitCallback) {
        differ.submitList(friends, commitCallback);
    }
}
