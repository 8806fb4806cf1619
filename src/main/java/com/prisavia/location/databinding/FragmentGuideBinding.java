/*
 * Binds the fragment_guide layout, which has a title image, a content image and a description
 * text, to one GuideBean. setGuide stores the bean and marks bit 0x1. The next executeBindings
 * reads the title and content resource ids and the description from it and pushes all three into
 * the views together.
 */
package com.prisavia.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prisavia.location.module.splash.GuideBean;
import com.zhuiji.position.R;

public class FragmentGuideBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivTitle;

    @NonNull
    public final ImageView ivContent;

    @NonNull
    public final TextView tvDesc;

    protected FragmentGuideBinding(@NonNull View root) {
        super(root, 0);
        this.ivTitle = root.findViewById(R.id.iv_title);
        this.ivContent = root.findViewById(R.id.iv_content);
        this.tvDesc = root.findViewById(R.id.tv_desc);
        invalidateAll();
    }

    @NonNull
    public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentGuideBinding(root);
    }

    @Nullable
    private GuideBean mGuide;

    public void setGuide(@Nullable GuideBean guide) {
        this.mGuide = guide;
        invalidate(0x1L);
    }

    @Nullable
    public GuideBean getGuide() {
        return mGuide;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        // The bean is read into a local once, so a single pass uses one bean for all three values.
        GuideBean guide = mGuide;
        // Defaults for a null guide: both images are passed resource id 0 and the description is
        // passed null rather than skipped, so clearing the guide still updates all three views.
        int titleRes = 0;
        int contentRes = 0;
        String desc = null;
        if ((dirtyFlags & 0x1L) != 0) {
            if (guide != null) {
                titleRes = guide.getTitleRes();
                contentRes = guide.getContentRes();
                desc = guide.getDesc();
            }
            // These calls sit inside the flag check but outside the null check, which is what lets
            // a null guide still reach the views.
            ivTitle.setImageResource(titleRes);
            ivContent.setImageResource(contentRes);
            setText(tvDesc, desc);
        }
    }
}
