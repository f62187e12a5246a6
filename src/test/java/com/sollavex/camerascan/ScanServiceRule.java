package com.sollavex.camerascan;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.net.Socket;
import java.net.URL;
import java.util.Base64;

/**
 * Runs the scan service stand-in (stubs/scan_service.py) on the port of ApiKeys.SERVER_URL while
 * the tests of a class run, and stops it by its own process (waiting until it has ended, so a test
 * may stop and start it again).
 */
public class ScanServiceRule extends ExternalResource {
    private Process process;

    @Override
    protected void before() throws Exception {
        int port = new URL(new String(Base64.getMimeDecoder().decode(ApiKeys.SERVER_URL), "UTF-8")).getPort();
        process = new ProcessBuilder("python3", "stubs/scan_service.py", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(new File("target/scan_service.log")).start();
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("scan service did not start on " + port);
    }

    @Override
    protected void after() {
        process.destroy();
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
