package app.dream.com.ui;

import android.view.View;

import androidx.appcompat.app.b_2;

/**
 * Saves choice 2 and then closes the dialog.
 */
class ChooseTwoClickListener implements View.OnClickListener {
    final b_2 dialog;
    final Choose choose;

    ChooseTwoClickListener(Choose choose, b_2 dialog) {
        this.choose =choose;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.choose.prefs.setChoice(2);
        this.dialog.dismiss();
    }
}
