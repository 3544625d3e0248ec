package com.galdarix.uhome.account.api.interfaces;

import com.galdarix.uhome.account.model.RespCommonModel;

/**
 * Answer of a cloud account request: the body on success ("00000"), the cloud's retCode/retInfo
 * when it refused, or a transport error (-10000, -10004 for a timeout).
 */
public interface IAccountListener {

    void onResponseSuccess(Object data);

    void onResponseFailed(RespCommonModel respCommonModel);

    void onHttpError(RespCommonModel respCommonModel);
}
