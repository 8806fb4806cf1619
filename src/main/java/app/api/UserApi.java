/*
 * Declares a single POST to service/info that sends a FetchConfigRequest and, once subscribed,
 * emits the ServiceInfo wrapped in BaseResponse.
 */
package app.api;

import com.prisavia.location.base.BaseResponse;

import app.session.ServiceInfo;
import request.FetchConfigRequest;
import io.reactivex.rxjava3.core.Single;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserApi {

    @POST("service/info")
    Single<BaseResponse<ServiceInfo>> getConfig(@Body FetchConfigRequest request);
}
