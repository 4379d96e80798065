/*
 * Turns each response to the fragment's club request into list changes: success parses a JSON
 * array into Resp8101006 items and appends them after clearing page 1; errors roll pageNo back and
 * show the empty view only if no clubs are listed.
 */
package com.evmetix.qsports.fragment;

import android.view.View;

import api.CommonEntity;
import api.JsonParser;
import api.ResultCallback;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.entities.Resp8101006;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Handles club list responses for loadClubs; every outcome dismisses the progress dialog and ends
 * the pull-to-refresh state.
 */
class ClubListCallback implements ResultCallback {
	  ClubListCallback(SportsClubFragment paramSportsClubFragment) {
		  this.fragment = paramSportsClubFragment;
	  }
	  @Override
	  public void onSuccess(String apiMessage)
	 {
	    // Must run before parsing so that page 1 replaces the list while later pages add to it.
	    this.fragment.clearIfFirstPage();
	    // A null result is treated the same as an empty array by the test below.
	    JSONArray array = JsonParser.parseAnswerArray(apiMessage);
	    if ((array != null) && (array.length() > 0)) {
	      fragment.emptyView.setVisibility(View.GONE);
	      fragment.listView.setVisibility(View.VISIBLE);
	      for (int i = 0; i < array.length(); i++) {
	        Gson gson = new Gson();
	        // A malformed element is logged and skipped; the rest of the page still loads.
	        try {
	          // Each element is turned back into JSON text with toString and parsed into one
	          // Resp8101006; array.get can throw JSONException, caught below.
	          Resp8101006 item = gson.fromJson(array.get(i).toString(), Resp8101006.class);
	          fragment.clubs.add(item);
	        }catch (JsonSyntaxException localJsonSyntaxException){
	          localJsonSyntaxException.printStackTrace();
	        } catch (JSONException localJSONException) {
	          localJSONException.printStackTrace();
	        }
	      }
	    }else
	    {
	      // An empty later page keeps what is already listed; the empty view appears only when
	      // nothing has loaded at all.
	      if (fragment.clubs.size() == 0) {
	    	  fragment.emptyView.setVisibility(View.VISIBLE);
	    	  fragment.listView.setVisibility(View.VISIBLE);
	      }
	    }
	    // Runs on every success, including an empty page 1 that clearIfFirstPage emptied, so the
	    // adapter redraws even when nothing was added.
	    fragment.adapter.notifyDataSetChanged();

	    LogUtil.log(fragment.tag, fragment.tag + "请求成功");
	    UiUtil2.dismissProgress();
	    // Both completion calls run because this callback does not know which gesture, if any,
	    // started the request.
	    fragment.refreshView.onHeaderRefreshComplete();
	    fragment.refreshView.onFooterRefreshComplete();
	  }

	  @Override
	  public void onError(String message)
	  {
		LogUtil.log(fragment.tag, fragment.tag + message);
	    
	    UiUtil2.dismissProgress();
	    // Unlike onSuccess, failures end the refresh through AppUtils.finishRefreshDelayed and
	    // never clear the list, so a failed page-1 reload keeps the clubs already shown.
	    AppUtils.finishRefreshDelayed(fragment.refreshView);
		// Undoes the page step of a footer refresh, e.g. 2 to 3 and back to 2, so the same page is
		// asked for again; it never goes below 1.
		if (fragment.pageNo > 1){
		  fragment.pageNo -= 1;
		}
	    if (fragment.clubs.size() == 0) {
	      fragment.emptyView.setVisibility(View.VISIBLE);
	      fragment.listView.setVisibility(View.GONE);
	    }
	    
	  }

	  @Override
	  public void onResponse(CommonEntity error)
	  {
	    // Same recovery as onError, driven by a CommonEntity; error.msgText is only logged.
	    LogUtil.log(fragment.tag, fragment.tag + error.msgText);
	    
	    UiUtil2.dismissProgress();
	    AppUtils.finishRefreshDelayed(this.fragment.refreshView);
		if (fragment.pageNo > 1){
			fragment.pageNo -= 1;
		}
	    if (fragment.clubs.size() == 0) {
	      fragment.emptyView.setVisibility(View.VISIBLE);
	      fragment.listView.setVisibility(View.GONE);
	    }
	  }
	
/**
 * Fragment whose clubs, views, adapter, pageNo and tag this callback reads and changes.
 */
final SportsClubFragment fragment;
}
