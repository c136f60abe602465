package app.dream.com.data.model.login;

/**
 * The panel's answer to a MAC status request.
 */
public class MacResponse {
    private String status;
    private String mac;

    public String getStatus() { return status; }
    public String getMac() { return mac; }
}
