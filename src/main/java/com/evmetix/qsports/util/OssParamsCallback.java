/*
 * Applies configuration sent by the server. The reply is parsed into an array of parameter
 * objects, and each one whose param_name_en matches a known name writes its cval into the matching
 * static ApiUrls field. Later items win, so two entries with the same name leave the second value
 * in place. On a server failure or a transport error only a log line is written, and ApiUrls keeps
 * its earlier values.
 */
package com.evmetix.qsports.util;

import android.text.TextUtils;

import api.ApiUrls;
import api.CommonEntity;
import api.JsonParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按参数英文名更新服务地址
 */
class OssParamsCallback implements api.ResultCallback{




    /**
     * Each recognised parameter overwrites a static ApiUrls field, so the new addresses affect
     * every later request.
     */
    @Override public void onSuccess ( String jsonStr ){
        if (jsonStr!=null) {
            JSONArray jsonArr = JsonParser.parseAnswerArray(jsonStr);
            // A null or empty array leaves every address as it was.
            if (jsonArr!=null&&jsonArr.length()>0){
                for (int i = 0; i <jsonArr.length() ; i++) {
                    JSONObject item = null;
                    try {
                        // The cast throws ClassCastException, which is not caught here, if an
                        // element is not a JSON object.
                        item = (JSONObject) jsonArr.get(i);
                        // optString yields an empty string when the key is missing, so an item
                        // without cval is skipped below, and one without param_name_en matches no
                        // branch.
                        String value = item.optString("cval");//参数值
                        String name_en = item.optString("param_name_en");//参数英文名

                        // A parameter with an empty value is skipped; the rest are still applied.
                        if (TextUtils.isEmpty(value)){
                            continue;
                        }else if ("oss_download_url".equals(name_en)){
                            // For example, an item with param_name_en "oss_download_url" and cval
                            // v sets ApiUrls.ossBaseUrl to v.
                            ApiUrls.ossBaseUrl =value;
                        }else if ("oss_upload_url".equals(name_en)){
                            ApiUrls.uploadUrl =value;
                        }else if ("pointrule_url".equals(name_en)){
                            ApiUrls.scoreRuleUrl =value;
                        }else if ("apkdownload_index".equals(name_en)){
                            ApiUrls.appDownloadUrl =value;
                        }else if ("helpindex".equals(name_en)){
                            ApiUrls.helpUrl =value;
                        }else if ("weixin_stadiuminfo".equals(name_en)){
                            ApiUrls.stadiumDetailUrl =value;
                        }else if ("physique_detail".equals(name_en)){
                            // Unknown parameter names are ignored.
                            ApiUrls.healthReportUrl =value;
                        }

                    } catch (JSONException e) {
                        // A JSONException while reading one element is printed, and the loop goes
                        // on to the next element.
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    @Override public void onResponse ( CommonEntity commonEntity ){
        LogUtil.log("Failed","请求失败"+commonEntity.toString());

    }

    @Override public void onError ( String errorMsg ){
        LogUtil.log("ERROR","请求错误"+errorMsg);

    }
}
