// Part of the game's services stand-in (GameServer): the analytics events that the SDK uploads (J27).
package com.jaldavan.npf.stub;

final class AnalyticsRoutes implements GameServer.Routes {
    @Override
    public GameServer.Response handle(GameServer server, GameServer.Request request) {
        return null;
    }
}
