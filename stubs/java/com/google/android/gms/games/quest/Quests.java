// Stand-in for Google Play Games (not served): quests, with the claims kept in memory.
package com.google.android.gms.games.quest;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public class Quests {
    /** No selector narrows the list: every quest. */
    public static final int[] SELECT_ALL_QUESTS = {};

    /** The claimed milestones, each as "questId/milestoneId". */
    public final List<String> claims = new ArrayList<>();
    /** Told when one of the player's quests is completed. */
    public QuestUpdateListener listener;

    public Intent getQuestsIntent(GoogleApiClient client, int[] questSelectors) {
        return new Intent("com.google.android.gms.games.SHOW_QUESTS").putExtra("selectors", questSelectors);
    }

    public void claim(GoogleApiClient client, String questId, String milestoneId) {
        claims.add(questId + "/" + milestoneId);
    }

    public void registerQuestUpdateListener(GoogleApiClient client, QuestUpdateListener listener) {
        // Only stored; this class never calls it, as no quest completes here.
        this.listener = listener;
    }
}
