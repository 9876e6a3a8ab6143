/*
 * Runs the network helpers of utils against a local HttpServer on a random port. A new server is
 * started before each test with fixed routes: text with CRLF, a 404, EUC-KR bytes, an echo of the
 * Authorization header and a small PNG. A custom WallpaperManager shadow captures the bitmap that
 * the download helper sets, so the test can check its size.
 */
package briradex.ecoyouulsan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UtilsNetworkTest.WallpaperShadow.class)
public class UtilsNetworkTest {
    /** Robolectric 4.18.1's own WallpaperManager shadow needs a class of SDK 36 and fails on SDK 35: this one keeps the bitmap. */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * This field is static so the test can read it without a shadow instance; it keeps the
         * last bitmap set by any test in the same run.
         */
        static Bitmap wallpaper;

        @Implementation
        protected static WallpaperManager getInstance(Context context) {
            // A bare instance is returned so getInstance works without framework setup, and its
            // setBitmap calls then reach this shadow.
            return Shadow.newInstanceOf(WallpaperManager.class);
        }

        @Implementation
        protected void setBitmap(Bitmap bitmap) {
            wallpaper = bitmap;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String base;

    private void serve(String path, int status, byte[] body) {
        server.createContext(path, exchange -> {
            // A null body turns the route into an echo of the request's Authorization header;
            // String.valueOf turns a missing header into the text null.
            byte[] answer = body != null ? body
                    : String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).getBytes(StandardCharsets.UTF_8);
            // The length is the byte count rather than the character count, which matters for the
            // EUC-KR body.
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
    }

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The base URL is built after create so that it carries the port that was actually bound.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        serve("/text", 200, "hello\r\nworld".getBytes(StandardCharsets.UTF_8));
        serve("/missing", 404, "gone".getBytes(StandardCharsets.UTF_8));
        serve("/euc", 200, "안녕하세요".getBytes("EUC-KR"));
        serve("/auth", 200, null);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(10, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        serve("/img.png", 200, png.toByteArray());
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void sendGetReturnsBodyOf200AndNullOtherwise() {
        // Line endings are expected to be normalised: CRLF becomes LF, and a newline is added
        // after the last line.
        assertEquals("hello\nworld\n", utils.sendGet(base + "/text"));
        assertNull(utils.sendGet(base + "/missing"));
    }

    @Test
    public void httpFetchDecodesEucKrAndSendsBasicAuth() throws Exception {
        assertEquals("안녕하세요", utils.http2str(app, base + "/euc"));
        // The expected value is Basic followed by the Base64 form of id:passwd, the same string
        // UtilsTest checks.
        assertEquals("Basic aWQ6cGFzc3dk", utils.http2str(app, base + "/auth", "id", "passwd"));
        // Without credentials no header is sent, so the echo returns the literal null.
        assertEquals("null", utils.http2str(app, base + "/auth"));
    }

    @Test
    public void failedFetchesGiveNullOrEmpty() throws Exception {
        // With the server stopped, every fetch hits a closed port: sendGet and http2data must give
        // null, and http2str must give an empty string.
        server.stop(0);
        assertNull(utils.sendGet(base + "/text"));
        assertNull(utils.http2data(app, base + "/text"));
        assertNull(utils.http2data(app, base + "/text", "id", "passwd"));
        assertEquals("", utils.http2str(app, base + "/text", "id", "passwd"));
        // This restarts on a new port and rebuilds base, to show that a 404 also makes http2data
        // return null; the After method then stops this new server.
        startServer();
        assertNull(utils.http2data(app, base + "/missing"));
    }

    @Test
    public void urlToipResolvesLocalhostOnly() {
        assertEquals("127.0.0.1", utils.urlToip("localhost"));
        // .invalid is a reserved top-level domain, so the lookup fails and null is expected.
        assertNull(utils.urlToip("no-such-host.invalid"));
    }

    @Test
    public void downloadSetsWallpaperWhileLoadingDialogShows() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // By the time this returns, it is expected to have shown a loading dialog, saved down.png
        // to external storage and set the wallpaper, and the dialog is closed later through the
        // main looper.
        utils.DownloadFromUrlAndBack(base + "/img.png", activity);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "down.png").exists());
        Bitmap wallpaper = WallpaperShadow.wallpaper;
        assertEquals(10, wallpaper.getWidth());

        // Polls up to 50 times at 100 ms each, about five seconds at most, and idles the main
        // looper each time so a dismissal posted from a background thread gets run.
        for (int i = 0; i < 50 && dialog.isShowing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(dialog.isShowing());
    }
}
