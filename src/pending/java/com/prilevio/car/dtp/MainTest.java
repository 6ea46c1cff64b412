/*
 * Test harness for the message decoder: a TCP server feeds received bytes into a MsgConsumer and
 * prints each decoded message, and transData pushes one buffer through the same callbacks. The
 * server socket and current client are static, so stopA can close them from another thread and end
 * the blocking loop that run starts. Custom payloads containing "Battery Test" are parsed by
 * BatteryDataParser and printed as JSON. crcTest prints a checksum of one fixed string for each of
 * seven factory algorithm ids.
 */
package com.prilevio.car.dtp;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prilevio.car.dtp.util.BatteryDataParser;
import com.prilevio.car.dtp.util.StorageBatteryTestResult;
import com.prilevio.car.rxbus.RxBus;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class MainTest extends Thread {

    /**
     * Static so that stopA, called from another thread, can close the sockets this thread is
     * blocked on.
     */
    private static ServerSocket server;
    private static Socket client;

    private static void crcTest() {
        byte[] data = "cwd String Current working directory of the child process".getBytes();

        // The %#0Nx widths count the 0x prefix, so 04 shows two hex digits, 06 four and 010 eight.
        System.out.format("        crc8: %#04x\n", CrcAlgorithmFactory.Default.getCrcAlgorithmByIdentifier(1).compute(data));
        System.out.format("       crc16: %#06x\n", CrcAlgorithmFactory.Default.getCrcAlgorithmByIdentifier(2).compute(data));
        System.out.format(" crc16_ccitt: %#06x\n", CrcAlgorithmFactory.Default.getCrcAlgorithmByIdentifier(3).compute(data));
        System.out.format("crc16_modbus: %#06x\n", CrcAlgorithmFactory.Default.getCrcAlgorithmByIdentifier(4).compute(data));
        System.out.format("crc16_kermit: %#06x\n", CrcAlgorithmFactory.Default.getCrcAlgorithmByIdentifier(5).compute(data));
        System.out.format("crc16_xmodem: %#06x\n", CrcAlgorithmFactory.Default.getCrcAlgorithmByIdentifier(6).compute(data));
        System.out.format("       crc32: %#010x\n", CrcAlgorithmFactory.Default.getCrcAlgorithmByIdentifier(7).compute(data));
    }

    private void serverTest() {

        try {
            // Clients are served one at a time on port 6789, each read to its end before the next
            // accept.
            server = new ServerSocket(6789);
            while(true){
                System.out.println("Waiting for client connections... ");
                client = server.accept();
                try {

                System.out.format("Accepted client connection from %s\n", client.getRemoteSocketAddress().toString());
                // A 300000 ms read timeout raises SocketTimeoutException, which the read loop
                // handles without closing the connection.
                client.setSoTimeout(300000);
                BufferedInputStream bis = new BufferedInputStream(client.getInputStream());
                DataInputStream dis = new DataInputStream(bis);

                // Holds this connection's decoded messages only; its size is reported when the
                // stream ends.
                List<Msg> msgs = new ArrayList<>();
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
                        // Decoded with the platform default charset; only text containing Battery
                        // Test is parsed, other payloads are just counted.
                        String s = new String(data);
                        if (s.contains("Battery Test")){
                            System.out.format("Received custom battery test data with %d bytes\n", data.length);
                            System.out.println("----------------------------------------------");
                            System.out.println(s);
                            BatteryDataParser parser = new BatteryDataParser();
                            StorageBatteryTestResult result = parser.parse(s);
                            Gson gson = new GsonBuilder().setPrettyPrinting().create();
                            String json = gson.toJson(result);
                            System.out.println("parsed battery test result: ");
                            System.out.println("----------------------------------------------");
                            System.out.println(json);
                        }else
                            System.out.format("Received custom msg with %d bytes data\n", data.length);
                    }
                });

                // Each chunk of up to 128 bytes is passed on with the count actually read, so one
                // message may span several consume calls.
                byte[] readBuf = new byte[128];
                int total = 0, readCount;
                while (true) {
                    try{
                        readCount = dis.read(readBuf);
                        // End of stream: end is called before the delegate is cleared, so any
                        // callbacks it makes still reach this connection's list.
                        if (readCount == -1) {
                            consumer.end();
                            consumer.setDelegate(null);
                            break;
                        }

                        total += readCount;
                        consumer.consume(readBuf, 0, readCount);
                    } catch (SocketTimeoutException ste){
                        // On a timeout the connection stays open; awake is called and reading
                        // resumes.
                        consumer.awake();
                    }
                }


                System.out.println(String.format("Total bytes read: %d", total));
                System.out.println(String.format("Accepted %d messages", msgs.size()));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closed on normal end or exception, so the loop can accept the next client.
                    client.close();
                }
            }
        } catch (Exception e) {
            // Reached when accept fails, for example after stopA closes the server; the finally
            // then closes the server socket.
            e.printStackTrace();
        } finally {
            try {
                if (server != null) {
                    server.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs one buffer through a fresh consumer with the server's callbacks, without any socket.
     */
    public static void transData(byte[] trans_data){
        List<Msg> msgs = new ArrayList<>();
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
                String s = new String(data);
                if (s.contains("Battery Test")){
                    System.out.format("Received custom battery test data with %d bytes\n", data.length);
                    System.out.println("----------------------------------------------");
                    System.out.println(s);
                    BatteryDataParser parser = new BatteryDataParser();
                    StorageBatteryTestResult result = parser.parse(s);
                    Gson gson = new GsonBuilder().setPrettyPrinting().create();
                    String json = gson.toJson(result);
                    // Unlike the server callback, this one posts the parsed SOH value under RxBus
                    // code 8, the code FieldListMsg also uses.
                    RxBus.getDefault().post(8, result.getBatteryState().getSOHValue());
                    System.out.println("parsed battery test result: ");
                    System.out.println("----------------------------------------------");
                    System.out.println(json);
                }else
                    System.out.format("Received custom msg with %d bytes data\n", data.length);
            }
        });

        int readCount = trans_data.length;
        try{
            if (readCount == -1) {
                consumer.end();
                consumer.setDelegate(null);
            }
            // The whole array goes in one consume call; checksum and protocol errors are printed
            // and swallowed, and the raw bytes are logged only when consume does not throw.
            consumer.consume(trans_data, 0, readCount);
            Log.e("TAG", "trans_data:" + new String(trans_data));
        }catch (InvalidChecksumException e) {
            e.printStackTrace();
        } catch (ProtocolViolationException e) {
            e.printStackTrace();
        }

    }



    @Override
    public void run() {
        super.run();
        // Blocks this thread in the server loop until the server socket fails or is closed.
        serverTest();
    }

    /**
     * The server is closed before the client so a blocked accept throws; errors while closing are
     * only printed.
     */
    public static void stopA(){
        try {
            if (server != null){
                server.close();
            }
            if (client != null){
                client.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
