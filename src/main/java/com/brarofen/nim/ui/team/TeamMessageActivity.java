package com.brarofen.nim.ui.team;

import com.brarofen.nim.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * A team's chat (extra "account": the team id).
 */
public class TeamMessageActivity extends P2PMessageActivity {
    @Override
    protected SessionTypeEnum sessionType() {
        return SessionTypeEnum.Team;
    }
}
