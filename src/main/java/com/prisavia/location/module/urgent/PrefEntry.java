/*
 * Backs a RecyclerView of emergency contacts: setData replaces the adapter's own contact list and
 * redraws everything, onBindViewHolder hands each contact to its row binding, and row clicks
 * report that contact's phone to a single OnItemActionListener. Each view holder reads
 * lifecycleOwner and editMode once, when it is created, while the listener is looked up at click
 * time.
 */
package com.prisavia.location.module.urgent;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import model.EmergencyContact;

import com.prisavia.location.databinding.ItemEmergencyContactBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Emergency contacts list: a row per contact with its on/off switch, send-help and (in edit mode) delete.
 */
public class PrefEntry extends RecyclerView.Adapter<PrefEntry.ContactViewHolder> {

    public final LifecycleOwner lifecycleOwner;
    public final List<EmergencyContact> contacts = new ArrayList<>();
    /**
     * Read only when a view holder is built, so setEditMode must be called before the list is
     * first laid out; rows created earlier keep the LiveData they were given.
     */
    public LiveData<Boolean> editMode;
    /**
     * May be null, in which case row clicks are ignored.
     */
    public OnItemActionListener listener;

    public interface OnItemActionListener {
        void onSwitchChanged(String phone, boolean checked);

        void onSendHelp(String phone);

        void onDelete(String phone);
    }

    /**
     * Non-static so it can reach the adapter's lifecycleOwner, editMode and listener; the
     * lifecycle owner lets the binding observe the editMode LiveData.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {

        public final ItemEmergencyContactBinding binding;

        public ContactViewHolder(@NonNull ItemEmergencyContactBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.setLifecycleOwner(lifecycleOwner);
            binding.setEditMode(editMode);
            binding.setOnSwitchClick(view -> onSwitchClick());
            binding.setOnSendHelpClick(view -> onSendHelpClick());
            binding.setOnDeleteClick(view -> onDeleteClick());
        }

        private void onSwitchClick() {
            // Each handler reads the item bound at click time, so a recycled row reports its
            // current contact; a row with no item yet drops the click.
            EmergencyContact contact = binding.getItem();
            if (contact != null && listener != null) {
                // Passes the contact's selected flag as held in the model, not a value read from
                // the switch view.
                listener.onSwitchChanged(contact.getPhone(), contact.isSelected());
            }
        }

        private void onSendHelpClick() {
            EmergencyContact contact = binding.getItem();
            if (contact != null && listener != null) {
                listener.onSendHelp(contact.getPhone());
            }
        }

        private void onDeleteClick() {
            EmergencyContact contact = binding.getItem();
            if (contact != null && listener != null) {
                listener.onDelete(contact.getPhone());
            }
        }
    }

    public PrefEntry(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemEmergencyContactBinding binding = ItemEmergencyContactBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ContactViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
        holder.binding.setItem(contacts.get(position));
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public void setEditMode(LiveData<Boolean> editMode) {
        this.editMode = editMode;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<EmergencyContact> list) {
        contacts.clear();
        if (list != null) {
            contacts.addAll(list);
        }
        notifyDataSetChanged();
    }
}
