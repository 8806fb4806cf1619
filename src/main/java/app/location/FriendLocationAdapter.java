/*
 * Shows a list of users, including the user's own entry (isMine), one row per UserInfo, and passes
 * row clicks to a FriendActionListener. AsyncListDiffer owns the list and diffs each submitted
 * list in the background. When only remark, address or time changed, it sends a Bundle of new
 * values, and the partial onBindViewHolder updates just those views instead of rebinding the row.
 * Every row binding shares the adapter's LifecycleOwner and MemberInfo LiveData. updateLocation
 * writes a new fix into the user's own row in place and then forces that row to rebind.
 */
package app.location;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import model.MemberInfo;

import com.amap.api.location.AMapLocation;
import com.prisavia.location.data.api.bean.LocationInfo;
import com.prisavia.location.data.api.bean.UserInfo;
import com.prisavia.location.databinding.ItemLocationMyFriendsBinding;
import com.prisavia.location.sdk.amap.AmapLocationManager;

import app.di.Strings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Objects;
import java.util.Set;

public class FriendLocationAdapter extends RecyclerView.Adapter<FriendLocationAdapter.FriendViewHolder> {

    /**
     * Set on every row binding so the binding's LiveData expressions follow this owner's
     * lifecycle.
     */
    public final LifecycleOwner lifecycleOwner;
    /**
     * Read when a click happens, not when a row is bound, so it can be set or replaced after rows
     * exist; while it is null, clicks are dropped.
     */
    public FriendActionListener listener;
    /**
     * One LiveData shared by every row; each binding observes the same instance.
     */
    public final LiveData<MemberInfo> locationLiveData;

    public interface FriendActionListener {
        void onPrimaryAction(UserInfo userInfo);

        void onSecondaryAction(UserInfo userInfo);
    }

    /**
     * Inner rather than static because it reads the adapter's lifecycleOwner, locationLiveData and
     * listener.
     */
    public class FriendViewHolder extends RecyclerView.ViewHolder {

        public final ItemLocationMyFriendsBinding binding;

        public FriendViewHolder(@NonNull ItemLocationMyFriendsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Without an owner the binding would not observe the LiveData set on the next line.
            binding.setLifecycleOwner(lifecycleOwner);
            binding.setMemberInfo(locationLiveData);
            binding.setOnPrimaryClick(this::onPrimaryClick);
            binding.setOnSecondaryClick(this::onSecondaryClick);
            // A TextView with marquee ellipsizing only scrolls while it is selected.
            binding.tvName.setSelected(true);
        }

        private void onPrimaryClick(View view) {
            UserInfo item = binding.getItem();
            // A click can arrive before the first bind, while the binding has no item yet.
            if (item == null) return;
            if (listener != null) {
                listener.onPrimaryAction(item);
            }
        }

        private void onSecondaryClick(View view) {
            UserInfo item = binding.getItem();
            if (item == null) return;
            if (listener != null) {
                listener.onSecondaryAction(item);
            }
        }

        /**
         * For the user's own entry, first replaces the item's location with AmapLocationManager's
         * last fix, if there is one. This changes the UserInfo object inside the differ's list,
         * not a copy.
         */
        public void bind(UserInfo item) {
            if (item.isMine()) {
                AMapLocation lastLocation = AmapLocationManager.getLastLocation();
                if (lastLocation != null) {
                    LocationInfo location = new LocationInfo();
                    location.setTime(lastLocation.getTime());
                    location.setAddress(lastLocation.getAddress());
                    location.setLatitude(lastLocation.getLatitude());
                    location.setLongitude(lastLocation.getLongitude());
                    item.setLocation(location);
                }
            }
            binding.setItem(item);
        }
    }

