/*
 * Runs one UDP connection to the game server. start resolves the server address and launches a
 * background thread that opens a socket on a system-chosen local port, receives datagrams and
 * hands each one to the render thread with Gdx.app.postRunnable. A negative leading int marks a
 * register reply, which may set kind and notifies the matching team-select stage. Any other
 * datagram goes to the pooled decoder picked by the kind in force when it arrived. send writes
 * through the same socket to the resolved address and port, so it needs start to have run and the
 * thread to have opened the socket.
 */
package com.zalvovan.common.socket;

import com.badlogic.gdx.Gdx;
import com.zalvovan.view.config.Config;
import com.zalvovan.view.stages.StageTeamSelect;
import com.zalvovan.viewa.stages.StageTeamSelectA;
import com.zalvovan.viewx.stages.StageTeamSelectX;
import com.zalvovan.viewy.stages.StageTeamSelectY;
import com.zalvovan.viewz.stages.StageTeamSelectZ;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

import var3d.net.center.VGame;

public class UdpClient {
    /**
     * Created eagerly; the private constructor leaves get as the only way to reach it.
     */
    private static UdpClient client = new UdpClient();//动作同步udp
    private DatagramSocket socket;
    private Thread thread;
    /**
     * Overwritten by start with the saved port; send uses it as the destination.
     */
    private int port = 10001;
    /**
     * Resolved once in start and reused by every send; it stays null if the name lookup fails.
     */
    private InetAddress address;
    /**
     * Written only by the receiver thread when a register reply is successful, and read there
     * again for each data packet; it is 0 until then.
     */
    public byte kind;
    /**
     * Wall-clock milliseconds of the last datagram received, register replies included, stamped
     * before any decoding.
     */
    public long receiveTime;

    private UdpClient() {
    }

