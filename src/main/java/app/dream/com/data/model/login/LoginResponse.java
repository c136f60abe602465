/*
 * Gson target for the login reply: the nested user_info and server_info objects map to the static
 * UserInfo and ServerInfo classes. When the panel answers with only message, both stay null, so
 * they must be checked for null before use.
 */
package app.dream.com.data.model.login;

import com.google.gson.annotations.SerializedName;

/**
 * The panel's login answer in player_api.php's shape: user_info and server_info, or a message.
 */
public class LoginResponse {
    @SerializedName("message")
    private String message;
    @SerializedName("user_info")
    private UserInfo userInfo;
    @SerializedName("server_info")
    private ServerInfo serverInfo;

    public String getMessage() { return message; }
    public UserInfo getUserInfo() { return userInfo; }
    public ServerInfo getServerInfo() { return serverInfo; }

    public static class UserInfo {
        /**
         * An int from the panel, 0 when the key is missing.
         */
        @SerializedName("auth")
        private int auth;
        @SerializedName("username")
        private String username;
        @SerializedName("password")
        private String password;
        /**
         * Kept as the raw string the panel sends; nothing here parses it.
         */
        @SerializedName("exp_date")
        private String expDate;

        public int getAuth() { return auth; }
        public String getUsername() { return username; }
        public String getPassword() { return password; }
        public String getExpDate() { return expDate; }
    }

    public static class ServerInfo {
        @SerializedName("url")
        private String url;
        /**
         * Kept as a string as delivered, not as a number.
         */
        @SerializedName("port")
        private String port;
        @SerializedName("server_protocol")
        private String serverProtocol;
        /**
         * A long, so a large epoch value fits; 0 when the key is absent.
         */
        @SerializedName("timestamp_now")
        private long timestampNow;

        public String getUrl() { return url; }
        public String getPort() { return port; }
        public String getServerProtocol() { return serverProtocol; }
        public long getTimestampNow() { return timestampNow; }
    }
}
