/*
 * Debug harness for the message decoder. Run as a thread, it listens on TCP port 6789 and feeds
 * each client's bytes into a MsgConsumer, which dumps every decoded message. transData runs the
 * same decoding over one in-memory buffer. Custom payloads containing "Battery Test" are parsed
 * into a battery result and printed as pretty JSON; only transData also posts the result's SOH
 * value to RxBus. The server and current client sockets sit in static fields so stopServer can
 * close them from another thread.
 */
package com.cyterio.inspectionkit.dtp;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyterio.inspectionkit.dtp.metadata.CRC;
import com.cyterio.inspectionkit.dtp.util.BatteryDataParser;
import com.cyterio.inspectionkit.dtp.util.StorageBatteryTestResult;
import com.cyterio.inspectionkit.rxbus.EventType;
import com.cyterio.inspectionkit.rxbus.RxBus;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("CharsetObjectCanBeUsed")
public class MainTest extends Thread {

    /**
     * These are static so stopServer can close them from another thread.
     */
    private static ServerSocket server;
    private static Socket client;

    /**
     * Each line looks up an algorithm by CRC identifier and prints the checksum of the same
     * sample, padded to the algorithm's width: %#06x gives 0x plus four hex digits, %#010x gives
     * 0x plus eight.
     */
    private static void crcTest() {
        byte[] message = "cwd String Current working directory of the child process".getBytes();
        System.out.format("        crc8: %#04x\n", CrcAlgorithmFactory.Default.getCrcAlgorithmByIdentifier(CRC.CRC8).compute(message));
        System.out.format("       crc16: %#06x\n", CrcAlgorithmFactory.Default.getCrcAlgorithmByIdentifier(CRC.CRC16).compute(message));
        System.out.format(" crc16_ccitt: %#06x\n", CrcAlgorithmFactory.Default.getCrcAlgorithmByIdentifier(CRC.CRC16_CCITT).compute(message));
        System.out.format("crc16_modbus: %#06x\n", CrcAlgorithmFactory.Default.getCrcAlgorithmByIdentifier(CRC.CRC16_MODBUS).compute(message));
        System.out.format("crc16_kermit: %#06x\n", CrcAlgorithmFactory.Default.getCrcAlgorithmByIdentifier(CRC.CRC16_KERMIT).compute(message));
        System.out.format("crc16_xmodem: %#06x\n", CrcAlgorithmFactory.Default.getCrcAlgorithmByIdentifier(CRC.CRC16_XMODEM).compute(message));
        System.out.format("       crc32: %#010x\n", CrcAlgorithmFactory.Default.getCrcAlgorithmByIdentifier(CRC.CRC32).compute(message));
    }

    private void serverTest() {
        try {
            // The port is fixed; if binding fails, the exception lands in the outer catch and
            // finally still runs stopServer.
            server = new ServerSocket(6789);
            // Serves one client at a time: accept is called again only after the current client's
            // read loop ends.
            while(true) {
                System.out.println("Waiting for client connections... ");
                client = server.accept();
                System.out.format("Accepted client connection from %s\n", client.getRemoteSocketAddress().toString());
                // After 300000 ms (five minutes) without data, read throws SocketTimeoutException,
                // which the loop turns into consumer.awake instead of dropping the client.
                client.setSoTimeout(300000);
                BufferedInputStream bufferedInputStream = new BufferedInputStream(client.getInputStream());
                DataInputStream dataInputStream = new DataInputStream(bufferedInputStream);

                // A new consumer and message list for each connection, so bytes buffered from one
                // client never mix with the next.
                final List<Msg> msgs = new ArrayList<>();
                MsgConsumer consumer = new MsgConsumer();
                consumer.setDebug(true);
                consumer.setDelegate(new MsgConsumerDelegate() {
                    @Override
                    public void onMsgReceived(Msg msg) {
                        System.out.println("Received msg: " + msg.getClass().toString());
                        msg.dump();
                        System.out.println();
                        msgs.add(msg);
                    }

                    @Override
                    public void onCustomMsgReceived(byte[] data) {
                        final String content = new String(data);
                        if(content.contains("Battery Test")) {
                            System.out.format("Received custom battery test data with %d bytes\n", data.length);
                            System.out.println("----------------------------------------------");
                            System.out.println(content);
                            StorageBatteryTestResult result = new BatteryDataParser().parse(content);
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setPrettyPrinting();
                            Gson gson = gsonBuilder.create();
                            String resultJson = gson.toJson(result);
                            System.out.println("parsed battery test result: ");
                            System.out.println("----------------------------------------------");
                            System.out.println(resultJson);
                        }
                        else {
                            System.out.format("Received custom msg with %d bytes data\n", data.length);
                        }
                    }
                });

                // Reads up to 128 bytes at a time and hands consume the exact count read, so a
                // frame may arrive over several reads.
                byte[] buffer = new byte[128];
                int totalBytes = 0;
                while (true) {
                    try {
                        int bytes = dataInputStream.read(buffer);
                        // -1 means the peer closed the stream; end is called on the buffered
                        // input, its checksum or protocol errors are only printed, and the
                        // delegate is cleared before leaving the loop.
                        if (bytes == -1) {
                            try {
                                consumer.end();
                            } catch (InvalidChecksumException | ProtocolViolationException e) {
                                e.printStackTrace();
                            }
                            consumer.setDelegate(null);
                            break;
                        }
                        totalBytes += bytes;
                        consumer.consume(buffer, 0, bytes);
                    } catch (SocketTimeoutException e) {
                        // A timeout keeps the connection open and only wakes the consumer.
                        consumer.awake();
                    } catch (InvalidChecksumException e) {
                        // Checksum and protocol errors are printed and reading goes on, so one bad
                        // frame does not end the connection.
                        e.printStackTrace();
                    } catch (ProtocolViolationException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        // A reset connection ends this client only; the server goes on to the next.
                        e.printStackTrace();
                        break;
                    }
                }
                System.out.println(String.format("Total bytes read: %d", totalBytes));
                System.out.println(String.format("Accepted %d messages", msgs.size()));
                // Closed here on a normal end; the static client field still points at it until
                // the next accept replaces it.
                client.close();
            }

        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            // Any exception escaping the accept loop, including the one caused by stopServer
            // closing the socket, ends up here and closes both sockets.
            stopServer();
        }
    }

