/*
 * Keeps a Socket.IO chat-room connection and bridges it to EventBus. A room bean from startService
 * or a type-1 RoomSocketEvent reaches connectSocket, which stores the bean, builds a
 * websocket-only socket, attaches listeners and connects; once connected, OnConnect emits a
 * "login" built from that bean. Incoming "new_msg" payloads are decoded and parsed, and handler
 * posts them as reflectively created TypeNMessage events, while type-2 and type-3 RoomSocketEvents
 * emit outgoing messages. closeSocket reports leaving the room, clears the socket, bean and
 * address together, and releases both message managers' queues. These fields are shared between
 * main-thread EventBus callbacks and the socket client's listener callbacks.
 */
package com.brarofen.socket.chatroom;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brarofen.android.uitl.AppUtil;
import com.brarofen.android.uitl.DeviceUtils;
import com.brarofen.android.uitl.GsonUtil;
import com.brarofen.android.uitl.PlatformUtil;
import com.brarofen.android.uitl.SystemUtil;
import com.brarofen.android.uitl.apm.dot.ApmDotHelper;
import com.brarofen.publish.utils.mmkv.MmkvConfigUtils;
import com.brarofen.chatroom.bean.ErrorMsgBean;
import com.brarofen.publish.bean.event.EvenTagBean;
import com.brarofen.chatroom.bean.LoginMessage;
import com.brarofen.chatroom.bean.WebRoomDetailsBean;
import com.brarofen.chatroom.bean.receivesocket.BaseMessage;
import com.brarofen.chatroom.service.ChatRoomService;
import com.brarofen.commonnet.CommonObserver;
import com.brarofen.commonnet.CommonServiceFactory;
import com.brarofen.commonnet.OkHttpClientSingleton;
import com.brarofen.publish.utils.SocketResultUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 聊天室 长连接服务
 * <p>
 * 使用EventBus管理socket消息 收发
 */
public class RoomSocketService {

    private static final String TAG = "SocketService";
    private static final String TAG1 = "接收到消息";
    public static final String SOCKET_SEND = "socket_send";
    public static final String SOCKET_RECEIVE = "socket_receive";
    public static final String NEW_MSG = "new_msg";
    /**
     * Null whenever no connection exists; inRoomSokcet and getCurrentRoomCid treat a non-null
     * socket as being in a room. It is volatile because socket listener callbacks read it.
     */
    private volatile Socket mSocket;
    /**
     * Read by OnConnect when the connection opens, so replacing it before that moment changes
     * which uid and token the login carries.
     */
    private volatile WebRoomDetailsBean mWebRoomDetailsBean; // 当前房间数据
    /**
     * Used only in log and APM messages; cleared by closeSocket.
     */
    private String socketAddress;

