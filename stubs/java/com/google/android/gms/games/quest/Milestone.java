// Stand-in for Google Play Games (not served): a quest's milestone.
package com.google.android.gms.games.quest;

public interface Milestone {
    String getMilestoneId();
    byte[] getCompletionRewardData();
}
