package com.brarofen.game.ui

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.brarofen.commonservice.chartroom.bean.JoinGameBean

/**
 * The H5 game screen (route /common_chat_room/game_web_activity): the game of the
 * "joinInRoomBean" extra (a JoinGameBean). A web game's page (gameUrl) runs in a WebView; the
 * other games run in their engine, which is not in this app, so the screen shows which game and
 * table it would run.
 */
class GameWebActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val game = intent.getSerializableExtra("joinInRoomBean") as? JoinGameBean
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        setContentView(webView)
        val url = game?.gameUrl
        if (!url.isNullOrEmpty()) {
            webView.loadUrl(url)
        } else if (game != null) {
            webView.loadData("game ${game.gameId}, table ${game.fid}, room ${game.cid}", "text/plain", "utf-8")
        }
    }
}
