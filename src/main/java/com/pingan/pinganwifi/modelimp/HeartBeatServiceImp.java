/*
 * Keeps the server session alive by sending a heartbeat every five minutes from a background
 * Timer. The shared instance registers for persistent-login state changes when it is created. init
 * must set the Context before a heartbeat runs; actionStart schedules the timer, and actionStop
 * cancels it and unregisters. A 200 response records the success time, and a 602 starts a
 * persistent login that later reschedules through onStateChange. A 603 clears stored user data and
 * kicks the user.
 */
package com.pingan.pinganwifi.modelimp;

import android.content.Context;
import android.os.SystemClock;

import com.pingan.pinganwifi.AppGlobal;
import com.pingan.pinganwifi.data.LoginData;
import com.pingan.pinganwifi.data.PaTcAgent;
import com.pingan.pinganwifi.data.user.LocalData;
import com.pingan.pinganwifi.data.user.UserData;
import com.pingan.pinganwifi.http.ServiceManager;
import com.pingan.pinganwifi.http.request.HeartBeatRequest;
import com.pingan.pinganwifi.http.response.HeartBeatResponse;
import com.pingan.pinganwifi.http.service.HeartBeatService;
import com.pingan.pinganwifi.log.Lg;
import com.pingan.pinganwifi.model.IPresistLoginCallBack;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 用于客户端与服务端之间保持登录状态
 */
public class HeartBeatServiceImp implements IPresistLoginCallBack{
    private static HeartBeatServiceImp instance;
	Context mContext;

    /**
     * Five minutes in milliseconds (300000), used both as the timer period and as the target gap
     * since the last success.
     */
    private static final int HEART_BEAT_INTERVAL = 5 * 60 * 1000 ;

    private Timer timer;

    /**
     * SystemClock.elapsedRealtime of the last 200 response or persistent-login success; zero
     * before either happens.
     */
    long lastHeartBeatSuccessTime;
    /**
     * Planned send time on the elapsed-realtime clock; only actionStart sets it, and it may lie in
     * the future.
     */
    private long lastHeartBeatRequestSendTime;

    public HeartBeatServiceImp() {
		Lg.info("##### LoginService Create");

        // 登录心跳管理器初始化
        PresistLoginImp.getInstance().addCallBack(this);
	}

    public static synchronized HeartBeatServiceImp getInstance() {
        if (instance == null) {
        	instance = new HeartBeatServiceImp();
        }
        return instance;
    }

    /**
	 * 外部函数调用，设置上下文对象
	 */
	public void init(Context context) {
        mContext = context;
	}

    public void actionStart() {
        Lg.debug("##### app on front, schedule heart beat");
        if (timer == null) {
            scheduleHeartBeat(0);
        } else {
            long nextHeartBeatRequestSendDiff = SystemClock.elapsedRealtime() - lastHeartBeatRequestSendTime;
            // Because lastHeartBeatRequestSendTime can be in the future, this difference can be
            // negative; any value under one minute skips rescheduling.
            if (nextHeartBeatRequestSendDiff < 1 * 60 * 1000) {
                Lg.info("##### don't send heart beat too frequeently");
                return;
            }

            long heartBeatSuccessDiff = SystemClock.elapsedRealtime() - lastHeartBeatSuccessTime;
            // Waits out the rest of the interval since the last success: a success two minutes ago
            // gives 300000 - 120000 = 180000 ms, and a success six minutes ago gives 0.
            long waitTime = heartBeatSuccessDiff > HEART_BEAT_INTERVAL ? 0 : HEART_BEAT_INTERVAL - heartBeatSuccessDiff;

            // 重新设置下一次心跳发送时间
            lastHeartBeatRequestSendTime = SystemClock.elapsedRealtime() + waitTime;

            scheduleHeartBeat(waitTime);
        }
    }

    public void actionStop() {
        cancelTimerTask();
        PresistLoginImp.getInstance().removeCallBack(this);
    }

    private void scheduleHeartBeat(long waitTime) {
        // Cancelling first means at most one Timer and one periodic task exist at a time.
        cancelTimerTask();
        Lg.info("scheduleHeartBeat waitTime " + waitTime);
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                Lg.debug("##### send heart beat");
                HeartBeatResponse response = sendHeartBeatRequest(mContext);
                if (response != null) {
                    if ("200".equals(response.code)) {
                        Lg.info("##### heart beat success");
                        // 纪录这次成功发送心跳的时间
                        lastHeartBeatSuccessTime = SystemClock.elapsedRealtime();
                    } else if ("602".equals(response.code)) { // jsessionid过期，需要再次登录
                        Lg.info("##### jsessionid expired, do persist login");
                        // A successful persistent login reaches onStateChange, which replaces this
                        // timer with a fresh schedule.
                        PresistLoginImp.getInstance().startPresistLogin(mContext);
                    } else if ("603".equals(response.code)) { // 账号异地登陆
                        Lg.info("##### Equipment has been landed elsewhere, do persist login");
                        LoginData.setLogin(2);
                        LocalData.Factory.create().saveUserData(mContext, null);
                        AppGlobal.getInstance().kick();
                        LocalData.Factory.create().saveRegisterReason(mContext, "Login on Other Device");
                    }
                } else {
                    Lg.info("##### heart beat failed");
                }
            }
        }, waitTime, HEART_BEAT_INTERVAL);
    }

    final HeartBeatResponse sendHeartBeatRequest(Context context) {
        UserData userData = LocalData.Factory.create().getUserData(context);
        // No stored user data means no session id, so null is returned and the task logs a
        // failure.
        if (userData == null) {
            Lg.info("UserData is Null ");
            return null;
        }

        String deviceId = PaTcAgent.getDeviceId(context);
        // 发送心跳服务请求
        HeartBeatRequest request = new HeartBeatRequest(userData.jsessionid, deviceId);
        // 使用服务管理器执行服务请求，并返回结果
        return (HeartBeatResponse) ServiceManager.execute(request, new HeartBeatService());
    }

    private void cancelTimerTask() {
        Lg.debug("##### cancel heart beat");
        if (timer != null) {
            timer.cancel();
            // Clearing the reference makes actionStart treat its next call as a first start and
            // send at once.
            timer = null;
        }
    }

    @Override
    public void onStateChange(int loginState) {
        if (loginState == PresistLoginImp.STATE_LOGIN_SUCCESS) {
            // 登录成功，更新最后心跳成功时间,并激活心跳
            Lg.info("##### persist login success, schedule heart beat");
            lastHeartBeatSuccessTime = SystemClock.elapsedRealtime();
            // The login has just refreshed the session, so the next heartbeat waits a full
            // interval instead of firing at once.
            scheduleHeartBeat(HEART_BEAT_INTERVAL);
        }
    }
}
