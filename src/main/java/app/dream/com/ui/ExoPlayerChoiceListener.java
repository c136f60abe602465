/*
 * Click handler for a player-choice dialog: it writes choice 1 through the prefs held by the given
 * Choose, then closes the dialog it was built with.
 */
package app.dream.com.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Saves player type 1 (ExoPlayer) and then closes the dialog.
 */
class ExoPlayerChoiceListener implements View.OnClickListener {
    final AlertDialog dialog;
    final Choose choose;

    ExoPlayerChoiceListener(Choose choose, AlertDialog dialog) {
        this.choose =choose;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The view argument is ignored, so dismissal always acts on the stored dialog.
        this.choose.prefs.setChoice(1);
        this.dialog.dismiss();
    }
}
