/*
 * Holds a browser screen's title and finish event as LiveData. The getters expose both read-only,
 * while setTitle and emitFinishEvent are the only writers here.
 */
package com.prisavia.location.module.browser;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.livedata.SingleLiveEvent;

import base.BaseViewModel;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

@HiltViewModel
public class BrowserViewModel extends BaseViewModel {
    public final SingleLiveEvent<?> finishEvent = new SingleLiveEvent<>();
    public final MutableLiveData<String> title = new MutableLiveData<>();

    @Inject
    public BrowserViewModel() {
    }

    public LiveData<?> getFinishEvent() {
        return finishEvent;
    }

    public LiveData<String> getTitle() {
        return title;
    }

    public void emitFinishEvent() {
        finishEvent.clear();
    }

    public void setTitle(String title) {
        // setValue must run on the main thread; observers receive each title that is set.
        this.title.setValue(title);
    }
}
