/*
 * Serializable holder for a policy reply: a red-flag switch that defaults to false and an array of
 * Campaigninfo entries.
 */
package com.zendarel.sdk.api;

import java.io.Serializable;

public class PolicyRtnBean implements Serializable {

	private boolean redFlagOpen = false;

	public boolean isRedFlagOpen() {
		return redFlagOpen;
	}

	public void setRedFlagOpen(boolean redFlagOpen) {
		this.redFlagOpen = redFlagOpen;
	}

	private Campaigninfo[] campaigninfo;

	public Campaigninfo[] getCampaigninfo() {
		return campaigninfo;
	}

	/**
	 * Stores the given array reference itself, so later changes by the caller show through this
	 * bean.
	 */
	public void setCampaigninfo(Campaigninfo[] campaigninfo) {
		this.campaigninfo = campaigninfo;
	}

}
