/*
 * Robolectric tests that drive the game activity through UnityHost and check two logs: the
 * messages Unity receives under the tag "Unity", and LogUtil lines. Server calls go to a local
 * echo server whose reply holds the request's method, path and parameters, so the message Unity
 * gets shows which request was made. Each test starts with cleared logs and both base addresses
 * pointing at the shared echo server, and tests needing other replies repoint with serve. Replies
 * arrive from background threads through the main looper, so tests settle before they assert.
 */
package com.unity3d.player;

import static java.util.stream.Collectors.joining;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.WindowManager;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import vip.qfq.lib_unity.splash.SplashActivity;
import vip.qfq.lib_unity.util.UnityInterface;
import vip.qqf.component.splash.QfqPrivacyActivity;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    /**
     * Static so that one echo server, started by the first test, serves every test in this JVM.
     */
    private static String server;

    @Before
    public void setUp() throws Exception {
        if (server == null)
            server = GameServer.start();
        // Reset before each test because some tests point the addresses at other servers.
        point(server);
        vip.qqf.component.sdk.a_2.a().a((Application) null);
        // Cleared so that each test's log checks see only its own lines.
        ShadowLog.clear();
    }

    @Test
    public void launchHandsOnTheCommandLineAndWaitsForPrivacyConsent() throws Exception {
        // A first launch has no consent yet, so the game asks for it with request code 70 and must
        // not initialise the SDK before the answer.
        Activity first = UnityHost.launch("-batchmode");
        assertTrue(logs("Unity").contains("command line: -batchmode"));
        IntentForResult privacy = shadowOf(first).getNextStartedActivityForResult();
        assertEquals(QfqPrivacyActivity.class.getName(), privacy.intent.getComponent().getClassName());
        assertEquals(70, privacy.requestCode);
        assertFalse(logs("LogUtil").contains("SDK initialised"));

        // Running the privacy activity itself, then launching again, is what makes the SDK
        // initialise and preload the "abc" ads.
        UnityHost.start(privacy.intent);
        UnityHost.launch(null);
        assertNull(shadowOf(first).getNextStartedActivityForResult());
        assertTrue(logs("LogUtil").contains("SDK initialised"));
        assertTrue(logs("LogUtil").contains("cache full-screen video: abc\ncache reward video: abc"));
    }

    @Test
    public void privacyAnswerInitialisesTheSdkOrClosesTheGame() throws Exception {
        UnityPlayerActivity game = (UnityPlayerActivity) UnityHost.launch(null);
        // A result code that is neither OK nor cancelled, such as 5, changes nothing; OK
        // initialises the SDK, and only cancelled finishes the game.
        game.onActivityResult(70, 5, null);
        assertFalse(game.isFinishing());
        assertFalse(logs("LogUtil").contains("SDK initialised"));
        game.onActivityResult(70, Activity.RESULT_OK, null);
        assertTrue(logs("LogUtil").contains("SDK initialised"));
        assertFalse(game.isFinishing());
        game.onActivityResult(70, Activity.RESULT_CANCELED, null);
        assertTrue(game.isFinishing());
    }

    @Test
    public void windowStaysSecureWhenItsAttributesChange() throws Exception {
        Activity game = UnityHost.launch(null);
        // Clearing FLAG_SECURE from outside does not last: the flag is still set afterwards.
        game.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }

    @Test
    public void startSplashShowsTheSplashAndLogsCrashesBeforeHandingThemOn() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] handedOn = new Throwable[1];
        // The recorder stands where the previous default handler was, so the test can see whether
        // the game's handler forwards the crash.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn[0] = throwable);
        try {
            UnityPlayerActivity game = game();
            game.startSplash();
            // The splash is started through the main looper, so it only shows up after idling.
            shadowOf(Looper.getMainLooper()).idle();
            IntentForResult splash = shadowOf(game).getNextStartedActivityForResult();
            assertEquals(SplashActivity.class.getName(), splash.intent.getComponent().getClassName());
            assertEquals("splash", splash.intent.getStringExtra("code"));

            RuntimeException crash = new RuntimeException("out of memory in level 3");
            // The handler in place now is the one the game installed, called directly with a named
            // thread so its log line can be matched.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("render"), crash);
            assertSame(crash, handedOn[0]);
            assertTrue(logs("LogUtil").contains("crash in render:\njava.lang.RuntimeException: out of memory in level 3"));
        } finally {
            // Restored even on failure, so later tests keep the JVM's own handler.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void serverCallsReachTheirPathsAndTheRepliesReachUnity() throws Exception {
        UnityPlayerActivity game = game();
        // Each row holds the call and its space-separated arguments, the Unity method that gets
        // the reply, and the request the echo must show. For example interADServiceForUnityFree
        // true sends a POST to the given path, while false sends a GET to it.
        String[][] table = {
                {"DoubleKill 2 c1 ad1 1 4", "DoubleTest", "POST /nb4/api/hong-bao-withdraw/use-multiple "
                        + "{\"multiple\":\"2\",\"code\":\"c1\",\"adCode\":\"ad1\",\"tadc\":\"1\",\"adtype\":\"4\"}"},
                {"interADServiceForUnity false /api/crush/award-coin ad2 3 5 6", "GetAdReward",
                        "GET /nb4/api/crush/award-coin {\"adCode\":\"ad2\",\"tabc\":\"3\",\"adtype\":\"5\",\"type\":\"6\"}"},
                {"interADServiceForUnityFree true /api/crush/free ad3 1 2 3", "CoinNewFree",
                        "POST /nb4/api/crush/free {\"adCode\":\"ad3\",\"tabc\":\"1\",\"adtype\":\"2\",\"type\":\"3\"}"},
                {"interADServiceForUnityFree false /api/crush/free ad4 1 2 3", "GetAdReward",
                        "GET /nb4/api/crush/free {\"adCode\":\"ad4\",\"tabc\":\"1\",\"adtype\":\"2\",\"type\":\"3\"}"},
                {"GetRealMoney 300 2", "GetMoneyResult", "GET /nbV2/Withdraw/Withdraw {\"coin\":\"300\",\"additional\":\"2\"}"},
                {"GetSlider", "GetUserSlider", "GET /nbV2/Withdraw/MinWithDraw {}"},
                {"GetYuanBao", "YuanBaoResult", "GET /nb4/api/crush/yuan-bao {}"},
                {"YuanBaoAdd", "YuanBaoAdd", "POST /nb4/api/crush/yuan-bao-award {\"adtype\":\"1\",\"type\":\"1\"}"},
                {"GetYuanBaoMoney", "YuanBaoMoneyResult", "GET /nb4/api/crush/yuan-bao-draw {}"},
                {"GetFreeCoin", "GetAdFreeCoin", "POST /nb4/api/crush/award-coin {\"type\":\"3\"}"},
                {"GetFreeCoinClick", "GetAdFreeCoinClick", "POST /nb4/api/crush/award-coin {\"type\":\"2\"}"},
                {"GetLuckTimes", "GetUserLuckTimes", "GET /nb4/api/crush/index {}"},
        };
        for (String[] row : table) {
            ShadowLog.clear();
            // UnityHost.call finds the method by name and argument count and turns each word into
            // an int, boolean or String as its parameter needs.
            UnityHost.call(game, row[0].split(" "));
            UnityHost.settle(game);
            // The echo server decodes every parameter into a string, so numbers show as "2", and
            // the comparison depends on the order in which the parameters were sent.
            assertEquals(row[0], row[2], echo(row[1]));
        }

        ShadowLog.clear();
        // The level report reaches the server, as the LogUtil line shows, but nothing at all is
        // sent to Unity.
        game.SendLevel(12);
        UnityHost.settle(game);
        assertTrue(logs("LogUtil").contains("customs-pass\",\"model\":{\"customspass\":\"12\"}"));
        assertEquals("", logs("Unity"));
    }

    @Test
    public void adRewardShownAtOnceMakesNoRequest() throws Exception {
        UnityPlayerActivity game = game();
        // With true the reward is reported at once, with numbers rather than strings and no server
        // request.
        game.interADServiceForUnity(true, "/api/crush/award-coin", "ad5", 2, 3, 4);
        UnityHost.settle(game);
        assertEquals(List.of("{\"adCode\":\"ad5\",\"tabc_count\":2,\"ad_type\":3}"), unity("GetAdReward"));
        assertFalse(logs("LogUtil").contains("award-coin"));
    }

    @Test
    public void withdrawalListBindsWeChatWhenTheAccountHasNone() throws Exception {
        UnityPlayerActivity game = game();
        // Without the package com.tencent.mm installed, the list request goes out but no mini
        // program opens.
        game.GetMoneyList();
        UnityHost.settle(game);
        assertEquals("GET /nbV2/Withdraw/WithdrawList {}", echo("GetMoneyList"));
        assertFalse(logs("LogUtil").contains("WeChat mini program"));

        UnityHost.install("com.tencent.mm");
        game.GetMoneyList();
        UnityHost.settle(game);
        // The opened path carries the token from com.tik.sdk.tool.inner.g.a(), which stays the
        // same for the whole run.
        assertTrue(logs("LogUtil").contains("WeChat mini program gh_xxxxxxxxxxxx: pages/xnkad2/a?a=1&_token="
                + com.tik.sdk.tool.inner.g.a()));

        ShadowLog.clear();
        game.GetMoneyListRed();
        // A reply whose model holds a wechatInfo stops the mini program from opening; together
        // with GetMoneyListRed this yields two GetMoneyList messages.
        point(serve(200, "{\"model\":{\"wechatInfo\":{\"nickname\":\"player\"}}}"));
        game.GetMoneyList();
        UnityHost.settle(game);
        assertEquals(2, unity("GetMoneyList").size());
        assertFalse(logs("LogUtil").contains("WeChat mini program"));
    }

    @Test
    public void rewardVideoAwardsTheCoinsOfItsSlot() throws Exception {
        // Launched without settling, so consent was never given, the ad loader returns no ad and a
        // failure line is logged after a second.
        UnityPlayerActivity game = (UnityPlayerActivity) UnityHost.launch(null);
        game.RewardAdShow("1", "3", 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(logs("onShowRewardVideo").contains("初始化失败"));

        UnityHost.settle(game);
        // The slot code picks the request: "3" rewards with the ad code topbox_reward, any other
        // code with qfq_reward_ad, and "9" goes to the yuan-bao award under YuanBaoAdd.
        String[][] table = {
                {"3", "GetAdReward", "GET /nb4/api/crush/award-coin "
                        + "{\"adCode\":\"topbox_reward\",\"tabc\":\"1\",\"adtype\":\"4\",\"type\":\"2\"}"},
                {"other", "GetAdReward", "GET /nb4/api/crush/award-coin "
                        + "{\"adCode\":\"qfq_reward_ad\",\"tabc\":\"1\",\"adtype\":\"4\",\"type\":\"2\"}"},
                {"9", "YuanBaoAdd", "POST /nb4/api/crush/yuan-bao-award {\"adtype\":\"1\",\"type\":\"1\"}"},
        };
        for (String[] row : table) {
            ShadowLog.clear();
            game.RewardAdShow("1", row[0], 2);
            UnityHost.settle(game);
            assertEquals(row[0], row[2], echo(row[1]));
        }
        // The logs were last cleared before the "9" row, so an empty list shows that row sent
        // nothing under GetAdReward.
        assertEquals(List.of(), unity("GetAdReward"));

        game.RewardAdShow("0", "3", 2);
        UnityHost.settle(game);
        game.RewardAdShow("1", "3", 2);
        UnityHost.settle(game);
        // The logs are not cleared between these two calls, so the single message shows that type
        // "0" sent none and type "1" sent one.
        assertEquals(1, unity("GetAdReward").size());
    }

    @Test
    public void fullScreenVideoTellsUnityItsCode() throws Exception {
        UnityPlayerActivity game = game();
        game.RewardAdShow("2", "level_full", 0);
        UnityHost.settle(game);
        // A full-screen video of type "2" tells Unity the slot code; rookie_full also asks the
        // server for coins.
        assertEquals(List.of("{\"RewardAd\":\"level_full\"}"), unity("GetAdReward"));

        ShadowLog.clear();
        game.RewardAdShow("2", "rookie_full", 0);
        UnityHost.settle(game);
        assertEquals("{\"RewardAd\":\"rookie_full\"}", unity("GetAdReward").get(0));
        assertEquals("GET /nb4/api/crush/award-coin "
                + "{\"adCode\":\"rookie_full\",\"tabc\":\"1\",\"adtype\":\"4\",\"type\":\"4\"}", echo("GetAdReward"));

        ShadowLog.clear();
        game.RewardAdShow("2", "", 0);
        UnityHost.settle(game);
        // An empty slot code makes the video report its error, which Unity receives under
        // AdLoadFailed.
        assertEquals(List.of("{\"RewardAd\":\"the slot has no ad code\"}"), unity("AdLoadFailed"));
    }

    @Test
    public void interactionAdsAreThrottled() throws Exception {
        UnityPlayerActivity game = game();
        game.loadInteraction("pass_interaction", 1);
        game.loadInteraction("second_interaction", 1);
        // The second request comes at the same instant as the first and is dropped; the third at
        // 799 ms is dropped too, the fourth at 800 ms is shown. So a request is dropped while less
        // than 800 ms have passed since the last ad shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(799));
        game.loadInteraction("third_interaction", 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        game.loadInteraction("fourth_interaction", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("interaction ad: pass_interaction\ninteraction ad: fourth_interaction",
                ShadowLog.getLogsForTag("LogUtil").stream().map(item -> item.msg)
                        .filter(msg -> msg.startsWith("interaction ad")).collect(joining("\n")));
    }

    @Test
    public void failedRequestsLogAnErrorAndTellUnityNothing() throws Exception {
        UnityPlayerActivity game = game();
        // Three failures: nothing listens on port 1, a body that is a JSON array rather than an
        // object, and status 500.
        for (String base : new String[] {"http://localhost:1", serve(200, "[\"not an object\"]"), serve(500, "{}")}) {
            ShadowLog.clear();
            point(base);
            game.GetLuckTimes();
            UnityHost.settle(game);
            assertEquals(base, "", logs("Unity"));
            // The error line names the whole request URL, so the check is done once for each base.
            assertTrue(base, logs("LogUtil").contains("http error:\n/" + base + "/nb4/api/crush/index"));
        }
    }

    /** The game as the host starts it, once the player has agreed to the privacy screen. */
    private static UnityPlayerActivity game() throws Exception {
        // Settling starts the privacy activity the game asks for and hands its result back, which
        // gives the consent.
        return (UnityPlayerActivity) UnityHost.settle(UnityHost.launch(null));
    }

    private static void point(String base) {
        System.setProperty("api.nb4", base + "/nb4");
        System.setProperty("api.nbV2", base + "/nbV2");
    }

    /** Starts a server that answers every request with this status and body, and returns its address. */
    private static String serve(int status, String body) throws Exception {
        // Port 0 takes a free port; each call starts a new server that keeps running.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return "http://localhost:" + server.getAddress().getPort();
    }

    private static String logs(String tag) {
        // All messages under the tag, in order, joined by newlines.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(joining("\n"));
    }

    /** The messages that Unity received under this method name. */
    private static List<String> unity(String method) {
        // Matches the "GameObject.method: message" form in which Unity's messages are logged.
        String prefix = UnityInterface.GAME_OBJECT + "." + method + ": ";
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith(prefix)).map(msg -> msg.substring(prefix.length())).collect(toList());
    }

    /** The server's echo among them, as the request's method, path and parameters. */
    private static String echo(String method) throws Exception {
        // Returns the first message that has a path, which only the echo server's reply has, or
        // null when none came.
        for (String message : unity(method)) {
            JSONObject reply = new JSONObject(message);
            if (reply.has("path"))
                return reply.getString("method") + " " + reply.getString("path") + " " + reply.getJSONObject("model");
        }
        return null;
    }
}
