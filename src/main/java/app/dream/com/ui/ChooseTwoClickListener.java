package app.dream.com.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Saves choice 2 and then closes the dialog.
 */
class ChooseTwoClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final Choose choose;

    ChooseTwoClickListener(Choose choose, AlertDialog dialog) {
        this.choose =choose;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.choose.prefs.setChoice(2);
        this.dialog.dismiss();
    }
}
