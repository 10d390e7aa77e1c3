package com.torlalin.salesparkaso;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.UnaryOperator;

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
    public static void start() throws Exception {
        start(System.getProperty("stub.data"));
    }

    /** (Re)starts the server on a copy of stubs/data.json, changed by this edit of its text. */
    public static void start(UnaryOperator<String> edit) throws Exception {
        Path copy = Files.createTempFile("data", ".json");
        copy.toFile().deleteOnExit();
        String data = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.data"))), StandardCharsets.UTF_8);
        Files.write(copy, edit.apply(data).getBytes(StandardCharsets.UTF_8));
        start(copy.toString());
    }

    private static synchronized void start(String data) throws Exception {
        stop();
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process process = new ProcessBuilder(java, "-cp", System.getProperty("stub.classpath"), "stubserver.StubServer",
                data, System.getProperty("stub.keystore")).redirectErrorStream(true).start();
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
