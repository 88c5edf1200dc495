/*
 * Shows the end-of-round dialog for the near-pin game, with no title, a transparent background,
 * the result line and two tappable labels. The caller builds it with a winner code, registers a
 * GameOverListner through setOnGameOverListnerListner and then shows it. Taps on the labels are
 * forwarded to that listener, which decides whether to restart or leave.
 */
package com.pelbedor.golf.chipperwa4single.fun_game;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.library.common.FontUtil;
import com.pelbedor.golf.library.common.OnSingleClickListener;

public class GameOver_NearPin extends Dialog {
    private Context context;
    private FontUtil fontutil;
    private Myapp myapp;

    /**
     * Set by setOnGameOverListnerListner. Both click handlers call it without a null check, so it
     * must be registered before the dialog is shown.
     */
    private GameOverListner mListner;

    public interface GameOverListner {
        void Retry_Game();
        void Game_Over();
    }

    public void setOnGameOverListnerListner(GameOverListner listener) {
        this.mListner = listener;
    }

    public GameOver_NearPin(Context context, int winner) {
        super(context);
        // Window features must be requested before setContentView adds content, so this has to run
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        try {
            this.context = context;
            myapp = (Myapp) context.getApplicationContext();
            fontutil = new FontUtil(context);

            setContentView(R.layout.gameover_nearpin);

            // WINNER
            final TextView winner_tv = (TextView) findViewById(R.id.winner_tv);
            fontutil.setFontSize(winner_tv, 50);
            // Code 2 means a tie. Any other value is used as an index into myapp.player, so 1
            // shows "Winner: " followed by the second player's name.
            if (winner == 2) {
                winner_tv.setText(context.getString(R.string.game_tie));
            } else {
                winner_tv.setText("Winner: " + myapp.player.get(winner).name);
            }

            // GAME OVER
            TextView gameover_tv = (TextView) findViewById(R.id.gameover_tv);
            fontutil.setFontSize(gameover_tv, 26);
            gameover_tv.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    mListner.Game_Over();
                }
            });

            // RETRY
            TextView retry_tv = (TextView) findViewById(R.id.retry_tv);
            fontutil.setFontSize(retry_tv, 26);
            retry_tv.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    mListner.Retry_Game();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
