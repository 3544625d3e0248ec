package com.galdarix.uhome.usdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.galdarix.uhome.base.api.ErrorConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Result codes from below (native answers, cloud answers) become the app's codes: a known id its
 * constant, an unknown one ERR_INTERNAL that keeps the id, a cloud bind failure the bind error
 * with the cloud's code.
 */
@RunWith(RobolectricTestRunner.class)
public class uSDKErrorConstTest {

    @Test
    public void knownIdsMapToTheirConstantAndUnknownOnesToInternalWithTheId() {
        assertSame(uSDKErrorConst.ERR_USDK_TIMEOUT,
                uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(ErrorConst.ERR_USDK_TIMEOUT.getErrorId())));
        assertSame(uSDKErrorConst.RET_USDK_OK, uSDKErrorConst.getInstance(0));

        uSDKErrorConst unknown = uSDKErrorConst.getInstance(-21103);
        assertSame(uSDKErrorConst.ERR_INTERNAL, unknown);
        assertEquals(-21103, unknown.getErrorId());

        // a later known id is not disturbed by the unknown one
        assertSame(uSDKErrorConst.ERR_USDK_INVALID_PARAM,
                uSDKErrorConst.getInstance(ErrorConst.ERR_USDK_INVALID_PARAM.getErrorId()));
    }

    @Test
    public void cloudBindFailureKeepsTheCloudCode() {
        assertSame(uSDKErrorConst.RET_USDK_OK, uSDKErrorConst.getBindCloudCode(0));
        uSDKErrorConst failed = uSDKErrorConst.getBindCloudCode(22801);
        assertSame(uSDKErrorConst.ERR_USDK_BIND_DEVICE_ERROR, failed);
        assertEquals(22801, failed.getSecondErrorId());
    }
}
