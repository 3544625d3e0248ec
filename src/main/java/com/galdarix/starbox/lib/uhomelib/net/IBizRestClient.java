/*
 * Declares the business endpoints as AndroidAnnotations REST methods, each naming an HTTP method,
 * a path under the root and the result bean wrapped in a ResponseEntity. Path placeholders take
 * the String arguments of the same name. The annotation wires in RestClientRequestInterceptor for
 * headers, the Gson converter for bodies and HttpsAllTrustRequestFactory for connections.
 * IBizRestClient_ implements the methods, and through RestClientErrorHandling a caller may install
 * a handler that turns failures into null results.
 */
package com.galdarix.starbox.lib.uhomelib.net;

import com.galdarix.starbox.lib.uhomelib.net.entity.GetUserDeviceListResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostAttrsResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostOpRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostOpResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostSmartCurveResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostSmartCurveSetRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostSmartCurveSetResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostUserOperationHistoryRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostUserOperationHistoryResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.SetRoomRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.SetRoomResultBean;
import com.galdarix.starbox.lib.uhomelib.net.internal.GsonHttpMessageUnicodeConverter;
import com.galdarix.starbox.lib.uhomelib.net.internal.HttpsAllTrustRequestFactory;
import com.galdarix.starbox.lib.uhomelib.net.internal.RestClientRequestInterceptor;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.RequiresHeader;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.androidannotations.api.rest.RestClientRootUrl;
import org.springframework.http.ResponseEntity;

/**
 * The StarBox business API (starac): rooms, the user's devices, operation history, smart curves,
 * device attributes and business operations. Its root is the server setting followed by /starac.
 */
@Rest(
    rootUrl = "/starac",
    interceptors = RestClientRequestInterceptor.class,
    converters = GsonHttpMessageUnicodeConverter.class,
    requestFactory = HttpsAllTrustRequestFactory.class
)
public interface IBizRestClient extends RestClientErrorHandling, RestClientRootUrl {

    /**
     * Sends the room bean as a JSON body; the required headers on every method are the ones
     * RestClientRequestInterceptor fills, and it leaves a header out when its value is empty.
     */
    @Accept(value = "*/*")
    @Post(value = "/users/{userId}/rooms")
    @RequiresHeader(value = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type"})
    public ResponseEntity<SetRoomResultBean> setRoom(SetRoomRequestBean request, String userId);

    /**
     * Plain GET with no body; the device list comes back in the result bean.
     */
    @Accept(value = "*/*")
    @Get(value = "/users/{userId}/devices")
    @RequiresHeader(value = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type"})
    public ResponseEntity<GetUserDeviceListResultBean> getUserDevices(String userId);

    /**
     * The history read goes out as a POST because the year and month travel in the JSON body, not
     * in the query.
     */
    @Accept(value = "*/*")
    @Post(value = "/users/{userId}/history")
    @RequiresHeader(value = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type"})
    public ResponseEntity<PostUserOperationHistoryResultBean> getUserOperationHistory(PostUserOperationHistoryRequestBean request, String userId);

    @Accept(value = "*/*")
    @Get(value = "/devices/{deviceId}/smartCurve")
    @RequiresHeader(value = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type"})
    public ResponseEntity<PostSmartCurveResultBean> querySmartCurve(String deviceId);

    /**
     * Path variables are bound by name, so deviceId may come before userId in the parameters
     * although the path puts userId first.
     */
    @Accept(value = "*/*")
    @Post(value = "/users/{userId}/devices/{deviceId}/smartCurve")
    @RequiresHeader(value = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type"})
    public ResponseEntity<PostSmartCurveSetResultBean> setSmartCurve(PostSmartCurveSetRequestBean request, String deviceId, String userId);

    @Accept(value = "*/*")
    @Get(value = "/devices/{deviceId}/attrs")
    @RequiresHeader(value = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type"})
    public ResponseEntity<PostAttrsResultBean> attrs(String deviceId);

    /**
     * Posts a PostOpRequestBean, holding a command name and its arguments, to one device's op
     * endpoint.
     */
    @Accept(value = "*/*")
    @Post(value = "/devices/{deviceId}/op")
    @RequiresHeader(value = {"appId", "appKey", "appVersion", "clientId", "accessToken", "Content-Type"})
    public ResponseEntity<PostOpResultBean> op(PostOpRequestBean request, String deviceId);
}
