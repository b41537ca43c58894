/*
 * Holds the sdk's current state and detail state, starting at Idle and None, and prints them as
 * [state,detailState].
 */
package com.pingan.pinganwificore;

class SdkWorkState {
	final WifiSdk owner;

	/**
     * 当前状态
     */
    public SdkState state;
    /**
     * 当前详细状态
     */
    public SdkDetailState detailState;

    SdkWorkState(final WifiSdk owner) {
        this.owner = owner;
    	state = SdkState.Idle;
    	detailState = SdkDetailState.None;
    }

    @Override
    public String toString() {
        return "[" + state + "," + detailState + "]";
    }
}
