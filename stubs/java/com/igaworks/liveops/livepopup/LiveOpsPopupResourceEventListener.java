// Stand-in for IGAWorks LiveOps' popup resource listener.
package com.igaworks.liveops.livepopup;

public interface LiveOpsPopupResourceEventListener {
	void onReceiveResource(boolean isReceive);
}
