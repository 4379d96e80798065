/*
 * Result handler for an update whose outcome no caller waits on; each api outcome writes one log
 * line, with the whole CommonEntity text on failure and the raw message on error.
 */
package com.evmetix.qsports.util;

import api.CommonEntity;

/**
 * Fire-and-forget: every outcome is only logged and nothing is reported to a caller.
 */
class RegionCodeUpdateCallback implements api.ResultCallback{
    @Override public void onSuccess ( String jsonStr ){
        LogUtil.log("UpdateCustRegionCode","success");

    }

    @Override public void onResponse ( CommonEntity commonEntity ){
        LogUtil.log("Failed","请求失败"+commonEntity.toString());

    }

    @Override public void onError ( String errorMsg ){
        LogUtil.log("ERROR","请求错误"+errorMsg);

    }
}
