/*
 * Parses a game-detail JSON response into the shared GameListManager.gameDetail. Cached responses
 * take the same path, and failures are ignored.
 */
package com.eltedor.game;

import com.android.tiger.net.DHotelResponseHandler;
import com.eltedor.model.GameInfo;

import org.json.JSONObject;

final class GameDetailResponseHandler extends DHotelResponseHandler {
    @Override
    public final void onCacheSuccess(JSONObject response) {
        onSuccess(response);
    }

    @Override
    public final void onFailure(Throwable error) {
    }

    @Override
    public final void onSuccess(JSONObject response) {
        try {
            // A parse exception is printed and leaves the previous detail in place.
            GameListManager.gameDetail = new GameInfo(response);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
