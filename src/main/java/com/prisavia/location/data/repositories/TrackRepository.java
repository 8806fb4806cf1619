package com.prisavia.location.data.repositories;

import api.FriendApi;

import com.prisavia.location.utils.RxResponseUtil;

import common.EmptyRequest;

import i4.r0_2;

import java.util.List;

import model.TrackPoint;

import og.f_2;

import request.TrackRequest;

import response.TrackListMapper;

@f_2
public class TrackRepository {

    public final FriendApi api;

    @og.a_2
    public TrackRepository(FriendApi api) {
        this.api = api;
    }

    public r0_2<List<TrackPoint>> queryTrack(long startTime, long endTime, String groupId) {
        return api.queryTrack(new TrackRequest(startTime, endTime, groupId))
                .p(RxResponseUtil.dataOnlyTransformer(true))
                .Q0(TrackListMapper::toList);
    }

    public r0_2<List<TrackPoint>> fetchAll() {
        return api.fetchTracks(new EmptyRequest())
                .p(RxResponseUtil.dataOnlyTransformer(true))
                .Q0(TrackListMapper::toList);

    }
}
