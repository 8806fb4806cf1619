/*
 * Binds the browser screen's title bar to a BrowserViewModel. The model's title LiveData is
 * observed through slot 0 and pushed into the TitleBar, and back clicks are routed to the model's
 * finish event. Bit 0x1 marks a title change and bit 0x2 a new view model; the WebView is only
 * exposed as a field for the activity to drive.
 */
package com.prisavia.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.prisavia.location.module.browser.BrowserViewModel;
import com.prisavia.location.widget.TitleBar;
import com.zhuiji.position.R;

public class ActivityBrowserBinding extends ViewDataBinding {

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final WebView webView;

    protected ActivityBrowserBinding(@NonNull View root) {
        super(root, 1);
        this.titleBar = root.findViewById(R.id.title_bar);
        this.webView = root.findViewById(R.id.web_view);
        invalidateAll();
    }

    @NonNull
    public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_browser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityBrowserBinding(root);
    }

    @Nullable
    private BrowserViewModel mViewModel;

    /**
     * Marking only bit 0x2 is enough, since executeBindings also counts it in the 0x3 title mask,
     * so the new model's title is read and observed in the same pass.
     */
    public void setViewModel(@Nullable BrowserViewModel viewModel) {
        this.mViewModel = viewModel;
        invalidate(0x2L);
    }

    @Nullable
    public BrowserViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Held in a field so the title bar receives the same listener on every view-model change.
     */
    private final View.OnClickListener mBackClick = this::onBackClick;

    private void onBackClick(View view) {
        BrowserViewModel viewModel = mViewModel;
        if (viewModel != null) {
            // A click before a view model is set is ignored.
            viewModel.emitFinishEvent();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            mDirtyFlags |= 0x1L;
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        BrowserViewModel viewModel = mViewModel;
        String title = null;
        // A title emission sets only 0x1, so it refreshes the text without re-attaching the back
        // listener. A null model or a null LiveData value passes null to setTitle.
        if ((dirtyFlags & 0x3L) != 0) {
            LiveData<String> titleLiveData = viewModel != null ? viewModel.getTitle() : null;
            updateLiveDataRegistration(0, titleLiveData);
            if (titleLiveData != null) {
                title = titleLiveData.getValue();
            }
            titleBar.setTitle(title);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            titleBar.setOnBackClickListener(mBackClick);
        }
    }
}
