/*
 * Unit tests for the helpers of utils that need no network, each pinned by a worked input. They
 * cover Base64, connectivity gating by the wifiCk preference and vibration by beepck. They also
 * cover sample size chosen from file length, PNG saving, image path lookup through a content
 * resolver, RSS item parsing into the jgh preferences and small text and number formatters.
 */
package briradex.ecoyouulsan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void base64RoundTrip() {
        byte[] data = "id:passwd".getBytes(StandardCharsets.UTF_8);
        // id:passwd encodes to this string, and decoding it must give back the original bytes.
        assertEquals("aWQ6cGFzc3dk", new String(utils.encodeBase64(data), StandardCharsets.US_ASCII));
        assertArrayEquals(data, utils.decodeBase64(utils.encodeBase64(data)));
    }

    @Test
    public void wifiCountsAlwaysAndMobileOnlyWithoutWifiCk() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.DetailedState connected = NetworkInfo.DetailedState.CONNECTED;
        SharedPreferences prefs = app.getSharedPreferences("slitfax", Context.MODE_PRIVATE);
        // With wifiCk set to 1, Wi-Fi counts and mobile does not; once wifiCk is 0, mobile counts
        // too.
        prefs.edit().putInt("wifiCk", 1).commit();

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected, ConnectivityManager.TYPE_WIFI, 0, true, true));
        assertTrue(utils.isWifiConnected(app));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected, ConnectivityManager.TYPE_MOBILE, 0, true, true));
        assertFalse(utils.isWifiConnected(app));
        prefs.edit().putInt("wifiCk", 0).commit();
        assertTrue(utils.isWifiConnected(app));
    }

    @Test
    public void clickEventVibratesOnlyWhenBeepIsOn() {
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        SharedPreferences prefs = app.getSharedPreferences("ourtodo", Context.MODE_PRIVATE);

        // With beepck set to "0" nothing vibrates; with "1" a 50 ms vibration is expected.
        prefs.edit().putString("beepck", "0").commit();
        utils.clickEvent(app);
        assertFalse(shadowOf(vibrator).isVibrating());

        prefs.edit().putString("beepck", "1").commit();
        utils.clickEvent(app);
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void imageOptionSampleSizeFollowsFileSize() throws Exception {
        File file = new File(app.getCacheDir(), "image.bin");
        // The file does not exist yet, so its length is 0 and the sample size is 1.
        assertEquals(1, utils.getImageOption(file).inSampleSize);
        // setLength grows the same file in place, so it is measured again at each size.
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(145000);
            // The File and path overloads give different results at the same size: at 145000 bytes
            // they give 2 and 1, at 240000 bytes 3 and 2. The path form reaches 3 somewhere
            // between 240000 and 260000.
            assertEquals(2, utils.getImageOption(file).inSampleSize);
            assertEquals(1, utils.getImageOption(file.getPath()).inSampleSize);
            raf.setLength(240000);
            assertEquals(3, utils.getImageOption(file).inSampleSize);
            assertEquals(2, utils.getImageOption(file.getPath()).inSampleSize);
            raf.setLength(260000);
            assertEquals(3, utils.getImageOption(file.getPath()).inSampleSize);
        }
    }

    @Test
    public void bitmapSavedAsPngAndImagePathRead() {
        Bitmap bitmap = Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888);
        // A red fill lets the test check a decoded pixel as well as the size.
        bitmap.eraseColor(Color.RED);
        String path = new File(app.getCacheDir(), "saved.png").getPath();
        utils.SaveBitmapToFileCache(bitmap, path);
        Bitmap read = BitmapFactory.decodeFile(path);
        assertEquals(5, read.getWidth());
        assertEquals(Color.RED, read.getPixel(2, 1));

        Uri uri = Uri.parse("content://briradex.ecoyouulsan.test/images/1");
        // The fake cursor answers only the DATA column, at index 0, and always returns the same
        // path, so the helper must read that column after moveToFirst.
        shadowOf(app.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override public int getColumnIndexOrThrow(String column) { return MediaStore.Images.Media.DATA.equals(column) ? 0 : -1; }
            @Override public boolean moveToFirst() { return true; }
            @Override public String getString(int column) { return "/mnt/sdcard/DCIM/a.jpg"; }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("/mnt/sdcard/DCIM/a.jpg", utils.getRealImagePath(activity, uri));
    }

    /**
     * The dates are out of order (3, 5, 4) and only 5 and 4 carry force, so the tests can tell
     * newest-date selection from document order and forced items from unforced ones.
     */
    private static final String FEED = "<rss>"
            + "<item><title1>three</title1><memo>m3</memo><date>3</date></item>"
            + "<item><title1>five</title1><memo>m5</memo><date>5</date><force>true</force></item>"
            + "<item><title1>four</title1><memo>m4</memo><date>4</date><force>true</force></item>"
            + "</rss>";

    @Test
    public void parseResultsKeepsNewerItemsAndStoresTheLast() throws Exception {
        SharedPreferences jgh = app.getSharedPreferences("jgh", Context.MODE_PRIVATE);
        // The first parse finds new items and stores the newest one, date 5, even though date 4
        // comes after it in the feed.
        assertTrue(utils.ParseResults(FEED, "item", app));
        assertEquals("5", jgh.getString("lastDate", ""));
        assertEquals("five", jgh.getString("title", ""));
        assertEquals("m5", jgh.getString("memo", ""));

        // A second parse finds nothing newer than the stored lastDate of 5, so it returns false
        // and leaves the stored title unchanged.
        assertFalse(utils.ParseResults(FEED, "item", app));
        assertEquals("five", jgh.getString("title", ""));
    }

    @Test
    public void parseResultsWithAlarmOffTakesForcedItemsOnly() throws Exception {
        SharedPreferences jgh = app.getSharedPreferences("jgh", Context.MODE_PRIVATE);
        // An alarm value of "0" limits parsing to items that carry force.
        jgh.edit().putString("alarm", "0").commit();

        // The one item here is unforced, so it is ignored and lastDate stays unset.
        assertFalse(utils.ParseResults("<rss><item><title1>a</title1><date>9</date></item></rss>", "item", app));
        assertEquals("", jgh.getString("lastDate", ""));

        // Of the forced items 5 and 4, 5 is newer and is kept; the unforced 3 is skipped.
        assertTrue(utils.ParseResults(FEED, "item", app));
        assertEquals("5", jgh.getString("lastDate", ""));
        assertEquals("five", jgh.getString("title", ""));
    }

    @Test
    public void textHelpers() throws Exception {
        // A leading +82 is expected to become 0 and every separator to be dropped; null gives an
        // empty string.
        assertEquals("01012345678", utils.onlyTelNum("+82-10-1234-5678"));
        assertEquals("0101234", utils.onlyTelNum("010-1234"));
        assertEquals("01058211234", utils.onlyTelNum("010-5821-1234"));
        assertEquals("", utils.onlyTelNum(null));
        // Pads to three digits with leading zeros; 123 is already three digits and stays
        // unchanged.
        assertEquals("007", utils.pad(7));
        assertEquals("042", utils.pad(42));
        assertEquals("123", utils.pad(123));
        // Clamps to the range 0 to 255.
        assertEquals(0, utils.clamp(-3));
        assertEquals(255, utils.clamp(300));
        assertEquals(128, utils.clamp(128));
        assertEquals("HVGA", utils.getDiviceDisplay(320, 480));
        // This case passes width first (800 by 480), unlike the other two cases.
        assertEquals("WVGA", utils.getDiviceDisplay(800, 480));
        assertEquals("WSVGA", utils.getDiviceDisplay(720, 1280));
        // A CRLF comes back as LF, and a newline is added after the last line too.
        assertEquals("a\nb\n", utils.convertStreamToString(new ByteArrayInputStream("a\r\nb".getBytes(StandardCharsets.UTF_8))));
        // Only the element's own text nodes count: x and z, not the y inside the child b.
        assertEquals("xz", utils.ExtractTextValue(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream("<t>x<b>y</b>z</t>".getBytes(StandardCharsets.UTF_8))).getDocumentElement()));
        // null gives an empty string rather than an exception.
        assertEquals("", utils.stripStrongTag(null));
    }
}
