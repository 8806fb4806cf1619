/*
 * Holds direct references to the views of the activity_about layout, looked up once when the
 * binding is built. The layout has no view model or observed data, so binding never writes
 * anything into these views, and callers wire the toolbar and items themselves.
 */
package com.prisavia.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.zhuiji.position.R;

public class ActivityAboutBinding extends ViewDataBinding {

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvVersion;

    @NonNull
    public final TextView itemAgreement;

    @NonNull
    public final TextView itemPrivacyPolicy;

    @NonNull
    public final TextView itemLicenses;

    @NonNull
    public final TextView itemOfficialSite;

    @NonNull
    public final TextView itemContactUs;

    /**
     * The zero passed to super is the count of observed data slots. With none, nothing ever flags
     * a data change, and invalidateAll only schedules the empty executeBindings pass.
     */
    protected ActivityAboutBinding(@NonNull View root) {
        super(root, 0);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.tvVersion = root.findViewById(R.id.tv_version);
        this.itemAgreement = root.findViewById(R.id.item_agreement);
        this.itemPrivacyPolicy = root.findViewById(R.id.item_privacy_policy);
        this.itemLicenses = root.findViewById(R.id.item_licenses);
        this.itemOfficialSite = root.findViewById(R.id.item_official_site);
        this.itemContactUs = root.findViewById(R.id.item_contact_us);
        invalidateAll();
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached. When attachToParent is true the root is added
        // to parent afterwards, so parent must then be non-null.
        View root = inflater.inflate(R.layout.activity_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityAboutBinding(root);
    }

    @Override
    protected void executeBindings() {
        mDirtyFlags = 0L;
    }
}
