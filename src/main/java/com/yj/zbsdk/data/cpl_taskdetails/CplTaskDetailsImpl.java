package com.yj.zbsdk.data.cpl_taskdetails;

import com.google.gson.Gson;

import org.json.JSONObject;

/** A CPL (game) task's details, read from the "data" object of the details answer. */
public class CplTaskDetailsImpl {
    private final GameInfo gameInfo;

    public CplTaskDetailsImpl(JSONObject data) {
        JSONObject game = data == null ? null : data.optJSONObject("game_info");
        gameInfo = game == null ? new GameInfo() : new Gson().fromJson(game.toString(), GameInfo.class);
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }
}
