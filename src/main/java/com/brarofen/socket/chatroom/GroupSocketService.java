package com.brarofen.socket.chatroom;

import com.brarofen.android.entity.bus.group.GroupSocketBackBean;
import com.brarofen.android.entity.bus.group.GroupSocketEvent;
import com.brarofen.android.entity.bus.group.GroupSocketInitBean;
import com.brarofen.android.uitl.GsonUtil;
import com.brarofen.chatroom.bean.receivesocket.BaseMessage;
import com.brarofen.publish.utils.SocketResultUtils;

import io.socket.client.Socket;

import java.net.URISyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The square's live room socket (the group socket), apart from the room socket of
 * {@link RoomSocketService}: it connects to the domain and port it is started with and logs in as
 * a room's socket does; each {@link GroupSocketEvent} is sent under its event name, and what the
 * server sends back is posted as a {@link GroupSocketBackBean} (the login reply as -4, ask for the
 * seats again).
 */
public class GroupSocketService {
    private static GroupSocketService instance;
    private volatile Socket mSocket;

    public static synchronized GroupSocketService getInstance() {
        if (instance == null) {
            instance = new GroupSocketService();
            EventBus.getDefault().register(instance);
        }
        return instance;
    }

    /** connects to the server of the init values and logs in with their uid, time and token */
    public synchronized void start(GroupSocketInitBean init) {
        stop();
        Socket socket;
        try {
            socket = RoomSocketService.newSocket(RoomSocketService.socketAddress(init.domain, init.port));
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return;
        }
        socket.on(Socket.EVENT_CONNECT, args -> {
            JSONObject login = RoomSocketService.loginMessage(init.uid, String.valueOf(init.time), init.token);
            if (login != null) {
                socket.emit("login", login);
            }
        }).on(RoomSocketService.NEW_MSG, args -> {
            if (args.length == 0) {
                return;
            }
            try {
                String json = SocketResultUtils.getInstance().getSocketResult(args[0].toString());
                BaseMessage message = BaseMessage.parseToObject(json);
                if (message != null) {
                    EventBus.getDefault().post(message.getTypeid() == 0
                            ? new GroupSocketBackBean(-4, null) : new GroupSocketBackBean(message.getTypeid(), json));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        mSocket = socket;
        socket.connect();
    }

    /** closes the group socket */
    public synchronized void stop() {
        if (mSocket != null) {
            mSocket.disconnect();
            mSocket = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupSocketEvent(GroupSocketEvent event) {
        Socket socket = mSocket;
        if (socket == null || event.data == null) {
            return;
        }
        try {
            socket.emit(event.event, new JSONObject(GsonUtil.toJson(event.data)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
