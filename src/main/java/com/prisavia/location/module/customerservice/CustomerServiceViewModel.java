package com.prisavia.location.module.customerservice;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zhuiji.position.R;

import of.a_2;

import app.livedata.SingleLiveEvent;

import core.AppContext;

import base.BaseViewModel;

@a_2
public class CustomerServiceViewModel extends BaseViewModel {
    public final SingleLiveEvent<?> backEvent = new SingleLiveEvent<>();
    public final MutableLiveData<String> title = new MutableLiveData<>();

    @og.a_2
    public CustomerServiceViewModel() {
        setTitle(AppContext.getContext().getString(R.string.contact_customer_service));
    }

    public LiveData<?> getBackEvent() {
        return backEvent;
    }

    public LiveData<String> getTitle() {
        return title;
    }

    public void emitBackEvent() {
        backEvent.clear();
    }

    public void setTitle(String title) {
        this.title.r(title);
    }
}
