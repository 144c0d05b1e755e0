package standin;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Has the test JVM trust the room socket stand-in's certificate before the first test: the app
 * builds its one OkHttp client, and with it the JVM's trust, when a test's application starts,
 * which may come before any test starts the stand-in.
 */
public class RoomSocketTrust extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        RoomSocketServer.trust();
    }
}
