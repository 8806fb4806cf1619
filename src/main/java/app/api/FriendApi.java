/*
 * Declares the app's Retrofit endpoints for accounts, contacts, help messages, friends, tracks,
 * messages, membership and orders. Every method is a POST whose argument is sent as the request
 * body through the Retrofit converter. Each returns a cold Single that wraps the server reply in
 * BaseResponse, so a request is made only when something subscribes, and again on each new
 * subscription. Paths are relative and resolve against the base URL of whichever Retrofit instance
 * creates this interface. Calls with nothing to send still pass an EmptyRequest body.
 */
package app.api;

import com.prisavia.location.base.BaseResponse;
import com.prisavia.location.data.api.bean.LocationInfo;
import com.prisavia.location.data.api.bean.UserInfo;

import java.util.List;

import request.EmptyRequest;
import app.session.ConfigResponse;
import app.session.ContactsResponse;
import app.session.FreeMemberResult;
import app.session.ItemsResponse;
import app.session.LoginResponse;
import app.session.UserSession;
import request.ConfigTypesRequest;
import request.ItemRequest;
import request.LocationRequest;
import request.LoginRequest;
import request.RegisterRequest;
import request.SendEventRequest;
import request.TokenRequest;
import io.reactivex.rxjava3.core.Single;
import model.TrackPoint;
import request.CodeRequest;
import request.CreateOrderRequest;
import request.IdRequest;
import request.ItemsRequest;
import request.LocationsRequest;
import request.OrderRequest;
import request.PageRequest;
import request.SubmitOrderRequest;
import request.TrackRequest;
import request.UserRequest;
import response.GroupsResponse;
import response.ProductsResponse;
import retrofit2.http.Body;
import retrofit2.http.POST;
import session.SessionData;

public interface FriendApi {

    @POST("user/sms-code")
    Single<BaseResponse<Object>> requestSmsCode(@Body TokenRequest request);

    @POST("user/login")
    Single<BaseResponse<LoginResponse>> login(@Body LoginRequest request);

    /**
     * Posts to user/quick-login and yields the same LoginResponse type as login, so both flows can
     * share the code that handles a signed-in result.
     */
    @POST("user/quick-login")
    Single<BaseResponse<LoginResponse>> register(@Body RegisterRequest request);

    @POST("user/session")
    Single<BaseResponse<UserSession>> fetchLocationState(@Body EmptyRequest request);

    @POST("user/cancel")
    Single<BaseResponse<Object>> cancelAccount(@Body EmptyRequest request);

    @POST("location/upload")
    Single<BaseResponse<List<LocationInfo>>> uploadLocation(@Body LocationRequest request);

    @POST("config/list")
    Single<BaseResponse<ConfigResponse>> fetchConfigs(@Body ConfigTypesRequest request);

    @POST("analytics/client-id")
    Single<BaseResponse<Object>> sendEvent(@Body SendEventRequest request);

    @POST("contact/list")
    Single<BaseResponse<ContactsResponse>> fetchContacts(@Body EmptyRequest request);

    @POST("contact/add")
    Single<BaseResponse<Object>> addContact(@Body ItemRequest request);

    @POST("contact/delete")
    Single<BaseResponse<Object>> removeContact(@Body ItemRequest request);

    @POST("contact/update")
    Single<BaseResponse<Object>> updateContact(@Body ItemRequest request);

    /**
     * Posts under help/ rather than contact/, yet sends the same ItemRequest body type as the
     * contact calls above and gets no typed payload back.
     */
    @POST("help/send-one")
    Single<BaseResponse<Object>> deleteContact(@Body ItemRequest request);

    /**
     * fetchItems has two overloads, and Java picks one by argument type: an EmptyRequest goes to
     * help/send-all and yields app.session.ItemsResponse, while an ItemsRequest goes to
     * message/list and yields response.ItemsResponse.
     */
    @POST("help/send-all")
    Single<BaseResponse<ItemsResponse>> fetchItems(@Body EmptyRequest request);

    @POST("help/send-default")
    Single<BaseResponse<Object>> syncItems(@Body EmptyRequest request);

    @POST("friend/list")
    Single<BaseResponse<List<UserInfo>>> fetchUsers(@Body PageRequest request);

    /**
     * Reads friend/request/list, the list that the accept, reject and send calls below act on, and
     * returns a GroupsResponse for a LocationsRequest body.
     */
    @POST("friend/request/list")
    Single<BaseResponse<GroupsResponse>> fetchLocations(@Body LocationsRequest request);

    @POST("friend/request/accept")
    Single<BaseResponse<Object>> acceptDeal(@Body IdRequest request);

    @POST("friend/request/reject")
    Single<BaseResponse<Object>> rejectDeal(@Body IdRequest request);

    @POST("friend/request/send")
    Single<BaseResponse<Object>> sendCode(@Body CodeRequest request);

    @POST("friend/delete")
    Single<BaseResponse<Object>> unfollow(@Body UserRequest request);

    @POST("friend/block")
    Single<BaseResponse<Object>> updateVisibility(@Body UserRequest request);

    @POST("friend/remark")
    Single<BaseResponse<Object>> updateRemark(@Body UserRequest request);

    @POST("friend/demo")
    Single<BaseResponse<UserInfo>> fetchCurrentUser(@Body EmptyRequest request);

    @POST("track/query")
    Single<BaseResponse<List<TrackPoint>>> queryTrack(@Body TrackRequest request);

    @POST("track/demo")
    Single<BaseResponse<List<TrackPoint>>> fetchTracks(@Body EmptyRequest request);

    /**
     * The ItemsResponse here is written fully qualified because the imported
     * app.session.ItemsResponse already takes the simple name.
     */
    @POST("message/list")
    Single<BaseResponse<response.ItemsResponse>> fetchItems(@Body ItemsRequest request);

    @POST("member/products")
    Single<BaseResponse<ProductsResponse>> fetchProducts(@Body EmptyRequest request);

    @POST("member/promotions")
    Single<BaseResponse<SessionData>> fetchPromotions(@Body EmptyRequest request);

    @POST("member/free")
    Single<BaseResponse<FreeMemberResult>> claimFreeMember(@Body EmptyRequest request);

    /**
     * The order calls return bare String and Boolean payloads rather than response beans.
     */
    @POST("order/create")
    Single<BaseResponse<String>> createOrder(@Body CreateOrderRequest request);

    @POST("order/pay")
    Single<BaseResponse<String>> submitOrder(@Body SubmitOrderRequest request);

    @POST("order/status")
    Single<BaseResponse<Boolean>> checkOrder(@Body OrderRequest request);
}