    /**
     * Rows are matched by id. areContentsTheSame decides whether a matched row needs an update,
     * and getChangePayload says what changed. A null payload makes RecyclerView rebind the row in
     * full.
     */
    public final AsyncListDiffer<UserInfo> differ = new AsyncListDiffer<>(this, new DiffUtil.ItemCallback<UserInfo>() {
        @Override
        public boolean areContentsTheSame(@NonNull UserInfo oldItem, @NonNull UserInfo newItem) {
            if (!Objects.equals(oldItem.getRemark(), newItem.getRemark()))
                return false;
            if (oldItem.isMine() != newItem.isMine()) return false;
            // Exactly one side has a location: for example, old null and new set returns false
            // here.
            if ((oldItem.getLocation() != null) != (newItem.getLocation() != null)) return false;
            if (oldItem.isBlockedMe() != newItem.isBlockedMe()) return false;
            // Both sides have a location: they are equal only when the address matches and the
            // times are the same long value.
            if (oldItem.getLocation() != null && newItem.getLocation() != null) {
                if (!Objects.equals(oldItem.getLocation().getAddress(), newItem.getLocation().getAddress())) {
                    return false;
                }
                return oldItem.getLocation().getTime() == newItem.getLocation().getTime();
            }
            return true;
        }

        @Override
        public boolean areItemsTheSame(@NonNull UserInfo oldItem, @NonNull UserInfo newItem) {
            return Objects.equals(oldItem.getId(), newItem.getId());
        }

        @Override
        @Nullable
        public Object getChangePayload(@NonNull UserInfo oldItem, @NonNull UserInfo newItem) {
            // Only remark, address and time become entries. A change to isMine, isBlockedMe or to
            // whether a location exists leaves the Bundle empty. Example: same remark, and
            // location goes from null to set: the Bundle is empty, null is returned, and the row
            // is rebound in full.
            Bundle diff = new Bundle();
            if (!Objects.equals(oldItem.getRemark(), newItem.getRemark())) {
                diff.putString(Strings.decode("", ""), newItem.getRemark());
            }
            if ((oldItem.getLocation() != null) == (newItem.getLocation() != null)) {
                if (oldItem.getLocation() != null && newItem.getLocation() != null) {
                    if (!Objects.equals(oldItem.getLocation().getAddress(), newItem.getLocation().getAddress())) {
                        diff.putString(Strings.decode("", ""), newItem.getLocation().getAddress());
                    }
                    if (oldItem.getLocation().getTime() != newItem.getLocation().getTime()) {
                        diff.putLong(Strings.decode("", ""), newItem.getLocation().getTime());
                    }
                }
            }
            return diff.isEmpty() ? null : diff;
        }
    });

    public FriendLocationAdapter(LifecycleOwner lifecycleOwner, LiveData<MemberInfo> locationLiveData) {
        this.lifecycleOwner = lifecycleOwner;
        this.locationLiveData = locationLiveData;
    }


    /**
     * indexOf finds the user through UserInfo.equals; a user not in the current list is ignored.
     * notifyItemChanged sends no payload, so bind runs again for the whole row.
     */
    public void updateItem(UserInfo user) {
        final int index = differ.getCurrentList().indexOf(user);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull FriendViewHolder holder, int position) {
        holder.bind(differ.getCurrentList().get(position));
    }

    @Override
    public void onBindViewHolder(@NonNull FriendViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty list means a full rebind, which is also what a null DiffUtil payload produces.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        // Several payloads can queue up for one row before it is bound; applying them in order
        // leaves the newest values showing.
        for (Object payload : payloads) {
            if (payload == null) continue;
            Bundle diffBundle = (Bundle) payload;
            Set<String> keys = diffBundle.keySet();
            for (String key : keys) {
                // payload keys are matched by their hash first, then by value
                int field = -1;
                // Maps the key to a field index from 0 to 3 by hash, then confirms it with equals.
                // An unknown key, or a hash match with different text, keeps -1 and is skipped.
                switch (key.hashCode()) {
                    case -1147692044:
                        if (key.equals(Strings.decode("", ""))) {
                            field = 2;
                        }
                        break;
                    case -934624384:
                        if (key.equals(Strings.decode("", ""))) {
                            field = 1;
                        }
                        break;
                    case -86827412:
                        if (key.equals(Strings.decode("", ""))) {
                            field = 3;
                        }
                        break;
                    case 645188938:
                        if (key.equals(Strings.decode("", ""))) {
                            field = 0;
                        }
                        break;
                    default:
                        break;
                }
                // Field 0 shows or hides the mark from a boolean, fields 1 and 2 set address and
                // name text, and field 3 sets the time from a long.
                switch (field) {
                    case 0:
                        holder.binding.ivMark.setVisibility(diffBundle.getBoolean(key) ? View.VISIBLE : View.GONE);
                        break;
                    case 1:
                        holder.binding.tvAddress.setText(diffBundle.getString(key));
                        break;
                    case 2:
                        holder.binding.tvName.setText(diffBundle.getString(key));
                        break;
                    case 3:
                        holder.binding.tvTime.setTime(diffBundle.getLong(key));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    @NonNull
    public FriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the view to the parent itself.
        ItemLocationMyFriendsBinding inflate = ItemLocationMyFriendsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new FriendViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return differ.getCurrentList().size();
    }

    /**
     * Does nothing for a null fix or an empty list, and updates only the first isMine entry. The
     * object changes in place, so diffing cannot detect it, and updateItem has to notify the row.
     */
    public void updateLocation(AMapLocation location) {
        if (location == null) return;
        if (differ.getCurrentList().isEmpty()) return;
        for (UserInfo userInfo : differ.getCurrentList()) {
            if (userInfo.isMine()) {
                LocationInfo info = new LocationInfo();
                info.setLatitude(location.getLatitude());
                info.setLongitude(location.getLongitude());
                info.setTime(location.getTime());
                info.setAddress(location.getAddress());
                userInfo.setLocation(info);
                updateItem(userInfo);
                break;
            }
        }
    }

    public void setListener(FriendActionListener listener) {
        this.listener = listener;
    }

    public void submitList(List<UserInfo> users) {
        // getCurrentList, and with it getItemCount, only moves to users after the background diff
        // finishes and its updates are dispatched.
        differ.submitList(users);
    }
}
