/*
 * Builds and sends the app's service requests. Every public request method starts from the base
 * parameters AppUtils.buildRequestParams gives for one service id, adds its own fields, turns the
 * map into a JSONObject and passes it to HttpReqHelper.request with a result handler. Apart from
 * the handlers in loadCollectionsByType and registerPush, the inline handlers map onResponse to
 * onFailure with the entity's msgText, onError to onCancel(null) and onSuccess to the raw JSON.
 * Many methods read the signed-in user's cust_id or the selected region from QSportsApplication;
 * if those getters return null, the chained call throws NullPointerException. The later methods
 * share the params, userParams and relay helpers.
 */
package com.evmetix.qsports.util;

import android.app.AlertDialog;
import android.app.Dialog;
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
 * and relays the three request outcomes to the caller's callback. The relays written here check
 * for a null callback first; addCollection's AddCollectionCallback needs a callback.
 */
public class QSportsApi {

    /**
     * Sends the agreement fields under ServiceIds.serviceId7101001 for the custId passed in, not
     * for the signed-in user; the inline handler is the relay pattern most older methods below
     * repeat.
     */
    public static void saveAgreement(Context context,String custId,String agreeType,String agreeId,String agreeTime,String remark,final ResultCallback callback){
        Map<String, Object> map = new HashMap<String, Object>();
        // The base parameters go in first, so any field put afterwards replaces a base entry with
        // the same key.
        map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId7101001));
        map.put("cust_id", custId);
        map.put("agreetype", agreeType);
        map.put("agreeid", agreeId);
        map.put("agreetime", agreeTime);
        map.put("remark", remark);

        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId7101001,
                new api.ResultCallback() {
                    @Override
                    public void onResponse(api.CommonEntity entity) {
                        if (callback != null) {
                            // onResponse counts as a failure for the caller, and only the entity's
                            // msgText is handed on.
                            callback.onFailure(entity.msgText);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (callback != null) {
                            // A cancel always reaches the callback with a null message; the error
                            // text is dropped.
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onSuccess(String jsonStr) {
                        // The JSON string is passed on unparsed; reading it is left to the caller.
                        if (callback != null) {
                            callback.onSuccess(jsonStr);
                        }
                    }
                });
    }

    /**
     * Sends collect_id and collecttype from the arguments with the signed-in user's cust_id, and
     * fills remark with collectId as well; the outcome goes to AddCollectionCallback together with
     * the context and the caller's callback.
     */
    public static void addCollection(final Context context,String collectId,String objectType,final ResultCallback callback){
        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId7101301));
        map.put("cust_id",QSportsApplication.getCurrentUser().getCust_id());
        map.put("collecttype", objectType);
        map.put("collect_id", collectId);
        map.put("remark", collectId);

        JSONObject body = AppUtils.toJsonObject(map);

        // Unlike the inline relays, this request's result handling lives entirely in
        // AddCollectionCallback.
        HttpReqHelper.request(context, body,
                ServiceIds.serviceId7101301,
                new AddCollectionCallback(context, callback));
    }

    /**
     * Cancels the favorite with this id and drops it from the cached favorites. No customer id is
     * sent, so no signed-in user is needed here.
     */
    public static void queryDetailById(final Context context,String collectId,final ResultCallback callback){
        // Only the base parameters and the id are sent under serviceId7101302; collectId is also
        // handed to CancelCollectionCallback along with the caller's callback and context.
        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId7101302));
        map.put("id",collectId);
        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId7101302,
                new CancelCollectionCallback(callback, collectId, context));
    }

    /**
     * Queries the signed-in user's collections of one collecttype but takes no callback, so every
     * outcome ends as a toast and the JSON reaches no caller.
     */
    public static void loadCollectionsByType(final Context context,String collectType){
        // This map is the one buildRequestParams returns, typed Map<String, String>, so only
        // string values can be added to it.
        Map<String, String> map = AppUtils.buildRequestParams(ServiceIds.serviceId7101303);

        map.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
        map.put("collecttype", collectType);

        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body, ServiceIds.serviceId7101303, new api.ResultCallback() {
            @Override
            public void onResponse(api.CommonEntity entity) {
                UiUtil2.showToast(context, entity.msgText);
            }

            @Override
            public void onError(String errorMsg) {
                // A network error shows the fixed text 被取消 instead of errorMsg.
                UiUtil2.showToast(context, "被取消");
            }

            @Override
            public void onSuccess(String jsonStr) {
                // Success shows the literal text success; jsonStr is not used.
                UiUtil2.showToast(context, "success");
            }
        });
    }

    /**
     * Same relay pattern as saveAgreement, under serviceId7101101: cust_id is the signed-in user
     * and lover_cust_id the other customer.
     */
    public static void loadLoverDetail(final Context context,String loverCustId,final ResultCallback callback){
        Map<String, String> map = AppUtils.buildRequestParams(ServiceIds.serviceId7101101);
        map.put("cust_id",QSportsApplication.getCurrentUser().getCust_id());
        map.put("lover_cust_id", loverCustId);
        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId7101101,
                new api.ResultCallback() {
                    @Override
                    public void onResponse(api.CommonEntity entity) {
                        if (callback != null) {
                            callback.onFailure(entity.msgText);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onSuccess(String jsonStr) {
                        if (callback != null) {
                            callback.onSuccess(jsonStr);
                        }
                    }
                });
    }

    /**
     * Sends the same two ids as loadLoverDetail, under serviceId7101102 instead.
     */
    public static void loadLoverStatus(final Context context,String loverCustId,final ResultCallback callback){
        Map<String, String> map = AppUtils.buildRequestParams(ServiceIds.serviceId7101102);
        map.put("cust_id",QSportsApplication.getCurrentUser().getCust_id());
        map.put("lover_cust_id", loverCustId);
        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId7101102,
                new api.ResultCallback() {
                    @Override
                    public void onResponse(api.CommonEntity entity) {
                        if (callback != null) {
                            callback.onFailure(entity.msgText);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onSuccess(String jsonStr) {
                        if (callback != null) {
                            callback.onSuccess(jsonStr);
                        }
                    }
                });
    }

    /**
     * Posts a comment on objtype/objid with score, content, photo count and photo_url from the
     * signed-in user; every value in this map must be a string.
     */
    public static void submitComment(final Context context,String objType,String objId,String score,String content,int photonum,String photoUrl,final ResultCallback callback){
        Map<String, String> map = AppUtils.buildRequestParams(ServiceIds.serviceId7101401);
        map.put("cust_id",QSportsApplication.getCurrentUser().getCust_id());
        map.put("objtype", objType);
        map.put("objid", objId);
        map.put("score", score);
        map.put("content",content);
        // photonum is turned into a string because the map only takes strings, so 3 becomes "3".
        map.put("photonum", photonum+"");
        map.put("photo_url", photoUrl);
        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId7101401,
                new api.ResultCallback() {
                    @Override
                    public void onResponse(api.CommonEntity entity) {
                        if (callback != null) {
                            callback.onFailure(entity.msgText);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onSuccess(String jsonStr) {
                        if (callback != null) {
                            callback.onSuccess(jsonStr);
                        }
                    }
                });
    }
    /**
     * Sends every field submitComment sends, under the same service id, plus an orderid field.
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
                new api.ResultCallback() {
                    @Override
                    public void onResponse(api.CommonEntity entity) {
                        if (callback != null) {
                            callback.onFailure(entity.msgText);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onSuccess(String jsonStr) {
                        if (callback != null) {
                            callback.onSuccess(jsonStr);
                        }
                    }
                });
    }

    /**
     * Pages through comments on one object; pageNo and pageCount are passed as the caller's
     * strings, and no customer id is sent.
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
                new api.ResultCallback() {
                    @Override
                    public void onResponse(api.CommonEntity entity) {
                        if (callback != null) {
                            callback.onFailure(entity.msgText);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onSuccess(String jsonStr) {
                        if (callback != null) {
                            callback.onSuccess(jsonStr);
                        }
                    }

                });
    }

    /**
     * Searches stadiums by name around the selected region's coordinates with a fixed radius of
     * 100000 and the region code. Results go to StadiumSearchCallback, which receives this call's
     * list and the StadiumListCallback in place of a ResultCallback.
     */
    public static  void searchStadiums(final Context context,String name, int pageNo, int pageCount,
                                            final StadiumListCallback callback) {
        Map<String, Object> map = new HashMap<String, Object>();
        // A fresh list for each call, handed to StadiumSearchCallback; it is empty when the
        // request is sent.
        final List<StadiumEntity> stadiums=new ArrayList<StadiumEntity>();
        map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8501008));
        map.put("radius", 100000);
        // Longitude and latitude are kept as strings on the region and parsed here; a null or
        // non-numeric value makes Double.parseDouble throw before any request is sent.
        map.put("lng", Double.parseDouble(QSportsApplication.getInstance().getSelectedRegion().getLongitude()));
        map.put("lat", Double.parseDouble(QSportsApplication.getInstance().getSelectedRegion().getLatitude()));
        map.put("name", name);
        // pageNo and pageCount go in as Integer values, which the Object-typed map allows.
        map.put("pageno", pageNo);
        map.put("pagecount", pageCount);
        map.put("region_code", QSportsApplication.getInstance().getSelectedRegion().getRegion_code());

        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId8501008,
                new StadiumSearchCallback(stadiums, callback));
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
        // Pays one order for the signed-in user; getCurrentUser() and its getRMBAssets() must both
        // be non-null, because cust_id and security_account_code are read from them.
        Map<String, String> map = AppUtils
                .buildRequestParams(ServiceIds.serviceId8601206);

        map.put("cust_id", QSportsApplication.getCurrentUser()
                .getCust_id());
        map.put("security_account_code", QSportsApplication
                .getCurrentUser().getRMBAssets().getSecurity_account_code());

        map.put("order_id", orderId);
        map.put("digest_code", orderDigest);

        // The payPwd argument travels under the key pay_code_num.
        map.put("pay_code_num", payPwd);
        // Each validation code gets its own numbered key, so codes ["12","34"] become
        // pay_code_0="12" and pay_code_1="34"; an empty list adds none, and a null list throws
        // NullPointerException.
        for (int i = 0; i < validateCodes.size(); i++) {
            map.put("pay_code_" + i, validateCodes.get(i));
        }

        JSONObject body = AppUtils.toJsonObject(map);
        HttpReqHelper.request(context, body,
                ServiceIds.serviceId8601206,
                new api.ResultCallback() {
                    @Override
                    public void onResponse(api.CommonEntity entity) {
                        if (callback != null) {
                            callback.onFailure(entity.msgText);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onSuccess(String jsonStr) {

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
        // Registers push details for the signed-in user and the selected region; every handler
        // body is empty, so the caller learns nothing of the outcome.
        Map<String, String> map = AppUtils
                .buildRequestParams(ServiceIds.serviceId7001308);
        map.put("cust_id", QSportsApplication.getCurrentUser()
                .getCust_id());
        map.put("region_code", QSportsApplication.getInstance()
                .getSelectedRegion().getRegion_code());
        // streamId fills push_android_deviceid, while AppUtils.getDeviceId2() fills
        // push_android_userid.
        map.put("push_android_deviceid", streamId);

        map.put("push_android_userid", AppUtils.getDeviceId2());

        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId7001308,
                new api.ResultCallback() {
                    @Override
                    public void onResponse(api.CommonEntity entity) {
                    }

                    @Override
                    public void onError(String errorMsg) {
                    }

                    @Override
                    public void onSuccess(String jsonStr) {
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
        // Sends custIdA as cust_id and custIdB as stadium_cust_id; both ids come from the caller,
        // so the signed-in user is not read.
        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8601212));
        map.put("cust_id", custIdA);
        map.put("stadium_cust_id", custIdB);

        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId8601212,
                new api.ResultCallback() {
                    @Override
                    public void onResponse(api.CommonEntity entity) {
                        if (callback != null) {
                            callback.onFailure(entity.msgText);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onSuccess(String jsonStr) {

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
        // Puts the signed-in user in cust_id_a and custIdB in cust_id_b; this method fixes that
        // order of the two ids.
        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId7101105));
        map.put("cust_id_a", QSportsApplication.getCurrentUser()
                .getCust_id());
        map.put("cust_id_b", custIdB);

        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId7101105,
                new api.ResultCallback() {
                    @Override
                    public void onResponse(api.CommonEntity entity) {
                        if (callback != null) {
                            callback.onFailure(entity.msgText);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onSuccess(String jsonStr) {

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
        // Looks up a shop by shop_code and sends the signed-in user's cust_id with it.
        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8601210));
        map.put("cust_id", QSportsApplication.getCurrentUser()
                .getCust_id());
        map.put("shop_code", shopCode);
        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId8601210,
                new api.ResultCallback() {
                    @Override
                    public void onResponse(api.CommonEntity entity) {
                        if (callback != null) {
                            callback.onFailure(entity.msgText);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onSuccess(String jsonStr) {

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
        // Requests the parameter group whose param_code is oss; there is no caller callback, so
        // OssParamsCallback alone receives the outcome.
        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId6001304));
        // param_name_en is sent as an empty string. OssParamsCallback applies the answer to ApiUrls.
        map.put("param_code", "oss");
        map.put("param_name_en", "");

        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId6001304,
                new OssParamsCallback());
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
        // Lists files of one filetype for an object; the orderId argument is sent as object_id.
        Map<String, String> map = AppUtils
                .buildRequestParams(ServiceIds.serviceId7002103);

        map.put("filetype", fileType);
        map.put("object_id", orderId);
        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId7002103,
                new api.ResultCallback() {
                    @Override
                    public void onResponse(api.CommonEntity entity) {
                        if (callback != null) {
                            callback.onFailure(entity.msgText);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onSuccess(String jsonStr) {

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
        // Fetches banners with platform_type fixed to "1"; the handler lists onSuccess first, but
        // it maps the three outcomes the same way as the other relays.
        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId6002603));
        map.put("platform_type","1");

        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId6002603,
                new api.ResultCallback() {

                    @Override
                    public void onSuccess(String jsonStr) {
                        if(callback!=null){
                            callback.onSuccess(jsonStr);
                        }
                    }

                    @Override
                    public void onResponse(api.CommonEntity entity) {
                        if(callback!=null){
                            callback.onFailure(entity.msgText);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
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
        // Asks which membercard kinds one shop sells, filtered by membercard_type; no customer id
        // is sent.
        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8401006));
        map.put("shop_code", shopCode);
        map.put("membercard_type", membercardType);
        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId8401006,
                new api.ResultCallback() {
                    @Override
                    public void onResponse(api.CommonEntity entity) {
                        if (callback != null) {
                            callback.onFailure(entity.msgText);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onSuccess(String jsonStr) {

                        if (callback != null) {
                            callback.onSuccess(jsonStr);
                        }

                    }
                });

    }

    /**
     * Orders buynum cards of one membercard id and type at a shop for the custId given; buynum
     * stays the string the caller passes.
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
                new api.ResultCallback() {
                    @Override
                    public void onResponse(api.CommonEntity entity) {
                        if (callback != null) {
                            callback.onFailure(entity.msgText);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onSuccess(String jsonStr) {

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
        // Requests adverts of advType for a region with fixed filters: adv_position "0", delflag
        // "1", page "1" and pagecount "100".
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
                new api.ResultCallback() {
                    @Override
                    public void onResponse(api.CommonEntity entity) {
                        if (callback != null) {
                            callback.onFailure(entity.msgText);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onSuccess(String jsonStr) {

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
        // Sends the same fields and fixed filters as loadAdverts, including page "1" with
        // pagecount "100".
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
                new api.ResultCallback() {
                    @Override
                    public void onResponse(api.CommonEntity entity) {
                        if (callback != null) {
                            callback.onFailure(entity.msgText);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onSuccess(String jsonStr) {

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
        // Loads the signed-in user's accounts; the answer goes to AccountAssetsCallback, which
        // holds the caller's callback.
        Map<String, String> map = AppUtils
                .buildRequestParams(ServiceIds.serviceId7201501);
        map.put("cust_id", QSportsApplication.getCurrentUser()
                .getCust_id());
        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId7201501,
                new AccountAssetsCallback(callback));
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
        // assets_type narrows the query that loadAssets sends to one kind of account.
        map.put("assets_type", assetsType);
        // AccountAssetsByTypeCallback fills this map by asset type and stores it on the current user.
        final Map<String,String> mRMBAccount = new HashMap<String, String>();
        JSONObject body = AppUtils.toJsonObject(map);

        // AccountAssetsByTypeCallback receives the caller's callback and the new, empty map built
        // for this call.
        HttpReqHelper.request(context, body,
                ServiceIds.serviceId7201501,
                new AccountAssetsByTypeCallback(callback, mRMBAccount));
    }


    public static void loadStadiumDetail(Context context, String stadiumId, String custId,
                                         final ResultCallback callback) {

        // A progress indicator is shown before the request starts; StadiumDetailCallback dismisses it when the
        // answer arrives.
        UiUtil2.showProgress(context, "正在查询场馆详情", true);

        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8501004));
        // stadiumId and custId both come from the caller; the signed-in user is not read here.
        map.put("id", stadiumId);
        map.put("cust_id", custId);

        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId8501004,
                new StadiumDetailCallback(callback));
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

        // The progress indicator goes up before the request map is built.
        UiUtil2.showProgress(context, "努力加载中...", true);

        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(AppUtils
                .buildRequestParams(ServiceIds.serviceId8501011));
        // The radius is fixed at 5500000 here, against 100000 in searchStadiums; lng and lat go in
        // as the strings given, while regionCode, pageno and pagecount go in as Integer values.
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
                new api.ResultCallback() {
                    @Override
                    public void onResponse(api.CommonEntity entity) {


                        if (callback != null) {
                            callback.onFailure(entity.msgText);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {

                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onSuccess(String jsonStr) {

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

        // Shows the progress indicator before submitting; StadiumOrderCallback dismisses it when the answer arrives.
        UiUtil2.showProgress(context, "努力加载中...", true);

        // Sends custId, shop_code, buy_num and payamt as the caller's strings;
        // StadiumOrderCallback receives the outcome.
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
                new StadiumOrderCallback(callback));
    }

    /**
     * 查询用户个人信息
     *
     * @param custId
     * @param callback
     */
    public static void loadCustomerInfo(Context context, String custId,
                                        final ResultCallback callback) {
        // Fetches one customer's details by the custId given, which need not be the signed-in
        // user.
        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8601213));
        map.put("cust_id", custId);
        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId8601213,
                new api.ResultCallback() {
                    @Override
                    public void onResponse(api.CommonEntity entity) {
                        if (callback != null) {
                            callback.onFailure(entity.msgText);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onSuccess(String jsonStr) {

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
        // Pages through the signed-in user's account records filtered by assets_type and
        // assets_state; pageno and pagecount go in as Integer values.
        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(AppUtils
                .buildRequestParams(ServiceIds.serviceId7201503));
        map.put("cust_id", QSportsApplication.getCurrentUser()
                .getCust_id());
        map.put("assets_type", assetsType);
        map.put("assets_state", assetsState);
        map.put("pageno", pageno);
        map.put("pagecount", pagecount);

        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId7201503,
                new api.ResultCallback() {
                    @Override
                    public void onResponse(api.CommonEntity entity) {


                        if (callback != null) {
                            callback.onFailure(entity.msgText);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {

                        if (callback != null) {
                            callback.onCancel(null);
                        }
                    }

                    @Override
                    public void onSuccess(String jsonStr) {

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
        // Lists the signed-in user's entries under one security account code, filtered by type and
        // state, and the results go to SecurityAssetsCallback.
        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId7201502));
        map.put("cust_id", QSportsApplication.getCurrentUser()
                .getCust_id());
        map.put("security_account_code", securityaccountCode);
        map.put("assets_type", assetsType);
        map.put("assets_state", assetsState);
        // Paging is fixed to page 1 with pagecount 100 on every call.
        map.put("pageno", 1);
        map.put("pagecount", 100);

        JSONObject body = AppUtils.toJsonObject(map);

        HttpReqHelper.request(context, body,
                ServiceIds.serviceId7201502,
                new SecurityAssetsCallback(callback));


    }

    // **************************************************************************
    //  Calls that only the newer screens make (third-party accounts, search,
    //  shares, coupons, pay rewards, themes, gift packs, lucky games, teachers)
    // **************************************************************************

    /**
     * The reward dialog queryPayReward shows when paying an order earned lucky-game draws; the
     * caller sets its dismiss listener and clears it.
     */
    public static Dialog rewardDialog;

    /**
     * Sends one request and relays its three outcomes to the callback (which may be null).
     */
    private static void relay(Context context, String serviceId, Map<String, Object> map,
                              ResultCallback callback) {
        // The JSON body is built here from the finished map, so callers only fill in fields; the
        // callback passed in is wrapped in RelayCallback.
        HttpReqHelper.request(context, AppUtils.toJsonObject(map), serviceId, new RelayCallback(callback));
    }

    private static Map<String, Object> params(String serviceId) {
        // Copying into a Map<String, Object> lets callers add Integer values such as pageno
        // without converting them, and any key put after this copy replaces a base key of the same
        // name.
        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(AppUtils.buildRequestParams(serviceId));
        return map;
    }

    private static Map<String, Object> userParams(String serviceId) {
        Map<String, Object> map = params(serviceId);
        // Each request built from this helper carries the signed-in user's cust_id; methods that
        // need another customer id, such as queryCoupons, start from params instead.
        map.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
        return map;
    }

    /** 查询当前用户绑定的第三方账号 (BindInfo7001222) */
    public static void queryThirdBindInfo(Context context, ResultCallback callback) {
        // The literal "7001222" is used both as the service id and for the base parameters, so the
        // two match only while both are written the same.
        relay(context, "7001222", userParams("7001222"), callback);
    }

    /** 绑定第三方账号；thirdType 1 QQ，3 微博，5 微信 */
    public static void bindThirdAccount(Context context, String userId, String thirdType,
                                        String userName, ResultCallback callback) {
        // userId is sent as thirdaccount and userName as third_nikename; accounttype takes the
        // thirdType code.
        Map<String, Object> map = userParams(ServiceIds.serviceId7001203);
        map.put("thirdaccount", userId);
        map.put("accounttype", thirdType);
        map.put("third_nikename", userName);
        relay(context, ServiceIds.serviceId7001203, map, callback);
    }

    public static void unbindThirdAccount(Context context, String thirdType, String openid,
                                          ResultCallback callback) {
        // The openid argument is sent as thirdaccount next to the accounttype code; userParams
        // adds the signed-in user's cust_id.
        Map<String, Object> map = userParams(ServiceIds.serviceId7001302);
        map.put("accounttype", thirdType);
        map.put("thirdaccount", openid);
        relay(context, ServiceIds.serviceId7001302, map, callback);
    }

    /** 取验证码请求要带的 tokendata */
    public static void getToken(ResultCallback callback) {
        // Takes no Context: the application instance is passed in its place, and only the base
        // parameters are sent.
        relay(QSportsApplication.getInstance(), ServiceIds.serviceId7001201,
                params(ServiceIds.serviceId7001201), callback);
    }

    /** 第三方登录后绑定手机号；返回 A[0].pwd */
    public static void bindPhone(Context context, String phone, String dataValid, String checkToken,
                                 String code, String accountType, String thirdAccount, String pwd,
                                 String thirdNickname, ResultCallback callback) {
        // Starts from params, so no cust_id is sent; the phone, the verification fields and the
        // third-party account all come from the arguments.
        Map<String, Object> map = params(ServiceIds.serviceId7001202);
        map.put("mobileno", phone);
        map.put("datavalid", dataValid);
        map.put("checktoken", checkToken);
        // The verification code travels under the key datas, next to datavalid and checktoken.
        map.put("datas", code);
        map.put("accounttype", accountType);
        map.put("thirdaccount", thirdAccount);
        map.put("pwd", pwd);
        map.put("third_nikename", thirdNickname);
        relay(context, ServiceIds.serviceId7001202, map, callback);
    }

    /** 按标题搜索赛事 (Resp8001003) */
    public static void searchGames(Context context, String title, int pageNo, int pageCount,
                                   ResultCallback callback) {
        // Searches within the selected region only; pageNo and pageCount stay Integer values in
        // the map.
        Map<String, Object> map = params(ServiceIds.serviceId8001007);
        map.put("title", title);
        map.put("region_code", QSportsApplication.getInstance().getSelectedRegion().getRegion_code());
        map.put("pageno", pageNo);
        map.put("pagecount", pageCount);
        relay(context, ServiceIds.serviceId8001007, map, callback);
    }

    /** 按标题搜索约运动 (Resp8301004) */
    public static void searchYyd(Context context, String title, int pageNo, int pageCount,
                                 ResultCallback callback) {
        // Built like searchGames, but under serviceId8301003 and with delflag fixed to "1".
        Map<String, Object> map = params(ServiceIds.serviceId8301003);
        map.put("title", title);
        map.put("delflag", "1");
        map.put("region_code", QSportsApplication.getInstance().getSelectedRegion().getRegion_code());
        map.put("pageno", pageNo);
        map.put("pagecount", pageCount);
        relay(context, ServiceIds.serviceId8301003, map, callback);
    }

    /** 记录一次分享；objType 4 投票，8 战队 */
    public static void recordShare(Context context, String objId, String shareType, String objType,
                                   ResultCallback callback) {
        // The share is recorded with the signed-in user's cust_id and the objid, share_type and
        // objtype from the arguments.
        Map<String, Object> map = userParams(ServiceIds.serviceId7102002);
        map.put("objid", objId);
        map.put("share_type", shareType);
        map.put("objtype", objType);
        relay(context, ServiceIds.serviceId7102002, map, callback);
    }

    /** 可用于本场馆订单的优惠券 (Resp7201502，assets_type 12) */
    public static void queryCoupons(Context context, String custId, String shopCustId, String assetsType,
                                    String regionCode, String sportsType, ResultCallback callback) {
        // Starts from params and puts custId explicitly, so the customer can differ from the
        // signed-in user; shop_cust_id, region and sports type narrow the result.
        Map<String, Object> map = params(ServiceIds.serviceId7201502);
        map.put("cust_id", custId);
        map.put("shop_cust_id", shopCustId);
        map.put("assets_type", assetsType);
        // assets_state and security_account_code are both fixed to "0", and paging to page 1 with
        // pagecount 100.
        map.put("assets_state", "0");
        map.put("security_account_code", "0");
        map.put("region_code", regionCode);
        map.put("sports_type", sportsType);
        map.put("pageno", 1);
        map.put("pagecount", 100);
        relay(context, ServiceIds.serviceId7201502, map, callback);
    }

    /**
     * Asks which lucky-game draws paying this order earned (operate_type 2 in a scene). When there
     * are some, rewardDialog tells the user before the callback runs; an empty answer means none.
     */
    public static void queryPayReward(final Context context, String orderId, String operateType,
                                      String scenes, final ResultCallback callback) {
        // Sends the signed-in user's cust_id with order_id, operate_type and scenes_for under the
        // literal service id "7301208".
        Map<String, Object> map = userParams("7301208");
        map.put("order_id", orderId);
        map.put("operate_type", operateType);
        map.put("scenes_for", scenes);
        // The caller's callback is wrapped in a ResultCallback of this class, so the reward check
        // runs before the caller is told of the success.
        relay(context, "7301208", map, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // A null result from parseAnswerArray or an empty array skips the dialog and goes
                // straight to the caller's onSuccess.
                JSONArray rewards = api.JsonParser.parseAnswerArray(result);
                if (rewards != null && rewards.length() > 0) {
                    // The draws are summed over every entry: reward_value 2 and 1 give times 3,
                    // shown in one message; a missing reward_value counts as 0 through optInt.
                    int times = 0;
                    for (int i = 0; i < rewards.length(); i++) {
                        times += rewards.optJSONObject(i).optInt("reward_value");
                    }
                    // Each qualifying call replaces the static rewardDialog with a new dialog
                    // built on this context; the OK button has no listener, so pressing it only
                    // closes the dialog.
                    rewardDialog = new AlertDialog.Builder(context)
                            .setMessage("支付成功，恭喜您获得" + times + "次抽奖机会！")
                            .setPositiveButton("确定", null).create();
                    rewardDialog.show();
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            // Failure and cancel pass straight through with their messages, with no dialog shown.
            @Override
            public void onFailure(String errMessage) {
                if (callback != null) {
                    callback.onFailure(errMessage);
                }
            }

            @Override
            public void onCancel(String errMessage) {
                if (callback != null) {
                    callback.onCancel(errMessage);
                }
            }
        });
    }

    /** 专题 (Theme8901004)：themeId 相关的专题 */
    public static void queryThemeParts(Context context, String themeId, int pageNo, int pageCount,
                                       ResultCallback callback) {
        // Uses the same literal service id as queryThemeById; the two differ only in keying the
        // request by theme_id instead of id.
        Map<String, Object> map = params("8901004");
        map.put("theme_id", themeId);
        map.put("pageno", pageNo);
        map.put("pagecount", pageCount);
        relay(context, "8901004", map, callback);
    }

    /** 一个专题 (Theme8901004) */
    public static void queryThemeById(Context context, String id, int pageNo, int pageCount,
                                      ResultCallback callback) {
        Map<String, Object> map = params("8901004");
        map.put("id", id);
        map.put("pageno", pageNo);
        map.put("pagecount", pageCount);
        relay(context, "8901004", map, callback);
    }

    /** 专题的场馆 (ThemeStadium8901008) */
    public static void queryThemeStadiums(Context context, String themeId, int pageNo, int pageCount,
                                          ResultCallback callback) {
        // Pages through the stadiums of one theme_id; no customer id is sent.
        Map<String, Object> map = params("8901008");
        map.put("theme_id", themeId);
        map.put("pageno", pageNo);
        map.put("pagecount", pageCount);
        relay(context, "8901008", map, callback);
    }

    /** 礼包 (GiftPacks7201515) */
    public static void queryGiftPacks(Context context, int pageNo, int pageCount, ResultCallback callback) {
        // Gift packs are asked for with the signed-in user's cust_id and the selected region's
        // code.
        Map<String, Object> map = userParams("7201515");
        map.put("region_code", QSportsApplication.getInstance().getSelectedRegion().getRegion_code());
        map.put("pageno", pageNo);
        map.put("pagecount", pageCount);
        relay(context, "7201515", map, callback);
    }

    /** 热门活动 (HotActiList7301017) */
    public static void queryHotActivities(Context context, String regionCode, String pageNo,
                                          String pageCount, ResultCallback callback) {
        // Unlike queryGiftPacks, the region code and paging come in as the caller's strings, and
        // no customer id is sent.
        Map<String, Object> map = params("7301017");
        map.put("region_code", regionCode);
        map.put("pageno", pageNo);
        map.put("pagecount", pageCount);
        relay(context, "7301017", map, callback);
    }

    /** 抽奖活动 (LuckyGame7301006) */
    public static void queryGameInfo(Context context, String gameId, ResultCallback callback) {
        // Loads one game by game_id with only the base parameters besides it.
        Map<String, Object> map = params("7301006");
        map.put("game_id", gameId);
        relay(context, "7301006", map, callback);
    }

    /** 今天还能抽几次：A[0].total_times */
    public static void queryRemainingTimes(Context context, String gameId, ResultCallback callback) {
        // Sent with the signed-in user's cust_id and the game_id, under the literal service id
        // "7301008".
        Map<String, Object> map = userParams("7301008");
        map.put("game_id", gameId);
        relay(context, "7301008", map, callback);
    }

    /** 奖品列表 (LuckGamePrize7301104) */
    public static void queryPrizeList(Context context, String gameId, int pageNo, int pageCount,
                                      ResultCallback callback) {
        // Pages through one game's prizes; no customer id is sent.
        Map<String, Object> map = params("7301104");
        map.put("game_id", gameId);
        map.put("pageno", pageNo);
        map.put("pagecount", pageCount);
        relay(context, "7301104", map, callback);
    }

    /** 一个活动的中奖名单 (LuckyGameWinningRecord7301010) */
    public static void queryWinningRecords(Context context, String gameId, int pageNo, int pageCount,
                                           ResultCallback callback) {
        // This overload lists the winners of one game without any customer id; the overload
        // without gameId uses a different service id and filters by the signed-in user.
        Map<String, Object> map = params("7301010");
        map.put("game_id", gameId);
        map.put("pageno", pageNo);
        map.put("pagecount", pageCount);
        relay(context, "7301010", map, callback);
    }

    /** 当前用户的中奖记录 (WinningRecord7301011) */
    public static void queryWinningRecords(Context context, int pageNo, int pageCount,
                                           ResultCallback callback) {
        // Overload with no gameId: the only filter is the signed-in user's cust_id, with paging.
        Map<String, Object> map = userParams("7301011");
        map.put("pageno", pageNo);
        map.put("pagecount", pageCount);
        relay(context, "7301011", map, callback);
    }

    /** 刮奖 (LuckyGameGenPrize7301007；未中奖时 prize_lv、prize_type 为 "0") */
    public static void drawPrize(Context context, String gameId, int times, ResultCallback callback) {
        Map<String, Object> map = userParams("7301007");
        map.put("game_id", gameId);
        // times goes in as an Integer value next to the game_id and the signed-in user's cust_id.
        map.put("times", times);
        relay(context, "7301007", map, callback);
    }

    /** 领取奖品 */
    public static void receivePrize(Context context, String gameId, String prizeId, String prizeType,
                                    ResultCallback callback) {
        // Sent with the signed-in user's cust_id; game_id, prize_id and prize_type come from the
        // arguments.
        Map<String, Object> map = userParams("7301009");
        map.put("game_id", gameId);
        map.put("prize_id", prizeId);
        map.put("prize_type", prizeType);
        relay(context, "7301009", map, callback);
    }

    /** 放弃奖品 */
    public static void cancelPrize(Context context, String prizeId, ResultCallback callback) {
        // Only prize_id is added to the base parameters and the signed-in user's cust_id.
        Map<String, Object> map = userParams("7301012");
        map.put("prize_id", prizeId);
        relay(context, "7301012", map, callback);
    }

    /** 实物奖品的收货地址 */
    public static void submitDeliveryAddress(Context context, String recordId, String name, String phone,
                                             String address, ResultCallback callback) {
        // record_id links the name, phone and address to one record, sent with the signed-in
        // user's cust_id.
        Map<String, Object> map = userParams("7301013");
        map.put("record_id", recordId);
        map.put("name", name);
        map.put("phone", phone);
        map.put("address", address);
        relay(context, "7301013", map, callback);
    }

    /** 活动的奖励规则 (Reward7301207) */
    public static void queryReward(Context context, String gameId, String operateType, String scenes,
                                   ResultCallback callback) {
        // Uses the same operate_type and scenes_for keys as queryPayReward, but is keyed by
        // game_id and sends no customer id.
        Map<String, Object> map = params("7301207");
        map.put("game_id", gameId);
        map.put("operate_type", operateType);
        map.put("scenes_for", scenes);
        relay(context, "7301207", map, callback);
    }

    /** 分享后增加抽奖次数：A[0].reward_value */
    public static void shareAddTimes(Context context, String gameId, ResultCallback callback) {
        // Sends one game_id with the signed-in user's cust_id under the literal service id
        // "7301209".
        Map<String, Object> map = userParams("7301209");
        map.put("game_id", gameId);
        relay(context, "7301209", map, callback);
    }

    /** 课程列表 (ClassEntity) */
    public static void queryClasses(Context context, String courseName, String regionCode,
                                    String teacherCustId, String sportsType, String shopCode,
                                    String priceSort, String classType, String pageNo, String pageCount,
                                    ResultCallback callback) {
        // Every filter and both paging values are passed on as the caller's strings under the
        // literal service id "8201101".
        Map<String, Object> map = params("8201101");
        map.put("course_name", courseName);
        map.put("region_code", regionCode);
        map.put("teacher_cust_id", teacherCustId);
        map.put("sports_type", sportsType);
        map.put("shop_code", shopCode);
        // priceSort is sent under the key priceby, and classType under classtype.
        map.put("priceby", priceSort);
        map.put("classtype", classType);
        map.put("pageno", pageNo);
        map.put("pagecount", pageCount);
        relay(context, "8201101", map, callback);
    }

    /** 一门课程 (ClassEntity) */
    public static void queryCourseDetail(Context context, String courseId, ResultCallback callback) {
        // Loads one course by id with only the base parameters besides it.
        Map<String, Object> map = params("8201102");
        map.put("id", courseId);
        relay(context, "8201102", map, callback);
    }

    /** 报名一个班级；A[0] order_id, order_number, flag("0" 无需支付) */
    public static void submitClassOrder(Context context, String custId, String courseId, String groupId,
                                        String address, String mobile, String buyCount,
                                        ResultCallback callback) {
        // Starts from params with an explicit custId, so the order is placed for the customer
        // passed in; buy_count stays a string.
        Map<String, Object> map = params("8201201");
        map.put("cust_id", custId);
        map.put("course_id", courseId);
        map.put("group_id", groupId);
        map.put("address", address);
        map.put("mobile", mobile);
        map.put("buy_count", buyCount);
        relay(context, "8201201", map, callback);
    }

    /** 预约陪练；A[0] order_id, order_number, orderamount, flag("0" 无需支付) */
    public static void submitInviteOrder(Context context, String custId, String teacherCustId,
                                         String helpId, String sparringInfo, String address,
                                         ResultCallback callback) {
        // custId is put explicitly rather than read from the signed-in user; the teacher, help
        // service, sparring info and address all come from the caller.
        Map<String, Object> map = params("8201202");
        map.put("cust_id", custId);
        map.put("teacher_cust_id", teacherCustId);
        map.put("help_id", helpId);
        map.put("sparring_info", sparringInfo);
        map.put("address", address);
        relay(context, "8201202", map, callback);
    }

    /** 教练的陪练服务 (TeacherHelpEntity) */
    public static void queryTeacherHelpList(Context context, String pageNo, String teacherCustId,
                                            String sportsType, ResultCallback callback) {
        Map<String, Object> map = params("8201301");
        map.put("teacher_cust_id", teacherCustId);
        map.put("sports_type", sportsType);
        map.put("pageno", pageNo);
        // The page size is fixed at "20"; only the page number comes from the caller.
        map.put("pagecount", "20");
        relay(context, "8201301", map, callback);
    }

    /** 教练某天可约的时段 (TeacherHelpTimeEntity)；date 为 yyyyMMdd */
    public static void queryTeacherHelpTimes(Context context, String custId, String date,
                                             ResultCallback callback) {
        Map<String, Object> map = params("8201302");
        map.put("cust_id", custId);
        // The date must already be in yyyyMMdd form, because it is sent unchanged.
        map.put("date", date);
        relay(context, "8201302", map, callback);
    }
}
