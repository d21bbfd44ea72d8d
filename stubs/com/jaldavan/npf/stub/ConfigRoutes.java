// Part of the game's services stand-in (GameServer): the capability, flag and version requests (J34).
package com.jaldavan.npf.stub;

final class ConfigRoutes implements GameServer.Routes {
    @Override
    public GameServer.Response handle(GameServer server, GameServer.Request request) {
        return null;
    }
}
