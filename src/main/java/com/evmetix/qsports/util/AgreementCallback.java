/*
 * Thin relay to the package's ResultCallback that logs every outcome first. The success body is
 * logged with the serviceId7101001 constant in front, and failures are logged under the "qsdev"
 * tag.
 */
package com.evmetix.qsports.util;

import api.CommonEntity;
import api.ServiceIds;

/**
 * Forwards the raw success JSON unchanged; server rejections go to onFailure and transport errors
 * go to onCancel.
 */
class AgreementCallback implements api.ResultCallback{



    private final ResultCallback callback;



    AgreementCallback(ResultCallback callback) {
        this.callback=callback;
    }


    @Override public void onSuccess ( String jsonStr ){

        // Logging comes before the null check, so it runs even when there is no callback.
        LogUtil.log("AddAcctExtAgree", ServiceIds.serviceId7101001+jsonStr);
        // Like the other two paths, this call is skipped when the callback is null.
        if (callback!=null) {
            callback.onSuccess(jsonStr);
        }

    }

    @Override public void onResponse ( CommonEntity commonEntity ){
        LogUtil.log("qsdev", commonEntity.msgText);
        if (callback!=null) {
            callback.onFailure(commonEntity.msgText);
        }
    }

    @Override public void onError ( String errorMsg ){
        LogUtil.log("qsdev", errorMsg);
        if (callback!=null) {
            callback.onCancel(errorMsg);
        }
    }
}
