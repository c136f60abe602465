package app.dream.com.data.model.login;

/**
 * What a login request sends: the device MAC, or a username and password.
 */
public class LoginBody {
    private String macAddress;
    private String username;
    private String password;

    public LoginBody(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacAddress() { return macAddress; }
    public String getUsername() { return username; }
    public String getPassword() { return password; }
}
