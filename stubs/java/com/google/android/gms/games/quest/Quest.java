// Stand-in for Google Play Games (not served): a quest.
package com.google.android.gms.games.quest;

public interface Quest {
    String getQuestId();
    Milestone getCurrentMilestone();
}
