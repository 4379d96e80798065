package com.evmetix.qsports.util;

import android.content.Context;

import api.HttpReqHelper;
import api.ServiceIds;

import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.entities.StadiumEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static wrappers around HttpReqHelper.request. Each method builds a parameter map from
 * AppUtils.buildRequestParams for one service id, adds its own fields, converts the map to JSON
 * and relays the three request outcomes to the caller's callback. Every relay checks for a null
 * callback first, so passing null is allowed and simply drops the result.
 */
public class QSportsApi {

    /**
     * Sends an agreement record for the given customer. All values are passed through as given;
     * the error code from a failure is dropped and only the message reaches the callback.
     */
    public static void saveAgreement(Context context,String custId,String agreeType,String agreeId,String agreeTime,String remark,final ResultCallback callback){
        Map<String, Object> map = new HashMap<String, Object>();
        // The base parameters are copied into a wider Map<String, Object>, so the fields below may
        // hold non-string values.
        map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId7101001));
        map.put("cust_id", custId);
        map.put("agreetype", agreeType);
        map.put("agreeid", agreeId);
        map.put("agreetime", agreeTime);
        map.put("remark", remark);

        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId7101001,
                new HttpReqHelper.HttpRequestCallBack() {
                    @Override
                    public void onResultFail(String errCode,String errMsg) {
                        if (callback != null) {
                            callback.onFailure(errMsg);
                        }
                    }

                    @Override
                    public void onResultCancel() {
                        if (callback != null) {
                            // A cancel always reaches the callback with a null message, because
                            // the request helper gives no reason for it.
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onResultSuccess(String jsonStr) {
                        if (callback != null) {
                            callback.onSuccess(jsonStr);
                        }
                    }
                });
    }

    /**
     * Adds a collection entry for the signed-in user. A current user must exist, since its cust_id
     * is read before the request is sent.
     */
    public static void addCollection(final Context context,String collectId,String objectType,final ResultCallback callback){
        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId7101301));
        map.put("cust_id",QSportsApplication.getCurrentUser().getCust_id());
        map.put("collecttype", objectType);
        map.put("collect_id", collectId);
        // The remark field carries the same value as collect_id.
        map.put("remark", collectId);

        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId7101301,
                new HttpReqHelper.HttpRequestCallBack() {
                    @Override
                    public void onResultFail(String errCode,String errMsg) {
                        if (callback != null) {
                            callback.onFailure(errMsg);
                        }
                    }

                    @Override
                    public void onResultCancel() {
                        // With a callback, a cancel is passed on as onCancel(null). Without one, a
                        // toast is shown instead.
                        if (callback != null) {
                            callback.onCancel(null);
                        }else{
                            UiUtil2.showToast(context, "收藏成功");
                        }
                    }

                    @Override
                    public void onResultSuccess(String jsonStr) {
                        // With a callback, the raw JSON is passed on. Without one, only a toast is
                        // shown and the response is not read.
                        if (callback != null) {
                            callback.onSuccess(jsonStr);
                        }else{
                            UiUtil2.showToast(context, "收藏成功");
                        }
                    }
                });
    }

    /**
     * Looks up one record by id. No customer id is sent, so no signed-in user is needed here.
     */
    public static void queryDetailById(final Context context,String collectId,final ResultCallback callback){
        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId7101302));
        map.put("id",collectId);
        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId7101302,
                new HttpReqHelper.HttpRequestCallBack() {
                    @Override
                    public void onResultFail(String errCode,String errMsg) {
                        if (callback != null) {
                            callback.onFailure(errMsg);
                        }
                    }

                    @Override
                    public void onResultCancel() {
                        if (callback != null) {
                            callback.onCancel(null);
                        }else{
                            UiUtil2.showToast(context, "收藏成功");
                        }
                    }

                    @Override
                    public void onResultSuccess(String jsonStr) {
                        if (callback != null) {
                            callback.onSuccess(jsonStr);
                        }else{
                            UiUtil2.showToast(context, "收藏成功");
                        }
                    }
                });
    }

    /**
     * Takes no callback. Every outcome is reported only as a toast on the given context, and the
     * response body is not parsed.
     */
    public static void loadCollectionsByType(final Context context,String collectType){
        // This map comes straight from buildRequestParams and is changed in place. It is not
        // copied into a new map as some other methods here do.
        Map<String, String> map = AppUtils.buildRequestParams(ServiceIds.serviceId7101303);

        map.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
        map.put("collecttype", collectType);

        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body, ServiceIds.serviceId7101303, new HttpReqHelper.HttpRequestCallBack() {
            @Override
            public void onResultFail(String errCode,String errMsg) {
                UiUtil2.showToast(context, errMsg);
            }

            @Override
            public void onResultCancel() {
                UiUtil2.showToast(context, "被取消");
            }

            @Override
            public void onResultSuccess(String jsonStr) {
                UiUtil2.showToast(context, "success");
            }
        });
    }

    /**
     * Needs a signed-in user: both the current cust_id and the other customer's id are sent.
     */
    public static void loadLoverDetail(final Context context,String loverCustId,final ResultCallback callback){
        Map<String, String> map = AppUtils.buildRequestParams(ServiceIds.serviceId7101101);
        map.put("cust_id",QSportsApplication.getCurrentUser().getCust_id());
        map.put("lover_cust_id", loverCustId);
        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId7101101,
                new HttpReqHelper.HttpRequestCallBack() {
                    @Override
                    public void onResultFail(String errCode,String errMsg) {
                        if (callback != null) {
                            callback.onFailure(errMsg);
                        }
                    }

                    @Override
                    public void onResultCancel() {
                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onResultSuccess(String jsonStr) {
                        if (callback != null) {
                            callback.onSuccess(jsonStr);
                        }
                    }
                });
    }

    /**
     * Uses the same parameters as loadLoverDetail, but goes to a different service id.
     */
    public static void loadLoverStatus(final Context context,String loverCustId,final ResultCallback callback){
        Map<String, String> map = AppUtils.buildRequestParams(ServiceIds.serviceId7101102);
        map.put("cust_id",QSportsApplication.getCurrentUser().getCust_id());
        map.put("lover_cust_id", loverCustId);
        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId7101102,
                new HttpReqHelper.HttpRequestCallBack() {
                    @Override
                    public void onResultFail(String errCode,String errMsg) {
                        if (callback != null) {
                            callback.onFailure(errMsg);
                        }
                    }

                    @Override
                    public void onResultCancel() {
                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onResultSuccess(String jsonStr) {
                        if (callback != null) {
                            callback.onSuccess(jsonStr);
                        }
                    }
                });
    }

    /**
     * photonum is turned into a string by concatenation, for example 3 becomes "3".
     */
    public static void submitComment(final Context context,String objType,String objId,String score,String content,int photonum,String photoUrl,final ResultCallback callback){
        Map<String, String> map = AppUtils.buildRequestParams(ServiceIds.serviceId7101401);
        map.put("cust_id",QSportsApplication.getCurrentUser().getCust_id());
        map.put("objtype", objType);
        map.put("objid", objId);
        map.put("score", score);
        map.put("content",content);
        map.put("photonum", photonum+"");
        map.put("photo_url", photoUrl);
        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId7101401,
                new HttpReqHelper.HttpRequestCallBack() {
                    @Override
                    public void onResultFail(String errCode,String errMsg) {
                        if (callback != null) {
                            callback.onFailure(errMsg);
                        }
                    }

                    @Override
                    public void onResultCancel() {
                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onResultSuccess(String jsonStr) {
                        if (callback != null) {
                            callback.onSuccess(jsonStr);
                        }
                    }
                });
    }
    /**
     * Uses the same service id and fields as submitComment, plus orderid.
     */
    public static void submitOrderComment(final Context context,String objType,String objId,String score,String content,int photonum,String photoUrl,String orderId,final ResultCallback callback){
        Map<String, String> map = AppUtils.buildRequestParams(ServiceIds.serviceId7101401);
        map.put("cust_id",QSportsApplication.getCurrentUser().getCust_id());
        map.put("objtype", objType);
        map.put("objid", objId);
        map.put("score", score);
        map.put("content",content);
        map.put("photonum", photonum+"");
        map.put("photo_url", photoUrl);
        map.put("orderid",orderId);
        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId7101401,
                new HttpReqHelper.HttpRequestCallBack() {
                    @Override
                    public void onResultFail(String errCode,String errMsg) {
                        if (callback != null) {
                            callback.onFailure(errMsg);
                        }
                    }

                    @Override
                    public void onResultCancel() {
                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onResultSuccess(String jsonStr) {
                        if (callback != null) {
                            callback.onSuccess(jsonStr);
                        }
                    }
                });
    }

    /**
     * Paging values are passed as strings exactly as the caller gives them. No user id is sent.
     */
    public static void loadComments(final Context context,String objType,String objId,String pageNo,String pageCount,final ResultCallback callback){
        Map<String, String> map = AppUtils.buildRequestParams(ServiceIds.serviceId7101403);
        map.put("objtype", objType);
        map.put("objid", objId);
        map.put("pageno", pageNo);
        map.put("pagecount",pageCount);
        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId7101403,
                new HttpReqHelper.HttpRequestCallBack() {
                    @Override
                    public void onResultFail(String errCode,String errMsg) {
                        if (callback != null) {
                            callback.onFailure(errMsg);
                        }
                    }

                    @Override
                    public void onResultCancel() {
                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onResultSuccess(String jsonStr) {
                        if (callback != null) {
                            callback.onSuccess(jsonStr);
                        }
                    }

                });
    }

    /**
     * Searches stadiums around the selected region's coordinates. The response is parsed into
     * StadiumEntity objects before the callback is called.
     */
    public static  void searchStadiums(final Context context,String name, int pageNo, int pageCount,
                                            final StadiumListCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Created once per call and captured by the success handler, so each search returns a
        // fresh list.
        final List<StadiumEntity> stadiums=new ArrayList<StadiumEntity>();
        map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8501008));
        // The radius is sent as the Integer 100000, not as a string.
        map.put("radius", 100000);
        // Throws NumberFormatException before any request is sent if the region's longitude or
        // latitude is not numeric text.
        map.put("lng", Double.parseDouble(QSportsApplication.getInstance().getSelectedRegion().getLongitude()));
        map.put("lat", Double.parseDouble(QSportsApplication.getInstance().getSelectedRegion().getLatitude()));
        map.put("name", name);
        map.put("pageno", pageNo);
        map.put("pagecount", pageCount);
        map.put("region_code", QSportsApplication.getInstance().getSelectedRegion().getRegion_code());

        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId8501008,
                new HttpReqHelper.HttpRequestCallBack() {
                    @Override
                    public void onResultFail(String strErrorCode,
                                             String strErrorMessage) {
                        if (callback != null) {
                            callback.onError(strErrorMessage);
                        }
                    }

                    @Override
                    public void onResultCancel() {
                        if (callback != null) {
                            // A cancel is reported through onError with a fixed message, because
                            // StadiumListCallback has no cancel method.
                            callback.onError("被取消");
                        }
                    }

                    @Override
                    public void onResultSuccess(String jsonStr) {

                        try {

                            JSONObject jsonRoot = new JSONObject(jsonStr);
                            // getJSONArray throws if the LIST key is missing. The catch below then
                            // only logs, so the callback receives nothing in that case.
                            JSONArray jsonArray = jsonRoot
                                    .getJSONArray(AppResponseKeys.LIST);

                            // Records are added in server order. An empty array still calls
                            // onStadiumsLoaded, with an empty list.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObjRecord = jsonArray
                                        .getJSONObject(i);
                                StadiumEntity stadium = AppHelper
                                        .buildStadiumInfoFromJson(jsonObjRecord);
                                stadiums.add(stadium);
                            }

                            if (callback != null) {
                                callback.onStadiumsLoaded(stadiums);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 提交支付
     *
     * @param orderId
     * @param orderDigest
     * @param payPwd
     * @param validateCodes
     * @param callback
     */
    public static void submitPayment(Context context, String orderId,
                                    String orderDigest, String payPwd,
                                    List<String> validateCodes,
                                    final ResultCallback callback) {
        Map<String, String> map = AppUtils
                .buildRequestParams(ServiceIds.serviceId8601206);

        // Reads the current user's RMB assets, so a user and their asset record must both exist
        // before calling.
        map.put("cust_id", QSportsApplication.getCurrentUser()
                .getCust_id());
        map.put("security_account_code", QSportsApplication
                .getCurrentUser().getRMBAssets().getSecurity_account_code());

        map.put("order_id", orderId);
        map.put("digest_code", orderDigest);

        map.put("pay_code_num", payPwd);
        // Each validation code becomes a numbered key starting at 0. For example, two codes give
        // pay_code_0 and pay_code_1. validateCodes must not be null.
        for (int i = 0; i < validateCodes.size(); i++) {
            map.put("pay_code_" + i, validateCodes.get(i));
        }

        JSONObject body = AppUtils.toJsonObject(map);
        HttpReqHelper.request(context, body,
                ServiceIds.serviceId8601206,
                new HttpReqHelper.HttpRequestCallBack() {
                    @Override
                    public void onResultFail(String strErrorCode,
                                             String strErrorMessage) {
                        if (callback != null) {
                            callback.onFailure(strErrorMessage);
                        }
                    }

                    @Override
                    public void onResultCancel() {
                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onResultSuccess(String jsonStr) {

                        if (callback != null) {
                            callback.onSuccess(jsonStr);
                        }
                    }
                });

    }
    /**
     * 注册推送相关信息到后台
     *
     * @param context
     * @param streamId
     */
    public static void registerPush(Context context, String streamId) {
        Map<String, String> map = AppUtils
                .buildRequestParams(ServiceIds.serviceId7001308);
        map.put("cust_id", QSportsApplication.getCurrentUser()
                .getCust_id());
        map.put("region_code", QSportsApplication.getInstance()
                .getSelectedRegion().getRegion_code());
        map.put("push_android_deviceid", streamId);

        // The push user id comes from the device id helper, while the stream id fills the device
        // id field.
        map.put("push_android_userid", AppUtils.getDeviceId2());

        JSONObject body = AppUtils.toJsonObject(map);

        // The result of this registration is ignored in every case.
        HttpReqHelper.request(context, body,
                ServiceIds.serviceId7001308,
                new HttpReqHelper.HttpRequestCallBack() {
                    @Override
                    public void onResultFail(String strErrorCode,
                                             String strErrorMessage) {
                    }

                    @Override
                    public void onResultCancel() {
                    }

                    @Override
                    public void onResultSuccess(String jsonStr) {
                    }
                });
    }

    /**
     * 绑定场馆
     *
     * @param custIdA
     * @param custIdB
     * @param callback
     */
    public static void bindStadium(Context context, String custIdA, String custIdB,
                                   final ResultCallback callback) {
        // The stadium customer id is sent together with the given customer id, not with the
        // current user's id.
        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8601212));
        map.put("cust_id", custIdA);
        map.put("stadium_cust_id", custIdB);

        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId8601212,
                new HttpReqHelper.HttpRequestCallBack() {
                    @Override
                    public void onResultFail(String strErrorCode,
                                             String strErrorMessage) {
                        if (callback != null) {
                            callback.onFailure(strErrorMessage);
                        }
                    }

                    @Override
                    public void onResultCancel() {
                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onResultSuccess(String jsonStr) {

                        if (callback != null) {
                            callback.onSuccess(jsonStr);
                        }

                    }
                });
    }

    /**
     * 关系查询
     *
     * @param custIdB
     * @param callback
     */
    public static void queryRelation(Context context, String custIdB,
                                     final ResultCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId7101105));
        // Side A of the relation is always the signed-in user.
        map.put("cust_id_a", QSportsApplication.getCurrentUser()
                .getCust_id());
        map.put("cust_id_b", custIdB);

        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId7101105,
                new HttpReqHelper.HttpRequestCallBack() {
                    @Override
                    public void onResultFail(String strErrorCode,
                                             String strErrorMessage) {
                        if (callback != null) {
                            callback.onFailure(strErrorMessage);
                        }
                    }

                    @Override
                    public void onResultCancel() {
                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onResultSuccess(String jsonStr) {

                        if (callback != null) {
                            callback.onSuccess(jsonStr);
                        }

                    }
                });
    }

    /**
     * 查询商铺明细
     *
     * @param shopCode
     * @param callback
     */
    public static void loadShopDetail(Context context, String shopCode,
                                      final ResultCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8601210));
        map.put("cust_id", QSportsApplication.getCurrentUser()
                .getCust_id());
        map.put("shop_code", shopCode);
        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId8601210,
                new HttpReqHelper.HttpRequestCallBack() {
                    @Override
                    public void onResultFail(String strErrorCode,
                                             String strErrorMessage) {
                        if (callback != null) {
                            callback.onFailure(strErrorMessage);
                        }
                    }

                    @Override
                    public void onResultCancel() {
                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onResultSuccess(String jsonStr) {

                        if (callback != null) {
                            callback.onSuccess(jsonStr);
                        }

                    }
                });
    }

    /**
     * 加载oss参数
     */
    public static void loadOssParams(Context context) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId6001304));
        // param_name_en is sent as an empty string. The response is not used.
        map.put("param_code", "oss");
        map.put("param_name_en", "");

        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId6001304,
                new HttpReqHelper.HttpRequestCallBack() {
                    @Override
                    public void onResultFail(String strErrorCode,
                                             String strErrorMessage) {

                    }

                    @Override
                    public void onResultCancel() {

                    }

                    @Override
                    public void onResultSuccess(String jsonStr) {

                    }
                });
    }
    /**
     * 查询文件
     *
     * @param orderId
     * @param fileType
     * @param callback
     */
    public static void loadFiles(Context context, String orderId, String fileType,
                                 final ResultCallback callback) {
        // The order id is sent under the field object_id.
        Map<String, String> map = AppUtils
                .buildRequestParams(ServiceIds.serviceId7002103);

        map.put("filetype", fileType);
        map.put("object_id", orderId);
        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId7002103,
                new HttpReqHelper.HttpRequestCallBack() {
                    @Override
                    public void onResultFail(String strErrorCode,
                                             String strErrorMessage) {
                        if (callback != null) {
                            callback.onFailure(strErrorMessage);
                        }
                    }

                    @Override
                    public void onResultCancel() {
                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onResultSuccess(String jsonStr) {

                        if (callback != null) {
                            callback.onSuccess(jsonStr);
                        }

                    }
                });
    }

    /**
     * 加载系统banner参数
     * @param callback
     */
    public static void loadBannerList(Context context,final ResultCallback callback){
        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId6002603));
        // platform_type is fixed to "1" for every call.
        map.put("platform_type","1");

        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId6002603,
                new HttpReqHelper.HttpRequestCallBack() {

                    @Override
                    public void onResultSuccess(String jsonStr) {
                        if(callback!=null){
                            callback.onSuccess(jsonStr);
                        }
                    }

                    @Override
                    public void onResultFail(String strErrorCode,
                                             String strErrorMessage) {
                        if(callback!=null){
                            callback.onFailure(strErrorMessage);
                        }
                    }

                    @Override
                    public void onResultCancel() {
                        if(callback!=null){
                            callback.onCancel(null);
                        }
                    }

                });
    }


    /**
     * 按场馆查询发售的会员卡种类
     *
     * @param shopCode
     * @param membercardType
     * @param callback
     */
    public static void loadMembercardTypes(Context context, String shopCode,
                                           final String membercardType, final ResultCallback callback) {
        // membercardType is passed through unchanged as a filter.
        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8401006));
        map.put("shop_code", shopCode);
        map.put("membercard_type", membercardType);
        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId8401006,
                new HttpReqHelper.HttpRequestCallBack() {
                    @Override
                    public void onResultFail(String strErrorCode,
                                             String strErrorMessage) {
                        if (callback != null) {
                            callback.onFailure(strErrorMessage);
                        }
                    }

                    @Override
                    public void onResultCancel() {
                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onResultSuccess(String jsonStr) {

                        if (callback != null) {
                            callback.onSuccess(jsonStr);
                        }

                    }
                });

    }

    /**
     * The buy count is sent as a string, exactly as the caller gives it.
     */
    public static void buyMembercard(Context context, String custId,
                                     String id, String membercardType, String buynum,
                                     String shopCode, final ResultCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8401206));
        map.put("cust_id", custId);
        map.put("membercard_id", id);
        map.put("membercard_type", membercardType);
        map.put("buynum", buynum);
        map.put("shop_code", shopCode);

        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId8401206,
                new HttpReqHelper.HttpRequestCallBack() {
                    @Override
                    public void onResultFail(String strErrorCode,
                                             String strErrorMessage) {
                        if (callback != null) {
                            callback.onFailure(strErrorMessage);
                        }
                    }

                    @Override
                    public void onResultCancel() {
                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onResultSuccess(String jsonStr) {

                        if (callback != null) {
                            callback.onSuccess(jsonStr);
                        }

                    }
                });
    }

    /**
     * 加载广告
     *
     * @param regionCode
     * @param advType
     * @param callback
     */
    public static void loadAdverts(Context context, String regionCode,
                                   String advType, final ResultCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId6001004));
        map.put("region_code", regionCode);
        map.put("adv_type", advType);
        // Position, delete flag and paging are fixed. Only the first page of up to 100 adverts is
        // requested.
        map.put("adv_position", "0");
        map.put("delflag", "1");
        map.put("pageno", "1");
        map.put("pagecount", "100");
        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId6001004,
                new HttpReqHelper.HttpRequestCallBack() {
                    @Override
                    public void onResultFail(String strErrorCode,
                                             String strErrorMessage) {
                        if (callback != null) {
                            callback.onFailure(strErrorMessage);
                        }
                    }

                    @Override
                    public void onResultCancel() {
                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onResultSuccess(String jsonStr) {

                        if (callback != null) {
                            callback.onSuccess(jsonStr);
                        }

                    }
                });
    }

    /**
     * 加载广告
     *
     * @param regionCode
     * @param advType
     * @param callback
     */
    public static void loadAdvertsPage(Context context, String regionCode,
                                   String advType, final ResultCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId6001004));
        map.put("region_code", regionCode);
        map.put("adv_type", advType);
        map.put("adv_position", "0");
        map.put("delflag", "1");
        map.put("pageno", "1");
        map.put("pagecount", "100");
        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId6001004,
                new HttpReqHelper.HttpRequestCallBack() {
                    @Override
                    public void onResultFail(String strErrorCode,
                                             String strErrorMessage) {
                        if (callback != null) {
                            callback.onFailure(strErrorMessage);
                        }
                    }

                    @Override
                    public void onResultCancel() {
                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onResultSuccess(String jsonStr) {

                        if (callback != null) {
                            callback.onSuccess(jsonStr);
                        }

                    }
                });
    }

    /**
     * 加载用户账户
     *
     * @param callback
     */
    public static void loadAssets(Context context, final ResultCallback callback) {
        Map<String, String> map = AppUtils
                .buildRequestParams(ServiceIds.serviceId7201501);
        map.put("cust_id", QSportsApplication.getCurrentUser()
                .getCust_id());
        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId7201501,
                new HttpReqHelper.HttpRequestCallBack() {
                    @Override
                    public void onResultFail(String strErrorCode,
                                             String strErrorMessage) {
                        if (callback != null) {
                            callback.onFailure(strErrorMessage);
                        }
                    }

                    @Override
                    public void onResultCancel() {
                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onResultSuccess(String jsonStr) {

                        if (callback != null) {
                            callback.onSuccess(jsonStr);
                        }

                    }
                });
    }

    /**
     * 加载用户账户
     *
     * @param callback
     */
    public static void loadAssetsWithType(Context context, final ResultCallback callback,String assetsType) {
        Map<String, String> map = AppUtils
                .buildRequestParams(ServiceIds.serviceId7201501);
        map.put("cust_id", QSportsApplication.getCurrentUser()
                .getCust_id());
        map.put("assets_type", assetsType);
        // This map is never filled or read.
        final Map<String,String> mRMBAccount = new HashMap<String, String>();
        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId7201501,
                new HttpReqHelper.HttpRequestCallBack() {
                    @Override
                    public void onResultFail(String strErrorCode,
                                             String strErrorMessage) {
                        if (callback != null) {
                            callback.onFailure(strErrorMessage);
                        }
                    }

                    @Override
                    public void onResultCancel() {
                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onResultSuccess(String jsonStr) {

                        if (callback != null) {
                            callback.onSuccess(jsonStr);
                        }
                    }
                });
    }


    public static void loadStadiumDetail(Context context, String stadiumId, String custId,
                                         final ResultCallback callback) {

        // A progress indicator is shown before the request starts; this method does not dismiss
        // it.
        UiUtil2.showProgress(context, "正在查询场馆详情", true);

        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8501004));
        map.put("id", stadiumId);
        map.put("cust_id", custId);

        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId8501004,
                new HttpReqHelper.HttpRequestCallBack() {
                    @Override
                    public void onResultFail(String strErrorCode,
                                             String strErrorMessage) {
                        if (callback != null) {
                            callback.onFailure(strErrorMessage);
                        }
                    }

                    @Override
                    public void onResultCancel() {
                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onResultSuccess(String jsonStr) {

                        if (callback != null) {
                            callback.onSuccess(jsonStr);
                        }

                    }
                });
    }



    /**
     * 查询附近场馆
     *
     * @param lng
     *            经度
     * @param lat
     *            纬度
     * @param sportsType
     *            运动类型
     * @param regionCode
     *            区域编码
     * @param callback
     */
    public static void searchNearbyStadiums(Context context, String lng, String lat,
                                            String sportsType, int regionCode, int pageno, int pagecount,
                                            final ResultCallback callback) {

        // The progress indicator is shown here; this method does not dismiss it.
        UiUtil2.showProgress(context, "努力加载中...", true);

        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(AppUtils
                .buildRequestParams(ServiceIds.serviceId8501011));
        // The radius 5500000 is sent as an Integer. lng and lat are sent as the strings received,
        // and region_code as an int.
        map.put("radius", 5500000);
        map.put("lng", lng);
        map.put("lat", lat);
        map.put("sports_type", sportsType);
        map.put("region_code", regionCode);
        map.put("pageno", pageno);
        map.put("pagecount", pagecount);

        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId8501011,
                new HttpReqHelper.HttpRequestCallBack() {
                    @Override
                    public void onResultFail(String strErrorCode,
                                             String strErrorMessage) {


                        if (callback != null) {
                            callback.onFailure(strErrorMessage);
                        }
                    }

                    @Override
                    public void onResultCancel() {

                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onResultSuccess(String jsonStr) {

                        if (callback != null) {
                            callback.onSuccess(jsonStr);
                        }

                    }
                });
    }
    /**
     * 提交订单
     *
     * @param custId
     *            客户号
     * @param shopCode
     * @param buyNum
     *            购买数量
     * @param payAmt
     *            金额
     * @param callback
     */
    public static void submitStadiumOrder(Context context, String custId,
                                          String shopCode, String buyNum, String payAmt,
                                          final ResultCallback callback) {

        // Shows the progress indicator before submitting; this method does not dismiss it.
        UiUtil2.showProgress(context, "努力加载中...", true);

        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(AppUtils
                .buildRequestParams(ServiceIds.serviceId8401208));
        map.put("cust_id", custId);
        map.put("shop_code", shopCode);
        map.put("buy_num", buyNum);
        map.put("payamt", payAmt);

        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId8401208,
                new HttpReqHelper.HttpRequestCallBack() {
                    @Override
                    public void onResultFail(String strErrorCode,
                                             String strErrorMessage) {


                        if (callback != null) {
                            callback.onFailure(strErrorMessage);
                        }
                    }

                    @Override
                    public void onResultCancel() {

                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onResultSuccess(String jsonStr) {

                        if (callback != null) {
                            callback.onSuccess(jsonStr);
                        }

                    }
                });
    }

    /**
     * 查询用户个人信息
     *
     * @param custId
     * @param callback
     */
    public static void loadCustomerInfo(Context context, String custId,
                                        final ResultCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8601213));
        map.put("cust_id", custId);
        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId8601213,
                new HttpReqHelper.HttpRequestCallBack() {
                    @Override
                    public void onResultFail(String strErrorCode,
                                             String strErrorMessage) {
                        if (callback != null) {
                            callback.onFailure(strErrorMessage);
                        }
                    }

                    @Override
                    public void onResultCancel() {
                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onResultSuccess(String jsonStr) {

                        if (callback != null) {
                            callback.onSuccess(jsonStr);
                        }

                    }
                });
    }

    /**
     * 查询用户账户流水
     *
     * @param assetsType
     *            账户类型
     * @param assetsState
     *            流水记录状态
     * @param pageno
     * @param pagecount
     * @param callback
     */
    public static void loadAssetRecords(Context context, String assetsType,
                                        String assetsState, int pageno, int pagecount,
                                        final ResultCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(AppUtils
                .buildRequestParams(ServiceIds.serviceId7201503));
        map.put("cust_id", QSportsApplication.getCurrentUser()
                .getCust_id());
        map.put("assets_type", assetsType);
        map.put("assets_state", assetsState);
        // pageno and pagecount stay Integers in the map, so they reach toJsonObject as numbers.
        map.put("pageno", pageno);
        map.put("pagecount", pagecount);

        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId7201503,
                new HttpReqHelper.HttpRequestCallBack() {
                    @Override
                    public void onResultFail(String strErrorCode,
                                             String strErrorMessage) {


                        if (callback != null) {
                            callback.onFailure(strErrorMessage);
                        }
                    }

                    @Override
                    public void onResultCancel() {

                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onResultSuccess(String jsonStr) {

                        if (callback != null) {
                            callback.onSuccess(jsonStr);

                        }
                    }

                });


    }
    /**
     * 加载用户钱包子账户
     *
     * @param callback
     *
     */
    public static void loadSecurityAssets(Context context,String securityaccountCode,String assetsType,String assetsState,
                                          final ResultCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId7201502));
        map.put("cust_id", QSportsApplication.getCurrentUser()
                .getCust_id());
        map.put("security_account_code", securityaccountCode);
        map.put("assets_type", assetsType);
        map.put("assets_state", assetsState);
        // Always asks for page 1 with up to 100 records.
        map.put("pageno", 1);
        map.put("pagecount", 100);

        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId7201502,
                new HttpReqHelper.HttpRequestCallBack() {
                    @Override
                    public void onResultFail(String strErrorCode,
                                             String strErrorMessage) {


                        if (callback != null) {
                            callback.onFailure(strErrorMessage);
                        }
                    }

                    @Override
                    public void onResultCancel() {

                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onResultSuccess(String jsonStr) {

                        if (callback != null) {
                            callback.onSuccess(jsonStr);

                        }
                    }

                });


    }

}
