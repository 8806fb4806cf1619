/*
 * Hilt-injectable view model with no dependencies, state or behaviour beyond what BaseViewModel
 * provides.
 */
package com.prisavia.location.module.track.fragment;

import base.BaseViewModel;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

@HiltViewModel
public class TrackDetailViewModel extends BaseViewModel {

    @Inject
    public TrackDetailViewModel() {
    }
}
