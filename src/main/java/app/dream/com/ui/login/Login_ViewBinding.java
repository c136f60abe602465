/*
 * Binds the login screen's views and its three click handlers: ed_mac calls copyMac, tv_Login_mac
 * calls loginClickedMac and tv_reTray calls CheckUpdate. Each goes through a debouncing listener
 * that drops rapid repeats. The spinner, progress text, MAC layout and player view are only looked
 * up, cast and stored. Every required lookup throws when its id is missing, and the description
 * strings name the field and method for that error.
 */
package app.dream.com.ui.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.plustvnew.app.R;

public class Login_ViewBinding implements Unbinder {

    public Login_ViewBinding(final Login target, View source) {

        View view;
        // The local view is reused for each clickable view, so its listener is set on the same
        // object just stored in the field.
        view = Utils.findRequiredView(source, R.id.ed_mac, "field 'ed_mac' and method 'copyMac'");
        target.ed_mac = Utils.castView(view, R.id.ed_mac, "field 'ed_mac'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.copyMac();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_Login_mac, "field 'tv_Login_mac' and method 'loginClickedMac'");
        target.tv_Login_mac = Utils.castView(view, R.id.tv_Login_mac, "field 'tv_Login_mac'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.loginClickedMac();
            }
        });
        target.loginLoadingView = Utils.findRequiredViewAsType(source, R.id.loginLoadingView, "field 'loginLoadingView'", ProgressBar.class);
        target.progressText = Utils.findRequiredViewAsType(source, R.id.progressText, "field 'progressText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_reTray, "field 'tv_reTray' and method 'CheckUpdate'");
        target.tv_reTray = Utils.castView(view, R.id.tv_reTray, "field 'tv_reTray'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.CheckUpdate();
            }
        });
        target.loginMacLayout = Utils.findRequiredViewAsType(source, R.id.loginMacLayout, "field 'loginMacLayout'", LinearLayout.class);
        // Filled from the id video_view; the field name and the id differ here.
        target.playerView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'playerView'", PlayerView.class);
    }

    public void unbind() {
    }
}
