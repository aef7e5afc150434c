package game;

import org.json.JSONObject;

/**
 * A third-party reporter that SDKManager tells of events, payments, logins and logouts.
 */
public interface IReporter {
    void Report(JSONObject data);

    void OnPay(JSONObject data);

    void OnLogin(JSONObject data);

    void OnLogout(JSONObject data);
}
