/*
 * Maps a protocol version number to its ProtocolHandler; Default is the shared instance that
 * MsgConsumer uses.
 */
package com.cyterio.inspectionkit.dtp;

import com.cyterio.inspectionkit.dtp.impl.DefaultProtocolHandlerFactory;

public interface ProtocolHandlerFactory {
	
	public static final ProtocolHandlerFactory Default = new DefaultProtocolHandlerFactory();
	
	public ProtocolHandler getProtocolHandler (int version);

}
