package u.aly;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

import yayo.net.game.mobile.GameTest;
import yayo.net.game.mobile.YayoGameMidlet;

public class AnalyticsTest extends GameTest {
    private final ad pages = new ad();

    @Test
    public void finishedPagesAreStoredAndReadBackInOrder() throws Exception {
        pages.a("menu");
        Thread.sleep(30);
        pages.b("menu");
        pages.a("battle");
        pages.b("battle");
        pages.a(game);
        List<bg> stored = ad.a(x.a(game));
        assertEquals(2, stored.size());
        assertEquals("menu", stored.get(0).a);
        assertTrue(stored.get(0).b >= 30);
        assertEquals("battle", stored.get(1).a);
    }

    @Test
    public void onlyStartedPagesEndAndTheLatestEndsFirst() throws Exception {
        pages.b("never");
        pages.a(game);
        assertNull(ad.a(x.a(game)));
        pages.a("older");
        Thread.sleep(5);
        pages.a("latest");
        pages.a();
        pages.a(game);
        List<bg> stored = ad.a(x.a(game));
        assertEquals(1, stored.size());
        assertEquals("latest", stored.get(0).a);
    }

    @Test
    public void theGameIsTimedAsAPage() {
        controller.pause();
        assertEquals(YayoGameMidlet.class.getName(), ad.a(x.a(game)).get(0).a);
    }
}
