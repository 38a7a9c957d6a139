/*
 * Runs AndroidInterface's entry points under Robolectric against the SDK classes in stubs and
 * checks what reaches the game, as the "component.method(message)" strings UnityPlayer records.
 * setUp resets each SDK to unpaid or failed and clears the recorders, and sim sets the IMSI and
 * reruns Init. The helpers idle the main looper so answers posted there run before the asserts.
 * Alipay answers come from a worker thread and are awaited with waitFor.
 */
package org.belvaren.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.alipay.PayTask;
import com.android.plugin.Billing.SdkInit;
import com.chinaMobile.MobileAgent;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unicom.dcLoader.Utils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerProxyActivity;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import prize.PrizeServer;

@RunWith(RobolectricTestRunner.class)
public class AndroidInterfaceTest {
	private static final String CHINA_MOBILE = "460001234567890";
	/**
	 * The same list UnityPlayer appends to, so every message the game would get shows up here.
	 */
	private final List<String> game = UnityPlayer.messages;
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(UnityPlayerProxyActivity.class).setup().get();
		game.clear();
		TalkingDataGA.told.clear();
		SMSPurchase.setPaid(false);
		PayTask.setPaid(false);
		// Every SDK starts unpaid and Alipay starts off, so a test that wants a purchase to
		// succeed must say so. SdkInit.isLaunching is not reset, so each test must let its
		// payments end.
		Utils.setAnswer(Utils.FAILED);
		EgamePay.setAnswer(EgamePay.FAILED);
		AndroidInterface.alipay_support = false;
	}

	private void sim(String imsi) {
		// Init runs again after each change, because it starts the SDKs of the operator the SIM
		// shows; null means no SIM.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
		AndroidInterface.Init(activity);
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls for up to 50 rounds of 100 ms, about 5 s, and idles the main looper each round so
		// that results a worker thread posts back get run.
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		// Fails with no message if the time ran out.
		assertTrue(done.getAsBoolean());
	}

	private static ShadowAlertDialog dialog() {
		// Idle first, so a dialog posted to the main looper is showing before it is fetched.
		ShadowLooper.idleMainLooper();
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
	}

	/** The dialog's list is on screen, and its message too where it has one. */
	private static ShadowAlertDialog shownList(String message) {
		ShadowAlertDialog dialog = dialog();
		assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().isShown());
		// The message is read from the dialog's custom view, which must be a TextView; null skips
		// this check.
		assertTrue(message == null || ((TextView) dialog.getView()).getText().toString().equals(message));
		return dialog;
	}

	private static void click(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		// Idle so that whatever the click posts runs before the caller checks.
		ShadowLooper.idleMainLooper();
	}

	private static boolean told(String start) {
		// Matches a prefix because onEvent entries end with the parameter map's toString, whose
		// key order HashMap does not specify.
		return TalkingDataGA.told.stream().anyMatch(s -> s.startsWith(start));
	}

	/**
	 * Follows the real launch intent and expects two logo screens, each showing an image, and then
	 * the game activity.
	 */
	@Test
	public void splashChainShowsEachLogoThenTheGame() throws Exception {
		List<Activity> shown = Start.followSplash();
		assertEquals(3, shown.size());
		assertTrue(shown.get(0) instanceof LogoActivity);
		assertTrue(shown.get(1) instanceof LogoActivity1);
		assertTrue(shown.get(2) instanceof UnityPlayerProxyActivity);
		for (Activity logo : shown.subList(0, 2)) {
			assertNotNull(((ImageView) shadowOf(logo).getContentView()).getDrawable());
		}
		// Leaving a splash screen with back starts nothing after it.
		Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		Activity logo1 = Robolectric.buildActivity(LogoActivity1.class).setup().get();
		logo.onBackPressed();
		logo1.onBackPressed();
		// Gives any delayed start time to happen; only the first logo is then checked.
		Thread.sleep(3500);
		assertNull(shadowOf(logo).getNextStartedActivity());
	}

	/**
	 * Each IMSI prefix must start its own operator's SDKs. 46000 passes the game name and channel
	 * on, 46001 starts the cu SDK and 46011 starts the ct SDK.
	 */
	@Test
	public void initStartsTheSimOperatorsSdks() {
		sim(CHINA_MOBILE);
		assertEquals("Belvaren", GameInterface.appName);
		assertEquals("0000000001", MobileAgent.channel);
		sim("460011234567890");
		assertTrue(Utils.getInstances().initialized);
		sim("460111234567890");
		assertTrue(EgamePay.initialized);
	}

	/**
	 * The gift's answer arrives only when the looper runs. Until then the flag stays cleared and
	 * the bike7 order is dropped. Afterwards only OnCallback(7) has arrived, with the success
	 * tips, an MM_gift_success event and the flag set again.
	 */
	@Test
	public void paidPurchaseReachesTheGameAndRefusesASecondMeanwhile() {
		sim(CHINA_MOBILE);
		SMSPurchase.setPaid(true);
		AndroidInterface.BillingReq(activity, AndroidInterface.gift, "ObjectBilling");
		assertFalse(SdkInit.isLaunching);
		AndroidInterface.BillingReq(activity, AndroidInterface.bike7, "ObjectBilling");
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("ObjectBilling.OnCallback(7)"), game);
		assertEquals("购买成功，获得大礼包", ShadowToast.getTextOfLatestToast());
		assertTrue(told("onEvent MM_gift_success"));
		assertTrue(SdkInit.isLaunching);
	}

	/**
	 * An unpaid order sends the game nothing but still shows the fail tips and logs MM_bike1_fail.
	 */
	@Test
	public void unpaidPurchaseShowsTheFailTips() {
		sim(CHINA_MOBILE);
		AndroidInterface.BillingReq(activity, AndroidInterface.bike1, "ObjectBilling");
		ShadowLooper.idleMainLooper();
		assertTrue(game.isEmpty());
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		assertTrue(told("onEvent MM_bike1_fail"));
	}

	/**
	 * 46006 selects cu, whose paid answer gives bike3's OnCallback(2). 46003 selects ct, whose
	 * cancel sends nothing but must free the payment flag.
	 */
	@Test
	public void otherOperatorsPayAndCancelThroughTheirSdks() {
		sim("460061234567890");
		Utils.setAnswer(Utils.PAID);
		AndroidInterface.BillingReq(activity, AndroidInterface.bike3, "ObjectBilling");
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("ObjectBilling.OnCallback(2)"), game);
		sim("460031234567890");
		EgamePay.setAnswer(EgamePay.CANCELLED);
		AndroidInterface.BillingReq(activity, AndroidInterface.bike4, "ObjectBilling");
		ShadowLooper.idleMainLooper();
		assertEquals(1, game.size());
		assertTrue(SdkInit.isLaunching);
	}

	/**
	 * With no SIM the order takes callPayment's default branch and fails with -1. Index 99 has no
	 * fee entry, so it fails before the flag is touched and nothing is ordered, even with SMS set
	 * paid.
	 */
	@Test
	public void purchaseWithNoOperatorOrNoFeeEntryFails() {
		sim(null);
		AndroidInterface.BillingReq(activity, AndroidInterface.gift, "ObjectBilling");
		ShadowLooper.idleMainLooper();
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		sim(CHINA_MOBILE);
		SMSPurchase.setPaid(true);
		AndroidInterface.BillingReq(activity, 99, "ObjectBilling");
		ShadowLooper.idleMainLooper();
		assertTrue(game.isEmpty());
		assertTrue(SdkInit.isLaunching);
	}

	/**
	 * Item 1 declines and item 0 buys, in both dialogs. Each of the two rocket dialogs also sends
	 * one ObjectTerrianBuilder.playpause() ahead of the purchase's callback.
	 */
	@Test
	public void giftAndRocketDialogsBuyTheirFirstItem() {
		sim(CHINA_MOBILE);
		SMSPurchase.setPaid(true);
		AndroidInterface.BuyGift(activity, AndroidInterface.gift, "ObjectGift");
		dialog().clickOnItem(1);
		assertTrue(game.isEmpty());
		AndroidInterface.BuyGift(activity, AndroidInterface.gift, "ObjectGift");
		shownList("大礼包：包含：6只小熊猫，3个超级火箭，3把弹弓。价格9元到手。").clickOnItem(0);
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("ObjectGift.OnCallback(7)"), game);
		game.clear();
		AndroidInterface.BuyRocket(activity, AndroidInterface.bike2, "ObjectRocket");
		dialog().clickOnItem(1);
		AndroidInterface.BuyRocket(activity, AndroidInterface.bike2, "ObjectRocket");
		shownList("中途退出会清空已发射的导弹，确定吗？").clickOnItem(0);
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("ObjectTerrianBuilder.playpause()", "ObjectTerrianBuilder.playpause()",
				"ObjectRocket.OnCallback(1)"), game);
	}

	/**
	 * Items 0 and 2 of the rocket menu buy bike4. Item 1 sends a GET carrying uid and index, which
	 * comes from a worker thread and so is awaited.
	 */
	@Test
	public void rocketMenuBuysItemsZeroAndTwoAndAsksThePrizeServerForItemOne() throws Exception {
		sim(CHINA_MOBILE);
		SMSPurchase.setPaid(true);
		PrizeServer.start();
		AndroidInterface.SendCmdToServer(activity, AndroidInterface.bike4, "ObjectRocket");
		shownList("超级火箭：杀伤范围更大，威力更强。").clickOnItem(1);
		waitFor(() -> PrizeServer.requests
				.contains("http://api.example:8081/jh/jungleheatData/prize?uid=3&index=3"));
		for (int item : new int[] { 0, 2 }) {
			AndroidInterface.SendCmdToServer(activity, AndroidInterface.bike4, "ObjectRocket");
			dialog().clickOnItem(item);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(Arrays.asList("ObjectRocket.OnCallback(3)", "ObjectRocket.OnCallback(3)"), game);
	}

	/**
	 * The game-over list must show, in item 0, the score and panda count set on test's statics.
	 * Item 1 must be a revive that buys bike1 and gives OnCallback(0).
	 */
	@Test
	public void gameOverDialogShowsTheScoreAndPandasTheGameGaveAndSellsARevive() {
		sim(CHINA_MOBILE);
		SMSPurchase.setPaid(true);
		test.score = 42;
		test.index = 5;
		AndroidInterface.Buybike(activity, AndroidInterface.bike1, "ObjectBike");
		assertEquals("ObjectBike", AndroidInterface.Gcomponent);
		CharSequence[] items = shownList(null).getItems();
		String text = items[0].toString();
		assertTrue(text, text.contains("坚持了42秒") && text.contains("动物园的5只大熊猫"));
		assertEquals("购买立刻复活", items[1]);
		dialog().clickOnItem(1);
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("ObjectBike.OnCallback(0)"), game);
	}

	@Test
	public void alipayPurchaseWithNoSim() throws Exception {
		sim(null);
		AndroidInterface.alipay_support = true;
		AndroidInterface.BillingReq(activity, AndroidInterface.bike1, "ObjectBilling");
		waitFor(() -> "购买失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(game.isEmpty());
		PayTask.setPaid(true);
		AndroidInterface.BillingReq(activity, AndroidInterface.gift, "ObjectBilling");
		waitFor(() -> game.contains("ObjectBilling.OnCallback(7)"));
		assertTrue(told("onEvent ZFB_gift_success"));
	}

	/**
	 * Music on answers 100 and music off answers 101. A cancelled exit from either dialog sends
	 * nothing, and a confirmed one sends 102.
	 */
	@Test
	public void musicSettingAndExitDialogs() {
		AndroidInterface.isMusicEnabled(activity, "ObjectMenu");
		GameInterface.setMusicEnabled(false);
		AndroidInterface.isMusicEnabled(activity, "ObjectMenu");
		// Restores the default so later tests start with music on.
		GameInterface.setMusicEnabled(true);
		AndroidInterface.exit(activity, "ObjectMenu");
		click(DialogInterface.BUTTON_NEGATIVE);
		AndroidInterface.exitct(activity, "ObjectMenu");
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("ObjectMenu.OnCallback(100)", "ObjectMenu.OnCallback(101)"), game);
		AndroidInterface.exit(activity, "ObjectMenu");
		click(DialogInterface.BUTTON_POSITIVE);
		AndroidInterface.exitct(activity, "ObjectMenu");
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("ObjectMenu.OnCallback(102)", game.get(2));
		assertEquals("ObjectMenu.OnCallback(102)", game.get(3));
		AndroidInterface.moregamect(activity, "ObjectMenu");
		assertEquals("更多游戏", dialog().getTitle());
	}

	@Test
	public void analyticsHearsPauseResumeQuitAndEvents() {
		AndroidInterface.Pause(activity);
		AndroidInterface.Resume(activity);
		AndroidInterface.Quit(activity);
		AndroidInterface.LogEvent(activity, "level1");
		// The whole list is compared, which works only because setUp clears it.
		assertEquals(Arrays.asList("onPause", "onResume", "onKill", "onEvent level1 {type=event}"),
				TalkingDataGA.told);
	}

	/**
	 * The second call must return the id stored by the first.
	 */
	@Test
	public void deviceIdStaysTheSame() {
		AndroidInterface.getDeviceId(activity, "ObjectUid");
		AndroidInterface.getDeviceId(activity, "ObjectUid");
		assertTrue(game.get(0).matches("ObjectUid\\.UidOnCallback\\(.+\\)"));
		assertEquals(game.get(0), game.get(1));
	}

	/**
	 * setUp leaves SMS unpaid, so the gift order sends no OnCallback. AddBonus alone must then
	 * send onBillingResult(7) to the component the gift dialog was given.
	 */
	@Test
	public void addBonusRewardsTheLastPurchase() {
		sim(CHINA_MOBILE);
		AndroidInterface.BuyGift(activity, AndroidInterface.gift, "ObjectGift");
		dialog().clickOnItem(0);
		ShadowLooper.idleMainLooper();
		AndroidInterface.AddBonus();
		assertEquals(Arrays.asList("ObjectGift.onBillingResult(7)"), game);
	}
}
