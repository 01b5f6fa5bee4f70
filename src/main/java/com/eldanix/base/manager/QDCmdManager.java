/*
 * Routes server responses and failed requests to the registered managers in the order they were
 * added, and keeps sent requests by command order number until they are resolved. A response
 * clears its pending request; a send failure or a closed connection hands the pending request back
 * through the same dispatch, so managers see both QDResponse and QDRequest objects. It also
 * records when the last response arrived, which QDLoginManager reads through TimeGetter.
 */
package com.eldanix.base.manager;

import com.eldanix.base.command.QDBaseCommand;
import com.eldanix.base.command.request.QDRequest;
import com.eldanix.base.command.response.QDResponse;
import com.eldanix.base.interfaces.QIServiceListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 把响应依次交给各管理类，直到有一个处理；记下等待响应的请求，连接断开时作为失败交回
 */
public class QDCmdManager implements QDSocketManager.EventListener, QDSocketManager.CmdResponse,
        QDLoginManager.TimeGetter {

    private QIServiceListener listener;

    private List<QDBaseManager> managers = new ArrayList<>();

    private Map<Integer, QDRequest> requests = new ConcurrentHashMap<>();

    /**
     * Written on the response thread and read by QDLoginManager, hence volatile.
     */
    private volatile long time;

    public QDCmdManager(QIServiceListener listener) {
        this.listener = listener;
    }

    public void addResponse(QDBaseManager manager) {
        managers.add(manager);
    }

    public void addRequest(QDRequest request) {
        requests.put(request.getHead().getCmdOrder(), request);
    }

    /**
     * 最近一次收到响应的本地时间（毫秒）
     */
    @Override
    public long getTime() {
        return time;
    }

    @Override
    public void onResponse(QDResponse response) {
        time = System.currentTimeMillis();
        // Clears the matching pending request; a response with no pending entry is still
        // dispatched.
        requests.remove(response.getHead().getCmdOrder());
        dispatch(response);
    }

    @Override
    public void onSendFailed(QDRequest request) {
        // Dispatches only if the request was still pending, so an answered or already failed
        // request is not reported twice.
        if (requests.remove(request.getHead().getCmdOrder()) != null) {
            dispatch(request);
        }
    }

    @Override
    public void onClosed() {
        // Reports each pending request as failed; onSendFailed removes it during iteration, which
        // ConcurrentHashMap allows.
        for (QDRequest request : requests.values()) {
            onSendFailed(request);
        }
    }

    /**
     * synchronized so commands from different threads reach the managers one at a time.
     */
    private synchronized void dispatch(QDBaseCommand command) {
        for (QDBaseManager manager : managers) {
            if (manager.process(command)) {
                return;
            }
        }
        listener.onCommand(command);
    }

    public void reset() {
        requests.clear();
    }

    public void exit() {
        reset();
    }
}