    /**
     * Decodes one buffer with a new consumer on every call, so bytes left buffered by one call are
     * never joined with the next call's bytes.
     */
    public static void transData(byte[] buffer) {
        final List<Msg> msgs = new ArrayList<>();
        MsgConsumer consumer = new MsgConsumer();
        consumer.setDebug(true);
        consumer.setDelegate(new MsgConsumerDelegate() {
            @Override
            public void onMsgReceived(Msg msg) {
                System.out.println("Received msg: " + msg.getClass().toString());
                msg.dump();
                System.out.println();
                msgs.add(msg);
            }

            @Override
            public void onCustomMsgReceived(byte[] data) {
                final String content = new String(data);
                if(content.contains("Battery Test")) {
                    System.out.format("Received custom battery test data with %d bytes\n", data.length);
                    System.out.println("----------------------------------------------");
                    System.out.println(content);
                    StorageBatteryTestResult result = new BatteryDataParser().parse(content);
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.setPrettyPrinting();
                    Gson gson = gsonBuilder.create();
                    String resultJson = gson.toJson(result);
                    // Posts the SOH value on the same event type FieldListMsg uses for field
                    // values, so subscribers receive both kinds of payload on it.
                    RxBus.getDefault().post(EventType.TYPE_RELOAD_HARDWARE_DATA,result.getBatteryState().getSOHValue());
                    System.out.println("parsed battery test result: ");
                    System.out.println("----------------------------------------------");
                    System.out.println(resultJson);
                }
                else {
                    System.out.format("Received custom msg with %d bytes data\n", data.length);
                }
            }
        });
        // A null buffer throws NullPointerException here, before any decoding.
        int bytes = buffer.length;

        try {
            if (bytes == -1) {
                consumer.end();
                consumer.setDelegate(null);

            }
            consumer.consume(buffer, 0, bytes);
            // Logs the whole buffer as text at error level, decoded with the platform default
            // charset, after consume returns normally.
            Log.e("TAG","trans_data:"+new String(buffer));
        } catch (InvalidChecksumException e) {
            e.printStackTrace();
        } catch (ProtocolViolationException e) {
            e.printStackTrace();
        }
    }

    /**
     * No Runnable target is set, so super.run does nothing and serverTest is the whole body; it
     * blocks until the server socket fails or is closed.
     */
    @Override
    public void run() {
        super.run();
        serverTest();
    }

    /**
     * Closing the server ends serverTest: the next accept throws into the outer catch. Closing the
     * client ends its current read.
     */
    public static void stopServer() {
        // The server is closed first so a blocked accept fails; both closes share one try, so an
        // IOException from the server close skips closing the client.
        try {
            if (server != null){
                server.close();
            }
            if (client != null){
                client.close();
            }
        }catch (IOException io){
            io.printStackTrace();
        }

    }
}
