// Stand-in for the dispatch push server (TCP, protobuf frames through Netty), for runs and tests on this
// machine. Not the real service: it accepts the app's connection, checks its auth against the tokens it is
// given, answers heartbeats and acks, sends push messages on request and records what it received.
package stubs.server;

import com.bralevex.library.netty.proto.MessageProtoBuf;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.protobuf.ProtobufDecoder;
import io.netty.handler.codec.protobuf.ProtobufEncoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;
import io.netty.util.AttributeKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * The wire: every frame is a MessageProtoBuf.Content, prefixed with its varint32 length.
 * Types 1 (auth), 2 (heartbeat) and 3 (ack, messageId = the id acknowledged) belong to the channel;
 * other types are business messages: pushes to the app are negative (-101 dispatch offer, -102 assigned
 * order, -104 cancelled, ...), uploads from the app positive (101/102/103 location CSV, 104/105 order status).
 * Auth body is "brandNo@token@uid"; it is accepted when token belongs to uid (see {@link #addToken}),
 * and answered with type 1, body "success" (or "fail", after which the connection is closed).
 */
public class PushServer implements AutoCloseable {

    public static final int TYPE_AUTH = 1;
    public static final int TYPE_HEARTBEAT = 2;
    public static final int TYPE_ACK = 3;
    public static final String AUTH_SUCCESS = "success";
    public static final String AUTH_FAIL = "fail";

    /** Location upload types: 101 online (full), 102 offline (basic), 103 in an order. */
    public static final int LOCATION_ONLINE = 101;
    public static final int LOCATION_OFFLINE = 102;
    public static final int LOCATION_ORDER = 103;

    private static final AttributeKey<String> UID = AttributeKey.valueOf("uid");

    /** A business frame the app sent. */
    public static final class Received {
        public final String uid;
        public final String messageId;
        public final int type;
        public final String body;
        public final long timestamp;
        public final boolean confirm;

        Received(String uid, MessageProtoBuf.Content c) {
            this.uid = uid;
            this.messageId = c.getMessageId();
            this.type = c.getType();
            this.body = c.getBody();
            this.timestamp = c.getTimestamp();
            this.confirm = c.getConfirm();
        }

        public boolean isLocation() {
            return type == LOCATION_ONLINE || type == LOCATION_OFFLINE || type == LOCATION_ORDER;
        }

        @Override
        public String toString() {
            return "Received{uid=" + uid + ", type=" + type + ", id=" + messageId + ", body=" + body + "}";
        }
    }

    /** One auth attempt: what was sent and whether it was accepted. */
    public static final class Auth {
        public final String content;
        public final boolean accepted;

        Auth(String content, boolean accepted) {
            this.content = content;
            this.accepted = accepted;
        }

        @Override
        public String toString() {
            return "Auth{" + content + ", accepted=" + accepted + "}";
        }
    }

    private final int port;
    private final Map<String, String> tokens = new ConcurrentHashMap<>(); // token -> uid
    private final Map<String, Channel> channels = new ConcurrentHashMap<>(); // uid -> authenticated channel
    private final List<Auth> auths = new CopyOnWriteArrayList<>();
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private final List<String> acks = new CopyOnWriteArrayList<>();
    private final AtomicInteger heartbeats = new AtomicInteger();

    private volatile Function<String, String> tokenOwner = t -> null;
    private EventLoopGroup boss;
    private EventLoopGroup workers;
    private Channel serverChannel;

    public PushServer(int port) {
        this.port = port;
    }

    /** Binds 127.0.0.1:port. */
    public synchronized PushServer start() throws InterruptedException {
        if (serverChannel != null) return this;
        boss = new NioEventLoopGroup(1);
        workers = new NioEventLoopGroup(2);
        serverChannel = new ServerBootstrap()
                .group(boss, workers)
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline()
                                .addLast(new ProtobufVarint32FrameDecoder())
                                .addLast(new ProtobufDecoder(MessageProtoBuf.Content.getDefaultInstance()))
                                .addLast(new ProtobufVarint32LengthFieldPrepender())
                                .addLast(new ProtobufEncoder())
                                .addLast(new Session());
                    }
                })
                .bind("127.0.0.1", port).sync().channel();
        return this;
    }

    public int getPort() {
        return port;
    }

    /** Stops listening and drops every connection. */
    public synchronized void stop() {
        if (serverChannel == null) return;
        serverChannel.close().awaitUninterruptibly();
        channels.values().forEach(Channel::close);
        channels.clear();
        workers.shutdownGracefully().awaitUninterruptibly();
        boss.shutdownGracefully().awaitUninterruptibly();
        serverChannel = null;
    }

    @Override
    public void close() {
        stop();
    }

    /** Accept auth with this token for this uid (the backend stand-in gives the token it issued at login). */
    public void addToken(String token, String uid) {
        tokens.put(token, uid);
    }

    /** Where tokens not given by addToken are checked: token -> uid, or null (e.g. the backend stand-in's sessions). */
    public void setTokenOwner(Function<String, String> owner) {
        tokenOwner = owner;
    }

    /** The token is no longer accepted; a connection already authenticated with it stays open. */
    public void removeToken(String token) {
        tokens.remove(token);
    }

    /** Whether the app of this uid is connected and authenticated. */
    public boolean isConnected(String uid) {
        Channel ch = channels.get(uid);
        return ch != null && ch.isActive();
    }

    /**
     * Pushes a message the app must ack (confirm = true). Returns its messageId,
     * or null when that uid has no authenticated connection.
     */
    public String send(String uid, int type, String json) {
        return send(uid, type, json, true);
    }

    public String send(String uid, int type, String json, boolean confirm) {
        Channel ch = channels.get(uid);
        if (ch == null || !ch.isActive()) return null;
        String id = UUID.randomUUID().toString();
        ch.writeAndFlush(frame(id, type, json == null ? "" : json, confirm));
        return id;
    }

    /** Closes the connection of this uid (the app should reconnect by itself). */
    public void disconnect(String uid) {
        Channel ch = channels.remove(uid);
        if (ch != null) ch.close();
    }

    public List<Auth> auths() {
        return new ArrayList<>(auths);
    }

    /** Every business frame received, in order. */
    public List<Received> received() {
        return new ArrayList<>(received);
    }

    /** Received frames of one type. */
    public List<Received> received(int type) {
        List<Received> out = new ArrayList<>();
        for (Received r : received) if (r.type == type) out.add(r);
        return out;
    }

    /** Location uploads (101/102/103) received, in order. */
    public List<Received> locationUploads() {
        List<Received> out = new ArrayList<>();
        for (Received r : received) if (r.isLocation()) out.add(r);
        return out;
    }

    /** Ids of pushed messages the app acknowledged. */
    public List<String> acks() {
        return new ArrayList<>(acks);
    }

    public boolean isAcked(String messageId) {
        return acks.contains(messageId);
    }

    public int heartbeatCount() {
        return heartbeats.get();
    }

    /** Forgets what was recorded (tokens and connections stay). */
    public void clearRecords() {
        auths.clear();
        received.clear();
        acks.clear();
        heartbeats.set(0);
    }

    /** Waits until the condition holds or the time is up; returns the condition's last value. */
    public static boolean await(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() >= end) return false;
            Thread.sleep(20);
        }
        return true;
    }

    public boolean awaitConnected(String uid, long timeoutMillis) throws InterruptedException {
        return await(() -> isConnected(uid), timeoutMillis);
    }

    public boolean awaitAck(String messageId, long timeoutMillis) throws InterruptedException {
        return await(() -> isAcked(messageId), timeoutMillis);
    }

    private static MessageProtoBuf.Content frame(String id, int type, String body, boolean confirm) {
        return MessageProtoBuf.Content.newBuilder()
                .setMessageId(id)
                .setType(type)
                .setBody(body)
                .setTimestamp(System.currentTimeMillis())
                .setConfirm(confirm)
                .build();
    }

    /** Checks "brandNo@token@uid": three parts, and the token belongs to that uid. */
    private String check(String content) {
        String[] parts = content.split("@", -1);
        if (parts.length != 3 || parts[1].isEmpty() || parts[2].isEmpty()) return null;
        String owner = tokens.containsKey(parts[1]) ? tokens.get(parts[1]) : tokenOwner.apply(parts[1]);
        return parts[2].equals(owner) ? parts[2] : null;
    }

    /** One app connection. */
    private final class Session extends SimpleChannelInboundHandler<MessageProtoBuf.Content> {

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, MessageProtoBuf.Content msg) {
            Channel ch = ctx.channel();
            String uid = ch.attr(UID).get();
            switch (msg.getType()) {
                case TYPE_AUTH: {
                    String authUid = check(msg.getBody());
                    auths.add(new Auth(msg.getBody(), authUid != null));
                    if (authUid == null) {
                        ch.writeAndFlush(frame(msg.getMessageId(), TYPE_AUTH, AUTH_FAIL, false))
                                .addListener(f -> ch.close());
                        return;
                    }
                    ch.attr(UID).set(authUid);
                    Channel old = channels.put(authUid, ch);
                    if (old != null && old != ch) old.close();
                    ch.writeAndFlush(frame(msg.getMessageId(), TYPE_AUTH, AUTH_SUCCESS, false));
                    return;
                }
                case TYPE_HEARTBEAT:
                    if (uid == null) return; // not authenticated: ignored
                    heartbeats.incrementAndGet();
                    ch.writeAndFlush(frame(msg.getMessageId(), TYPE_HEARTBEAT, "", false));
                    return;
                case TYPE_ACK:
                    if (uid == null) return;
                    acks.add(msg.getMessageId());
                    return;
                default:
                    if (uid == null) return; // business frames only after auth
                    received.add(new Received(uid, msg));
                    if (msg.getConfirm()) {
                        ch.writeAndFlush(frame(msg.getMessageId(), TYPE_ACK, "", false));
                    }
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            String uid = ctx.channel().attr(UID).get();
            if (uid != null) channels.remove(uid, ctx.channel());
            super.channelInactive(ctx);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }
    }
}
