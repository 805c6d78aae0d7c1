// Stand-in for Huawei HMS (a sign-in and billing service): no real service is reached.
package com.huawei.hms.support.api.entity.game;

/**
 * Holds a player's sign-in fields, set once in the constructor and only read afterwards.
 */
public class GameUserData {
    private final String displayName, playerId, gameAuthSign, ts;
    private final int isAuth, playerLevel;

    public GameUserData(String displayName, String playerId, int isAuth, int playerLevel, String gameAuthSign, String ts) {
        this.displayName = displayName;
        this.playerId = playerId;
        this.isAuth = isAuth;
        this.playerLevel = playerLevel;
        this.gameAuthSign = gameAuthSign;
        this.ts = ts;
    }

    public String getDisplayName() { return displayName; }
    public String getPlayerId() { return playerId; }
    public int getIsAuth() { return isAuth; }
    public int getPlayerLevel() { return playerLevel; }
    public String getGameAuthSign() { return gameAuthSign; }
    public String getTs() { return ts; }
}
