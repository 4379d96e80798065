package com.evmetix.qsports.fragment;

import android.view.View;

import api.ApiError;
import api.JsonParser;
import api.ResponseListener;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.entities.Resp8101006;
import com.evmetix.qsports.util.AppUtil;
import com.evmetix.qsports.util.DialogUtil;
import com.evmetix.qsports.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Handles club list responses for loadClubs; every outcome dismisses the progress dialog and ends
 * the pull-to-refresh state.
 */
class SportsClubFragment$1 implements ResponseListener {
	  SportsClubFragment$1(SportsClubFragment paramSportsClubFragment) {
		  this.fragment = paramSportsClubFragment;
	  }
	  @Override
	  public void onSuccess(String apiMessage)
	 {
	    // Must run before parsing so that page 1 replaces the list while later pages add to it.
	    this.fragment.clearIfFirstPage();
	    JSONArray array = JsonParser.parseArray(apiMessage);
	    if ((array != null) && (array.length() > 0)) {
	      fragment.emptyView.setVisibility(View.GONE);
	      fragment.listView.setVisibility(View.VISIBLE);
	      for (int i = 0; i < array.length(); i++) {
	        Gson gson = new Gson();
	        // A malformed element is logged and skipped; the rest of the page still loads.
	        try {
	          Resp8101006 item = (Resp8101006)gson.fromJson(array.get(i).toString(), Resp8101006.class);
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
	    fragment.adapter.notifyDataSetChanged();

	    LogUtil.log(fragment.tag, fragment.tag + "请求成功");
	    DialogUtil.dismissProgress();
	    fragment.refreshView.stopRefresh();
	    fragment.refreshView.stopLoadMore();
	  }

	  @Override
	  public void onFailure(String message)
	  {
		LogUtil.log(fragment.tag, fragment.tag + message);
	    
	    DialogUtil.dismissProgress();
	    AppUtil.resetRefresh(fragment.refreshView);
		// Undoes the page step of a footer refresh, e.g. 2 to 3 and back to 2, so the same page is
		// asked for again; it never goes below 0.
		if (fragment.pageNo > 0){
		  fragment.pageNo -= 1;
		}
	    fragment.emptyView.setVisibility(View.VISIBLE);
	    fragment.listView.setVisibility(View.GONE);
	    
	  }

	  @Override
	  public void onError(ApiError error)
	  {
	    LogUtil.log(fragment.tag, fragment.tag + error.message);
	    
	    DialogUtil.dismissProgress();
	    AppUtil.resetRefresh(this.fragment.refreshView);
		if (fragment.pageNo > 0){
			fragment.pageNo -= 1;
		}
	    fragment.emptyView.setVisibility(View.VISIBLE);
	    fragment.listView.setVisibility(View.GONE);
	  }
	
final SportsClubFragment fragment;
}
