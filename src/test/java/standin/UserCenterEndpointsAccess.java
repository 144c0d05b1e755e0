package standin;

import java.util.Map;

/** Lets the tests read the stand-in server's user-center state. */
public class UserCenterEndpointsAccess {
    public static Map<String, Integer> balance(int uid) {
        return UserCenterEndpoints.balance(StandInServer.get(), uid);
    }
}
