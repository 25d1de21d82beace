package tangram.engine.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import yayo.net.game.mobile.GameTest;
import yayo.net.game.mobile.YayoGameMidlet;

public class FilesNetTest extends GameTest {
    private HttpServer server;

    /** Serves POST echoes at /echo, the file at /file, and the file without a length at /chunked. */
    private String serve(final byte[] file) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().equals("/echo")
                    ? ("got " + new String(exchange.getRequestBody().readAllBytes())).getBytes() : file;
            exchange.sendResponseHeaders(200, exchange.getRequestURI().getPath().equals("/chunked") ? 0 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        if (server != null)
            server.stop(0);
    }

    @Test
    public void httpRepliesReachTheEngine() throws Exception {
        String url = serve(null);
        systools.TGRM_HttpGet(url + "/echo", "a=1");
        awaitCall("yayoHttpOut(got a=1)");
        systoolsex.GAME_HttpGet_ex(url + "/echo", "b=2");
        idle();
        awaitCall("yayoHttpOut(got b=2)");
        int heard = calls.size();
        systools.TGRM_HttpGet("http://127.0.0.1:" + freePort() + "/echo", "c=3");
        Thread.sleep(1000);
        frame();
        assertEquals(heard, calls.size());
    }

    @Test
    public void downloadsLandOnStorageWithTheirProgress() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] file = new byte[22000000];
        file[file.length - 1] = 7;
        String url = serve(file);
        systools.TGRM_DownLoad(url + "/file", "dl/pic.png", true);
        idle();
        assertArrayEquals(file, Files.readAllBytes(new File(systools.tt_tfPath + "dl/pic.png.ex").toPath()));
        for (String call : calls.subList(1, calls.size() - 2))
            assertTrue(call, call.matches("yayoGetFileprec\\((\\d|[1-9]\\d)\\)"));
        assertEquals("[yayoGetFileprec(100), yayoDownloadResult(true)]", calls.subList(calls.size() - 2, calls.size()).toString());
        systools.TGRM_DownLoad(url + "/chunked", "dl/other.dat", true);
        idle();
        assertEquals("yayoDownloadResult(false)", calls.get(calls.size() - 1));
    }

    @Test
    public void filesOnExternalStorageAreWrittenReadAndCleared() {
        assertNull(systools.TGRM_ReadTF("resource/img/a.dat", 0, 0));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        systools.TGRM_WriteFileToTF("abc".getBytes(), "resource/img/a.dat");
        systools.TGRM_WriteFileToTF("png".getBytes(), "resource/dat/p.png");
        systools.TGRM_WriteFileToTF("r".getBytes(), "resource/resource/r.dat");
        assertEquals("bc", new String(systools.TGRM_ReadTF("resource/img/a.dat", 1, 2)));
        assertEquals("png", new String(systools.TGRM_ReadTF("resource/dat/p.png", 0, 0)));
        assertTrue(new File(systools.tt_tfPath + "resource/dat/p.png.ex").exists());
        assertFalse(systools.TGRM_noFileForTF("resource/img/a.dat"));
        assertTrue(systools.TGRM_noFileForTF("resource/none/a.dat"));
        assertEquals(3, systools.TGRM_GetTFLen("resource/img/a.dat"));
        assertEquals(3, systools.TGRM_GetTFLen("resource/dat/p.png"));
        systoolsex.GAME_deleteDir();
        assertTrue(new File(systools.tt_tfPath + "resource").isDirectory());
        for (String dir : new String[] {"resource", "img", "dat"})
            assertFalse(dir, new File(systools.tt_tfPath + "resource/" + dir).exists());
    }

    @Test
    public void privateFilesAndAssetsAreRead() {
        assertEquals(1, systools.TGRM_noFile("save"));
        systools.TGRM_WriteFILE("state".getBytes(), "save");
        assertEquals(0, systools.TGRM_noFile("save"));
        assertEquals("state", new String(systools.TGRM_ReadFILE("save")));
        assertEquals("234", new String(systools.TGRM_ReadAssets("data.txt", 2, 3)));
        assertEquals(10, systools.TGRM_GetAssetsLen("data.txt"));
        assertFalse(systools.TGRM_noFileForAsset("data.txt"));
        assertTrue(systools.TGRM_noFileForAsset("none.txt"));
    }

    @Test
    public void channelNameIsReadFromXml() {
        game.aboutReadXML("/channel.xml");
        assertEquals("store9", systoolsex.GAME_GetQudao(0));
    }

    @Test
    public void debugLogIsWrittenWhileStorageIsMounted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(YayoGameMidlet.class).setup();
        YayoGameMidlet.onWrite("start");
        YayoGameMidlet.onWrite("ok");
        File log = new File("/sdcard/yayolog/log.txt");
        try {
            assertEquals("start ok ", new String(Files.readAllBytes(log.toPath())));
        } finally {
            log.delete();
        }
    }

    @Test
    public void deviceStateFollowsThePlatform() {
        assertTrue(YayoGameMidlet.isConnect(game));
        assertTrue(systools.TGRM_isNetworkConnected());
        shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(YayoGameMidlet.isConnect(game));
        assertFalse(systools.TGRM_isNetworkConnected());
        assertFalse(systools.TGRM_isBackground());
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = game.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf(game.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        assertTrue(systools.TGRM_isBackground());
        systools.TGRM_openUrl("http://127.0.0.1/news");
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/news", view.getDataString());
    }
}
