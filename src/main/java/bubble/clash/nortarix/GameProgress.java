/*
 * Reads the coin count from the default shared preferences and submits it to Play Games as the
 * score of the leaderboard named by R.string.leaderboard_id.
 */
package bubble.clash.nortarix;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * The progress the device keeps: the coins under "coins" in the default SharedPreferences.
 */
public class GameProgress {

	/**
	 * Sends the coins to Play Games as the score of the game's leaderboard.
	 */
	public void Save(GoogleApiClient client) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BubbleShooterOriginal._activity);
		// A device that never stored coins submits 0 from the getInt default, as the 0 score after
		// LaunchTest's first connection shows.
		Games.Leaderboards.submitScore(client,
				BubbleShooterOriginal._activity.getString(R.string.leaderboard_id),
				preferences.getInt("coins", 0));
	}
}
