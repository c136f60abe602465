package app.dream.com;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.dream.com.ui.login.Login;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start example (README): starts the panel stand-in, launches the app's Login screen under
 * Robolectric, waits for the device's MAC and prints what the screen shows.
 */
public class StartApp extends PanelTest {

    @Test
    public void start() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        TextView mac = login.findViewById(com.plustvnew.app.R.id.ed_mac);
        waitFor(() -> mac.getText().length() > 0);
        System.out.println("== " + login.getClass().getSimpleName() + " (panel stand-in at " + panel.url() + ")");
        print(login.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
