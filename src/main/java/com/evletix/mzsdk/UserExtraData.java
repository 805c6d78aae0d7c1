/*
 * Role snapshot a game fills and passes to the user plugin's submitExtraData; the SDK's role JSON
 * writes every field as a string.
 */
package com.evletix.mzsdk;

public class UserExtraData {

	/**
	 * Picks the event; in CoreTest only 3 and 4 reach HMS savePlayerInfo, and 1 sends nothing.
	 */
	private int dataType;
	private int serverID;
	/**
	 * Sent to HMS as the player's area.
	 */
	private String serverName;
	private String roleID;
	private String roleName;
	/**
	 * Sent to HMS as the player's rank.
	 */
	private int roleLevel;
	private int moneyNum;
	/**
	 * Sent to HMS as the player's sociaty.
	 */
	private String partyName;
	/**
	 * Written under rolecreatetime, e.g. 1700000000 as "1700000000".
	 */
	private long roleCTime;
	private long roleLevelMTime;

	public int getDataType() { return dataType; }
	public void setDataType(int dataType) { this.dataType = dataType; }
	public int getServerID() { return serverID; }
	public void setServerID(int serverID) { this.serverID = serverID; }
	public String getServerName() { return serverName; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public String getRoleID() { return roleID; }
	public void setRoleID(String roleID) { this.roleID = roleID; }
	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public int getRoleLevel() { return roleLevel; }
	public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
	public int getMoneyNum() { return moneyNum; }
	public void setMoneyNum(int moneyNum) { this.moneyNum = moneyNum; }
	public String getPartyName() { return partyName; }
	public void setPartyName(String partyName) { this.partyName = partyName; }
	public long getRoleCTime() { return roleCTime; }
	public void setRoleCTime(long roleCTime) { this.roleCTime = roleCTime; }
	public long getRoleLevelMTime() { return roleLevelMTime; }
	public void setRoleLevelMTime(long roleLevelMTime) { this.roleLevelMTime = roleLevelMTime; }
}
