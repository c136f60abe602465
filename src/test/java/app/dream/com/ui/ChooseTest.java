package app.dream.com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.EditText;

import app.dream.com.LiveDataWait;
import app.dream.com.PanelTest;
import app.dream.com.ZalApp;
import app.dream.com.repository.local.AccountSession;
import app.dream.com.ui.login.Login;

import com.plustvnew.app.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChooseTest extends PanelTest {

    private Choose choose;

    @Before
    public void openHome() {
        signIn();
        choose = Robolectric.buildActivity(Choose.class).setup().get();
        waitFor(() -> choose.liveCategoriesRV.getAdapter().getItemCount() == 3
                && choose.vodCategoriesRV.getAdapter().getItemCount() == 2);
    }

    private static Dialog dialogWith(String oldPass, String newPass, String confirm) {
        LiveDataWait.idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_pass)).setText(oldPass);
        ((EditText) dialog.findViewById(R.id.et_new_pass)).setText(newPass);
        ((EditText) dialog.findViewById(R.id.et_confirm_pass)).setText(confirm);
        dialog.findViewById(R.id.tv_ok).performClick();
        return dialog;
    }

    @Test
    public void listsThePanelsCategories() {
        assertEquals(3, choose.liveCategoriesRV.getAdapter().getItemCount());
        assertEquals(2, choose.vodCategoriesRV.getAdapter().getItemCount());
        assertEquals(1, choose.seriesCategoriesRV.getAdapter().getItemCount());
    }

    @Test
    public void lockPasswordChangeChecksTheOldPassword() {
        choose.ChangePassword();
        Dialog dialog = dialogWith("1234", "5678", "5678");
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertEquals("0000", ZalApp.getLocalSource().getLockPassword());

        ((EditText) dialog.findViewById(R.id.et_pass)).setText("0000");
        ((EditText) dialog.findViewById(R.id.et_confirm_pass)).setText("5679");
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("The password is not match", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.et_confirm_pass)).setText("5678");
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("Password successfully changed", ShadowToast.getTextOfLatestToast());
        assertEquals("5678", ZalApp.getLocalSource().getLockPassword());
    }

    @Test
    public void theChosenPlayerIsTheSavedPlayerType() {
        choose.ChangePlayer();
        LiveDataWait.idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ijk).performClick();
        assertEquals(3, AccountSession.getPlayerType());
        choose.ChangePlayer();
        LiveDataWait.idle(0);
        assertTrue(shown(ShadowDialog.getLatestDialog().findViewById(R.id.img_ijk)));
        assertFalse(shown(ShadowDialog.getLatestDialog().findViewById(R.id.img_exo)));
    }

    @Test
    public void aLockedCategoryIsHiddenFromTheLiveList() {
        choose.categoryLock();
        dialogWith("0000", "", "");
        assertTrue(shown(choose.categoryLayoutMenu));
        assertEquals(3, choose.rv_categoryS.getAdapter().getItemCount());
        choose.rv_categoryS.measure(0, 0);
        choose.rv_categoryS.layout(0, 0, 400, 2000);
        choose.rv_categoryS.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.linear_channel_item).performClick();
        choose.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(2, choose.liveCategoriesRV.getAdapter().getItemCount());
        assertEquals(1, ZalApp.getDatabase().getZalDao().getLiveCategory("2").getIsLocked());
        Choose reopened = Robolectric.buildActivity(Choose.class).setup().get();
        waitFor(() -> reopened.liveCategoriesRV.getAdapter().getItemCount() == 2);
        assertEquals(2, reopened.liveCategoriesRV.getAdapter().getItemCount());
    }

    @Test
    public void signOutClearsTheSessionAndTheCatalogue() {
        choose.SignOut();
        waitFor(() -> ZalApp.getDatabase().getZalDao().getAllChannels().isEmpty());
        assertTrue(ZalApp.getDatabase().getZalDao().getAllChannels().isEmpty());
        assertNull(ZalApp.getLocalSource().getUsername());
        assertEquals(Login.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
    }
}
