/*
 * Returns a new ProtocolHandlerV1 for version 1 and null for every other version, which
 * MsgConsumer reports as unsupported.
 */
package com.cyterio.inspectionkit.dtp.impl;

import com.cyterio.inspectionkit.dtp.ProtocolHandler;
import com.cyterio.inspectionkit.dtp.ProtocolHandlerFactory;

public class DefaultProtocolHandlerFactory implements ProtocolHandlerFactory {

	@Override
	public ProtocolHandler getProtocolHandler(int version) {
		if(version ==1){
			return new ProtocolHandlerV1();
		}
		return null;
	}

}
