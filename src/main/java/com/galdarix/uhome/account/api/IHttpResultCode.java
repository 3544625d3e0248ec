package com.galdarix.uhome.account.api;

/**
 * Outcome of a request sent with {@link uAccount#sendCustomRequest(android.content.Context,
 * AccountRequest, IHttpResultCode)}: accountCode is the cloud's retCode (or the transport code);
 * resultCode is 0 on success, 1 when the cloud refused the call (its retCode is not "00000"),
 * -10004 for a timeout and -10000 for another network error (no answer, or a failure status).
 */
public interface IHttpResultCode {

    void onResult(String accountCode, int resultCode);
}
