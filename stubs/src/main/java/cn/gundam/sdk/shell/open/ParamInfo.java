package cn.gundam.sdk.shell.open;

/**
 * Stand-in for the UC game SDK's game parameters (the UC SDK is not part of this build): the
 * game id and screen orientation a game hands to init.
 */
public class ParamInfo {
    private int gameId;
    private UCOrientation orientation;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }
}
