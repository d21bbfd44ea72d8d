// Part of the game's services stand-in (GameServer): the virtual currency requests: bundles, wallets, purchases, transactions, summaries and order details (J23).
package com.jaldavan.npf.stub;

final class PurchaseRoutes implements GameServer.Routes {
    @Override
    public GameServer.Response handle(GameServer server, GameServer.Request request) {
        return null;
    }
}
