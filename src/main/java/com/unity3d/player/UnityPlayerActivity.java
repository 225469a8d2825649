/*
 * Connects the Unity player to ad loading and a set of server endpoints for coins, withdrawals and
 * levels. Most public methods send one HTTP request and pass the raw JSON reply to Unity through
 * Util.SendMessage, under a message name fixed for that method. Ad playback starts at
 * RewardAdShow. It checks and sets the shared loadingVideo flag, then hands off to the
 * reward-video or full-screen path. The ad callbacks clear the flag and, when an ad closes, claim
 * the reward through interADServiceForUnity or YuanBaoAdd. Many calls run inside mHandler posts,
 * and onCreate rewrites the "unity" intent extra before the base class starts.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.tik.sdk.tool.j_2;
import com.tik.sdk.tool.model.QfqAdSlot;

import java.util.Locale;

import org.json.JSONObject;

import vip.qfq.lib_unity.UnityManager;
import vip.qfq.lib_unity.base.BaseUnityActivity;
import vip.qfq.lib_unity.splash.SplashActivity;
import vip.qfq.lib_unity.util.FunctionUtil;
import vip.qfq.lib_unity.util.LogUtil;
import vip.qfq.lib_unity.util.UnityInterface;
import vip.qqf.common.utils.QfqFunctionUtil;
import vip.qqf.component.splash.QfqPrivacyActivity;

/**
 * Activity built on BaseUnityActivity. Its shared state is a handler on the main looper plus the
 * loadingVideo gate, which the ad request and callback methods read and write.
 */
public class UnityPlayerActivity extends BaseUnityActivity {

    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread, whatever
     * thread called the public method. Methods that do not post, such as GetMoneyList,
     * GetRealMoney and GetFreeCoin, send their request from the calling thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean loadingVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra is read, passed through updateUnityCommandLineArguments and written back
        // before super.onCreate, so anything the base class reads from the intent sees the
        // rewritten value. With the default hook the value is unchanged, and stays null when the
        // extra is absent.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onMainActivityCreate(Bundle savedInstanceState) {
        super.onMainActivityCreate(savedInstanceState);

        // Setup runs here only when QfqPrivacyActivity.hasShow reports true for this activity.
        // Otherwise it waits for onActivityResult with request code 70 and RESULT_OK.
        if (QfqPrivacyActivity.hasShow(this))
            initQfqSdk();

        vip.qqf.component.util.h.a(getUnityPlayer());