    private Emitter.Listener OnConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d(TAG, "连接成功=" + socketAddress);
            // With no stored bean or no data, the connection opens without a login being sent.
            if (mWebRoomDetailsBean != null) {
                /** 连接成功 发送登录消息 */
                WebRoomDetailsBean.DataBean data = mWebRoomDetailsBean.getData();
                if (data != null) {
                    /** 发送登录事件 */
                    JSONObject jsonObject = loginMessage(data.getUid(), data.getTime(), data.getSocketToken());
                    // Re-checks the socket because closeSocket may have cleared it after the
                    // connection began.
                    if (null != jsonObject && null != mSocket) {
                        Log.d(TAG, "发送登录事件....");
                        sendSocketMessage("login", jsonObject);
                    }
                }
            }
            ApmDotHelper.dotUserPath("聊天室模块",
                    "Socket连接成功，uri = " + socketAddress);
        }
    };


    /** the login message of a socket: who logs in, at which time, with which token, from this device */
    static JSONObject loginMessage(int uid, String time, String socketToken) {
        // The device and session values are read fresh on every call, so each login carries the
        // current session id.
        LoginMessage.DataStatistics dataStatistics = new LoginMessage.DataStatistics(
                DeviceUtils.getNewMac(),
                PlatformUtil.getPlatform(),
                SystemUtil.getSystemModel(),
                SystemUtil.getSystemVersion(),
                AppUtil.getVersionName(),
                AppUtil.getUMChannelCode(),
                MmkvConfigUtils.getInstance().getSessionId());
        return new LoginMessage(
                1,
                uid,
                time,
                socketToken,
                1,
                dataStatistics
        ).toJsonObject();
    }


    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d(TAG, "连接失败=" + socketAddress);
            ApmDotHelper.dotUserPath("聊天室模块",
                    "Socket连接失败，uri = " + socketAddress);
        }
    };

    //"message"
    private Emitter.Listener onEventMessage = args -> Log.d(TAG, "onEventMessage......");
    private Emitter.Listener onConnectError = args -> Log.d(TAG, "onConnectError......");
    private Emitter.Listener onConnectTimeout = args -> Log.d(TAG, "onConnectTimeout......");
    private Emitter.Listener onReconnect = args -> {
        Log.d(TAG, "onReconnect......");
        // Besides logging, a reconnect posts an EvenTagBean with tag 5072 for other EventBus
        // subscribers.
        EventBus.getDefault().post(new EvenTagBean(5072));
    };
    private Emitter.Listener onReconnectError = args -> Log.d(TAG, "onReconnectError......");
    private Emitter.Listener onReconnectFailed = args -> Log.d(TAG, "onReconnectFailed......");
    private Emitter.Listener onReconnectAttempt = args -> Log.d(TAG, "onReconnectAttempt......");
    private Emitter.Listener onReconnecting = args -> Log.d(TAG, "onReconnecting......");
    private Emitter.Listener onPing = args -> Log.d(TAG, "onPing......");
    private Emitter.Listener onPong = args -> Log.d(TAG, "onPong......");

    /**
     * Decode pipeline: the first argument's string form goes through SocketResultUtils, is parsed
     * into a BaseMessage, and goes to handler with the decoded JSON; any exception is printed and
     * the message is dropped.
     */
    private Emitter.Listener onNewMessage = args -> {

        Log.d(TAG, "收到消息......");
        if (args.length > 0) {
            try {
                String jsonStr = args[0].toString();
                String decodeJson = SocketResultUtils.getInstance().getSocketResult(jsonStr);

                BaseMessage baseMessage = BaseMessage.parseToObject(decodeJson);
                handler(baseMessage, decodeJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Emitter.Listener OnError = args -> {
        Log.d(TAG, "收到错误消息......");
    };

    /** 单例 */
    private volatile static RoomSocketService instance;


    /**
     * Lazily created under the class lock; the constructor is public, so any instance built
     * directly also registers itself with EventBus.
     */
    public static synchronized RoomSocketService getInstance() {
        if (instance == null) {
            instance = new RoomSocketService();
        }
        return instance;
    }

    public RoomSocketService() {
        // Registration happens during construction, so the instance receives RoomSocketEvents as
        // soon as it exists.
        onCreate();
    }

    public void disconnectSocket() {
        closeSocket();
    }

    // 启动服务前 必须配置 参数
    public void startService(WebRoomDetailsBean webRoomDetailsBean) {
        Log.d(TAG, "onStartCommand......");
        // No stored bean means no active room, so the first start simply connects.
        if (mWebRoomDetailsBean == null) {
            Log.d(TAG, "第一次登录......");
            connectSocket(webRoomDetailsBean);
        } else {
            /**
             * socket多次启动，逻辑区分
             * 如果是切换域名 ·端口 则 leave 当前房间，然后销毁socket,  创建新的，
             * 如果只是切换uid，则不用断开socket，只需要告诉服务器 参数变化即可。
             */
            Log.d(TAG, "更换地址重新登录......");
            // Restart is the default; only a new bean whose port and domain both equal the stored
            // ones avoids it. For example, stored domain a.example port 443 against new a.example
            // port 443 only logs in again, while a different domain or port closes and reconnects.
            boolean needRestartSocket = true;
            if (webRoomDetailsBean != null) {
                boolean xx1 = mWebRoomDetailsBean.getData().getSocketPort() == webRoomDetailsBean.getData().getSocketPort();
                boolean xx2 = mWebRoomDetailsBean.getData().getSocketDomain().equals(
                        webRoomDetailsBean.getData().getSocketDomain()
                );
                if (xx1 && xx2) {
                    needRestartSocket = false;
                }
            }

            // When the address is the same, the new bean is stored and a login for it is sent
            // if a socket exists. If there is no socket, the new bean is used to reconnect.
            if (!needRestartSocket) {
                Log.d(TAG, "地址一致 不需要重新登录......");
                if (mSocket != null) {
                    // If the socket exists but has not finished connecting, no login is emitted
                    // here, but OnConnect later reads this replaced bean and logs in with the new
                    // uid and token.
                    mWebRoomDetailsBean = webRoomDetailsBean;
                    WebRoomDetailsBean.DataBean data = webRoomDetailsBean.getData();
                    JSONObject jsonObject = loginMessage(data.getUid(), data.getTime(), data.getSocketToken());
                    if (null != jsonObject && mSocket.connected()) {
                        sendSocketMessage("login", jsonObject);
                    }
                } else {
                    // 重新连接服务器
                    connectSocket(webRoomDetailsBean);
                }
            } else {
                // 断开socket并重新连接
                closeSocket();
                connectSocket(webRoomDetailsBean);
            }
        }
    }

    // 销毁
    public static void stopService(Context context) {
        // Reads the static field without creating an instance, so calling this before getInstance
        // does nothing.
        RoomSocketService hold = instance;
        if (hold != null) {
            hold.disconnectSocket();
        }
    }

    /**
     * 初始化 注册EventBus
     */
    public void onCreate() {
        Log.d(TAG, "创建长连接服务......");
        // EventBus throws when the same subscriber registers twice, so the check keeps repeated
        // onCreate calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 发送service启动事件
        EventBus.getDefault().post(new RoomSocketEvent(0));
    }

    /**
     * Runs on the main thread. Type 1 connects a room, type 2 emits obj2 under the event name in
     * obj1, and type 3 goes through putMessageEvent; other types are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketEvent(RoomSocketEvent socketEvent) {
        Log.d(TAG, "收到socket事件 id=" + socketEvent.type);
        Log.d(TAG, GsonUtil.toJson(socketEvent));
        switch (socketEvent.type) {
            case 1: {
                // 接收参数 WebRoomDetailsBean 连接房间
                if (socketEvent.obj1 == null || !(socketEvent.obj1 instanceof WebRoomDetailsBean)) {
                    break;
                }
                if (mSocket != null) {
                    closeSocket();
                }
                connectSocket((WebRoomDetailsBean) socketEvent.obj1);
                break;
            }
            case 3: {
                // 接收参数 RoomBaseEvent 发送消息
                putMessageEvent(socketEvent);
                break;
            }
            case 2: {
                if (mSocket == null) {
                    break;
                }
                if (socketEvent.obj1 != null && socketEvent.obj2 != null) {
                    Log.d(TAG, GsonUtil.toJson(socketEvent.obj2));
                    // obj1 is cast to String, so it must be the event name.
                    mSocket.emit((String) socketEvent.obj1, socketEvent.obj2);
                    // Emitting "disconnect" also tears down local state, the same as
                    // putMessageEvent does.
                    if ("disconnect".equals(socketEvent.obj1)) {
                        closeSocket();
                    }
                }
                break;
            }

            default: {
                Log.d(TAG, "未处理的事件 id=" + socketEvent.type);
                break;
            }
        }
    }

    /**
     * 发送消息事件
     *
     * @param socketEvent
     */
    private void putMessageEvent(RoomSocketEvent socketEvent) {
        // 发送消息
        if (mSocket == null) {
            return;
        }
        // Only type 3 passes, and both the event name and the payload must be present before
        // anything is emitted.
        if (socketEvent.type != 3) {
            return;
        }

        if (socketEvent.obj1 == null) {
            return;
        }
        if (socketEvent.obj2 == null) {
            return;
        }
        if (null != mSocket) {
            mSocket.emit((String) socketEvent.obj1, socketEvent.obj2);
        }
        if ("disconnect".equals(socketEvent.obj1)) {
            closeSocket();
        }
    }


    // 连接房间长连接
    private void connectSocket(WebRoomDetailsBean roomDetails) {
        // Stored before the socket exists, so OnConnect can read it when the connection opens.
        mWebRoomDetailsBean = roomDetails;

        WebRoomDetailsBean.DataBean data = roomDetails.getData();
        socketAddress = socketAddress(data.getSocketDomain(), data.getSocketPort());
        Log.d(TAG, "连接--- " + socketAddress);
        try {
            mSocket = newSocket(socketAddress);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        /** 添加监听 */
        mSocket.on(Socket.EVENT_CONNECT, OnConnect)
                .on(Socket.EVENT_DISCONNECT, onDisconnect)
                .on(Socket.EVENT_ERROR, OnError)
                .on(NEW_MSG, onNewMessage)
                .on(Socket.EVENT_MESSAGE, onEventMessage)
                .on(Socket.EVENT_CONNECT_ERROR, onConnectError)
                .on(Socket.EVENT_CONNECT_TIMEOUT, onConnectTimeout)
                .on(Socket.EVENT_RECONNECT, onReconnect)
                .on(Socket.EVENT_RECONNECT_ERROR, onReconnectError)
                .on(Socket.EVENT_RECONNECT_FAILED, onReconnectFailed)
                .on(Socket.EVENT_RECONNECT_ATTEMPT, onReconnectAttempt)
                .on(Socket.EVENT_RECONNECTING, onReconnecting);
        // All listeners are attached before connect so that the connect event and the first
        // messages reach them.
        mSocket.connect();
        ApmDotHelper.dotUserPath("聊天室模块",
                "开始连接Socket，uri = " + socketAddress);
    }

    /** the address of a socket server: its domain and port (none when -1), or the mock server when switched on */
    static String socketAddress(String socketDomain, int socketPort) {
        // When the mock switch is on, the domain and port are ignored and the fixed mock address
        // is returned.
        if (AppUtil.isSocketMockSwitch()) {
            return "https://ddmock.example/";
        }
        // A port of -1 means the URL carries no explicit port.
        return "https://" + socketDomain + (socketPort == -1 ? "" : ":" + socketPort);
    }

    /** a socket to the address, not yet connected */
    static Socket newSocket(String address) throws URISyntaxException {
        IO.Options options = new IO.Options();
        // Websocket is the only transport, and both HTTP calls and websockets go through the
        // shared OkHttp client instance.
        options.transports = new String[]{"websocket"};
        options.callFactory = OkHttpClientSingleton.getInstance();
        options.webSocketFactory = OkHttpClientSingleton.getInstance();
        return IO.socket(address, options);
    }

    /**
     * socket消息处理
     *
     * @param baseMessage 业务基类
     * @param jsonStr     原始消息体
     */
    private void handler(BaseMessage baseMessage, String jsonStr) {
        // The type id selects the event class. Id 0 is the login reply and is posted as
        // RoomSocketEvent(4); any other id n is loaded as a TypeNMessage class.
        if (baseMessage == null) {
            return;
        }
        try {
            // Type 0 is the server's login reply. It posts RoomSocketEvent(4).
            if (baseMessage.getTypeid() == 0) {
                Log.d(TAG, "登录成功......");
                // 发送聊天室登录成功事件
                EventBus.getDefault().post(new RoomSocketEvent(4));
                return;
            }
            RoomBaseEvent baseEvent = null;
            try {
                // 从事件类型获取class
                String className = "com.brarofen.socket.chatroom.message.Type" + baseMessage.getTypeid() + "Message";
                Class<?> aClass = RoomBaseEvent.class.getClassLoader().loadClass(className);
                RoomBaseEvent roomBaseEvent = (RoomBaseEvent) aClass.newInstance();
                roomBaseEvent.obj1 = baseMessage.getTypeid();
                roomBaseEvent.obj2 = baseMessage.getData();
                roomBaseEvent.obj3 = jsonStr;
                baseEvent = roomBaseEvent;
                // Messages with typeid 33 are dispatched but not written to the receive log.
                if (baseMessage.getTypeid() != 33) {
                    Log.d(SOCKET_RECEIVE, "typeid  : " + baseMessage.getTypeid());
                    Log.d(SOCKET_RECEIVE, "jsonStr : " + jsonStr);
                }

            } catch (ClassNotFoundException e) {
                Log.d(TAG, "找不到对应事件 无法进行分发......");
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            // When the class is missing or cannot be created, baseEvent stays null and nothing is
            // posted; other exceptions are swallowed by the outer catch.
            if (baseEvent != null) {
                EventBus.getDefault().post(baseEvent);
            }
        } catch (Exception e) {

        }
    }


    /**
     * 发送socket消息
     *
     * @param event
     */
    private void sendSocketMessage(String event, final JSONObject data) {
        // Emits are dropped with only a log line when no socket exists.
        if (mSocket == null) {
            Log.d(TAG, "mSocket 对象为空 消息发送失败......");
            return;
        }
        mSocket.emit(event, data);
    }

    /**
     * 销毁长连接服务
     */
    private void closeSocket() {
        ApmDotHelper.dotUserPath("聊天室模块",
                "Socket断开连接，uri = " + socketAddress);
        Log.d(TAG, "关闭连接=" + socketAddress);
        // The order matters: addRoomLeaveReport reads mWebRoomDetailsBean for the room cid, so it
        // must run before that field is cleared below. It runs only when a socket existed.
        if (mSocket != null) {
            mSocket.disconnect();
            mSocket = null;
            addRoomLeaveReport();
        }
        mWebRoomDetailsBean = null;
        socketAddress = null;

        /** socket close 情况下 移除队列里面的消息 */
        RoomSocketMessageManger.getInstance().release();
        GiftSocketMessageManager.getInstance().release();

    }

    /**
     * 告诉服务器 关闭
     */
    private void addRoomLeaveReport() {
        // Without stored room data there is no cid to report, so no request is made.
        if (mWebRoomDetailsBean == null || mWebRoomDetailsBean.getData() == null) {
            return;
        }
        // The leave request runs on the IO scheduler and is delivered on the main thread; the
        // response goes to an empty CommonObserver and changes nothing here.
        CommonServiceFactory.getInstance()
                .createCommonService(ChatRoomService.class)
                .reportLeaveRoom(mWebRoomDetailsBean.getData().getCid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ErrorMsgBean>() {});
    }

    /** 判断是否有聊天室长链接 */
    public boolean inRoomSokcet(){
        // True from the moment connectSocket assigns the socket, before the connection has
        // actually opened.
        return mSocket != null;
    }

    // 获取当前socket所在房间的cid
    public static int getCurrentRoomCid() {
        // Returns 0 when there is no instance, no socket, or no stored room data.
        RoomSocketService hold = RoomSocketService.instance;
        if (hold != null && hold.inRoomSokcet()) {
            WebRoomDetailsBean webRoomDetailsBean = hold.mWebRoomDetailsBean;
            if (webRoomDetailsBean != null && webRoomDetailsBean.getData() != null) {
                return webRoomDetailsBean.getData().getCid();
            }
        }
        return 0;
    }

}
