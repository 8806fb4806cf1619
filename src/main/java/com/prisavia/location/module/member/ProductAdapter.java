/*
 * Lists MemberProduct rows with at most one selected, tracked by selectedPosition rather than on
 * the items. A tap calls select, which redraws the old and new rows and reports the product.
 * setProducts resets the choice from the items' own isSelected flags, falls back to the first row,
 * and reports that choice too. getSelectedProduct reads the same index.
 */
package com.prisavia.location.module.member;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import bean.MemberProduct;

import com.prisavia.location.databinding.ItemMemberProductBinding;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    public final List<MemberProduct> products = new ArrayList<>();
    /**
     * NO_POSITION (-1) means nothing is selected, which is always the state for an empty list.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;
    public OnProductSelectedListener listener;

    public interface OnProductSelectedListener {
        void onProductSelected(MemberProduct product);
    }

    /**
     * Not static, because the click handler calls the outer adapter's select.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {

        public final ItemMemberProductBinding binding;

        public ProductViewHolder(@NonNull ItemMemberProductBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // getBindingAdapterPosition can return NO_POSITION, for example during a pending
            // update; select ignores that value.
            binding.setOnItemClick(view -> select(getBindingAdapterPosition()));
        }

        public void bind(MemberProduct product, boolean selected) {
            binding.setProduct(product);
            binding.setSelected(selected);
        }
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemMemberProductBinding binding = ItemMemberProductBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ProductViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        holder.bind(products.get(position), position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public final void select(int position) {
        // Drops taps on stale rows. Tapping the row that is already selected still redraws it and
        // calls the listener again.
        if (position == RecyclerView.NO_POSITION || position >= products.size()) {
            return;
        }
        int previous = selectedPosition;
        selectedPosition = position;
        if (previous != RecyclerView.NO_POSITION) {
            // Only the two affected rows are redrawn: moving the selection from 2 to 0 refreshes
            // rows 2 and 0.
            notifyItemChanged(previous);
        }
        notifyItemChanged(position);
        if (listener != null) {
            listener.onProductSelected(products.get(position));
        }
    }

    public void setOnProductSelectedListener(OnProductSelectedListener listener) {
        this.listener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setProducts(List<MemberProduct> list) {
        products.clear();
        if (list != null) {
            products.addAll(list);
        }
        selectedPosition = RecyclerView.NO_POSITION;
        // The first flagged item wins, so [A, B*, C*] gives position 1. With none flagged, row 0
        // is chosen; an empty list stays at NO_POSITION.
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).isSelected()) {
                selectedPosition = i;
                break;
            }
        }
        if (selectedPosition == RecyclerView.NO_POSITION && !products.isEmpty()) {
            selectedPosition = 0;
        }
        notifyDataSetChanged();
        // The listener hears the initial choice, so a caller has a product before any tap.
        if (listener != null && selectedPosition != RecyclerView.NO_POSITION) {
            listener.onProductSelected(products.get(selectedPosition));
        }
    }

    public MemberProduct getSelectedProduct() {
        if (selectedPosition == RecyclerView.NO_POSITION || selectedPosition >= products.size()) {
            return null;
        }
        return products.get(selectedPosition);
    }
}
