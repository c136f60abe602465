package app.dream.com.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Saves player type 3 (the Ijk player) and then closes the dialog.
 */
class IjkPlayerChoiceListener implements View.OnClickListener {
    final AlertDialog dialog;
    final Choose choose;

    IjkPlayerChoiceListener(Choose choose, AlertDialog dialog) {
        this.choose =choose;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.choose.prefs.setChoice(3);
        this.dialog.dismiss();
    }
}
