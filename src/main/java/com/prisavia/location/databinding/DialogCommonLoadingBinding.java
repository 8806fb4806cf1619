/*
 * Binds the dialog_common_loading layout for a loading dialog: inflate builds the view tree and
 * the constructor looks up tv_message once, so callers change the shown text directly through
 * tvMessage.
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

public class DialogCommonLoadingBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvMessage;

    protected DialogCommonLoadingBinding(@NonNull View root) {
        super(root, 0);
        this.tvMessage = root.findViewById(R.id.tv_message);
        invalidateAll();
    }

    @NonNull
    public static DialogCommonLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCommonLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed to the inflater only to build layout params, with attach off; when
        // attachToParent is true the view is added afterwards, so parent must then be non-null or
        // addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.dialog_common_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogCommonLoadingBinding(root);
    }

    @Override
    protected void executeBindings() {
        mDirtyFlags = 0L;
    }
}
