/*
 * Holds the customer-service screen's title and the back event that the activity observes. The
 * constructor fills the title from a string resource read through AppContext, and setTitle can
 * replace it later.
 */
package com.prisavia.location.module.customerservice;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zhuiji.position.R;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

import app.livedata.SingleLiveEvent;

import core.AppContext;

import base.BaseViewModel;

@HiltViewModel
public class CustomerServiceViewModel extends BaseViewModel {
    public final SingleLiveEvent<?> backEvent = new SingleLiveEvent<>();
    public final MutableLiveData<String> title = new MutableLiveData<>();

    @Inject
    public CustomerServiceViewModel() {
        setTitle(AppContext.getContext().getString(R.string.contact_customer_service));
    }

    /**
     * Returns the event typed as LiveData, so callers cannot set values through this getter's
     * type.
     */
    public LiveData<?> getBackEvent() {
        return backEvent;
    }

    /**
     * Exposed as LiveData; changes go through setTitle, which calls setValue.
     */
    public LiveData<String> getTitle() {
        return title;
    }

    public void emitBackEvent() {
        backEvent.clear();
    }

    public void setTitle(String title) {
        this.title.setValue(title);
    }
}
