/*
 * Stand-in for AppLovin MAX's com.applovin.mediation.MaxReward: the reward of a watched video.
 */
package com.applovin.mediation;

public interface MaxReward {
}
