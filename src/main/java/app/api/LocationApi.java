/*
 * Declares one POST endpoint, app/flag, whose App-Key header value each caller passes with the
 * call, alongside a FlagRequest body.
 */
package app.api;

import com.prisavia.location.base.BaseResponse;

import io.reactivex.rxjava3.core.Single;
import request.FlagRequest;
import response.MembersResponse;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface LocationApi {

    @POST("app/flag")
    Single<BaseResponse<MembersResponse>> checkFlag(@Header("App-Key") String appKey, @Body FlagRequest request);
}
