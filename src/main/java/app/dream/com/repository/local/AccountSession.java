package app.dream.com.repository.local;

import android.content.Context;
import android.content.SharedPreferences;

import app.dream.com.ZalApp;

/**
 * The saved session and settings, in SharedPreferences. Where the screens read one value under two
 * names (getUsername/getUserName, getServerUrl/getBaseUrl/getServer, ...), both read the same key.
 */
public class AccountSession {

    private static final String PREFS = "zal_session";
    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";
    private static final String EXP_DATE = "exp_date";
    private static final String SERVER_URL = "server_url";
    private static final String TIME_OFFSET = "time_offset";
    private static final String MAC = "mac";
    private static final String LOCK_PASSWORD = "lock_password";
    private static final String EPG = "epg_enabled";
    private static final String TV_GUIDE = "tv_guide_enabled";
    private static final String NEW_PLAYER = "new_player_enabled";
    private static final String REBOOT = "reboot";
    private static final String PLAYER_TYPE = "player_type";

    private final SharedPreferences prefs;

    public AccountSession(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The saved player: 1 ExoPlayer, 2 VLC, 3 Ijk. ExoPlayer until one is chosen. */
    public static int getPlayerType() {
        return ZalApp.getLocalSource().prefs.getInt(PLAYER_TYPE, 1);
    }

    public void setChoice(int playerType) { prefs.edit().putInt(PLAYER_TYPE, playerType).apply(); }

    public String getUsername() { return prefs.getString(USERNAME, null); }
    public String getUserName() { return getUsername(); }
    public void setUsername(String username) { prefs.edit().putString(USERNAME, username).apply(); }

    public String getPassword() { return prefs.getString(PASSWORD, null); }
    public void setPassword(String password) { prefs.edit().putString(PASSWORD, password).apply(); }

    /** The code that stream URLs carry after the user name: the line's password. */
    public String getActiveCode() { return getPassword(); }

    public String getExpireDate() { return prefs.getString(EXP_DATE, null); }
    public void setExpDate(String expDate) { prefs.edit().putString(EXP_DATE, expDate).apply(); }

    public String getServerUrl() { return prefs.getString(SERVER_URL, null); }
    public String getBaseUrl() { return getServerUrl(); }
    public String getServer() { return getServerUrl(); }
    public void setServerUrl(String serverUrl) { prefs.edit().putString(SERVER_URL, serverUrl).apply(); }

    /** Seconds that local time runs ahead of the server's. */
    public int getTimeOffset() { return prefs.getInt(TIME_OFFSET, 0); }
    public int getTimeshiftOffset() { return getTimeOffset(); }
    public void setTimeOffset(Integer offset) { prefs.edit().putInt(TIME_OFFSET, offset).apply(); }

    public String getMac() { return prefs.getString(MAC, null); }
    public String getMacAddress() { return getMac(); }
    public void setMac(String mac) { prefs.edit().putString(MAC, mac).apply(); }

    public String getLockPassword() { return prefs.getString(LOCK_PASSWORD, null); }
    public void setLockPassword(String password) { prefs.edit().putString(LOCK_PASSWORD, password).apply(); }

    public boolean isEpgEnabled() { return prefs.getBoolean(EPG, false); }
    public void setEpgEnabled(boolean enabled) { prefs.edit().putBoolean(EPG, enabled).apply(); }

    public boolean isTvGuideEnabled() { return prefs.getBoolean(TV_GUIDE, false); }
    public void setTvGuideEnabled(boolean enabled) { prefs.edit().putBoolean(TV_GUIDE, enabled).apply(); }

    /** The new player opens live channels full screen in PlayerExo. */
    public boolean isNewPlayerEnabled() { return prefs.getBoolean(NEW_PLAYER, false); }
    public boolean useExternalPlayer() { return isNewPlayerEnabled(); }
    public void setNewPlayerEnabled(boolean enabled) { prefs.edit().putBoolean(NEW_PLAYER, enabled).apply(); }

    public void setReboot(int reboot) { prefs.edit().putInt(REBOOT, reboot).apply(); }

    /** Values are read from the preferences on each call, so there is nothing to prepare, load or refresh. */
    public void prepare() { }
    public void load() { }
    public void refresh() { }

    /** Signs out: every saved value goes. */
    public void clear() { prefs.edit().clear().apply(); }
}
