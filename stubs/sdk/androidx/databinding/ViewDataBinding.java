// Stands for ViewDataBinding of the data-binding runtime (androidx.databinding:databinding-runtime), which no registry here serves.
package androidx.databinding;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding implements ViewBinding {

    private final View mRoot;
    private final FieldListener[] mLocalFieldObservers;
    private LifecycleOwner mLifecycleOwner;
    private OnStartListener mOnStartListener;
    private boolean mPendingRebind;
    private boolean mIsExecutingPendingBindings;
    private boolean mInLiveDataRegisterObserver;
    protected long mDirtyFlags;

    protected ViewDataBinding(View root, int localFieldCount) {
        mRoot = root;
        mLocalFieldObservers = new FieldListener[localFieldCount];
    }

    @NonNull
    @Override
    public View getRoot() {
        return mRoot;
    }

    @Nullable
    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) {
            return;
        }
        if (mLifecycleOwner != null) {
            mLifecycleOwner.getLifecycle().removeObserver(mOnStartListener);
        }
        mLifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            if (mOnStartListener == null) {
                mOnStartListener = new OnStartListener();
            }
            lifecycleOwner.getLifecycle().addObserver(mOnStartListener);
        }
        for (FieldListener listener : mLocalFieldObservers) {
            if (listener != null) {
                listener.setLifecycleOwner(lifecycleOwner);
            }
        }
    }

    /**
     * Runs the bindings now if any are pending.
     */
    public void executePendingBindings() {
        if (mIsExecutingPendingBindings || !mPendingRebind) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            while (mPendingRebind) {
                mPendingRebind = false;
                executeBindings();
            }
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    protected abstract void executeBindings();

    /**
     * Called when an observed LiveData or Observable field changes; returns true when the binding must rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false here, so an observed change never leads to a rebind unless a subclass
        // overrides this; in the data-binding runtime this method is abstract and each generated
        // binding supplies it.
        return false;
    }

    protected void invalidateAll() {
        // -1L sets every bit of mDirtyFlags before the rebind request; in the data-binding runtime
        // invalidateAll is abstract and each generated binding supplies it.
        invalidate(-1L);
    }

    protected final void invalidate(long flags) {
        mDirtyFlags |= flags;
        requestRebind();
    }

    protected final long takeDirtyFlags() {
        long flags = mDirtyFlags;
        mDirtyFlags = 0L;
        return flags;
    }

    /**
     * Rebinds at once, or when the lifecycle owner reaches STARTED if it has not yet.
     */
    protected void requestRebind() {
        mPendingRebind = true;
        if (mLifecycleOwner != null
                && !mLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        // Runs the bindings at once on the calling thread, whereas the runtime schedules them for
        // the next frame, so several invalidations in a row give one pass there but one pass each
        // here.
        executePendingBindings();
    }

    protected boolean updateLiveDataRegistration(int localFieldId, @Nullable LiveData<?> observable) {
        mInLiveDataRegisterObserver = true;
        try {
            return updateRegistration(localFieldId, observable, true);
        } finally {
            mInLiveDataRegisterObserver = false;
        }
    }

    protected boolean updateRegistration(int localFieldId, @Nullable Observable observable) {
        return updateRegistration(localFieldId, observable, false);
    }

    private boolean updateRegistration(int localFieldId, Object target, boolean liveData) {
        FieldListener current = mLocalFieldObservers[localFieldId];
        if (current != null && current.target == target) {
            return false;
        }
        if (current != null) {
            current.unregister();
            mLocalFieldObservers[localFieldId] = null;
        }
        if (target == null) {
            return current != null;
        }
        FieldListener listener = liveData ? new LiveDataListener(localFieldId) : new PropertyListener(localFieldId);
        mLocalFieldObservers[localFieldId] = listener;
        listener.lifecycleOwner = mLifecycleOwner;
        listener.register(target);
        return true;
    }

    private void handleFieldChange(int localFieldId, Object object, int fieldId) {
        if (mInLiveDataRegisterObserver) {
            return;
        }
        if (onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    protected static boolean safeUnbox(@Nullable Boolean value) {
        return value != null && value;
    }

    protected static int safeUnbox(@Nullable Integer value) {
        return value == null ? 0 : value;
    }

    protected static long safeUnbox(@Nullable Long value) {
        return value == null ? 0L : value;
    }

    /**
     * Sets the text only when it differs, as the text binding adapter does (keeps the cursor of an edited field).
     */
    protected static void setText(@NonNull TextView view, @Nullable CharSequence text) {
        CharSequence old = view.getText();
        if (text == old || (text == null && old.length() == 0)) {
            return;
        }
        if (text instanceof Spanned ? text.equals(old) : TextUtils.equals(text, old)) {
            return;
        }
        view.setText(text);
    }

    protected static void setChecked(@NonNull CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }

    /**
     * Two-way text binding: reports each edit to the listener.
     */
    protected static void setTextWatcher(@NonNull TextView view, @NonNull InverseBindingListener listener) {
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.onChange();
            }
        });
    }

    /**
     * Two-way checked binding: reports each change of the checked state to the listener.
     */
    protected static void setCheckedListener(@NonNull CompoundButton view, @NonNull InverseBindingListener listener) {
        view.setOnCheckedChangeListener((buttonView, isChecked) -> listener.onChange());
    }

    private abstract static class FieldListener {
        final int localFieldId;
        Object target;
        LifecycleOwner lifecycleOwner;

        FieldListener(int localFieldId) {
            this.localFieldId = localFieldId;
        }

        abstract void register(Object target);

        abstract void unregister();

        void setLifecycleOwner(LifecycleOwner owner) {
        }
    }

    /**
     * Holds its binding strongly as an inner class, whereas the runtime's field listeners reach
     * the binding through a weak reference.
     */
    private final class LiveDataListener extends FieldListener implements Observer<Object> {

        LiveDataListener(int localFieldId) {
            super(localFieldId);
        }

        @Override
        void register(Object target) {
            this.target = target;
            if (lifecycleOwner != null) {
                ((LiveData<?>) target).observe(lifecycleOwner, this);
            }
        }

        @Override
        void unregister() {
            if (target != null) {
                ((LiveData<?>) target).removeObserver(this);
            }
            target = null;
        }

        @Override
        void setLifecycleOwner(LifecycleOwner owner) {
            LiveData<?> liveData = (LiveData<?>) target;
            if (liveData != null) {
                liveData.removeObserver(this);
            }
            lifecycleOwner = owner;
            if (liveData != null && owner != null) {
                liveData.observe(owner, this);
            }
        }

        @Override
        public void onChanged(Object value) {
            if (target != null) {
                handleFieldChange(localFieldId, target, 0);
            }
        }
    }

    private final class PropertyListener extends FieldListener {
        private final Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (sender == target) {
                    handleFieldChange(localFieldId, sender, propertyId);
                }
            }
        };

        PropertyListener(int localFieldId) {
            super(localFieldId);
        }

        @Override
        void register(Object target) {
            this.target = target;
            ((Observable) target).addOnPropertyChangedCallback(callback);
        }

        @Override
        void unregister() {
            if (target != null) {
                ((Observable) target).removeOnPropertyChangedCallback(callback);
            }
            target = null;
        }
    }

    private final class OnStartListener implements LifecycleEventObserver {
        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_START) {
                executePendingBindings();
            }
        }
    }
}
