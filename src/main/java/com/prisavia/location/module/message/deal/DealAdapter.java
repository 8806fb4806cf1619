/*
 * Lists DealItem rows, each with accept and reject buttons that pass the row's current item to one
 * shared listener. setData replaces the whole list and redraws it, and a null list empties it.
 */
package com.prisavia.location.module.message.deal;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisavia.location.databinding.ItemDealMessageBinding;

import model.DealItem;

import java.util.ArrayList;
import java.util.List;

public class DealAdapter extends RecyclerView.Adapter<DealAdapter.DealViewHolder> {

    public final List<DealItem> items = new ArrayList<>();
    public OnDealActionListener listener;

    public interface OnDealActionListener {
        void onAccept(DealItem item);

        void onReject(DealItem item);
    }

    /**
     * Inner, so its click handlers can read the adapter's listener field.
     */
    public class DealViewHolder extends RecyclerView.ViewHolder {

        public final ItemDealMessageBinding binding;

        public DealViewHolder(@NonNull ItemDealMessageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The item and the listener are both read at click time. A recycled row therefore
            // reports what it shows now, and the listener may be set after rows exist.
            binding.setOnAcceptClick(view -> {
                DealItem item = binding.getItem();
                if (item != null && listener != null) {
                    listener.onAccept(item);
                }
            });
            binding.setOnRejectClick(view -> {
                DealItem item = binding.getItem();
                if (item != null && listener != null) {
                    listener.onReject(item);
                }
            });
        }
    }

    @NonNull
    @Override
    public DealViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemDealMessageBinding binding = ItemDealMessageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new DealViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull DealViewHolder holder, int position) {
        holder.binding.setItem(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnDealActionListener(OnDealActionListener listener) {
        this.listener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<DealItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // A full redraw, since old and new lists are never compared.
        notifyDataSetChanged();
    }
}
