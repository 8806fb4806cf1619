/*
 * Thin wrappers around the two track endpoints: each unwraps the response data and maps it into a
 * list of TrackPoint. Neither chain applies a scheduler transformer, unlike the other repositories
 * here, so the caller's subscription decides the threads.
 */
package com.prisavia.location.data.repositories;

import app.api.FriendApi;

import com.prisavia.location.utils.RxResponseUtil;

import request.EmptyRequest;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import model.TrackPoint;

import javax.inject.Singleton;
import javax.inject.Inject;

import request.TrackRequest;

import response.TrackListMapper;

@Singleton
public class TrackRepository {

    public final FriendApi api;

    @Inject
    public TrackRepository(FriendApi api) {
        this.api = api;
    }

    public Single<List<TrackPoint>> queryTrack(long startTime, long endTime, String groupId) {
        // startTime, endTime and groupId go into TrackRequest unchanged; no range check is made
        // here.
        return api.queryTrack(new TrackRequest(startTime, endTime, groupId))
                .compose(RxResponseUtil.dataOnlyTransformer(true))
                .map(TrackListMapper::toList);
    }

    public Single<List<TrackPoint>> fetchAll() {
        return api.fetchTracks(new EmptyRequest())
                .compose(RxResponseUtil.dataOnlyTransformer(true))
                .map(TrackListMapper::toList);

    }
}
