/*
 * Wraps the friend actions popup layout and exposes its delete, remark, phone and toggle buttons
 * as public fields. It binds no variables and observes nothing, so the popup's owner sets click
 * handlers and texts on these views itself, and the binding pass only clears its flags.
 */
package com.prisavia.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zhuiji.position.R;

public class PopupFriendMoreBinding extends ViewDataBinding {

    @NonNull
    public final TextView deleteButton;

    @NonNull
    public final TextView remarkButton;

    @NonNull
    public final TextView phoneButton;

    @NonNull
    public final TextView toggleButton;

    protected PopupFriendMoreBinding(@NonNull View root) {
        // The 0 means no observed fields, so no LiveData can trigger a rebind.
        super(root, 0);
        this.deleteButton = root.findViewById(R.id.delete_button);
        this.remarkButton = root.findViewById(R.id.remark_button);
        this.phoneButton = root.findViewById(R.id.phone_button);
        this.toggleButton = root.findViewById(R.id.toggle_button);
        invalidateAll();
    }

    @NonNull
    public static PopupFriendMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupFriendMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only guides the inflater; the view joins it below only when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.popup_friend_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new PopupFriendMoreBinding(root);
    }

    @Override
    protected void executeBindings() {
        mDirtyFlags = 0L;
    }
}
