/*
 * Result callback for the red-pocket list that writes straight into MyRedPocketActivity's fields:
 * pocketList, the summary texts, contentLayout, emptyText, the adapter and refreshView. On
 * success, it parses the answer array with Gson into RedPocket7201503 objects and then shows
 * either the summary and the list or the empty text. Failure and cancel take the same path: hide
 * the progress, show the empty text only if nothing is loaded yet, end both refresh animations,
 * step pageNo back and toast the message. It relies on the pull listeners having set pageNo before
 * the request.
 */
package com.evmetix.qsports.activity.my;

import api.JsonParser;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.entities.RedPocket7201503;
import com.evmetix.qsports.util.ResultCallback;
import com.evmetix.qsports.util.UiUtil2;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Merges a page of results into pocketList and updates the summary text and which views are
 * visible.
 */
class RedPocketListCallback implements ResultCallback {
	final MyRedPocketActivity activity;
	
	RedPocketListCallback(MyRedPocketActivity ac){
		this.activity = ac;
	}
	
	  @Override
      public void onSuccess(String content) {
          // Page 1 starts from an empty list; later pages add to what is already loaded.
          if (activity.pageNo == 1) {
        	  activity.pocketList.clear();
          }
          JSONArray jsonArray = JsonParser
                  .parseAnswerArray(content);
          // A null or empty array adds nothing; on page 1 the list was already cleared, so the
          // empty text is shown further down.
          if (jsonArray != null && jsonArray.length() > 0) {
              for (int i = 0; i < jsonArray.length(); i++) {
                  // A record that fails to parse is skipped, and the rest of the page still loads.
                  Gson gson = new Gson();
                  try {
                      RedPocket7201503 pocket = gson.fromJson(
                              jsonArray.get(i).toString(),
                              RedPocket7201503.class);
                      activity.pocketList.add(pocket);
                  } catch (JsonSyntaxException e) {
                      e.printStackTrace();
                  } catch (JSONException e) {
                      e.printStackTrace();
                  }
              }
          }
          // The row count and total come from the first record, which carries the totals for the
          // whole query.
          if (activity.pocketList.size() > 0) {
        	  // A rowcount of 12 gives "共收到12个红包，共", followed by the total_assets text in its own
        	  // view.
        	  activity.rowCountText.setText("共收到"
                          + activity.pocketList.get(0).getRowcount() + "个红包，共");
          	activity.totalAssetsText.setText(activity.pocketList.get(0)
                      .getTotal_assets());
          	activity.contentLayout.setVisibility(View.VISIBLE);
          	activity.emptyText.setVisibility(View.GONE);
          } else {
          	activity.contentLayout.setVisibility(View.GONE);
          	activity.emptyText.setVisibility(View.VISIBLE);
          }
          // The adapter is notified on every success, even when nothing was added, so a cleared
          // page-1 list also redraws.
          activity.adapter.notifyDataSetChanged();
          // The progress indicator is dismissed on every outcome: success, failure or cancel.
          UiUtil2.dismissProgress();
          // Both header and footer animations are stopped, since it is unknown which one started
          // the load.
          activity.refreshView.onHeaderRefreshComplete();
          activity.refreshView.onFooterRefreshComplete();
      }

      @Override
      public void onFailure(String arg0) {
          UiUtil2.dismissProgress();
          // Rows from earlier pages stay visible after a failure; only a list that is still empty
          // switches to the empty text.
          if (activity.pocketList.isEmpty()) {
              activity.contentLayout.setVisibility(View.GONE);
              activity.emptyText.setVisibility(View.VISIBLE);
          }
          activity.refreshView.onHeaderRefreshComplete();
          activity.refreshView.onFooterRefreshComplete();
          // Rolls back the page increment so the next pull-up asks for the same page again. After
          // a failed page-1 load this leaves pageNo at 0.
          activity.pageNo--;
          // 显示失败信息
          UiUtil2.showToast(activity, arg0);
      }

      @Override
      public void onCancel(String arg0) {
          UiUtil2.dismissProgress();
          if (activity.pocketList.isEmpty()) {
              activity.contentLayout.setVisibility(View.GONE);
              activity.emptyText.setVisibility(View.VISIBLE);
          }
          activity.refreshView.onHeaderRefreshComplete();
          activity.refreshView.onFooterRefreshComplete();
          // Rolls back the page increment, the same as on failure.
          activity.pageNo--;
          // 显示失败信息
          UiUtil2.showToast(activity, arg0);
      }
	
}
