/*
 * Splits a byte stream into protocol messages and passes each one to a delegate. Each consume call
 * appends to one buffer and reruns a state machine that reads a three-byte BOM, then a version
 * byte that picks the ProtocolHandler, then a header-size byte, the rest of the header, and
 * finally data and padding; the handler's accept then builds the Msg for onMsgReceived. A stream
 * that does not open with the BOM is buffered whole and sent to onCustomMsgReceived by end or
 * awake. end closes a stream and resets the parser for the next one.
 */
package com.cyterio.inspectionkit.dtp;

import com.cyterio.inspectionkit.dtp.util.DtpUtil;

import java.io.ByteArrayOutputStream;

public class MsgConsumer {
	
	/**
	 * Parser states in the order a message is read; after each delivered message the state returns
	 * to STATE_BOM.
	 */
	private static final int STATE_BOM = 0;
	private static final int STATE_VERSION = 1;
	private static final int STATE_HEADER_SIZE = 2;
	private static final int STATE_HEADER = 3;
	private static final int STATE_DATA = 4;

	// stream did not start with the BOM: everything is collected and delivered as a custom message on end()
	private static final int STATE_CUSTOM = 99;
	
	private MsgConsumerDelegate delegate;
	/**
	 * Holds every byte not yet used by a delivered message; after each delivery the bytes that
	 * follow that message are written back into it.
	 */
	private final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
	
	/**
	 * Snapshot of byteStream that next() parses; refreshed on each consume and after each
	 * delivered message.
	 */
	private byte[] data;
	private boolean debug;
	private int state;
	/**
	 * Offset within the current message, counted from its first BOM byte, so it also equals the
	 * number of that message's bytes stepped over so far.
	 */
	private int pos;
	private ProtocolHandler protocolHandler;
	/**
	 * Data and padding lengths read from the header; -1 until a header is parsed.
	 */
	private int dataSize;
	private int paddingSize;
	
	//----------------------------------------------------------------------------------------------
	
	
	public MsgConsumer () {
			
		debug = false;
		state = STATE_BOM;
		pos = 0;
		dataSize = -1;
		paddingSize = -1;
		
	} // MsgConsumer ()
	
	
	//----------------------------------------------------------------------------------------------
	
	
	public MsgConsumerDelegate getDelegate () {
		return delegate;
	}
	
	
	public void setDelegate (MsgConsumerDelegate delegate) {
		this.delegate = delegate;
	}
	
	
	// 是否是调试模式
	public boolean isDebug() {
		return debug;
	}


	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	//----------------------------------------------------------------------------------------------
	
	
	public void consume (byte[] buffer, int offset, int len) throws InvalidChecksumException, ProtocolViolationException {
		
		// Bytes are buffered even in the custom state so end can deliver them together; pos
		// carries over, so parsing resumes where the previous call stopped.
		byteStream.write (buffer, offset, len);
		
		if (state != STATE_CUSTOM) {
			data = byteStream.toByteArray();
			next();
		}
	
	} // consume()
	
	
	//----------------------------------------------------------------------------------------------
	
	
	public void end () throws InvalidChecksumException, ProtocolViolationException {
		
		if (state == STATE_CUSTOM) {
			if (delegate != null) {
				byte[] bytes = byteStream.toByteArray();
				if (bytes.length > 0) {
					delegate.onCustomMsgReceived (bytes);
				}
			}
		} else {
			data = byteStream.toByteArray();
			next();
			// Any state other than STATE_BOM means a message was cut off, for example when only
			// the BOM and the version byte arrived.
			if (state != STATE_BOM) {
				throw new ProtocolViolationException ("Unexpected end of message stream");
			}
		}
		
		// Clears the buffer and the parser position so the next stream starts with a fresh BOM
		// check.
		byteStream.reset();
		data = null;
		state = STATE_BOM;
		protocolHandler = null;
		pos = 0;
		dataSize = -1;
		
	} // end ()
	
	
	//----------------------------------------------------------------------------------------------
	public void awake() {
		// Flushes a pending custom stream; end's checked exceptions are printed here instead of
		// passed on.
		if (state == STATE_CUSTOM) {
            try {
                end();
            } catch (InvalidChecksumException | ProtocolViolationException e) {
                e.printStackTrace();
            }
        }
	}
	
