/*
 * Collects a star rating, comment text and optional photos for the order entry passed in under the
 * "item" extra, then publishes the review. Photos come back from a picker with request code 2 and
 * are redrawn as tappable thumbnails ahead of the add button. A publish tap reads the rating and
 * checks the canSubmit gate, the entry and the text. It then either hands the photo list to
 * ImageUploader with CommentPhotoUploadCallback or sends the review straight through QSportsApi
 * with this activity as the ResultCallback. Each of the three callback methods reopens the gate,
 * and success also lowers the user's pending-review count.
 */
package com.evmetix.qsports.activity.my;

import api.ImageUploader;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp8601104;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.ResultCallback;
import com.evmetix.qsports.util.UiUtil2;

import java.util.ArrayList;

public class MyPublishPicActivity extends BaseActivity implements
        View.OnClickListener, ResultCallback {

    private Button addPhotoButton;
    private LinearLayout photoContainer;
    private TextView publishText;
    private RatingBar ratingBar;
    EditText commentInput;
    float rating;
    /**
     * Order entry read from the intent; its provider and id go with the review, and while it is
     * null every publish tap returns early.
     */
    Resp8601104 targetItem;
    /**
     * Paths returned by the picker; a non-null, non-empty list sends publish down the upload
     * branch.
     */
    ArrayList<String> selectedPhotos;
    int photoIndex = 1;
    boolean showCamera = true;
    int maxPhotoCount = 3;
    protected StringBuilder photoUrlBuilder;
    protected int photoCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publishtuwen);
        readIntentItem();
        bindViews();
        bindListeners();
        setTitleText("场馆评论");
    }

    private void readIntentItem() {
        Intent intent = getIntent();
        targetItem = (Resp8601104) intent.getSerializableExtra("item");
    }

    private void bindViews() {
        addPhotoButton = findView(R.id.btn_add_photo);
        photoContainer = findView(R.id.photo_container);
        publishText = findView(R.id.btn_red);
        ratingBar = findView(R.id.rb_comment);
        commentInput = (EditText) findViewById(R.id.et_comment);
        publishText.setVisibility(View.VISIBLE);
        publishText.setText("发布");
    }

    private void bindListeners() {
        addPhotoButton.setOnClickListener(new CommentAddPhotoClickListener(this));
        publishText.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 2:
            if (resultCode == RESULT_OK) {
                // The new list replaces any earlier pick instead of adding to it.
                selectedPhotos = data.getStringArrayListExtra("select_result");

                StringBuilder sb = new StringBuilder();

                // 当选择返回之后，清空容器中所有图片，重新添加下列所选中图片
                photoContainer.removeAllViews();
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    View inflate = LayoutInflater.from(this).inflate(
                            R.layout.view_image_selector_item, photoContainer, false);
                    ImageView ivPhoto = (ImageView) inflate.findViewById(R.id.iv_photo);
                    // Each listener keeps its loop index so a tap can preview the matching entry
                    // of selectedPhotos.
                    ivPhoto.setOnClickListener(new CommentPhotoPreviewClickListener(this, i));
                    AppUtils.loadImageDefault(selectedPhotos.get(i), ivPhoto, 2);
                    photoContainer.addView(inflate);
                }

                // removeAllViews also detached the add button, so it is appended again and sits
                // last; two picks leave thumbnail, thumbnail, button.
                photoContainer.addView(addPhotoButton);

            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        rating = ratingBar.getRating();

        // Stays false from the start of a publish until onSuccess, onFailure or onCancel sets it
        // back.
        if (!canSubmit) {
            return;
        }

        if (targetItem == null) {
            return;
        }

        if (!validateNotEmpty(commentInput, "请输入评论内容")) {
            return;
        }

        // 防止快速连续点击而重复发送
        canSubmit = false;

        // 如果有图片则返先上传图片，否则直接发送评论内容
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            // 先弹出对话框，提交成功后消失
            UiUtil2.showProgress(this, "正在发布", true);
            uploadPhotos();
        } else {
            UiUtil2.showProgress(this, "正在发表评论", true);
            // A null builder is sent as an empty string, and this branch passes 0 as the photo
            // count.
            String photoUrlStr = photoUrlBuilder == null ? "" : photoUrlBuilder
                    .toString();
            // Arguments in order: the literal "1", the entry's provider, the rating as text (4.5
            // becomes "4.5"), the comment, photo count, photo URLs, the entry id, and this
            // activity as callback.
            QSportsApi.submitOrderComment(this, "1",
                    targetItem.getCommprovider(), rating + "", commentInput
                            .getText().toString(), 0, photoUrlStr,
                    targetItem.getId(), this);
        }

    }

    @Override
    public void onSuccess(String content) {
        UiUtil2.dismissProgress();
        UiUtil2.showToast(this, "评论成功！");
        canSubmit = true;

        // MyOrderActivity is started only after finishAllActivities, and finish() below also ends
        // this screen.
        QSportsApplication.finishAllActivities();
        startActivity(new Intent(this, MyOrderActivity.class));

        //通知订单计数减一
        Intent intent = new Intent("QUERY_FOLLOWER_SUCCESSFUL");
        // The stored count is a string: "3" is parsed, lowered to 2 and written back as "2" before
        // the broadcast goes out.
        int curNum = Integer.parseInt(QSportsApplication.getCurrentUser().getOrder_evaluate_wait_count()) - 1;
        QSportsApplication.getCurrentUser().setOrder_evaluate_wait_count(curNum+"");
        sendBroadcast(intent);
        
        finish();
    }

    @Override
    public void onFailure(String errMsg) {
        UiUtil2.dismissProgress();
        UiUtil2.showToast(this, "评论失败" + errMsg);
        canSubmit = true;
    }

    @Override
    public void onCancel(String errMsg) {
        UiUtil2.dismissProgress();
        UiUtil2.showToast(this, "评论失败！");
        canSubmit = true;
    }

    // 防止多次点击加载多次
    private boolean canSubmit = true;

    /**
     * Uploads the whole selected list in one call; its results go to CommentPhotoUploadCallback,
     * which is given this activity.
     */
    protected void uploadPhotos() {
        ImageUploader.uploadFiles(selectedPhotos, new CommentPhotoUploadCallback(this));
    }
}
