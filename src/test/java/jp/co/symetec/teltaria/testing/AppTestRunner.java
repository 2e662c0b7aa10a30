package jp.co.symetec.teltaria.testing;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Starts the app under Robolectric as a device starts it: the manifest's content providers
 * (androidx.startup, which sets up WorkManager and the process lifecycle) are installed before
 * App.onCreate, bound services (Firebase sessions) are bound as on a device, the device key store
 * (AndroidKeyStoreStandIn) is there, empty, and AppConfig reads the stand-in's address whichever test
 * loaded it first. The web API stand-in (stubs/webapi) and the beacon SDK's server stand-in (stubs/beaconapi) run on this
 * machine for the whole test run; the app reaches them through teltaria.baseUrl and teltaria.beaconBaseUrl.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        synchronized (AppTestRunner.class) {
            System.setProperty("robolectric.bindRealServices", "true");
            if (System.getSecurityManager() == null) System.setSecurityManager(new FirebaseExitGuard());
            if (System.getProperty("teltaria.baseUrl") == null) {
                System.setProperty("teltaria.baseUrl", "http://127.0.0.1:" + startStub("stubs/webapi/WebApiStub.java") + "/");
            }
            if (System.getProperty("teltaria.beaconBaseUrl") == null) {
                System.setProperty("teltaria.beaconBaseUrl", "http://127.0.0.1:" + startStub("stubs/beaconapi/BeaconSdkStub.java"));
            }
        }
    }

    /** Runs the stand-in on a free loopback port until the JVM ends; returns its port. */
    private static int startStub(String source) throws InitializationError {
        try {
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            Process process = new ProcessBuilder(java, source, "0").redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            for (String line = out.readLine(); line != null; line = out.readLine()) {
                if (line.startsWith("listening ")) {
                    Thread drain = new Thread(() -> {
                        try {
                            while (out.readLine() != null) { }
                        } catch (IOException ignored) {
                        }
                    });
                    drain.setDaemon(true);
                    drain.start();
                    return Integer.parseInt(line.substring("listening ".length()).trim());
                }
            }
            throw new InitializationError(source + " ended before it listened");
        } catch (IOException e) {
            throw new InitializationError(e);
        }
    }

    /**
     * Firebase sessions still finds no service under Robolectric at times; its background thread then
     * fails and Crashlytics' handler would end the test JVM. An exit from that thread, or from a crash
     * handler (an app exception that nothing caught), is refused: the test then fails instead.
     */
    @SuppressWarnings("removal")
    private static final class FirebaseExitGuard extends SecurityManager {
        @Override
        public void checkPermission(java.security.Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            boolean crash = java.util.Arrays.stream(new Throwable().getStackTrace())
                    .anyMatch(e -> e.getMethodName().equals("uncaughtException"));
            if (crash || Thread.currentThread().getName().startsWith("Firebase")) {
                throw new SecurityException("exit from " + Thread.currentThread().getName());
            }
        }
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        AndroidKeyStoreStandIn.install();
        ClassLoader app = sandbox.getRobolectricClassLoader();
        app.loadClass("app.config.AppConfig").getMethod("setBaseUrl", String.class).invoke(null, System.getProperty("teltaria.baseUrl"));
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