	//----------------------------------------------------------------------------------------------
	
	
	private void next () throws InvalidChecksumException, ProtocolViolationException {
			
		if (data.length == 0) return;
			
		boolean end_of_data = false;
		
		while (! end_of_data) {
			
			// In the data state pos can step one past the buffered bytes; the loop then stops
			// until a later call brings more.
			if (pos > data.length) {
				break;
			}
			
			// At the end of the buffer the parser waits for more bytes. The data state, and a
			// complete header, still run the switch, so a message ending exactly here is delivered.
			if (pos == data.length) {
				if (state == STATE_DATA) {
					end_of_data = true;
				} else if (state != STATE_HEADER || pos != protocolHandler.getHeaderSize()) {
					break;
				}
			}
			
			switch (state) {

				case STATE_BOM:
					// The BOM is compared at data[0..2], which matches the message start because
					// pos is 0 in this state; fewer than three bytes means waiting for more.
					if (data.length >= ProtocolHandler.BOM.length) {
						if (ProtocolHandler.isBOMExpected (data)) {
							pos += ProtocolHandler.BOM.length;
							state = STATE_VERSION;
						} else {
							// Any other lead-in switches the whole stream to custom mode, and no
							// further parsing happens until end.
							state = STATE_CUSTOM;
							return;
						}
					} else {
						end_of_data = true;
					}
					break;
				
					
				case STATE_VERSION:
					byte ver = data [pos++];
					protocolHandler = ProtocolHandlerFactory.Default.getProtocolHandler (ver);
					if (protocolHandler == null) {
						throw new ProtocolViolationException ("Unsupported protocol version: " + ver);
					}
					state = STATE_HEADER_SIZE;			
					break;
					
					
				case STATE_HEADER_SIZE:
					byte hsize = data [pos++];
					// The size byte must equal the handler's header size, which counts from the
					// first BOM byte, so the header is complete once pos reaches that value.
					if (protocolHandler.getHeaderSize() == hsize) {
						state = STATE_HEADER;
					} else {
						String msg = String.format ("Unexpected msg header size %d for protocol version %d (%d expected)", 
								hsize, protocolHandler.getVersion(), protocolHandler.getHeaderSize());
						throw new ProtocolViolationException (msg);
					}
					break;
					
					
				case STATE_HEADER:
					if (pos == protocolHandler.getHeaderSize()) {
						// Both lengths are read from the buffered header; negative values are
						// rejected before they can shrink the message size.
						int dataSize = protocolHandler.getDataLengthFromMsgHeader (data);
						if (dataSize < 0) throw new ProtocolViolationException ("Negative data length");
						int paddingSize = protocolHandler.getPaddingLengthFromMsgHeader (data);
						if (paddingSize < 0) throw new ProtocolViolationException ("Negative message padding length");
						this.dataSize = dataSize;
						this.paddingSize = paddingSize;
						state = STATE_DATA;
					} else {
						pos++;
					}
					break;
					
					
				case STATE_DATA:
					
					// For example, a header size of 16 with 10 data bytes and 2 padding bytes
					// gives 28, so pos must count up to 28 before delivery.
					int msgsize = protocolHandler.getHeaderSize() + dataSize + paddingSize;
					
					int msgEndPos = pos == msgsize ? pos : -1;
					
					if (msgEndPos != -1) {

						if (debug) {
							System.out.println("-----------------------parsed msg dump begin------------------------");
							DtpUtil.dumpbin(data, 0, msgsize, 16, 4);
							System.out.println("------------------------parsed msg dump end-------------------------\n");
						}

						// Checksum and protocol exceptions from accept reach the caller of consume
						// or end, whereas delegate exceptions are only printed so that parsing
						// continues.
						Msg msg = protocolHandler.accept (data, 0, msgsize);
						if (delegate != null) {
							try {
								delegate.onMsgReceived (msg);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Bytes after msgsize belong to the next message: they are kept, pos
						// restarts at 0, and the loop goes on to parse them in this same call.
						byteStream.reset();
						pos = 0;
						byteStream.write (data, msgsize, data.length - msgsize);
						data = byteStream.toByteArray();
						state = STATE_BOM;
					} else {
						// pos advances one byte per pass until the whole message is buffered.
						pos++;
					}
					break;
					
			} // switch

		} // while

	} // next()

	
} // class MsgConsumer
