// Stand-in for the MoPub SDK: the reward of a completed rewarded video. The stand-in never plays
// one, so it never creates a reward.
package com.mopub.common;

public final class MoPubReward {

    private final String label;
    private final int amount;

    private MoPubReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }

    public boolean isSuccessful() {
        return amount > 0;
    }

}