    public void start() {
        // A second call returns at once because thread is assigned before it starts, so only one
        // receiver is ever launched.
        if (thread != null) {
            return;
        }
        String ip = getServerIp();
        port = getServerPort();
        try {
            // Blocking name lookup on the caller's thread; a failure is only printed, and start
            // goes on with address unset.
            address = InetAddress.getByName(ip);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        thread = new Thread() {
            @Override
            public void run() {
                try {
                    System.out.println("启动UDP receiver");
                    // Created on the receiver thread, so socket is null until this line runs.
                    // Replies come back to the local port the system picks here.
                    socket = new DatagramSocket();
                    // One 2048-byte buffer is reused for every receive; longer datagrams are
                    // truncated to it.
                    byte[] buffer = new byte[2048];
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    while (true) {
                        try {
                            // Blocks until a datagram arrives; errors from here on are caught per
                            // packet, so the loop keeps receiving.
                            socket.receive(packet);
                            receiveTime = System.currentTimeMillis();
                            // big-endian int in the first 4 bytes; a negative value is a register reply
                            final int end = ((buffer[3] & 0xff)) | ((buffer[2] & 0xff) << 8) | ((buffer[1] & 0xff) << 16) | ((buffer[0] & 0xff) << 24);

                            // A register reply: byte 4 names the registering stage. Only a
                            // successful one (-1) sets kind, which routes every later packet: a
                            // left room's stage that registers again gets -2 and must not take
                            // the frames of the room in play.
                            // The negative int itself goes to onRisterSucces, e.g. bytes FF FF FF
                            // FE give end = -2.
                            if (end < 0) {
                                final byte registerKind = buffer[4];
                                if (end == -1) {
                                    kind = registerKind;
                                }
                                System.out.println(" register kind = " + registerKind);
                                // Stage lookup and the callback run later on the render thread,
                                // using the captured end and registerKind.
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Stage routing differs from data routing: register kinds
                                        // 3 and 4 both reach StageTeamSelectZ, while data packets
                                        // with kind 3 or 4 go to MobaUdpRannable or
                                        // RpgUdpRannable.
                                        if (registerKind == 0) {
                                            StageTeamSelect stageTeamSelect = VGame.game.getStage(StageTeamSelect.class);
                                            // If that stage is not open, the reply is dropped.
                                            if (stageTeamSelect != null) {
                                                stageTeamSelect.onRisterSucces(end);
                                            }
                                        } else if (registerKind == 1) {
                                            StageTeamSelectX stageTeamSelect = VGame.game.getStage(StageTeamSelectX.class);
                                            if (stageTeamSelect != null) {
                                                stageTeamSelect.onRisterSucces(end);
                                            }
                                        } else if (registerKind == 2) {
                                            StageTeamSelectY stageTeamSelect = VGame.game.getStage(StageTeamSelectY.class);
                                            if (stageTeamSelect != null) {
                                                stageTeamSelect.onRisterSucces(end);
                                            }
                                        } else if (registerKind == 3 || registerKind == 4) {
                                            StageTeamSelectZ stageTeamSelect = VGame.game.getStage(StageTeamSelectZ.class);
                                            if (stageTeamSelect != null) {
                                                stageTeamSelect.onRisterSucces(end);
                                            }
                                        } else if (registerKind == 5) {
                                            StageTeamSelectA stageTeamSelect = VGame.game.getStage(StageTeamSelectA.class);
                                            if (stageTeamSelect != null) {
                                                stageTeamSelect.onRisterSucces(end);
                                            }
                                        }
                                    }
                                });
                                // Register replies are never passed on to the data decoders.
                                continue;
                            }

                            // The render thread decodes later, so it gets its own copy: the next
                            // datagram overwrites buffer.
                            final byte[] data = Arrays.copyOf(buffer, packet.getLength());
                            // The received byte count, not the buffer size.
                            final int length = packet.getLength();
                            // Snapshot of kind at receive time, so a register reply handled after
                            // this packet cannot re-route it while it waits in the render queue.
                            final byte dataKind = kind;
                            // Pools are only touched on the render thread, where they are also freed.
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    // kind is 0 until a register succeeds, so early data packets go
                                    // to UdpRannable.
                                    if (dataKind == 0) {
                                        // run decodes the frame and then frees this object back to
                                        // its pool, so its fields are set just before the call.
                                        UdpRannable udpRannable = UdpRannable.obtain();
                                        udpRannable.end = end;
                                        udpRannable.data = data;
                                        udpRannable.length = length;
                                        udpRannable.run();
                                    } else if (dataKind == 1) {
                                        FpsUdpRannable fpsUdpRannable = FpsUdpRannable.obtain();
                                        fpsUdpRannable.end = end;
                                        fpsUdpRannable.data = data;
                                        fpsUdpRannable.length = length;
                                        fpsUdpRannable.run();
                                    } else if (dataKind == 2) {
                                        PvpUdpRannable pvpUdpRannable = PvpUdpRannable.obtain();
                                        pvpUdpRannable.end = end;
                                        pvpUdpRannable.data = data;
                                        pvpUdpRannable.length = length;
                                        pvpUdpRannable.run();
                                    } else if (dataKind == 3) {
                                        MobaUdpRannable mobaUdpRannable = MobaUdpRannable.obtain();
                                        mobaUdpRannable.end = end;
                                        mobaUdpRannable.data = data;
                                        mobaUdpRannable.length = length;
                                        mobaUdpRannable.run();
                                    } else if (dataKind == 4) {
                                        RpgUdpRannable rpgUdpRannable = RpgUdpRannable.obtain();
                                        rpgUdpRannable.end = end;
                                        rpgUdpRannable.data = data;
                                        rpgUdpRannable.length = length;
                                        rpgUdpRannable.run();
                                    } else if (dataKind == 5) {
                                        RtsUdpRannable rtsUdpRannable = RtsUdpRannable.obtain();
                                        rtsUdpRannable.end = end;
                                        rtsUdpRannable.data = data;
                                        rtsUdpRannable.length = length;
                                        rtsUdpRannable.run();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // Any per-packet failure is printed, and the loop goes on to the next
                            // datagram.
                            e.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    // Only opening the socket can land here, since receive errors are caught
                    // inside the loop; the thread then ends.
                    e.printStackTrace();

                } finally {
                    // socket is null when opening it failed.
                    if (socket != null) {
                        socket.close();
                    }
                }
            }
        };
        thread.start();
    }

    public void send(byte[] msg) {
        // The whole array is sent to the address and port set by start; socket must already exist,
        // and it is opened on the receiver thread.
        DatagramPacket packet = new DatagramPacket(msg, msg.length, address, port);
        try {
            socket.send(packet);
        } catch (IOException e) {
            // A failed send is only logged; the message is not retried.
            System.out.println(" UdpClient send catch IOException");
        }
    }

    /**
     * The server address, shared with the TCP connection (ClientServiceImpl).
     */
    public static String getServerIp() {
        // The saved preference wins over the built-in default.
        String ip = VGame.game.save.getString("ip", "203.0.113.10");
        // A non-null Config.testIp overrides both the saved and the default value.
        if (Config.testIp != null) {
            ip = Config.testIp;
        }
        return ip;
    }

    public static int getServerPort() {
        // Saved preference, falling back to 10001.
        return VGame.game.save.getInteger("port", 10001);
    }

    public static UdpClient get() {
        return client;
    }
}
