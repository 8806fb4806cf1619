/*
 * Shows a list of EvaluateItem rows, each drawn through its own item binding. setBenefits replaces
 * the whole list and redraws everything, and onBindViewHolder hands the item at each position to
 * that row's binding.
 */
package com.prisavia.location.module.member;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import bean.EvaluateItem;

import com.prisavia.location.databinding.ItemMemberBenefitBinding;

import java.util.ArrayList;
import java.util.List;

public class BenefitAdapter extends RecyclerView.Adapter<BenefitAdapter.BenefitViewHolder> {

    /**
     * The adapter's own list; setBenefits copies entries into it, so later changes to the caller's
     * list are not seen here.
     */
    public final List<EvaluateItem> benefits = new ArrayList<>();

    public static class BenefitViewHolder extends RecyclerView.ViewHolder {

        public final ItemMemberBenefitBinding binding;

        public BenefitViewHolder(@NonNull ItemMemberBenefitBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @NonNull
    @Override
    public BenefitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemMemberBenefitBinding binding = ItemMemberBenefitBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BenefitViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BenefitViewHolder holder, int position) {
        holder.binding.setItem(benefits.get(position));
    }

    @Override
    public int getItemCount() {
        return benefits.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setBenefits(List<EvaluateItem> list) {
        benefits.clear();
        // A null list leaves the adapter empty.
        if (list != null) {
            benefits.addAll(list);
        }
        // A full redraw, since old and new lists are never compared; the annotation only silences
        // lint's warning about it.
        notifyDataSetChanged();
    }
}
