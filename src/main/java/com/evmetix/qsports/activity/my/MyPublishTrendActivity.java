/*
 * Publishes a text post, optionally with photos. Picked photos return with request code 2 and are
 * redrawn as thumbnails ahead of the add button. A publish tap is dropped when AppUtils reports a
 * fast click or the text is empty. Otherwise text alone goes to service 7101801 with
 * TrendTextPublishCallback, while a photo list is handed to ImageUploader with
 * TrendPhotoUploadCallback. submitTrend builds the photo variant of the same request from
 * photoCount and photoUrlBuilder.
 */
package com.evmetix.qsports.activity.my;

import api.HttpReqHelper;
import api.ImageUploader;
import api.ServiceIds;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil2;

import java.util.ArrayList;
import java.util.Map;

public class MyPublishTrendActivity extends BaseActivity implements
        View.OnClickListener {

    private Button addPhotoButton;
    private LinearLayout photoContainer;
    private TextView publishText;
    private EditText contentInput;

    ArrayList<String> selectedPhotos;
    int photoIndex = 1;
    boolean showCamera = true;
    int maxPhotoCount = 3;
    protected StringBuilder photoUrlBuilder;
    protected int photoCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publishtrend);
        bindViews();
        bindListeners();
        setTitleText("发布图文");
    }

    private void bindViews() {
        addPhotoButton = findView(R.id.btn_add_photo);
        photoContainer = findView(R.id.photo_container);
        publishText = findView(R.id.btn_red);
        contentInput = (EditText) findViewById(R.id.et_comment);
        publishText.setVisibility(View.VISIBLE);
        publishText.setText("发布");
    }

    private void bindListeners() {
        addPhotoButton.setOnClickListener(new TrendAddPhotoClickListener(this));
        publishText.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 2:
            if (resultCode == RESULT_OK) {
                // Replaces any earlier pick; a non-empty list routes the next publish through the
                // upload branch.
                selectedPhotos = data.getStringArrayListExtra("select_result");

                StringBuilder sb = new StringBuilder();

                // 当选择返回之后，清空容器中所有图片，重新添加下列所选中图片
                photoContainer.removeAllViews();
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    View inflate = LayoutInflater.from(this).inflate(
                            R.layout.view_image_selector_item, photoContainer, false);
                    ImageView ivPhoto = (ImageView) inflate.findViewById(R.id.iv_photo);
                    ivPhoto.setOnClickListener(new TrendPhotoPreviewClickListener(this, i));
                    AppUtils.loadImageDefault(selectedPhotos.get(i), ivPhoto, 2);
                    photoContainer.addView(inflate);
                }

                // Re-added last because removeAllViews detached it; three picks leave three
                // thumbnails followed by the button.
                photoContainer.addView(addPhotoButton);

            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // Repeat taps are filtered by AppUtils.isFastClick rather than a flag, so nothing has to
        // be reset when the request ends.
        if (AppUtils.isFastClick()) {
            return;
        }

        if (!validateNotEmpty(contentInput, "请输入动态内容")) {
            return;
        }

        // 如果有图片则返先上传图片，否则直接发送动态内容
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            // 先弹出对话框，提交成功后消失
            UiUtil2.showProgress(this, "正在发布", true);
            uploadPhotos();
        } else {
            UiUtil2.showProgress(this, "正在发表动态", true);
            // Text-only request: the same service id as submitTrend, but without photonum and
            // photo_url.
            Map<String, String> params = AppUtils.buildRequestParams(ServiceIds.serviceId7101801);
            params.put("content", contentInput.getText().toString());
            params.put("cust_id",QSportsApplication.getCurrentUser().getCust_id());
            HttpReqHelper.request(this, AppUtils.toJsonObject(params),
                    ServiceIds.serviceId7101801, new TrendTextPublishCallback(this));
        }

    }

    /**
     * Uploads every selected path in one call; results go to TrendPhotoUploadCallback, which is
     * given this activity.
     */
    protected void uploadPhotos() {
        ImageUploader.uploadFiles(selectedPhotos, new TrendPhotoUploadCallback(this));
    }

    /**
     * Sends content, photo count and joined photo URLs for the current user. photoCount and
     * photoUrlBuilder must be set first, since toString is called on the builder directly; with
     * photoCount 2 the request carries photonum "2".
     */
    final void submitTrend() {
        Map<String, String> params = AppUtils.buildRequestParams(ServiceIds.serviceId7101801);
        params.put("content", contentInput.getText().toString());
        params.put("photonum", photoCount + "");
        params.put("photo_url", photoUrlBuilder.toString());
        params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
        HttpReqHelper.request(this, AppUtils.toJsonObject(params),
                ServiceIds.serviceId7101801, new TrendPhotoPublishCallback(this));
    }

}
