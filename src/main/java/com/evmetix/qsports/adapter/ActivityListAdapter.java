/*
 * Shows a list of Resp8301004 activity entries as rows and, when built with showJoinAction true,
 * lets the user cancel one. getView inflates item_yueyundongdong_for_my only when there is no view
 * to recycle, caches its views in an ActivityViewHolder kept as the row's tag, then fills texts,
 * badges and images from the entry. Cancelling runs in steps. The row button opens a confirm
 * dialog, and confirming stores the row in pendingPosition and opens an InputPopup that calls back
 * through onConfirm. onConfirm then sends the reason with service 8301002, and on success the
 * hosting MyYueyundongActivity reloads its list.
 */
package com.evmetix.qsports.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.my.MyYueyundongActivity;
import com.evmetix.qsports.entities.Resp8301004;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.ConfirmListener;
import com.evmetix.qsports.util.IconMapper;
import com.evmetix.qsports.util.InputPopup;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.RoundedRectImageView;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own ConfirmListener, so the InputPopup opened in showCancelDialog calls back into
 * onConfirm on this adapter.
 */
public class ActivityListAdapter extends BaseAdapter implements ConfirmListener{
    /**
     * Both constructors replace this initial list with the caller's list by reference, so the
     * caller's later changes show after notifyDataSetChanged.
     */
    private List<Resp8301004> items = new ArrayList<Resp8301004>();
    Context context;
    /**
     * Prefix for the log lines written by the cancel request's failure callbacks.
     */
    protected String tag = "queryshoplist";
    /**
     * Created when the user confirms cancelling. cancelActivity reads the reason from it and each
     * of the three request callbacks dismisses it, so it must exist before onConfirm runs.
     */
    protected InputPopup inputDialog;
    /**
     * Holds the most recent confirm dialog built by showCancelDialog.
     */
    protected AlertDialog dialog;
    /**
     * Row index chosen in the confirm dialog and read later by onConfirm; it indexes items as the
     * list stands when onConfirm runs.
     */
    int pendingPosition;
    /**
     * Decides whether each row shows the cancel button; only the three-argument constructor can
     * set it to true.
     */
    private boolean showJoinAction = false;
    private boolean actionEnabled = true;

    /**
     * Builds an adapter with the cancel button hidden on every row.
     */
    public ActivityListAdapter(Context context, List<Resp8301004> items) {
        this.items = items;
        this.context = context;
    }

