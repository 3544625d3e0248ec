/*
 * Declares one send per request type plus a picture request, each reporting through the
 * IAccountListener it is given.
 */
package com.galdarix.uhome.account.api.interfaces;

import com.galdarix.uhome.account.model.ReqModel;

/**
 * Sends the account requests over HTTP.
 */
public interface IRequest {

    void httpsPost(ReqModel req, IAccountListener listener);

    void httpsDelete(ReqModel req, IAccountListener listener);

    void httpsGet(ReqModel req, IAccountListener listener);

    void sendRequestPic(ReqModel req, IAccountListener listener);
}
