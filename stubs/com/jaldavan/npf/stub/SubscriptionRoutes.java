// Part of the game's services stand-in (GameServer): the subscription and promo-code requests (J24, J25).
package com.jaldavan.npf.stub;

final class SubscriptionRoutes implements GameServer.Routes {
    @Override
    public GameServer.Response handle(GameServer server, GameServer.Request request) {
        return null;
    }
}
