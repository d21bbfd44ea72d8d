// Part of the game's services stand-in (GameServer): the login and user requests (J22) and account links (J21).
package com.jaldavan.npf.stub;

final class SessionRoutes implements GameServer.Routes {
    @Override
    public GameServer.Response handle(GameServer server, GameServer.Request request) {
        return null;
    }
}
