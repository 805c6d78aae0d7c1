// Stand-in for Huawei HMS (a sign-in and billing service): no real service is reached.
// It answers on the main looper after the call returns. Fields marked "test" are set only by a test's own call.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.hwid.handler.SignOutHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.hwid.SignOutResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

public final class HMSAgent {
    private static final int ERROR = -1;
    public static Application application;
    /** test: the signed-in player, or null. */
    public static GameUserData player;
    private static LoginHandler loginHandler;

    private static void answer(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void init(Application app) {
        application = app;
        player = null;
        loginHandler = null;
        Game.floatShown = false;
        Game.playerInfo = null;
        Game.logins = 0;
        Pay.request = null;
        Pay.code = ERROR;
        Pay.result = null;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        int rst = application == null ? ERROR : 0;
        answer(() -> handler.onConnect(rst));
    }

    /**
     * Empty in this stub, so nothing is checked; the HMS agent's checkUpdate checks whether HMS
     * needs an update.
     */
    public static void checkUpdate(Activity activity) {
    }

    /** test: another account signs in. */
    public static void changeAccount(GameUserData newPlayer) {
        player = newPlayer;
        if (loginHandler != null) answer(loginHandler::onChange);
    }

    public static final class Game {
        public static boolean floatShown;
        public static GamePlayerInfo playerInfo;
        public static int logins;

        public static void login(LoginHandler handler, int forceLogin) {
            loginHandler = handler;
            logins++;
            GameUserData p = player;
            if (p == null) {
                answer(() -> handler.onResult(ERROR, null));
            } else {
                answer(() -> handler.onResult(0, p));
                answer(() -> handler.onResult(0, p));
            }
        }

        /**
         * Only sets a flag here, whereas the HMS agent shows the game's floating toolbar.
         */
        public static void showFloatWindow(Activity activity) {
            floatShown = true;
        }

        public static void hideFloatWindow(Activity activity) {
            floatShown = false;
        }

        public static void savePlayerInfo(GamePlayerInfo info, SaveInfoHandler handler) {
            playerInfo = info;
            answer(() -> handler.onResult(0));
        }
    }

    public static final class Hwid {
        public static void signOut(SignOutHandler handler) {
            if (player == null) {
                answer(() -> handler.onResult(ERROR, null));
            } else {
                player = null;
                answer(() -> handler.onResult(0, new SignOutResult()));
            }
        }
    }

    public static final class Pay {
        public static PayReq request;
        /** test: the answer; unpaid unless set. */
        public static int code = ERROR;
        public static PayResultInfo result;

        public static void pay(PayReq req, PayHandler handler) {
            request = req;
            int c = code;
            PayResultInfo r = result;
            answer(() -> handler.onResult(c, r));
        }
    }
}