        // The callback gets a boolean. Only true makes UnityManager cache a full-screen video and
        // a normal video, both under the code "abc". False leaves nothing cached.
        vip.qqf.component.sdk.a_2.a().a(success -> {
            if (success) {
                UnityManager.getInstance().cacheFullScreenVideo("abc");
                UnityManager.getInstance().cacheVideo("abc");
            }
        });
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        super.onWindowAttributesChanged(attrs);
        // The flag is OR-ed into the params object after super has handled the change. When
        // FLAG_SECURE is already present the write is skipped, and OR-ing it again would change
        // nothing anyway.
        if (0 == (attrs.flags & WindowManager.LayoutParams.FLAG_SECURE)){
            attrs.flags |= WindowManager.LayoutParams.FLAG_SECURE;
        }
    }

    private void initQfqSdk() {
        // Passes the Application rather than the activity. This is reached from both
        // onMainActivityCreate and onActivityResult.
        vip.qqf.component.sdk.a_2.a().a(getApplication());
    }

    /**
     * Starts SplashActivity with extra code=splash from a main-thread post. UnityCrashUtil.init is
     * not deferred, so on the main thread it runs before the posted Runnable.
     */
    public void startSplash() {
        mHandler.post(() -> {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtra("code", "splash");
            startActivity(intent);
        });

        UnityCrashUtil.init(getApplicationContext());
    }

    /**
     * Sends the five arguments as params from the main thread, with adType under the lowercase key
     * adtype. The reply body goes to Unity as DoubleTest. Errors are only logged, so Unity gets no
     * message on failure.
     */
    public void DoubleKill(String multiple, String code, String adCode, int tadc, int adType){
        mHandler.post(() -> QfqHttpUtil.post(ApiAddress.nb4(), "/api/hong-bao-withdraw/use-multiple")
                .params("multiple", multiple)
                .params("code", code)
                .params("adCode", adCode)
                .params("tadc", tadc)
                .params("adtype", adType)
                .send(new com.tik.sdk.tool.inner.e.a_2() {
                    @Override
                    public void onResponse(JSONObject data) {
                        String content = data.toString();
                        Util.SendMessage("DoubleTest", content);
                        LogUtil.i(content);
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        LogUtil.e("http error:\n/" + ApiAddress.nb4() + "/api/hong-bao-withdraw/use-multiple" + "\n" + error);
                    }
                }));
    }

    /**
     * When isShow_Readpacket is true, no request is made. adCode, tabc_count and ad_type are
     * packed into JSON and sent to Unity as GetAdReward. When false, a GET goes to the Interface
     * path on ApiAddress.nb4() with the keys tabc and adtype instead, and the reply reaches Unity
     * under the same GetAdReward name.
     */
    public void interADServiceForUnity(boolean isShow_Readpacket,String Interface,String adCode,int tabc_count,int ad_type,int type) {
        if (isShow_Readpacket) {
            JSONObject json = new JSONObject();
            // JSONObject.put throws only for values such as NaN doubles. With these literal keys
            // and String or int values it cannot fire, so the empty catch only satisfies the
            // checked JSONException.
            try {
                json.put("adCode", adCode);
                json.put("tabc_count", tabc_count);
                json.put("ad_type", ad_type);
            } catch (Exception ignore) {
            }
            UnityInterface.sendToUnity("GetAdReward", json.toString());
        } else {
            // 不显示红包奖励界面, 就直接发送到服务器
            QfqHttpUtil.get(ApiAddress.nb4(), Interface)
                    .params("adCode", adCode)
                    .params("tabc", tabc_count)
                    .params("adtype", ad_type)
                    .params("type", type)
                    .send(new com.tik.sdk.tool.inner.e.a_2() {
                        @Override
                        public void onResponse(JSONObject data) {
                            String content = data.toString();
                            Util.SendMessage("GetAdReward", content);
                            LogUtil.i(content);
                        }

                        @Override
                        public void onErrorResponse(String error) {
                            LogUtil.e("http error:\n/" + ApiAddress.nb4() + Interface + "\n" + error);
                        }
                    });
        }
    }

    /**
     * Both branches send the same four params. The flag picks POST with the Unity message
     * CoinNewFree, or GET with GetAdReward. So the flag changes both the HTTP method and the
     * message name.
     */
    public void interADServiceForUnityFree(boolean isShow_Readpacket, String Interface, String adCode, int tabc_count, int ad_type, int type) {
        if (isShow_Readpacket) {
            QfqHttpUtil.post(ApiAddress.nb4(), Interface)
                    .params("adCode", adCode)
                    .params("tabc", tabc_count)
                    .params("adtype", ad_type)
                    .params("type", type)
                    .send(new com.tik.sdk.tool.inner.e.a_2() {
                        @Override
                        public void onResponse(JSONObject data) {
                            String content = data.toString();
                            Util.SendMessage("CoinNewFree", content);
                            LogUtil.i(content);
                        }

                        @Override
                        public void onErrorResponse(String error) {
                            LogUtil.e("http error:\n/" + ApiAddress.nb4() + Interface + "\n" + error);
                        }
                    });
        } else {
            QfqHttpUtil.get(ApiAddress.nb4(), Interface)
                    .params("adCode", adCode)
                    .params("tabc", tabc_count)
                    .params("adtype", ad_type)
                    .params("type", type)
                    .send(new com.tik.sdk.tool.inner.e.a_2() {
                @Override
                public void onResponse(JSONObject data) {
                    String content = data.toString();
                    Util.SendMessage("GetAdReward", content);
                    LogUtil.i(content);
                }

                @Override
                public void onErrorResponse(String error) {
                    LogUtil.e("http error:\n/" + ApiAddress.nb4() + Interface + "\n" + error);
                }
            });
        }
    }

    /**
     * Before the list goes to Unity as GetMoneyList, a model object with no wechatInfo triggers
     * bindWeChat. A missing model skips that check. bindWeChat only posts to the handler, so Unity
     * normally receives the list before the binding step runs.
     */
    public void GetMoneyList() {
        QfqHttpUtil.get(ApiAddress.nbV2(), "/Withdraw/WithdrawList")
                .send(new com.tik.sdk.tool.inner.e.a_2() {
                    @Override
                    public void onResponse(JSONObject data) {
                        JSONObject model = data.optJSONObject("model");

                        if (model != null) {
                            if (model.optJSONObject("wechatInfo") == null) {
                                bindWeChat();
                            }
                        }

                        String content = data.toString();
                        Util.SendMessage("GetMoneyList", content);
                        LogUtil.i(content);
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        LogUtil.e("http error:\n" + ApiAddress.nbV2() + "Withdraw/WithdrawList\n" + error);
                    }
                });
    }

    /**
     * Same request and same GetMoneyList message as GetMoneyList, but it never calls bindWeChat.
     * Unity receives the list whatever wechatInfo holds.
     */
    public void GetMoneyListRed() {
        QfqHttpUtil.get(ApiAddress.nbV2(), "/Withdraw/WithdrawList")
                .send(new com.tik.sdk.tool.inner.e.a_2() {
                    @Override
                    public void onResponse(JSONObject data) {
                        JSONObject model = data.optJSONObject("model");

                        if (model != null) {
                            model.optJSONObject("wechatInfo");
                        }

                        String content = data.toString();
                        Util.SendMessage("GetMoneyList", content);
                        LogUtil.i(content);
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        LogUtil.e("http error:\n" + ApiAddress.nbV2() + "Withdraw/WithdrawList\n" + error);
                    }
                });
    }

    /**
     * coin is sent under coin and type under additional. The reply goes to Unity as
     * GetMoneyResult. No handler post is used, so the request starts on the calling thread.
     */
    public void GetRealMoney(int coin,int type) {
        QfqHttpUtil.get(ApiAddress.nbV2(), "/Withdraw/Withdraw")
                .params("coin", coin)
                .params("additional", type)
                .send(new com.tik.sdk.tool.inner.e.a_2() {
                    @Override
                    public void onResponse(JSONObject data) {
                        String content = data.toString();
                        Util.SendMessage("GetMoneyResult", content);
                        LogUtil.i(content);
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        LogUtil.e("http error:\n/" + ApiAddress.nbV2() + "Withdraw/Withdraw\n" + error);
                    }
                });
    }

    // 绑定微信
    public void bindWeChat() {
        mHandler.post(() -> {
            // Runs on the main thread. A null result from this lookup returns early, so the second
            // call below runs only when the lookup yields a value.
            if (vip.qqf.component.wx.a_2.b(UnityPlayerActivity.this,
                    vip.qqf.component.sdk.a_2.a().f(UnityPlayerActivity.this)) == null) {
                return;
            }

            // The second argument comes from String.format, with %s filled by the no-argument
            // call. Locale.getDefault() does not change how a plain %s is formatted.
            com.tik.sdk.tool.inner.g.a("gh_xxxxxxxxxxxx",
                    String.format(Locale.getDefault(), "pages/xnkad2/a?a=1&_token=%s", com.tik.sdk.tool.inner.g.a()));
        });
    }

    // 播放激励视频
    private void requestAndShowRewardVideo(String type, int coinType) {

        Log.i("requestAndShowRewardVideo","reward:" + Thread.currentThread().getName());

        String adCode;
        // Maps type to a slot code. For example, "3" gives topbox_reward and "9" gives
        // cash_reward, while an unlisted value such as "10" or "" falls to qfq_reward_ad. A String
        // switch throws NullPointerException when type is null.
        switch (type) {
            case "1" : adCode = "red1_reward"; break;
            case "2" : adCode = "red2_reward"; break;
            case "3" : adCode = "topbox_reward"; break;
            case "4" : adCode = "rollbox_reward"; break;
            case "5" : adCode = "pass_reward"; break;
            case "6" : adCode = "new_reward"; break;
            case "7" : adCode = "chess_reward"; break;
            case "8" : adCode = "luckypan_reward"; break;
            case "9" : adCode = "cash_reward"; break;
            default : adCode = "qfq_reward_ad"; break;
        }

        Log.e("onShowRewardVideo","requestAndShowRewardVideo");
        // Fixed accepted size of 1080x1920 and a fixed user id. The full-screen path builds its
        // slot with the same values.
        QfqAdSlot qfqAdSlot = new QfqAdSlot.Builder()
                .adCode(adCode)
                .adViewAcceptedSize(1080, 1920)
                .userId("xxx_userId")
                .build();
        com.tik.sdk.tool.p rewardAd = com.tik.sdk.tool.d_2.a().d(qfqAdSlot, this);
        // A null ad object means no listener will ever fire, so the gate is cleared here.
        // Otherwise loadingVideo stays true until one of the callbacks below clears it.
        if (rewardAd == null) {
            loadingVideo = false;
            Log.e("onShowRewardVideo","初始化失败");
            return;
        }

        // Only onSkippedVideo, onAdShow, onError and onAdClose clear loadingVideo. Click, download
        // and install events leave it untouched. Because onAdShow already clears it, a new
        // RewardAdShow can be accepted while this video is still playing.
        rewardAd.a(new com.tik.sdk.tool.p.a_2() {
            // The reward claim does not depend on this event. onAdClose sends it whenever the ad
            // closes.
            @Override
            public void onRewardVerify() {
            }

            @Override
            public void onSkippedVideo() {
                toast(getApplicationContext(), "onSkippedVideo");
                loadingVideo = false;
            }

            @Override
            public void onAdShow() {
                // On show, UnityManager is asked to cache an interaction ad under
                // keep_interaction, ready for a later call.
                UnityManager.getInstance().cacheInteraction("keep_interaction");

                toast(getApplicationContext(), "onAdShow");
                loadingVideo = false;
            }

            @Override
            public void onError(int adType, String adMsg, String errMsg, String adCode) {
                loadingVideo = false;
                Log.i("LOAD_VIDEO" ,"onError");

                // Unity learns of the failure through AdLoadFailed, with JSON built from RewardAd
                // and adMsg. The toast text that follows is only logged.
                Util.SendMessage("AdLoadFailed", Util.GetJsonStr("RewardAd", adMsg));

                toast(getApplicationContext(), "onError,替补加载," + adMsg);
            }

            @Override
            public void onAdClose(String code) {
                toast(getApplicationContext(), "onAdClose");

                // Type "9" (cash_reward) calls YuanBaoAdd. Any other type claims coins through a
                // GET to /api/crush/award-coin with the close code, tabc 1, adtype 4 and the
                // caller's coinType as type. The reply reaches Unity as GetAdReward.
                if(type.equals("9")) {
                    YuanBaoAdd();
                }else{
                    interADServiceForUnity(false, "/api/crush/award-coin", code, 1, 4, coinType);
                }

                loadingVideo = false;
            }

            @Override
            public void onAdVideoBarClick() {
                toast(getApplicationContext(), "onAdVideoBarClick");
            }

            @Override
            public void onDownloadFinished() {
                toast(getApplicationContext(), "onDownloadFinished");
            }

            @Override
            public void onDownloadFailed(int adType, String adMsg) {
                toast(getApplicationContext(), "onDownloadFailed:" + adType + " " + adMsg);
            }

            @Override
            public void onInstalled() {
                toast(getApplicationContext(), "onInstalled");
            }
        });
    }

    private void requestAndShowFullVideo(String adCode) {

        Log.i("requestAndShowRewardVideo","full:" + Thread.currentThread().getName());

        QfqAdSlot qfqAdSlot = new QfqAdSlot.Builder()
                .adCode(adCode)
                .adViewAcceptedSize(1080, 1920)
                .userId("xxx_userId")
                .build();
        j_2 fullVideoAd = com.tik.sdk.tool.d_2.a().g(qfqAdSlot, this);
        // A null loader clears the gate and returns, as the reward path does, but here Unity is
        // not sent AdLoadFailed.
        if (fullVideoAd == null) {
            toast(getApplicationContext(), "广告源初始化失败");
            loadingVideo = false;
            return;
        }

        fullVideoAd.a(new j_2.a_2() {
            @Override
            public void onError(int adType, String errorMsg) {
                loadingVideo = false;
                toast(getApplicationContext(), "onError," + errorMsg);

                // Same AdLoadFailed message shape as the reward path, with errorMsg as the value.
                Util.SendMessage("AdLoadFailed", Util.GetJsonStr("RewardAd", errorMsg.toString()));

            }

            @Override
            public void onAdShow() {
                UnityManager.getInstance().cacheInteraction("keep_interaction");

                toast(getApplicationContext(), "onAdShow");
                loadingVideo = false;
            }

            @Override
            public void onAdClose(String code) {
                loadingVideo = false;
                toast(getApplicationContext(), "onAdClose");
                // Every full-screen close first sends GetAdReward to Unity with the close code.
                // Only the rookie_full code also claims coins, with type fixed at 4. When that
                // request succeeds, Unity gets a second GetAdReward carrying the server reply.
                Util.SendMessage("GetAdReward", Util.GetJsonStr("RewardAd", code));

                if(adCode.equals("rookie_full")) {
                    interADServiceForUnity(false, "/api/crush/award-coin", code, 1, 4, 4);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                toast(getApplicationContext(), "onAdVideoBarClick");
            }

            @Override
            public void onSkippedVideo() {
                toast(getApplicationContext(), "onSkippedVideo");
                loadingVideo = false;
            }
        });
    }

    public void loadInteraction(String interactionId, int adType) {
        // QfqFunctionUtil.throttle gets the Runnable and 800L, and the Runnable then posts to the
        // main thread. Inside the lambdas, this still refers to the activity, since lambdas have
        // no this of their own.
        QfqFunctionUtil.throttle(this, () ->{
            mHandler.post(() -> {

                QfqAdSlot qfqAdSlot = new QfqAdSlot.Builder()
                        .adCode(interactionId)
                        .interactionType(adType)
                        .build();

                com.tik.sdk.tool.l adLoader = com.tik.sdk.tool.d_2.a().f(qfqAdSlot, this);
                // A null loader returns silently. No callback, gate or Unity message is involved
                // for interaction ads.
                if (adLoader == null)
                    return;

                // Every listener method is empty, so show, error, click and dismiss events from
                // interaction ads reach neither Unity nor loadingVideo.
                adLoader.a(null, new com.tik.sdk.tool.l.a_2() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onError(int adType, String errorMsg) {
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            });
        }, 800L);
    }

    /**
     * Shows nothing on screen. A non-null context and non-empty message are only written with
     * LogUtil.i, so every toast call in this class becomes a log line, and null or empty messages
     * are dropped.
     */
    private void toast(Context context, String msg) {
        if (context != null && !TextUtils.isEmpty(msg))
            LogUtil.i(msg);
    }

    // 获取现金提现滑块数据
    public void GetSlider() {
        // Posts to the main thread, then GETs MinWithDraw from ApiAddress.nbV2(). The reply goes
        // to Unity as GetUserSlider.
        mHandler.post(() -> {
            QfqHttpUtil.get(ApiAddress.nbV2(), "/Withdraw/MinWithDraw")
                    .send(new com.tik.sdk.tool.inner.e.a_2() {
                        @Override
                        public void onResponse(JSONObject data) {
                            String content = data.toString();
                            Util.SendMessage("GetUserSlider", content);
                            LogUtil.i(content);
            }

                @Override
                public void onErrorResponse(String error) {
                    LogUtil.e("http error:\n/" + ApiAddress.nbV2() + "Withdraw/MinWithDraw\n" + error);
                }
            });
        });
    }

    /**
     * GETs yuan-bao from ApiAddress.nb4() after a main-thread post. The reply goes to Unity as
     * YuanBaoResult.
     */
    public void GetYuanBao(){
        mHandler.post(() -> {
            QfqHttpUtil.get(ApiAddress.nb4(), "/api/crush/yuan-bao")
                    .send(new com.tik.sdk.tool.inner.e.a_2() {
                        @Override
                        public void onResponse(JSONObject data) {
                            String content = data.toString();
                            Util.SendMessage("YuanBaoResult", content);
                            LogUtil.i(content);
                        }

                        @Override
                        public void onErrorResponse(String error) {
                            LogUtil.e("http error:\n/" + ApiAddress.nbV2() + "Withdraw/MinWithDraw\n" + error);
                        }
                    });
        });
    }

    /**
     * Always sends adtype 1 and type 1, whichever ad led here. The reply goes to Unity as
     * YuanBaoAdd. Besides direct calls, this is reached when a type "9" reward video closes.
     */
    public void YuanBaoAdd(){
        mHandler.post(() -> {
            QfqHttpUtil.post(ApiAddress.nb4(), "/api/crush/yuan-bao-award")
                    .params("adtype", 1)
                    .params("type", 1)
                    .send(new com.tik.sdk.tool.inner.e.a_2() {
                        @Override
                        public void onResponse(JSONObject data) {
                            String content = data.toString();
                            Util.SendMessage("YuanBaoAdd", content);
                            LogUtil.i(content);
                        }

                        @Override
                        public void onErrorResponse(String error) {
                            LogUtil.e("http error:\n/" + ApiAddress.nbV2() + "Withdraw/MinWithDraw\n" + error);
                        }
                    });
        });
    }

    /**
     * GETs yuan-bao-draw from ApiAddress.nb4() after a main-thread post. The reply goes to Unity
     * as YuanBaoMoneyResult.
     */
    public void GetYuanBaoMoney(){
        mHandler.post(() -> {
            QfqHttpUtil.get(ApiAddress.nb4(), "/api/crush/yuan-bao-draw")
                    .send(new com.tik.sdk.tool.inner.e.a_2() {
                        @Override
                        public void onResponse(JSONObject data) {
                            String content = data.toString();
                            Util.SendMessage("YuanBaoMoneyResult", content);
                            LogUtil.i(content);
                        }

                        @Override
                        public void onErrorResponse(String error) {
                            LogUtil.e("http error:\n/" + ApiAddress.nbV2() + "Withdraw/MinWithDraw\n" + error);
                        }
                    });
        });
    }


    // 发送关卡数
    public void SendLevel(int passLevel) {
        // Sends passLevel as customspass. The reply is only logged and errors are ignored, so
        // Unity never gets a message either way.
        mHandler.post(() -> {
            QfqHttpUtil.get(ApiAddress.nb4(), "/api/crush/customs-pass")
                    .params("customspass", passLevel)
                    .send(new com.tik.sdk.tool.inner.e.a_2() {
                        @Override
                        public void onResponse(JSONObject data) {
                            LogUtil.i(data.toString());
                        }

                        @Override
                        public void onErrorResponse(String error) {

                        }
                    });
        });
    }

    /**
     * POSTs type 3 to the same award-coin path that ad closes reach by GET. The reply goes to
     * Unity as GetAdFreeCoin. On error, the failure is logged twice, first with the bare path and
     * then with the base prepended.
     */
    public void GetFreeCoin(){
        QfqHttpUtil.post(ApiAddress.nb4(), "/api/crush/award-coin")
                .params("type", 3)
                .send(new com.tik.sdk.tool.inner.e.a_2() {
                    @Override
                    public void onResponse(JSONObject data) {
                        String content = data.toString();
                        Util.SendMessage("GetAdFreeCoin", content);
                        LogUtil.i(content);
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        LogUtil.e("http error:\n/api/crush/award-coin\n" + error);

                        LogUtil.e("http error:\n/" + ApiAddress.nb4() + "/api/crush/award-coin\n" + error);
                    }
                });
    }

    /**
     * Same path and method as GetFreeCoin, but type 2 and the Unity message GetAdFreeCoinClick.
     */
    public void GetFreeCoinClick(){
        QfqHttpUtil.post(ApiAddress.nb4(), "/api/crush/award-coin")
                .params("type", 2)
                .send(new com.tik.sdk.tool.inner.e.a_2() {
                    @Override
                    public void onResponse(JSONObject data) {
                        String content = data.toString();
                        Util.SendMessage("GetAdFreeCoinClick", content);
                        LogUtil.i(content);
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        LogUtil.e("http error:\n/" + ApiAddress.nb4() + "/api/crush/award-coin\n" + error);
                    }
                });
    }

    /**
     * GETs /api/crush/index from ApiAddress.nb4() on the calling thread. The reply goes to Unity
     * as GetUserLuckTimes.
     */
    public void GetLuckTimes(){
        QfqHttpUtil.get(ApiAddress.nb4(), "/api/crush/index")
                .send(new com.tik.sdk.tool.inner.e.a_2() {
                    @Override
                    public void onResponse(JSONObject data) {
                        String content = data.toString();
                        Util.SendMessage("GetUserLuckTimes", content);
                        LogUtil.i(content);
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        LogUtil.e("http error:\n/" + ApiAddress.nb4() + "/api/crush/index\n" + error);
                    }
                });
    }

    /**
     * coinType is used only on the reward path, where it becomes the type param of the coin claim.
     * For example, RewardAdShow("1", "5", 2) requests pass_reward and claims with type 2 on close.
     * RewardAdShow("2", "rookie_full", 0) shows that code full-screen and claims with type 4 on
     * close.
     */
    public void RewardAdShow(String coinMode, String type, int coinType) {
        Log.i("TEST_", "RewardAdShow:" + this.toString());

        // The loadingVideo flag gates ad requests. While it is true, further calls return at once.
        // It is set before the throttled post and cleared when an ad object comes back null, an
        // ad callback reports show, skip, error or close, or the mode requests nothing.
        if (loadingVideo)
            return;

        // Set on the calling thread before anything is posted, so a second call that arrives
        // before the Runnable runs is already turned away.
        loadingVideo = true;

        mHandler.post(()->{
            // The dispatch is handed to FunctionUtil.throttle, with 800, from inside the
            // main-thread post. The thread-name logs in both request methods record which thread
            // the Runnable ends up on.
            FunctionUtil.throttle(this, () -> {
                Log.i("TEST_", "request video");

                // In mode "1", type selects the reward slot through the mapping above. In mode
                // "2", type is used directly as the full-screen ad code. Any other mode requests
                // nothing and clears loadingVideo.
                switch (coinMode) {
                    // 激励视频
                    case "1": {
                        requestAndShowRewardVideo(type, coinType);
                        break;
                    }

                    // 全屏视频
                    case "2": {
                        requestAndShowFullVideo(type);
                        break;
                    }

                    default:
                        loadingVideo = false;
                }
            }, 800);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // result of the privacy consent screen
        if (requestCode == 70) {
            // RESULT_CANCELED finishes this activity, and RESULT_OK runs the setup that
            // onMainActivityCreate skipped. Any other result code does nothing.
            if (resultCode == RESULT_CANCELED)
                finish();
            else if (resultCode == RESULT_OK)
                initQfqSdk();
        }
    }

    /**
     * Hook for subclasses to change the Unity command line. This version returns its input, so
     * onCreate writes the same value, or null, back into the extra.
     */
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }
}
