/*
 * Checks both native-crash paths: posting the dump to the error-collection address, and
 * CrashHandler's email offer. The first test runs an HttpServer on a free local port, points
 * collection at it with SET_ERROR_COLLECT_API instead of the harness's default, and reads each
 * posted URL-encoded form from a queue. The error field must be the dump encrypted as
 * CryptionUtil.encrypt64 does it, with DES/ECB/PKCS5 and then Base64, so the test decrypts it with
 * the same key and compares the bytes.
 */
package com.zensatra.dnd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CrashReportTest extends GameHarness {
    private static final byte[] DUMP = "signal 11 (SIGSEGV) at 0x0 in libcocos2dcpp.so".getBytes(StandardCharsets.UTF_8);

    @Test
    public void nativeCrashPostsTheEncryptedDumpToTheCollectionAddress() throws Exception {
        LinkedBlockingQueue<String> forms = new LinkedBlockingQueue<String>();
        // Port 0 lets the system choose a free port; the handler queues each body and answers 200
        // with no body (-1).
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/error/androidcollect.action", exchange -> {
            forms.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            dnd activity = launch();
            call("http://127.0.0.1:" + server.getAddress().getPort() + "/error/androidcollect.action", AndroidHelper.SET_ERROR_COLLECT_API);
            File missing = new File(activity.getFilesDir(), "missing.dmp");
            // A dump file that does not exist logs "sendErrorToGMServer fail" under SHOW_LOG and
            // posts nothing.
            dnd.onNativeCrashed(missing.getPath());
            assertTrue(logs("SHOW_LOG").contains("sendErrorToGMServer fail"));
            assertTrue(forms.isEmpty());

            File dump = new File(activity.getFilesDir(), "crash.dmp");
            Files.write(dump.toPath(), DUMP);
            dnd.onNativeCrashed(dump.getPath());
            Map<String, String> form = new HashMap<String, String>();
            // poll waits up to ten seconds, since the post can arrive from another thread; on
            // timeout it returns null and the split fails with a NullPointerException.
            for (String field : forms.poll(10, TimeUnit.SECONDS).split("&")) {
                // The limit of 2 keeps any later '=', such as Base64 padding, inside the value.
                String[] pair = field.split("=", 2);
                form.put(pair[0], URLDecoder.decode(pair[1], "UTF-8"));
            }
            assertEquals("Android", form.get("sys_name"));
            assertEquals(new String(dnd.getUUID()), form.get("sys_uuid"));
            assertEquals(Build.VERSION.RELEASE, form.get("sys_version"));
            assertEquals(Build.MODEL, form.get("dev"));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("ENCRYPTION_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8))));
            // Decoding the field gives the ciphertext; decrypting it with the same key must
            // restore the dump byte for byte.
            assertArrayEquals(DUMP, cipher.doFinal(Base64.decode(form.get("error"), Base64.DEFAULT)));
        } finally {
            // Stopping with delay 0 frees the port even when an assertion above failed.
            server.stop(0);
        }
    }

    @Test
    public void crashHandlerOffersTheLogByEmailWithTheDumpAttached() throws Exception {
        File dump = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash.dmp");
        Files.write(dump.toPath(), DUMP);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CrashHandler.class).putExtra("dumpPath", dump.getPath());
        // create alone is enough: the email intent is started while the activity is being created.
        CrashHandler handler = Robolectric.buildActivity(CrashHandler.class, start).create().get();

        Intent email = shadowOf(handler).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("Crash: ppyz v1.0 on " + Build.MODEL + " / original / " + Build.FINGERPRINT, email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("", email.getStringExtra(Intent.EXTRA_TEXT));
        // The dump is attached as a file URI built from its path.
        assertEquals(Uri.parse("file://" + dump.getPath()), email.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
