/*
 * Builds the tic-tac-toe end-of-game dialog, with no title bar, a transparent background, a result
 * line and two tappable labels. The caller passes the winner code, attaches a GameOverListner and
 * shows the dialog. The GAME OVER label calls Game_Over and the RETRY label calls Retry_Game, so
 * the listener decides what happens next.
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

public class GameOver_TicTacToe extends Dialog {
    private Context context;
    private FontUtil fontutil;
    private Myapp myapp;

    /**
     * Assigned through setOnGameOverListnerListner. The click handlers call it directly, so it has
     * to be set before the user can tap either label.
     */
    private GameOverListner mListner;

    public interface GameOverListner {
        void Retry_Game();
        void Game_Over();
    }

    public void setOnGameOverListnerListner(GameOverListner listener) {
        this.mListner = listener;
    }

    public GameOver_TicTacToe(Context context, int winner) {
        super(context);
        // requestWindowFeature only works before content is added, so it comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        try {
            this.context = context;
            myapp = (Myapp) context.getApplicationContext();
            fontutil = new FontUtil(context);

            setContentView(R.layout.gameover_tictactoe);

            // Prints the raw winner code to standard output, but only when myapp.sm_t800 is true.
            if (myapp.sm_t800) System.out.println("Winner: " + winner);

            // WINNER
            final TextView winner_tv = (TextView) findViewById(R.id.winner_tv);
            fontutil.setFontSize(winner_tv, 50);

            // A winner of 2 shows the tie string. Any other value indexes myapp.player, so 0 shows
            // "Winner: " followed by the first player's name.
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
