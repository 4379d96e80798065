/*
 * Handles two broadcasts for a CompetitionFragment. A city change restarts paging at page 1,
 * clears the load-more flag, and reloads all games, the user's games and the banners. A quitLogin
 * empties the user's game list, redraws it and sets firstLoad.
 */
package com.evmetix.qsports.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CompetitionReceiver extends BroadcastReceiver {

	final CompetitionFragment fragment;

	CompetitionReceiver(CompetitionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("qsport_city_change".equals(intent.getAction())) {

			fragment.pageNo = 1;
			fragment.loadingMore = false;

			fragment.loadAllGames();
			fragment.loadMyGames();
			fragment.loadBanners();

		} else if ("quitLogin".equals(intent.getAction())) {
			fragment.firstLoad = true;
			fragment.myGames.clear();
			fragment.myGamesAdapter.notifyDataSetChanged();
		}
	}
}
