/*
 * Callback interface with one no-argument method, successJoinTeam, for implementers to handle.
 */
package com.brarofen.kaihei.inter;

public interface CanNotJoinTeamBack {
    public void successJoinTeam();
}
