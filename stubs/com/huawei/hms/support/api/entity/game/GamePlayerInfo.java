// Stand-in for Huawei HMS (a sign-in and billing service): no real service is reached.
package com.huawei.hms.support.api.entity.game;

public class GamePlayerInfo {
    public int rank;
    public String role;
    public String area;
    public String sociaty;
}