    public ActivityListAdapter(Context context, List<Resp8301004> items,boolean showJoinAction) {
        this.showJoinAction=showJoinAction;
        this.items = items;
        this.context = context;
    }
    
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setActionEnabled(boolean enabled) {
        this.actionEnabled = enabled;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (items.size() != 0) {

            final Resp8301004 resp = items.get(position);
            ActivityViewHolder holder;
            // A recycled view already carries the holder set as its tag below, so the findViewById
            // lookups run once per inflated row, not once per bind.
            if (convertView != null) {
                holder = (ActivityViewHolder) convertView.getTag();
            } else {
                holder = new ActivityViewHolder(ActivityListAdapter.this);
                convertView = LayoutInflater.from(context).inflate(R.layout.item_yueyundongdong_for_my, null);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.genderIcon=(ImageView) convertView.findViewById(R.id.ib_sex);
                holder.ageText = (TextView) convertView.findViewById(R.id.tv_age);
                holder.genderBackground=(LinearLayout)convertView.findViewById(R.id.ll_gender);
                holder.nameText=(TextView)convertView.findViewById(R.id.txt_user_name);
                holder.dateRange = (TextView) convertView.findViewById(R.id.time);
                holder.address = (TextView) convertView.findViewById(R.id.address);
                holder.peopleSummary = (TextView) convertView.findViewById(R.id.jia_dui_icon);
                holder.remark = (TextView) convertView.findViewById(R.id.tv_desc);
                holder.sportsTypeBadge = (TextView) convertView.findViewById(R.id.badge);
                holder.genderBackground= (LinearLayout) convertView.findViewById(R.id.ll_gender);
                holder.noticeDate = (TextView) convertView.findViewById(R.id.date);
                holder.joinButton = (ImageView) convertView.findViewById(R.id.btn_play);
                holder.statusText = (TextView) convertView.findViewById(R.id.tv_distance);
                holder.photoFrame = (FrameLayout) convertView.findViewById(R.id.item_image_parent);
                holder.photo = (RoundedRectImageView) convertView.findViewById(R.id.img_icon);
                holder.commentCount = (TextView) convertView.findViewById(R.id.tv_comment);
                holder.agreeCount = (TextView) convertView.findViewById(R.id.tv_perint);

                convertView.setTag(holder);
            }
            
            holder.address.setText(resp.getAddress());
            holder.nameText.setText(resp.getName());
            // Sex code "1" picks the male icon and background; any other value, null included,
            // picks the female ones.
            if("1".equals(resp.getSex())){
                holder.genderIcon.setImageResource(R.drawable.ic_male);
                holder.genderBackground.setBackgroundResource(R.drawable.bg_texxt_one1);
            }else{
                holder.genderIcon.setImageResource(R.drawable.ic_female);
                holder.genderBackground.setBackgroundResource(R.drawable.bg_texxt_one);
            }
            // The listener is set again on every bind so a recycled button cancels the entry now
            // shown, not the one it was first bound to.
            if(showJoinAction){
                holder.joinButton.setVisibility(View.VISIBLE);
                holder.joinButton.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        showCancelDialog(position);
                    }
                });
            }else{
                holder.joinButton.setVisibility(View.GONE);
            }
            // Appending through a StringBuilder turns whatever getAge returns into its string form
            // before it reaches the TextView.
            holder.ageText.setText(new StringBuilder().append(resp.getAge()).toString());
            holder.title.setText(resp.getTitle());
            // The badge is set only when sports_type is a non-empty code whose dictionary name is
            // non-null and has at least one character. It then shows that name's first character
            // on a rounded background colored by IconMapper for the type, with 2 passed as the
            // radius argument.
            if (!TextUtils.isEmpty(resp.getSports_type())
                    && AppUtils.getDictionaryItem(
                            Integer.parseInt(resp.getSports_type()),
                            "sports_type") != null
                    && AppUtils.getDictionaryItem(
                            Integer.parseInt(resp.getSports_type()),
                            "sports_type").length() >= 1) {
                holder.sportsTypeBadge.setText(AppUtils.getDictionaryItem(
                        Integer.parseInt(resp.getSports_type()),
                        "sports_type").substring(0, 1));
                UiUtil.createRoundedBackgroundWithRadius(holder.sportsTypeBadge,
                        context,IconMapper.getSportsTypeColor(Integer.parseInt(resp
                                .getSports_type())),2);
            }
            // Logs the full formatted start time next to its raw value under the devtag tag.
            LogUtil.log("devtag","yydtime"+AppUtils.formatDateTime(resp.getStart_datetime())+resp.getStart_datetime());
            // Start and end are each shortened by formatDateTimeShort and joined by 到.
            holder.dateRange.setText(AppUtils.formatDateTimeShort(resp.getStart_datetime())+"到"+AppUtils.formatDateTimeShort(resp.getEnd_datetime()));
            // diff is the number of places still open and stays 0 unless both counts are
            // non-empty; for example totalperson "10" and joinperson "7" give 3.
            int diff = 0;
            if (!TextUtils.isEmpty(resp.getTotalperson())
                    && !TextUtils.isEmpty(resp.getJoinperson())) {
                diff = Integer.parseInt(resp.getTotalperson())
                        - Integer.parseInt(resp.getJoinperson());
            }
            // The pay type and gender labels start at defaults and are replaced only for pay codes
            // 1 to 3 and gender codes 1 to 2; any other code keeps 败者付 and 男女不限.
            String payType = "败者付";
            String gender = "男女不限";
            if (resp.getGender().equals("1")) {
                gender = "限男性";
            } else if (resp.getGender().equals("2")) {
                gender = "限女性";
            }
            if (resp.getPay_type().equals("1")) {
                payType = "我请客";
            } else if (resp.getPay_type().equals("2")) {
                payType = "求请客";
            } else if (resp.getPay_type().equals("3")) {
                payType = "AA制";
            }
            // Example: total 10, joined 7, pay_type "3" and gender "1" give "共10人， 差3人 AA制 限男性".
            holder.peopleSummary
                    .setText("共" + resp.getTotalperson() + "人， 差" + diff
                            + "人 " + payType + " " + gender);
            holder.remark.setText(resp.getRemark());

            holder.noticeDate.setText(AppUtils.formatRelativeTime(resp.getNotice_datetime())+"发布");
            // activity status
            if(resp.getActivity_status()!=null&&!resp.getActivity_status().equals("")){
                if(resp.getActivity_status().equals("6")){
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setText(resp.getCancel_reason());
                }else if(resp.getActivity_status().equals("2")){
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setText("已过报名时间");
                }else if(resp.getActivity_status().equals("4")){
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setText("已结束");
                }else{
                    holder.statusText.setText("");
                    holder.statusText.setVisibility(View.GONE);
                }
            }
            // load image
            if (resp.getPhotokey() != null && !resp.getPhotokey().equals("")) {
                AppUtils.loadImageDefault(resp.getPhotokey(), holder.photo, 1);
            } else {
                holder.photo.setImageResource(R.drawable.fmd_fm_0);
            }

            // agree count
            if (resp.getAgrees() != null && !resp.getAgrees().equals("")) {
                holder.agreeCount.setText(resp.getAgrees());
            } else {
                holder.agreeCount.setText("0");
            }
            // comment count
            if (resp.getComments() != null && !resp.getComments().equals("")) {
                holder.commentCount.setText(resp.getComments());
            } else {
                holder.commentCount.setText("0");
            }
        }

        return convertView;
    }

    /**
     * Asks for confirmation. Only the positive button moves on: it closes this dialog, records
     * position in pendingPosition and opens an InputPopup with this adapter as listener, so the
     * reason is collected before any request is made. The negative button just closes the dialog.
     */
    protected void showCancelDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage("确认取消活动吗？")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                                pendingPosition = position;
                                inputDialog = new InputPopup(context, 20,
                                        ActivityListAdapter.this, null,
                                        "请输入取消活动的理由", true);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Sends service 8301002 with the current user's cust_id, the id of the entry at position and
     * the text typed into inputDialog, so showCancelDialog must have created inputDialog first.
     */
    protected void cancelActivity(int position) {
        Map<String, String> parames = AppUtils
                .buildRequestParams(ServiceIds.serviceId8301002);
        parames.put("cust_id", QSportsApplication.getCurrentUser()
                .getCust_id());
        parames.put("id", items.get(position).getId());
        parames.put("cancel_reason", inputDialog.getText());
        HttpReqHelper.request(context, AppUtils.toJsonObject(parames),
                ServiceIds.serviceId8301002, new ResultCallback() {
                    @Override
                    public void onSuccess(String entity) {
                        JSONArray array = JsonParser
                                .parseAnswerArray(entity);

                        if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    try {
                                        // A non-empty id on the first answer object counts as
                                        // success; a null or empty answer array skips straight to
                                        // closing the popups.
                                        if (!array.getJSONObject(0)
                                                .optString("id")
                                                .equals("")) {
                                            LogUtil.log("SPORTSYYDADAPTER",
                                                    "cancelYYD请求成功");
                                            // The cast that follows this toast needs the adapter's
                                            // context to be a MyYueyundongActivity, whose
                                            // requestList reloads the entries.
                                            UiUtil2.showToast(context,"取消成功");
                                            ((MyYueyundongActivity) context).requestList();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                        } 
                        // Reached whether or not the answer showed success, so the progress
                        // indicator and the input popup close in both cases.
                        UiUtil2.dismissProgress();
                        inputDialog.dismiss();
                    }

                    @Override
                    public void onResponse(CommonEntity entity) {
                        // Appends the entity's msgText to the 取消失败 toast, so the user sees the
                        // service's own message.
                        LogUtil.log(tag, tag + entity.msgText);
                        UiUtil2.showToast(context, "取消失败"+entity.msgText);
                        UiUtil2.dismissProgress();
                        inputDialog.dismiss();
                    }

                    @Override
                    public void onError(String error) {
                        // Logs the error text but shows only a fixed 取消失败 toast.
                        LogUtil.log(tag, tag + error);
                        UiUtil2.showToast(context, "取消失败 ");
                        UiUtil2.dismissProgress();
                        inputDialog.dismiss();

                    }
                });
    }
    
    // called once the cancel reason has been entered
    @Override
    public void onConfirm() {
        // Uses the row stored by showCancelDialog, since the ConfirmListener callback carries no
        // position.
        cancelActivity(pendingPosition);
    }
}
