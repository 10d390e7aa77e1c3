package com.torlalin.salesparkaso;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Starts the replacement server in stubs/ as a separate JVM, fresh from its data file, on the
 * ports and host names that the app's own URLs use (the test JVM's hosts file points them at
 * 127.0.0.1). The running process is kept in the system properties, so that it is found again
 * from every Robolectric sandbox.
 */
public final class Backend {

    private static final String KEY = "stub.process";

    private Backend() {
    }

    /** (Re)starts the server with the state of stubs/data.json. */
    public static synchronized void start() throws Exception {
        stop();
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process process = new ProcessBuilder(java, "-cp", System.getProperty("stub.classpath"), "stubserver.StubServer",
                System.getProperty("stub.data"), System.getProperty("stub.keystore")).redirectErrorStream(true).start();
        System.getProperties().put(KEY, process);
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line;
        while ((line = out.readLine()) != null && !line.equals("READY")) {
            System.out.println("[stubs] " + line);
        }
        if (line == null) {
            throw new IllegalStateException("the replacement server did not start");
        }
        Thread drain = new Thread(() -> {
            try {
                for (String l; (l = out.readLine()) != null; ) {
                    System.out.println("[stubs] " + l);
                }
            } catch (Exception ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
    }

    public static synchronized void stop() throws InterruptedException {
        Object running = System.getProperties().remove(KEY);
        if (running instanceof Process) {
            ((Process) running).destroy();
            ((Process) running).waitFor();
        }
    }
}
