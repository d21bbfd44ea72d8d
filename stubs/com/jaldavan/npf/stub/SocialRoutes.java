// Part of the game's services stand-in (GameServer): the push-token, other-user, inquiry and profanity requests (J28-J30, J32).
package com.jaldavan.npf.stub;

final class SocialRoutes implements GameServer.Routes {
    @Override
    public GameServer.Response handle(GameServer server, GameServer.Request request) {
        return null;
    }
}
