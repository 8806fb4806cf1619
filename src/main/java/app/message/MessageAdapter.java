/*
 * Shows a list of MessageSummary items in a RecyclerView by overriding the hooks of
 * LoadMoreAdapter for the content count, the item holders, item binding and the footer. submitList
 * replaces the items in one step and then refreshes everything. A tap on a row is mapped back to
 * the summary at that row's current position and passed to the registered click listener. The
 * inflater that the footer uses is set only when the adapter is attached to a RecyclerView.
 */
package app.message;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prisavia.location.databinding.ItemMessageBinding;
import com.prisavia.location.databinding.ItemMessageFooterBinding;

import model.MessageSummary;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends LoadMoreAdapter {

    public final LifecycleOwner lifecycleOwner;
    public final List<MessageSummary> items = new ArrayList<>();
    public OnMessageClickListener messageClickListener;
    public LayoutInflater inflater;

    public interface OnMessageClickListener {
        void onMessageClick(MessageSummary summary);
    }

    public MessageAdapter(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // createFooterView reads this field, so it depends on the adapter having been attached
        // first.
        inflater = LayoutInflater.from(recyclerView.getContext());
    }

    @Override
    public int getContentCount() {
        return items.size();
    }

    @Override
    public ViewBinding createFooterView() {
        return ItemMessageFooterBinding.inflate(inflater);
    }

    @Override
    public BindingViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row keeps its layout params. The
        // lifecycle owner lets LiveData expressions in the layout update the row.
        ItemMessageBinding binding = ItemMessageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        binding.setLifecycleOwner(lifecycleOwner);
        BindingViewHolder holder = new BindingViewHolder(binding);
        // The lambda captures the holder rather than a position, so the position is read at click
        // time and stays correct after rows move.
        binding.setOnItemClick(view -> onItemClick(holder));
        return holder;
    }

    @Override
    public void bindItemViewHolder(BindingViewHolder holder, int position) {
        ((ItemMessageBinding) holder.binding).setItem(items.get(position));
    }

    @Override
    public void loadMore() {
    }

    private void onItemClick(BindingViewHolder holder) {
        int position = holder.getBindingAdapterPosition();
        // Drops clicks from a holder that is no longer bound, or at a position past the list, for
        // example position 3 when items holds 3 entries.
        if (position == RecyclerView.NO_POSITION || position >= items.size()) {
            return;
        }
        if (messageClickListener != null) {
            messageClickListener.onMessageClick(items.get(position));
        }
    }

    public void setOnMessageClick(OnMessageClickListener listener) {
        this.messageClickListener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void submitList(List<MessageSummary> list, Runnable commitCallback) {
        // Cleared before copying, so a null list leaves the adapter empty. The entries are copied
        // into items; the caller's list object is not kept.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
        if (commitCallback != null) {
            // Runs as soon as notifyDataSetChanged returns, before the new rows have been laid
            // out.
            commitCallback.run();
        }
    }
}
