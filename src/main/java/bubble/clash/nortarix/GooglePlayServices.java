/*
 * Builds the Play Games intents for all leaderboards, for the achievements and for every quest
 * from the activity's mGoogleApiClient, and starts each one for a result under one request code.
 */
package bubble.clash.nortarix;

import android.content.Intent;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Quests;

/**
 * Opens the Play Games screens over the game, through the activity's connected client.
 */
public class GooglePlayServices {
	// Request code of the Play Games screens, whose results the activity needs no action on.
	static final int REQUEST_GAMES_SCREEN = 5001;

	/**
	 * The initializer copies the static reference once, when this object is built, so the field
	 * keeps whatever progress existed then, null included.
	 */
	public GameProgress progress = BubbleShooterOriginal.progress;

	public void _showLeaderBoard() {
		show(Games.Leaderboards.getAllLeaderboardsIntent(BubbleShooterOriginal._activity.mGoogleApiClient));
	}

	public void _showAchievements() {
		show(Games.Achievements.getAchievementsIntent(BubbleShooterOriginal._activity.mGoogleApiClient));
	}

	public void _showQuests() {
		show(Games.Quests.getQuestsIntent(BubbleShooterOriginal._activity.mGoogleApiClient, Quests.SELECT_ALL_QUESTS));
	}

	private void show(Intent screen) {
		BubbleShooterOriginal._activity.startActivityForResult(screen, REQUEST_GAMES_SCREEN);
	}
}
