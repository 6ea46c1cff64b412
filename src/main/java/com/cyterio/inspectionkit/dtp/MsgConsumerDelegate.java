/*
 * Callbacks through which MsgConsumer hands over parsed messages and non-protocol byte streams.
 */
package com.cyterio.inspectionkit.dtp;

public interface MsgConsumerDelegate {

	public void onMsgReceived (Msg msg);
	
	public void onCustomMsgReceived (byte[] bytes);

}
