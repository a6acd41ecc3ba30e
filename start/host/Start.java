package host;

import footballapi.FootballApiServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (start.sh): runs the app in its host. It starts the football API server on
 * 127.0.0.1 over a data folder, points the app and the stand-ins at that folder, then runs
 * StartScreen under Robolectric.
 *
 * Arguments: [--data DIR] [--png FILE] [ACTIVITY [KEY=VALUE]...] [--tap TEXT | --menu ID_NAME | --back
 *     | --scroll N | --push KEY=VALUE... | --token TOKEN]...
 */
public final class Start {

    public static void main(String[] args) throws Exception {
        File data = new File("stubs/data");
        String png = "target/screen.png";
        List<String> rest = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--data")) {
                data = new File(args[++i]);
            } else if (args[i].equals("--png")) {
                png = args[++i];
            } else {
                rest.add(args[i]);
            }
        }

        FootballApiServer server = FootballApiServer.start(0, data);
        System.setProperty("africafoot.api_base_url", "http://127.0.0.1:" + server.getPort() + "/ajax/");
        System.setProperty("firebase.database.file", new File(data, "database.json").getAbsolutePath());
        System.setProperty("ads.inventory.file", new File(data, "ads.json").getAbsolutePath());
        System.setProperty(StartScreen.ARGS, String.join("\u0001", rest));
        System.setProperty(StartScreen.PNG, new File(png).getAbsolutePath());

        Result result = JUnitCore.runClasses(StartScreen.class);
        server.stop();
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
