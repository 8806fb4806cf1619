/*
 * Binds the customer-service screen's TitleBar to a CustomerServiceViewModel. The title LiveData
 * sits in observed slot 0 and flows into the bar's title, and back clicks become the model's back
 * event. Bit 0x1 flags a title emission and bit 0x2 a new view model; the WebView is only exposed
 * as a field.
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

import com.prisavia.location.module.customerservice.CustomerServiceViewModel;
import com.prisavia.location.widget.TitleBar;
import com.zhuiji.position.R;

public class ActivityCustomerServiceBinding extends ViewDataBinding {

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final WebView webView;

    protected ActivityCustomerServiceBinding(@NonNull View root) {
        // One observed slot, used for the title LiveData.
        super(root, 1);
        this.titleBar = root.findViewById(R.id.title_bar);
        this.webView = root.findViewById(R.id.web_view);
        invalidateAll();
    }

    @NonNull
    public static ActivityCustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCustomerServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_customer_service, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityCustomerServiceBinding(root);
    }

    @Nullable
    private CustomerServiceViewModel mViewModel;

    /**
     * Setting a model flags only 0x2, yet executeBindings tests 0x3 for the title, so the new
     * model's title is read and observed in the same pass.
     */
    public void setViewModel(@Nullable CustomerServiceViewModel viewModel) {
        this.mViewModel = viewModel;
        invalidate(0x2L);
    }

    @Nullable
    public CustomerServiceViewModel getViewModel() {
        return mViewModel;
    }

    private final View.OnClickListener mBackClick = this::onBackClick;

    /**
     * Reads mViewModel at click time, so a click before setViewModel, or after it is set to null,
     * does nothing.
     */
    private void onBackClick(View view) {
        CustomerServiceViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.emitBackEvent();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists; other ids return false, so they are not treated as changes here.
        if (localFieldId == 0) {
            mDirtyFlags |= 0x1L;
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = takeDirtyFlags();
        CustomerServiceViewModel viewModel = mViewModel;
        String title = null;
        if ((dirtyFlags & 0x3L) != 0) {
            LiveData<String> titleLiveData = viewModel != null ? viewModel.getTitle() : null;
            updateLiveDataRegistration(0, titleLiveData);
            if (titleLiveData != null) {
                title = titleLiveData.getValue();
            }
            titleBar.setTitle(title);
        }
        // The listener is reattached only when the model changes, not on every title emission.
        if ((dirtyFlags & 0x2L) != 0) {
            titleBar.setOnBackClickListener(mBackClick);
        }
    }
}
