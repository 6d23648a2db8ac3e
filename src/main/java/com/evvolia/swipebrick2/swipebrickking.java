/*
 * Hosts the Cocos2d-x game in an Android activity and connects its native code to Play Games
 * sign-in, real-time multiplayer, leaderboards, achievements, saved-game snapshots, in-app billing
 * and ads. Requests arrive as Message codes posted to mHandler, which runs them on the UI thread.
 * Results go back through the static native done* methods, most of them by writing a J_ code into
 * byte 0 of the shared mJniMsg buffer and calling doneGooPlayMessage. Multiplayer state (mRoomId,
 * mParticipants, mMyId) is filled in by the room callbacks, and broadcastMessage sends nothing
 * until all three are set. Peers exchange 13-byte messages led by a P_ code, or 14-byte messages
 * that carry three big-endian ints. Billing runs setup, then an inventory query, then a consume,
 * and finally chargeResult with the SKU's index in ITEM_CODE.
 */
package com.evvolia.swipebrick2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Game;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.google.example.games.basegameutils.SaveGame;
import com.evvolia.admob.EvvoliaAdMob;
import com.evvolia.door.callShop;
import com.evvolia.google.IabBroadcastReceiver;
import com.evvolia.google.IabHelper;
import com.evvolia.google.IabResult;
import com.evvolia.google.Inventory;
import com.evvolia.google.Purchase;
import com.pelronex.bricksbrakerquest.R;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * One instance serves as the connection, room, message, invitation and billing-broadcast listener,
 * so every multiplayer and purchase callback lands on this object. The static mAct points to it
 * from onCreate onward, and the static helpers and nested static classes reach the activity only
 * through mAct.
 */
public class swipebrickking extends BaseGameActivity implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener,RealTimeMessageReceivedListener, RoomStatusUpdateListener,
		RoomUpdateListener, OnInvitationReceivedListener,IabBroadcastReceiver.IabBroadcastListener{

	public final String FREE_GAME = "0";

	/**
	 * Passed to the IabHelper constructor in onCreate together with the literal "0".
	 */
	private String GAMEID = "1275";

	private static final int CH_TEST = 0X0457;


	/**
	 * An item's array index is the number reported to native through chargeResult, and the order
	 * also fixes the order of prices in the "|"-joined string sent to doneInappList. For example,
	 * consuming "swipebrick2_ruby_10000" reports index 2, so reordering or inserting entries
	 * changes what the native side receives.
	 */
	public static String[] ITEM_CODE = {
		"swipebrick2_ruby_2000",
		"swipebrick2_ruby_5000",
		"swipebrick2_ruby_10000",
		"swipebrick2_ruby_30000",
		"swipebrick2_ruby_50000", 
		"swipebrick2_ruby_100000", 				
		"swipebrick2_rpack_50000", 	
		"swipebrick2_rpack_100000", 

	};

	private static final int TEST_MODE = 0;
	private static final int T_STORE = 1;
	private static final boolean DEBUG_ON = false;
	private static final int GOOGLE_MARKET = 4;
	/**
	 * Selects the store branch in MSG_MOREGAMES; with the value GOOGLE_MARKET (4), the T_STORE
	 * branch is not taken.
	 */
	public static int m_nMarketKind = GOOGLE_MARKET;
	/**
	 * Set in onCreate. Static methods such as doReward and showAd dereference it without a check,
	 * so they must not run before the activity has been created.
	 */
	public static swipebrickking mAct = null;
	/**
	 * Created in onCreate, then disposed and set to null in onDestroy or on MSG_EXIT. Only
	 * MSG_CHARGE checks for null before using it.
	 */
	public static IabHelper mHelper = null;
	public static String mStrUUID = null;
	public String mstrPid;

	/**
	 * Values of Message.what handled in MyHandler.handleMessage. The codes that are parked in the
	 * byte array mSigninNextAction (20, 60, 61, 70, 71) must stay at or below 127 so the constant
	 * assignment to a byte still compiles.
	 */
	public final static int MSG_CHARGE = 51;
	public final static int MSG_EXIT = 52;
	public final static int MSG_REWORD = 53;
	public final static int MSG_WINLOSECOUNT = 22;
	public final static int MSG_SELECTMAP = 23;
	public final static int MSG_GAME_STANDBY = 24;
	public final static int MSG_GAME_BREAKBALLCOUNT = 25;
	public final static int MSG_GAME_MULTIWIN = 26;
	public final static int MSG_GAME_MULTILOSE = 27;
	public final static int MSG_GAME_REMATCH = 28;
	public final static int MSG_EXITWATINGROOM = 30;
	public final static int MSG_GAME_EXIT = 31;
	public final static int MSG_INVITEFRIEND_VIEW = 60;
	public final static int MSG_INVITATION_VIEW = 61;
	public final static int MSG_ACCEPT_INVITE = 64;
	public final static int MSG_DISCONNECT = 66;
	public static final int MSG_GOOLOGIN = 40;
	public static final int MSG_GOOLOGOUT = 41;
	public static final int MSG_SAVEDGAME_LOAD = 43;
	public static final int MSG_SAVEDGAME_SAVE = 42;
	public static final int MSG_MULTIGAME = 20;
	public static final int MSG_NATION = 21;
	public static final int MSG_HELP = 94;
	public final static int MSG_LEADERBOARD_VIEW = 70;
	public final static int MSG_ACHIEVEMENTS_VIEW = 71;
	public static final int MSG_VIEW_GAMEEXIT = 115;
	public static final int MSG_SHOWMIDAD = 80;
	public static final int MSG_HIDEMIDAD = 81;
	public static final int MSG_SHOWAD = 82;
	public static final int MSG_HIDEAD = 83;
	public static final int MSG_FULLAD = 84;

	public static final int MSG_RECOMMAND =101;
	public static final int MSG_REVIEW =102;
	public static final int MSG_MOREGAMES =103;

	public static final int MSG_GMOBIRIXLINK =104;
	public static final int MSG_YOUTUBE_LINK =91;
	public static final int MSG_FACEBOOK_LINK =90;

	
	public static final int MSG_SHARELINK =92;		
	public static final int MSG_TOAST =93;		

	public static final int MSG_GOPUZZLE = 95;
	
	public static final int MSG_VER =122;
	public static final int MSG_ACHIEVEMENTS_RECODE = 78;
	public static final int MSG_LEADERRECORD_STAGETOTALSTAR = 73;
	public static final int MSG_LEADERRECORD_9BLOCKBESTSCORE = 74;
	public static final int MSG_LEADERRECORD_MULTIWINCOUNT = 75;

	/**
	 * Codes written into mJniMsg[0] before doneGooPlayMessage, or passed as the kind to
	 * doneIntMessage (J_PURCHASE). Because mJniMsg is reused, bytes after index 0 keep whatever an
	 * earlier message left there unless the sender overwrites them.
	 */
	public static final byte J_NATION = 98;
	public static final byte J_ERROR = 117;
	public static final byte J_BACK = 113;
	public static final byte J_WAIT = 121;
	public static final byte J_REWARD = 118;
	public static final byte J_INVITE = 110;
	public static final byte J_DISCONNECT = 116;
	public static final byte J_PURCHASE = 122;
	public static final byte J_SDKVER = 97;

	public static final byte J_GOO = 112;
	public static final byte J_SAVEDGAME_RELOAD = 114;
	public static final byte J_SAVEDGAME_SAVE = 115;
	public static final byte J_ACHIEVEMENTCALLBACK = 120;

	public static final byte J_GAME_STANDBY = 101;
	public static final byte J_GAME_ENEMYWIN = 103;
	public static final byte J_GAME_ENEMYLOSE = 104;
	public static final byte J_GAME_REMATCH = 105;
	public static final byte J_GAME_EXIT = 106;
	public static final byte J_GAME_ENEMYEXIT = 107;
	public static final byte J_GAME_DISCONNECT = 108;
	public static final byte J_GAME_BREAKBALLCOUNT = 99;

	/**
	 * First byte of messages sent to the peer. onRealTimeMessageReceived turns the 13-byte ones
	 * into J_ codes. The int-carrying kinds (MYSCORE, SELECTMAP, BREAKBALLCOUNT) travel as 14-byte
	 * messages, and their P_ byte reaches doneIntMessage unchanged.
	 */
	public static final byte P_GAME_MYSCORE = 67;
	public static final byte P_GAME_SELECTMAP = 68;
	public static final byte P_NATION = 66;
	public static final byte P_GAME_STANDBY = 69;
	public static final byte P_GAME_MYWIN = 71;
	public static final byte P_GAME_MYLOSE = 72;
	public static final byte P_GAME_REMATCH = 73;
	public static final byte P_GAME_EXIT = 74;
	public static final byte P_GAME_BREAKBALLCOUNT = 70;

	/**
	 * Integers passed to doneCountryCode and doneLangageCode. Country detection uses only KR, JP
	 * and ENG, while the language mapping uses the whole set.
	 */
	public final int NATIONKIND_KR = 1;
	public final int NATIONKIND_JP = 2;
	public final int NATIONKIND_ZH_TW = 3;
	public final int NATIONKIND_ES = 4;
	public final int NATIONKIND_RU = 5;
	public final int NATIONKIND_PT = 6;
	public final int NATIONKIND_DE = 7;
	public final int NATIONKIND_FR = 8;
	public final int NATIONKIND_ZH_CN = 9;
	public final int NATIONKIND_IT = 10;
	public final int NATIONKIND_TH = 11;
	public final int NATIONKIND_IN = 12;
	public final int NATIONKIND_VI = 13;
	public final int NATIONKIND_HI = 14;
	public final int NATIONKIND_TR = 15;
	public final int NATIONKIND_ENG = 0;

	public final int SAVEDGAMEKIND_ETC = 1;
	public final int SAVEDGAMEKIND_RESULT = 0;
	public int m_nNationKind;

	/**
	 * Created during construction of the activity on the UI thread, so the handler binds to the
	 * main looper and handleMessage runs there.
	 */
	public MyHandler mHandler = new MyHandler(this);

	/**
	 * Request codes for startActivityForResult, matched in onActivityResult. RC_REQUEST goes to
	 * launchPurchaseFlow and is consumed by mHelper.handleActivityResult.
	 */
	final static int NETWORK_ERROR = 9001;
	final static int RC_SELECT_PLAYERS = 10000;
	final static int RC_INVITATION_INBOX = 10001;
	final static int RC_WAITING_ROOM = 10002;
	final static int RC_REQUEST = 10003;

	/**
	 * Values of msg.arg1 for MSG_ACHIEVEMENTS_RECODE. They can serve as switch labels because
	 * final fields with constant initializers are constant expressions.
	 */
	public final int achievement_10_stars = 0;
	public final int achievement_100_stars = 1;
	public final int achievement_500_stars = 2;
	public final int achievement_1000_stars = 3;
	public final int achievement_1500_stars = 4;


	/**
	 * Request codes for the leaderboard and achievement screens; the switch in onActivityResult
	 * has no case for them.
	 */
	static final int RE_LEADERBOARD = 2000;
	static final int RE_ACHIEVEMENTS = 2001;



	public String m_strLanguage = null;

	private boolean mAutoStartSignInflow = true;
	/**
	 * Only index 0 is used. It holds an MSG_ code to post once sign-in succeeds, with 0 meaning
	 * nothing is pending, and it is cleared on sign-in success, sign-in failure, sign-out and a
	 * reconnect-required result.
	 */
	public byte[] mSigninNextAction = new byte[4];
	private boolean mResolvingConnectionFailure = false;
	/**
	 * Text shown by MSG_TOAST. The last Toast is kept so that a new one cancels it instead of
	 * queueing behind it.
	 */
	public String mStrToast = null;
	public Toast m_ToastMsg = null;

	private boolean mSignInClicked = false;

	/**
	 * mJniMsg is the shared outgoing buffer for doneGooPlayMessage. mRecvMsg holds a copy of the
	 * last 13-byte peer message, which receiveNationCode reads after the copy is made.
	 */
	public byte[] mJniMsg = new byte[MESSAGE_LEN];
	public byte[] mRecvMsg = new byte[MESSAGE_LEN];

	/**
	 * Indexed by the save kind carried in msg.arg1: entry i pairs the snapshot name used in the
	 * cloud with the local file path read or written for that kind.
	 */
	public String[] mStrSaveGameIndex = new String[4];
	public String[] mStrSaveGamePath = new String[4];

	SaveGame mSaveGame = new SaveGame();

	/**
	 * Bounds conflict resolution in processSnapshotOpenResult. The counter is incremented before
	 * the test, so at most three resolveConflict calls are made for one open.
	 */
	private static final int MAX_SNAPSHOT_RESOLVE_RETRIES = 3;

	/**
	 * ISO country code of the network; it is empty when none is reported, which onCreate and
	 * sendNationCode both map to "zz".
	 */
	public String strContry = "";
	
    /**
     * Read in onRoomCreated. When true, a newly created room shows the waiting room; when false,
     * the room is left at once. MSG_EXITWATINGROOM clears it so that a room created after the user
     * backs out is abandoned.
     */
    boolean m_bQuickStartGame = true;


	String mPackageName = "";

	/**
	 * One listener instance serves both the query after setup and the query after a purchase
	 * broadcast.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new InventoryListener();
	IabBroadcastReceiver mBroadcastReceiver;

	/**
	 * Set together in onConnectedToRoom; broadcastMessage returns early while any of the three is
	 * null. mIncomingInvitationId holds only the latest invitation and is consumed by
	 * MSG_ACCEPT_INVITE.
	 */
	String mRoomId = null;
	ArrayList<Participant> mParticipants = null;
	String mMyId = null;
	public String mIncomingInvitationId = null;

	/**
	 * Follows the base class's sign-in callbacks. Gated requests need both this flag and
	 * isSignedIn() to be true.
	 */
	public boolean m_bConnected = false;

	/**
	 * The receiver tells the formats apart by length alone. A 14-byte message holds a kind byte
	 * plus three 4-byte ints in bytes 1–12, with byte 13 unused; the spare byte is what keeps it
	 * distinct from the 13-byte form. Any other length is ignored.
	 */
	static final int MESSAGE_LEN = 13;
	static final int INTMESSAGE_LEN = 14;
	
	
	private int m_nMultiWinCount;
	private int m_nMultiLoseCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, because the base class builds its game helper there with the
		// requested clients.
		super.setRequestedClients(11);
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Answers(), new Crashlytics());
		strContry = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getNetworkCountryIso();
		mAct = this;
		// Billing setup is asynchronous: SetupListener queries the inventory when setup succeeds.
		// The receiver registered below makes purchase-change broadcasts call receivedBroadcast,
		// which queries again; onDestroy unregisters it.
		mHelper = new IabHelper(this, GAMEID, "0");
		mHelper.enableDebugLogging(true);
		mHelper.startSetup(new SetupListener());
		mBroadcastReceiver = new IabBroadcastReceiver(this);
		registerReceiver(mBroadcastReceiver, new IntentFilter(IabBroadcastReceiver.ACTION));

		// Native receives "zz" when the network reports no country.
		if (strContry.length() == 0) {
			doneGooPlayNation("zz");
		} else {
			doneGooPlayNation(strContry);
		}

		if (strContry.equals("kr")) {
			doneCountryCode(NATIONKIND_KR);
		} else if (strContry.equals("jp")) {
			doneCountryCode(NATIONKIND_JP);
		} else {
			doneCountryCode(NATIONKIND_ENG);
		}

		// Maps the language to a NATIONKIND value. Chinese is split on the full locale string:
		// exactly "zh_CN" gives ZH_CN, and any other zh locale, such as zh_TW or zh_HK, gives
		// ZH_TW. Java reports Indonesian with the legacy code "in", which is why that is the
		// string tested.
		m_strLanguage = Locale.getDefault().getLanguage();
		if (m_strLanguage.equals("ko")) {
			doneLangageCode(NATIONKIND_KR);
		} else if (m_strLanguage.equals("ja")) {
			doneLangageCode(NATIONKIND_JP);
		} else if (m_strLanguage.equals("zh")) {
			if (Locale.getDefault().toString().equals("zh_CN")) {
				doneLangageCode(NATIONKIND_ZH_CN);
			} else {
				doneLangageCode(NATIONKIND_ZH_TW);
			}
		} else if (m_strLanguage.equals("es")) {
			doneLangageCode(NATIONKIND_ES);
		} else if (m_strLanguage.equals("ru")) {
			doneLangageCode(NATIONKIND_RU);
		} else if (m_strLanguage.equals("pt")) {
			doneLangageCode(NATIONKIND_PT);
		} else if (m_strLanguage.equals("de")) {
			doneLangageCode(NATIONKIND_DE);
		} else if (m_strLanguage.equals("fr")) {
			doneLangageCode(NATIONKIND_FR);
		} else if (m_strLanguage.equals("it")) {
			doneLangageCode(NATIONKIND_IT);
		} else if (m_strLanguage.equals("th")) {
			doneLangageCode(NATIONKIND_TH);
		} else if (m_strLanguage.equals("in")) {
			doneLangageCode(NATIONKIND_IN);
		} else if (m_strLanguage.equals("vi")) {
			doneLangageCode(NATIONKIND_VI);
		} else if (m_strLanguage.equals("hi")) {
			doneLangageCode(NATIONKIND_HI);
		} else if (m_strLanguage.equals("tr")) {
			doneLangageCode(NATIONKIND_TR);
		} else {
			doneLangageCode(NATIONKIND_ENG);
		}

		// The first message to native carries the Android SDK level in byte 1.
		mJniMsg[0] = J_SDKVER;
		mJniMsg[1] = (byte) Cocos2dxHelper.getSDKVersion();
		doneGooPlayMessage(mJniMsg);

		keepScreenOn();
		mPackageName = getApplication().getPackageName();
		Cocos2dxGLSurfaceView.getInstance().setMultipleTouchEnabled(false);

		// Ad setup failures are only printed. If the EvvoliaAdMob constructor throws, myAdmob
		// stays null, and every ad helper below checks for null before use.
		try {
			myAdmob = new EvvoliaAdMob(this);
			myAdmob.createBannerAd(Gravity.TOP | Gravity.CENTER_HORIZONTAL, MY_AD_UNIT_ID, 130, 1280);
			myAdmob.createMiddleAd(AdSize.MEDIUM_RECTANGLE, Gravity.TOP | Gravity.CENTER_HORIZONTAL, MY_MIDAD_UNIT_ID, null);
			myAdmob.createFullAd(MY_INTERAD_UNIT_ID);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		my_debug("onResume1~~~~~~~~~~~~~~~~~~~~~~~~~~");
		super.onResume();
		// Moves focus back to the GL view after resume so that key and touch input reach the game.
		if (getCurrentFocus() != Cocos2dxGLSurfaceView.getInstance()) {
			Cocos2dxGLSurfaceView.getInstance().requestFocus();
		}
		if (myAdmob != null) {
			myAdmob.resume();
		}
	}

	@Override
	protected void onPause() {
		my_debug("onPause1~~~~~~~~~~~~~~~~~~~~~~~~~~");
		if (myAdmob != null) {
			myAdmob.pause();
		}
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		my_debug("onStop5~~~~~~~~~~~~~~~~~~~~~~~~~~");
		// Going to the background ends any match. Native gets J_GAME_EXIT, the peer gets
		// P_GAME_EXIT, and the room is left. The broadcast must come before leaveRoom, which
		// clears mRoomId and would make broadcastMessage send nothing.
		mJniMsg[0] = J_GAME_EXIT;
		doneGooPlayMessage(mJniMsg);
		byte[] mSendMsg = new byte[MESSAGE_LEN];
		mSendMsg[0] = P_GAME_EXIT;
		broadcastMessage(mSendMsg);
		leaveRoom();
		dissmissWaitDialog();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Undoes the registerReceiver from onCreate. If dispose throws because an async billing
		// operation is still running, the exception is printed and mHelper is still set to null.
		unregisterReceiver(mBroadcastReceiver);
		if (myAdmob != null) {
			myAdmob.destroy();
		}
		if (mHelper != null) {
			try {
				mHelper.dispose();
			} catch (IabHelper.IabAsyncInProgressException e) {
				e.printStackTrace();
			}
			mHelper = null;
		}
		super.onDestroy();
	}

	/**
	 * Reports J_REWARD to native; bytes 1 and up of mJniMsg keep their earlier contents.
	 */
	public static void doReward(String uuid){
		mAct.mJniMsg[0] = J_REWARD;
		doneGooPlayMessage(mAct.mJniMsg);
	}

	/**
	 * Shows a one-button alert; the billing listeners use it for purchase and consume failures.
	 */
	public void purError(String StrMsg){
		AlertDialog.Builder bid = new AlertDialog.Builder(this);
		bid.setMessage(StrMsg);  
		bid.setNeutralButton("OK",null);
		bid.create().show();
	}

	/**
	 * Runs a new inventory query after a purchase broadcast. If another billing operation is in
	 * progress, the exception is swallowed and this query is skipped.
	 */
	@Override
	public void receivedBroadcast() {
		try {
			mHelper.queryInventoryAsync(mGotInventoryListener);
		} catch (IabHelper.IabAsyncInProgressException e) {
		}
	}

	/**
	 * Reports the purchased item as its ITEM_CODE index through doneIntMessage(J_PURCHASE, index,
	 * 0, 0).
	 */
	public static void chargeResult(int ringIndex){
		doneIntMessage(J_PURCHASE,ringIndex,0,0);
	}

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
			new IabHelper.OnConsumeFinishedListener() {
		// On success the SKU is looked up in ITEM_CODE and its index is reported. A SKU that is
		// not in the list reports nothing. This listener does not query again, so any further
		// owned items wait for the next inventory query.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isSuccess()) {
				for(int i = 0;i < ITEM_CODE.length; i++){
					if(purchase.getSku().equals(ITEM_CODE[i])){
						chargeResult(i);
						break;
					}
				}
			}
			else{
				purError("Failed to purchase the item");
			} 
		}
	};

	class SetupListener implements IabHelper.OnIabSetupFinishedListener {

		/**
		 * The query asks for SKU details of every entry in ITEM_CODE, so InventoryListener can
		 * build the price list; a failed setup runs no query.
		 */
		public void onIabSetupFinished(IabResult result) {
			if (result.isSuccess()) {
				try {
					List<String> moreSkus = new ArrayList<String>();
					for (String strSku : ITEM_CODE) {
						moreSkus.add(strSku);
					}
					mHelper.queryInventoryAsync(true, moreSkus, null, mGotInventoryListener);
				} catch (IabHelper.IabAsyncInProgressException e) {
				}
			}
		}
	}

	class InventoryListener implements IabHelper.QueryInventoryFinishedListener {

		/**
		 * Two phases run on each successful query. First, at most one owned item is consumed. Then
		 * all prices are joined with "|" in ITEM_CODE order, so eight SKUs give eight fields such
		 * as "a|b|c|d|e|f|g|h". Any exception while the string is built skips doneInappList
		 * entirely.
		 */
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			my_debug("mGotInventoryListener === 1" + result.getResponse());
			if(result.isFailure()){
				return;

			}
			try {
				my_debug("mGotInventoryListener === 2 itemcode  = " + ITEM_CODE.length);
				for(int i = 0;i < ITEM_CODE.length; i++){
					if(!inventory.hasPurchase(ITEM_CODE[i])){
						continue;
					}
					else{
						// only one consume can run at a time
						mHelper.consumeAsync(inventory.getPurchase(ITEM_CODE[i]), 
								mConsumeFinishedListener);
						break;
					}
				}
			} 
			catch (IabHelper.IabAsyncInProgressException e) {
			}
			my_debug("mGotInventoryListener === 3");
			try{
				String strChargePrice = "";
				for(int i = 0;i < ITEM_CODE.length; i++){
					if(i == 0)
					{
						strChargePrice = inventory.getSkuDetails(ITEM_CODE[i]).getPrice();
						my_debug("strChargePrice " + strChargePrice);
					}
					else{
						strChargePrice = strChargePrice + "|" + inventory.getSkuDetails(ITEM_CODE[i]).getPrice();
						my_debug("strChargePrice  " + strChargePrice);
					}
				}
				my_debug("strChargePrice ==  + " + strChargePrice);
				my_debug("inapp 4-4 strChargePrice = " + strChargePrice);
				doneInappList(strChargePrice);
			}
			catch (Exception e) {
				my_debug("Exception " + e);
			}
		}
	}

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// On success the purchase is consumed at once, and the result reaches native only after
		// the consume completes, through mConsumeFinishedListener. If the consume cannot start
		// because another operation is busy, the item stays owned and is consumed by a later
		// inventory query.
		public void onIabPurchaseFinished(IabResult result, Purchase info) {

			if (result.isFailure()) {
				purError("Failed to purchase the item");
				return;
			} 

			for(String strTemp : ITEM_CODE){
				if (info.getSku().equals(strTemp)) {
					try {
						mHelper.consumeAsync(info, mConsumeFinishedListener);
					} catch (IabHelper.IabAsyncInProgressException e) {
						return;
					}
					return;
				}
			}
		}
	};

	/**
	 * Each ad helper goes through the static mAct and does nothing while myAdmob is null.
	 */
	public static void showAd() {
		if(mAct.myAdmob != null){
			mAct.myAdmob.bannerOnlyView(true);
		}
	}


	public static void hideAd() {

		if(mAct.myAdmob != null){
			mAct.myAdmob.bannerOnlyView(false);
		}
	}

	public static void showmidAd() {

		if(mAct.myAdmob != null){
			mAct.myAdmob.admobsView(false, true, false);
		}
	

	}

	public static void hidemidAd() {
		if(mAct.myAdmob != null){
			mAct.myAdmob.admobsView(false, false, false);
		}
	}

	public static void doFullAdOn() {
		if(mAct.myAdmob != null){
			mAct.myAdmob.fullOnlyView();
		}
	}


	void keepScreenOn() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	void stopKeepingScreenOn() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Static so that the static runnables can reach it. showWaitDialog posts only while it is
	 * null, dissmissWaitDialog posts only while it is non-null, and ClearWaitDialogRunnable sets
	 * it back to null.
	 */
	static ProgressDialog waitDialog = null;

	private void showWaitDialog() {
		if(waitDialog == null)
		mAct.runOnUiThread(new ShowWaitDialogRunnable());
	}

	/**
	 * runOnUiThread runs inline when already on the UI thread. DismissWaitDialogTask therefore
	 * reaches ClearWaitDialogRunnable either directly or after a single post.
	 */
	public void dissmissWaitDialog() {
		if (waitDialog != null)
			mAct.runOnUiThread(new DismissWaitDialogTask());
	}
	/**
	 * If the Play Store package is installed, its launch intent is redirected to view the
	 * developer page. If the package is missing, getApplicationInfo throws NameNotFoundException
	 * and a plain VIEW intent for the same link is returned instead, to be opened by any handler.
	 */
	public static final Intent shopDeveloperSiteGoogle(Activity context){
		Log.w("msg","Log 77");
		Intent intent = null;
		Log.w("msg","More game");
		try{
			if(context.getPackageManager().getApplicationInfo("com.android.vending", 0).packageName.equals("com.android.vending")){
				intent = context.getPackageManager().getLaunchIntentForPackage ("com.android.vending");
				intent.setAction(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=sample+studio"));
			}
			else{
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=sample+studio"));
			}
		}
		catch(PackageManager.NameNotFoundException e){
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=sample+studio"));
		}
		return intent;
	}

	public void sendAchievement(final int type, String achiID) {
		if (isSignedIn()) {
			// Unlocks the achievement and waits for the server. Native hears about it, with the
			// caller's type in byte 1, only when the status is STATUS_ACHIEVEMENT_UNLOCKED.
			Games.Achievements.unlockImmediate(mAct.getApiClient(), achiID)
					.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
				@Override
				public void onResult(Achievements.UpdateAchievementResult result) {
					if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_ACHIEVEMENT_UNLOCKED) {
						mJniMsg[0] = J_ACHIEVEMENTCALLBACK;
						mJniMsg[1] = (byte) type;
						doneGooPlayMessage(mJniMsg);
					}
				}
			});
		}
	}

	void my_debug(String msg) {
		// Logs at warning level under the tag "msg"; it does not consult DEBUG_ON.
		Log.w("msg", "my_debug " + msg);
	}

	public static void goEvvoliaYouTube() {
		mAct.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/")));
	}

	public void onTokenRefresh() {

	}



	public void setAnalytics(String description){

	}

	public void loadAchievements(final GoogleApiClient googleApiClient) {
		my_debug("loadAchievements == 11");
		// Forces a reload from the server after each sign-in. Any exception while extracting is
		// dropped, and native then gets no achievement list.
		Games.Achievements.load(googleApiClient, true)
				.setResultCallback(new ResultCallback<Achievements.LoadAchievementsResult>() {
			@Override
			public void onResult(Achievements.LoadAchievementsResult loadAchievementsResult) {
				my_debug("loadAchievements == 22 ");
				try {
					extractAchievements(loadAchievementsResult,
							Games.GamesMetadata.getCurrentGame(googleApiClient));
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Joins each achievement's state with "|". In the Games API, 0 means unlocked, 1 revealed and
	 * 2 hidden. For example, five achievements with the first two unlocked give "0|0|1|1|1". The
	 * loop runs to the game's total achievement count, and the buffer is released before native is
	 * called.
	 */
	public void extractAchievements(Achievements.LoadAchievementsResult loadAchievementsResult, Game game) {
		String strAchievementList = "";
		AchievementBuffer buffer = loadAchievementsResult.getAchievements();
		for (int i = 0; i < game.getAchievementTotalCount(); i++) {
			Achievement ach = buffer.get(i);
			if (i == 0) {
				strAchievementList = String.valueOf(ach.getState());
			} else {
				strAchievementList = strAchievementList + "|" + String.valueOf(ach.getState());
			}
		}
		buffer.release();
		doneAchievementList(strAchievementList);
	}

	/**
	 * Callbacks into the native engine. doneGooPlayMessage carries the 13-byte mJniMsg with a J_
	 * code in byte 0, and doneIntMessage carries a kind byte plus three ints.
	 */
	public static native void doneGooPlayEnemyName(String EnemyName);
	
	public static native void doneCountryCode(int strCode);

	public static native void doneLangageCode(int strCode);

	public static native void doneGooPlayNation(String Nation);

	public static native void doneGooPlayEnemyNation(String Nation);

	public static native void doneEnemyBlockPos(String EnemyPos);
	
	public static native void doneInappList(String inappList);

	public static native void doneAchievementList(String achievementList);

	public static native void doneVerCode(int VerCode);

	public static native void doneGooPlayMessage(byte[] msg);

	public static native void doneIntMessage(byte bKind, int msg1, int msg2,
			int msg3);

	/**
	 * Left empty; sign-in results are handled in onSignInSucceeded and onSignInFailed from the
	 * base class.
	 */
	@Override
    public void onConnected(@Nullable Bundle connectionHint) {

    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

	/**
	 * Layout: byte 0 is P_NATION and bytes 1–2 hold the country code, for example "kr" gives
	 * [66,'k','r',0,…]. If the code does not encode to exactly two bytes, as with an empty string,
	 * "zz" is sent instead.
	 */
	void sendNationCode(){
    	byte[] mSendMsg = new byte[MESSAGE_LEN];
    	mSendMsg[0] = P_NATION;
		byte[] temp = strContry.getBytes();
		my_debug("sendNationCode = " + temp);
		if (temp.length != 2){
			byte[] dChar = "zz".getBytes();
			System.arraycopy(dChar, 0, mSendMsg, 1, 2);
			my_debug("mSendMsg = " + mSendMsg[1]);
			broadcastMessage(mSendMsg);
		}else{
			System.arraycopy(temp, 0, mSendMsg, 1, 2);
	        my_debug("mSendMsg = " + mSendMsg[1]);
	        broadcastMessage(mSendMsg);
		}
    }

	/**
	 * Reads bytes 1–2 of mRecvMsg, so it depends on onRealTimeMessageReceived copying the message
	 * before it dispatches.
	 */
	void receiveNationCode(){
		byte[] receivebyte = new byte[2];
		System.arraycopy(mRecvMsg, 1, receivebyte, 0, 2);
		String nationcode = new String(receivebyte);
		doneGooPlayEnemyNation(nationcode);
	}

	/**
	 * Drops the kind byte and decodes the remaining bytes with the platform default charset.
	 */
	void receiveBlockPos(byte[] buf){
		int size = buf.length;
		byte[] receivebyte = new byte[size-1];
		String strBlockPos = "";
		System.arraycopy(buf, 1, receivebyte, 0, size-1);
		strBlockPos = new String(receivebyte);
		doneEnemyBlockPos(strBlockPos);
	}

	/**
	 * Builds [kind][int1][int2][int3][0], with each int big-endian. For example, msg1 = 300 puts
	 * 0,0,1,44 in bytes 1–4. The 14-byte length is what routes the message to ReciveIntMessage on
	 * the peer.
	 */
	void SendIntMessage(byte msg0, int msg1, int msg2, int msg3) {
		my_debug("SendIntMessage = " + msg0 + " / " + msg1);
		byte[] mSendMsg = new byte[INTMESSAGE_LEN];
		mSendMsg[0] = msg0;
		byte[] bMsg1 = IntToBytes(msg1);
		byte[] bMsg2 = IntToBytes(msg2);
		byte[] bMsg3 = IntToBytes(msg3);
		System.arraycopy(bMsg1, 0, mSendMsg, 1, 4);
		System.arraycopy(bMsg2, 0, mSendMsg, 5, 4);
		System.arraycopy(bMsg3, 0, mSendMsg, 9, 4);
		broadcastMessage(mSendMsg);
	}

	/**
	 * Reverses SendIntMessage and forwards the peer's P_ kind byte unchanged as the kind for
	 * doneIntMessage.
	 */
	void ReciveIntMessage(byte[] receivebyte){
		my_debug("ReciveIntMessage1 === " + receivebyte.length);
		byte[] temp = new byte[4];
		System.arraycopy(receivebyte, 1, temp, 0, 4);
		int msg1 = ByteToInt(temp);
		my_debug("ReciveIntMessage2 ===msg1=" + msg1);
		System.arraycopy(receivebyte, 5, temp, 0, 4);
		int msg2 = ByteToInt(temp);
		my_debug("ReciveIntMessage2 ===msg2=0");
		System.arraycopy(receivebyte, 9, temp, 0, 4);
		int msg3 = ByteToInt(temp);
		my_debug("ReciveIntMessage2 ===msg3=" + msg3);
		my_debug(receivebyte[0] + "/" + msg1 + "/" + msg2 + "/" + msg3);
		doneIntMessage(receivebyte[0],msg1,msg2,msg3);
	}

	/**
	 * Masking each byte with 0xFF prevents sign extension. For example, {0,0,1,0x2C} gives 300,
	 * and {0xFF,0xFF,0xFF,0xFF} gives -1.
	 */
	public static int ByteToInt(byte[] src) {

		return (src[0] & 0xFF) << 24 | (src[1] & 0xFF) << 16
				| (src[2] & 0xFF) << 8 | (src[3] & 0xFF) << 0;
	}

	/**
	 * Writes the int big-endian, most significant byte first. For example, -1 gives FF FF FF FF
	 * and 300 gives 00 00 01 2C.
	 */
	public static byte[] IntToBytes(int value) {
		byte[] Ret = new byte[4];
		Ret[3] = (byte) (value & 0xFF);
		Ret[2] = (byte) (value >> 8 & 0xFF);
		Ret[1] = (byte) (value >> 16 & 0xFF);
		Ret[0] = (byte) (value >> 24 & 0xFF);
		return Ret;
	}

	EvvoliaAdMob myAdmob = null;
	private static final String MY_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
	private static final String MY_INTERAD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	private static final String MY_MIDAD_UNIT_ID = "YOUR_MIDDLE_AD_UNIT_ID";


	/**
	 * Sends a reliable message to each joined participant other than this player, without a
	 * delivery callback. After each send, bytes 0 and 1 of the caller's buffer are zeroed. The
	 * rooms set up in this class admit one opponent, so a single send takes place.
	 */
	void broadcastMessage(byte[] bSendMsg){
		my_debug("broadcastMessage =" + bSendMsg[0]);
		if ((mRoomId == null) || (mMyId == null) || (mParticipants == null))
			return;
		my_debug("===== broadcastMessage0 ============ ");
		for (Participant p : mParticipants) {
			if (p.getParticipantId().equals(mMyId))
				continue;
			if (p.getStatus() != Participant.STATUS_JOINED)
				continue;
			my_debug("===== broadcastMessage1 ============ " + bSendMsg[0] + " //" + bSendMsg[1] + " //send ID" + p.getParticipantId());
			Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), null, bSendMsg,
					mRoomId, p.getParticipantId());
				bSendMsg[0] = 0x00;
				bSendMsg[1] = 0x00;
		}
	}

	@Override
	public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage) {
		// Routes by length: 14 bytes go to ReciveIntMessage, 13 bytes are copied into mRecvMsg and
		// switched on byte 0, and a 13-byte kind with no case is ignored.
		byte[] buf = realTimeMessage.getMessageData();
		my_debug("onRealTimeMessageReceived  " + buf.length + " / " + buf[0] + "/" + buf[1] + "/" + buf);
		if (buf.length ==INTMESSAGE_LEN){
			ReciveIntMessage(buf);
		}else if(buf.length ==MESSAGE_LEN){
			System.arraycopy(buf, 0, mRecvMsg, 0, MESSAGE_LEN);
			switch (buf[0]) {
				case P_NATION:
					receiveNationCode();
					break;
				case P_GAME_STANDBY:
					mJniMsg[0] = J_GAME_STANDBY;
					doneGooPlayMessage(mJniMsg);
					break;
				case P_GAME_REMATCH:
					mJniMsg[0] = J_GAME_REMATCH;
					doneGooPlayMessage(mJniMsg);
					break;
				case P_GAME_MYWIN:
					mJniMsg[0] = J_GAME_ENEMYWIN;
					doneGooPlayMessage(mJniMsg);
					break;
				case P_GAME_MYLOSE:
					mJniMsg[0] = J_GAME_ENEMYLOSE;
					doneGooPlayMessage(mJniMsg);
					break;
				case P_GAME_EXIT:
					mJniMsg[0] = J_GAME_EXIT;
					doneGooPlayMessage(mJniMsg);
					break;
			}
		}
	}

	/**
	 * Clears mRoomId immediately so that broadcasts stop. mParticipants is cleared later, in
	 * onLeftRoom.
	 */
	public void leaveRoom(){
		if (mRoomId != null) {
			Games.RealTimeMultiplayer.leave(getApiClient(), this, mRoomId);
			mRoomId = null;
		}
	}

	/**
	 * Auto-matches exactly one opponent, with an exclusive bit mask of 0. The flag is set after
	 * create, but the room callback arrives asynchronously, so onRoomCreated still sees it as
	 * true.
	 */
	public void startQuickGame() {
		my_debug("==== startQuickGame ====");
		final int MIN_PLAYERS = 1;
		final int MAX_PLAYERS =1;
		Bundle autoMatchCriteria = RoomConfig.
				createAutoMatchCriteria(MIN_PLAYERS, MAX_PLAYERS, 0);
		RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
		rtmConfigBuilder.setMessageReceivedListener(this);
		rtmConfigBuilder.setRoomStatusUpdateListener(this);
		rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
		Games.RealTimeMultiplayer.create(getApiClient(), rtmConfigBuilder.build());
		m_bQuickStartGame =  true;
	}

	private RoomConfig.Builder makeBasicRoomConfigBuilder() {
		return RoomConfig.builder(this)
				.setMessageReceivedListener(this)
				.setRoomStatusUpdateListener(this);
	}


	@Override
	public void onInvitationReceived(Invitation invitation) {
		my_debug("onInvitationReceived====");
		// Keeps only the newest invitation id; the native side decides whether to accept by
		// posting MSG_ACCEPT_INVITE.
		mIncomingInvitationId = invitation.getInvitationId();

		mJniMsg[0] = J_INVITE;
		doneGooPlayMessage(mJniMsg);
	}

	@Override
	public void onInvitationRemoved(String invitationId) {
		// Native gets J_DISCONNECT and the room is left whether or not the removed id matched the
		// stored one.
		if (mIncomingInvitationId != null && mIncomingInvitationId.equals(invitationId)) {
			mIncomingInvitationId = null;
		}
		mJniMsg[0] = J_DISCONNECT;
		doneGooPlayMessage(mJniMsg);
		leaveRoom();
	}

	@Override
	public void onRoomConnecting(Room room) {

	}

	@Override
	public void onRoomAutoMatching(Room room) {

	}

	@Override
	public void onPeerInvitedToRoom(Room room, List<String> invitedPlayerIds) {

	}

	@Override
	public void onPeerDeclined(Room room, List<String> peersWhoLeft) {

	}

	@Override
	public void onPeerJoined(Room room, List<String> peersWhoLeft) {

	}

	@Override
	public void onPeerLeft(Room room, List<String> peersWhoLeft) {

	}

	@Override
	public void onConnectedToRoom(Room room) {
		my_debug("onConnectedToRoom =====");
		// These three values are what broadcastMessage needs; mMyId is found by looking up the
		// current player's participant id in this room.
		mRoomId = room.getRoomId();
		mParticipants = room.getParticipants();
		mMyId = room.getParticipantId(Games.Players.getCurrentPlayerId(getApiClient()));
	}

	@Override
	public void onDisconnectedFromRoom(Room room) {
		// Native hears this as the opponent exiting (J_GAME_ENEMYEXIT).
		mRoomId = null;

		mJniMsg[0] = J_GAME_ENEMYEXIT;
		doneGooPlayMessage(mJniMsg);
		dissmissWaitDialog();
	}

	@Override
	public void onPeersConnected(Room room, List<String> peers) {

	}

	@Override
	public void onPeersDisconnected(Room room, List<String> peers) {

	}

	@Override
	public void onP2PConnected(String participantId) {

	}

	@Override
	public void onP2PDisconnected(String participantId) {

	}

	@Override
	public void onRoomCreated(int statusCode, Room room) {
	    my_debug("onRoomCreated ==" + statusCode);
	    // A null room or a status other than OK is reported as J_ERROR and ends the attempt.
	    // Otherwise the quick-start flag decides: show the waiting room, or, if the user backed
	    // out meanwhile, store the id only so that leaveRoom has something to leave.
	    if(room == null){
	    	mJniMsg[0] = J_ERROR;
			doneGooPlayMessage(mJniMsg);
			leaveRoom();
			dissmissWaitDialog();
			
			
	    }else{
	        my_debug("onRoomCreated ==" + statusCode + "//" + room.getStatus() + "//" + room);
	        if (statusCode != GamesStatusCodes.STATUS_OK) {
	        	my_debug("not Netword connecting 1");
	        	mJniMsg[0] = J_ERROR;
				doneGooPlayMessage(mJniMsg);
				leaveRoom();
				dissmissWaitDialog();
	            return;
	        }
	        if(m_bQuickStartGame){
	        	try{
	        	 mRoomId = room.getRoomId();
	        	 showWaitingRoom(room);
	        	}catch (Exception e) {
	        		leaveRoom();
				}
	        	
	        }else{
	        	mRoomId = room.getRoomId();
	        	leaveRoom();
	        }
	    }
	}

	@Override
	public void onJoinedRoom(int statusCode, Room room) {
	    my_debug("onJoinedRoom ==");
		
	    // On success only the waiting room opens; mRoomId is set later by onConnectedToRoom.
	    if (statusCode != GamesStatusCodes.STATUS_OK) {
	    	my_debug("not Netword connecting 2");
	    	mJniMsg[0] = J_ERROR;
			doneGooPlayMessage(mJniMsg);
			leaveRoom();
			dissmissWaitDialog();
	        return;
	    }else{
    	  showWaitingRoom(room);
	    }
	}
	private void showWaitingRoom(Room room) {
		my_debug("showWaitingRoom.====== ");
	    // The waiting room returns RESULT_OK once 2 participants are connected.
	    Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(getApiClient(), room, 2);
	    mIncomingInvitationId =null;
		startActivityForResult(i, RC_WAITING_ROOM);
	}

	@Override
	public  void onLeftRoom(int statusCode, String roomId) {
		// The second half of leaving a room; leaveRoom has already cleared mRoomId.
		mParticipants = null;
	}

	@Override
	public void onRoomConnected(int statusCode, Room room) {
	    if (statusCode != GamesStatusCodes.STATUS_OK) {
	    	my_debug("not Netword connecting 3");
	    	mJniMsg[0] = J_ERROR;
			doneGooPlayMessage(mJniMsg);
			leaveRoom();
			dissmissWaitDialog();
	        return;
	    }
	    // Sends the display name of the first other joined participant to native. This relies on
	    // mMyId having been set by onConnectedToRoom.
	    mParticipants = room.getParticipants();
	    if(mRoomId != null){
	    	
	    	for (Participant p : mParticipants) {
	    		if (p.getParticipantId().equals(mMyId))
	    			continue;
	    		if (p.getStatus() != Participant.STATUS_JOINED)
	    			continue;
	    		doneGooPlayEnemyName(p.getDisplayName());
	    		
				break;
	    	}
	    }
	}

	@Override
	public void onSignInFailed() {
		my_debug("onSignInFailed =====");
		// Byte 1 set to 0 tells native the user is signed out. Any pending gated request is
		// dropped.
		mJniMsg[0] = J_GOO;
		mJniMsg[1] = 0;
		doneGooPlayMessage(mJniMsg);
		m_bConnected = false;
		mSigninNextAction[0] = 0x00;
	}

	@Override
	public void onSignInSucceeded() {
		my_debug("onSignInSucceeded =====");
		mJniMsg[0] = J_GOO;
		mJniMsg[1] = 1;
		doneGooPlayMessage(mJniMsg);
		m_bConnected = true;
		dissmissWaitDialog();

		// Replays the parked request code as Message.what, so the action the user asked for runs
		// after the sign-in it triggered. The invitation listener is registered only after
		// sign-in, when an API client is available.
		if(mSigninNextAction[0] != 0x00)
			mAct.mHandler.sendMessage(Message.obtain(mAct.mHandler,mSigninNextAction[0]));
		mSigninNextAction[0] = 0x00;
		Games.Invitations.registerInvitationListener(getApiClient(), this);

		loadAchievements(mAct.getApiClient());


	}

	@Override
	public void onSignOutSucceeded() {
		my_debug("onSignOutSucceeded =====");
		mJniMsg[0] = J_GOO;
		mJniMsg[1] = 0;
		doneGooPlayMessage(mJniMsg);
		m_bConnected = false;
		dissmissWaitDialog();
		mSigninNextAction[0] = 0x00;
	}

	@Override
	protected void onActivityResult(int request, int response, Intent data) {
		my_debug("request = " + request + "response = " + response + "data =" + data);
		// Billing gets the first look at every result. Results it does not claim go to the base
		// class, which handles sign-in resolution. The switch below runs in either case.
		if (!mHelper.handleActivityResult(request, response, data)) {
			super.onActivityResult(request, response, data);
		}
		my_debug("onActivityResult2222");
		switch (request) {
			case NETWORK_ERROR:
				// Treated the same as a sign-out: native gets J_GOO with 0 and the parked request
				// is dropped.
				if (response == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
					my_debug("RESULT_RECONNECT_REQUIRED =====");
					mJniMsg[0] = J_GOO;
					mJniMsg[1] = 0;
					doneGooPlayMessage(mJniMsg);
					m_bConnected = false;
					mSigninNextAction[0] = 0x00;
				}
				break;
			case RC_SELECT_PLAYERS:
				my_debug("RC_SELECT_PLAYERS ============== ");
				// Cancelling opponent selection sends J_BACK to native; accepting shows the wait
				// dialog and goes on to create the room.
				if (response == Activity.RESULT_CANCELED) {
					dissmissWaitDialog();
					leaveRoom();
					mJniMsg[0] = J_BACK;
					doneGooPlayMessage(mJniMsg);
					finishActivity(RC_INVITATION_INBOX);
				} else if (response == Activity.RESULT_OK) {
					my_debug("RC_SELECT_PLAYERS RESULT_OK============== ");
					showWaitDialog();
					handleSelectPlayersResult(response, data);
				}
				break;
			case RC_INVITATION_INBOX:
				my_debug("RC_INVITATION_INBOX ============== ");
				if (response == Activity.RESULT_CANCELED) {
					my_debug("RC_INVITATION_INBOX RESULT_CANCELED============== ");
					dissmissWaitDialog();
					leaveRoom();
					mJniMsg[0] = J_BACK;
					doneGooPlayMessage(mJniMsg);
					finishActivity(RC_INVITATION_INBOX);
				} else if (response == Activity.RESULT_OK) {
					my_debug("RC_INVITATION_INBOX RESULT_OK============== ");
					showWaitDialog();
					handleInvitationInboxResult(response, data);
				}
				break;
			case RC_WAITING_ROOM:
				// OK means the match can start, and native gets J_WAIT. RESULT_LEFT_ROOM leaves
				// quietly. A cancel leaves the room and reports J_ERROR.
				if (response == Activity.RESULT_OK) {
					my_debug("RESULT_OK~~~~~~~~~~~~~~~~~~~~~~~~~~");
					dissmissWaitDialog();
					finishActivity(RC_WAITING_ROOM);
					mJniMsg[0] = J_WAIT;
					doneGooPlayMessage(mJniMsg);
				} else if (response == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
					dissmissWaitDialog();
					my_debug("ThreadEnd Reason RESULT_LEFT_ROOM)");
					finishActivity(RC_WAITING_ROOM);
					leaveRoom();
				} else if (response == Activity.RESULT_CANCELED) {
					my_debug("ThreadEnd Reason RESULT_LEFT_ROOM)");
					dissmissWaitDialog();
					finishActivity(RC_WAITING_ROOM);
					leaveRoom();
					mJniMsg[0] = J_ERROR;
					doneGooPlayMessage(mJniMsg);
				}
				break;
		}
	}

	private void handleInvitationInboxResult(int response, Intent data) {
		my_debug("handleInvitationInboxResult-0");
		if (response == Activity.RESULT_OK) {
			m_bQuickStartGame =true;
			my_debug("handleInvitationInboxResult-1");
			// The inbox returns the chosen Invitation as a parcelable extra; accepting it leads to
			// onJoinedRoom.
			Invitation inv = data.getExtras() .getParcelable(Multiplayer.EXTRA_INVITATION);
			my_debug("handleInvitationInboxResult-2");
			acceptInviteToRoom(inv.getInvitationId());
		}
	}

	void acceptInviteToRoom(String invId) {
		my_debug("== acceptInviteToRoom ==");
		// Joining with the invitation id leads to onJoinedRoom and then to the waiting room.
		RoomConfig.Builder roomConfigBuilder = makeBasicRoomConfigBuilder();
		
		roomConfigBuilder.setInvitationIdToAccept(invId)
		.setMessageReceivedListener(this)
		.setRoomStatusUpdateListener(this);
		showWaitDialog();
		Games.RealTimeMultiplayer.join(getApiClient(), roomConfigBuilder.build());
	}

	private void handleSelectPlayersResult(int response, Intent data) {
		if (response != Activity.RESULT_OK) {
			my_debug("*** select players UI cancelled, " + response);
			return;
		}

		my_debug("== handleSelectPlayersResult ==");

		// Auto-match criteria are added only when the selection screen asked for auto-match slots.
		// Otherwise the room is made from the invitees alone, and creating it leads to
		// onRoomCreated.
		ArrayList<String> invitees = data.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);

		Bundle autoMatchCriteria = null;
		int minAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
		int maxAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);

		if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
			autoMatchCriteria = RoomConfig.createAutoMatchCriteria(
					minAutoMatchPlayers, maxAutoMatchPlayers, 0);
			my_debug("Automatch criteria: " + autoMatchCriteria);
		}

		my_debug("Creating room...");
		m_bQuickStartGame = true;
		RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
		rtmConfigBuilder.addPlayersToInvite(invitees);
		rtmConfigBuilder.setMessageReceivedListener(this);
		rtmConfigBuilder.setRoomStatusUpdateListener(this);
		if (autoMatchCriteria != null) {
			rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
		}
		showWaitDialog();
		Games.RealTimeMultiplayer.create(getApiClient(), rtmConfigBuilder.build());
		my_debug("Room created, waiting for it to be ready...");
	}

	static class ShowWaitDialogRunnable implements Runnable
	{

		public void run()
		{
			// The four-argument show makes an indeterminate dialog that the user cannot cancel, so
			// it stays up until dissmissWaitDialog clears it.
			mAct.waitDialog = ProgressDialog.show(mAct, "" , 
					mAct.getResources().getString(R.string.please_wait),true);
		}
	}

	static class DismissWaitDialogTask implements Runnable
	{
		public void run()
		{
			mAct.runOnUiThread(new ClearWaitDialogRunnable());
		}

		static class ClearWaitDialogRunnable implements Runnable
		{
			public void run()
			{
				// Resets the shared field even when the dialog was already gone, so that the next
				// showWaitDialog can post again.
				if (waitDialog != null)
				{
					if (waitDialog.isShowing())
						waitDialog.dismiss();
				}
				waitDialog = null;
			}
		}
	}

	public class MyHandler extends Handler {
		private final WeakReference<swipebrickking> mActivity;
		public MyHandler(swipebrickking activity) {
			mActivity = new WeakReference<swipebrickking>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			
			// The weak reference only decides whether the handler does anything; the work itself
			// goes through mAct. Every case runs inside one try, so an exception in a request is
			// logged and that request is dropped.
			swipebrickking activity = mActivity.get();
			if (activity != null) {
				super.handleMessage(msg);
				my_debug("handleMessage ="+ msg.what + "," + msg.arg1 + "," + msg.arg2);
				try{
					switch (msg.what) {
						case MSG_MULTIGAME:
							// Gated pattern shared by the multiplayer, achievement, leaderboard
							// and invite cases: run now if signed in; otherwise show the wait
							// dialog, park the code and start sign-in, after which
							// onSignInSucceeded posts the code again.
							if (mAct.m_bConnected && mAct.isSignedIn()) {
								my_debug("showWaitDialog1 =========");
								mAct.showWaitDialog();
								mAct.startQuickGame();
							} else {
								my_debug("showWaitDialog2 =========");
								mAct.showWaitDialog();
								mAct.mSigninNextAction[0] = MSG_MULTIGAME;
								mAct.beginUserInitiatedSignIn();
							}
							break;
						case MSG_GOPUZZLE:
							// Opens the store page of a fixed package id through callShop.
							mAct.startActivity(callShop.shopProductGoogle("com.evvolia.swipebrick"));


							break;

						case MSG_REVIEW:
							mAct.startActivity(callShop.shopProductGoogle(getPackageName()));
							break;
							
						case MSG_RECOMMAND:
							mAct.startActivity(shopDeveloperSiteGoogle(mAct));
							break;
						case MSG_GMOBIRIXLINK:
								mAct.startActivity(shopDeveloperSiteGoogle(mAct));

							break;
						case MSG_MOREGAMES:
							// The market kind chooses the store helper; mstrPid is the product id
							// it passes.
							switch (m_nMarketKind) {
								case T_STORE:
									mAct.startActivity(callShop.shopProductSK(mAct, mAct.mstrPid));
									break;
								case GOOGLE_MARKET:
									mAct.startActivity(callShop.shopProductGoogle(mAct.mstrPid));
									break;
							}
							break;
						case MSG_YOUTUBE_LINK:
							goEvvoliaYouTube();

							break;
						case MSG_FACEBOOK_LINK:
							mAct.startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("https://www.facebook.com/")));

							break;

						case MSG_SHOWMIDAD:
							showmidAd();
							break;

						case MSG_HIDEMIDAD:
							hidemidAd();
							break;
						case MSG_SHOWAD:
						showAd();
							break;

						case MSG_HIDEAD:
							hideAd();
						break;
						case MSG_FULLAD:
							doFullAdOn();
						break;

						case MSG_ACHIEVEMENTS_VIEW:
							if (mAct.m_bConnected && mAct.isSignedIn()){
								mAct.startActivityForResult(Games.Achievements
										.getAchievementsIntent(mAct.getApiClient()),
										RE_ACHIEVEMENTS);
							}else {
								mAct.mSigninNextAction[0] = MSG_ACHIEVEMENTS_VIEW;
								mAct.showWaitDialog();
								mAct.beginUserInitiatedSignIn();
							}
							break;
						case MSG_LEADERBOARD_VIEW:
							if (mAct.m_bConnected && mAct.isSignedIn()) {
								mAct.startActivityForResult(Games.Leaderboards
										.getAllLeaderboardsIntent(mAct.getApiClient()),
										RE_LEADERBOARD);

							} else {
								mAct.mSigninNextAction[0] = MSG_LEADERBOARD_VIEW;
								mAct.showWaitDialog();
								mAct.beginUserInitiatedSignIn();
							}
							break;
						case MSG_INVITEFRIEND_VIEW:
							if (mAct.m_bConnected && mAct.isSignedIn()) {
					    		my_debug("showWaitDialog3 =========");
								mAct.showWaitDialog();
								final int MIN_PLAYERS = 1;
								final int MAX_PLAYERS = 1;
								Intent intent = Games.RealTimeMultiplayer.
										getSelectOpponentsIntent(mAct.getApiClient(), MIN_PLAYERS, MAX_PLAYERS);
								mAct.startActivityForResult(intent, RC_SELECT_PLAYERS);
							} else {
								my_debug("MSG_INVITEFRIEND_VIEW");
								mAct.mSigninNextAction[0] = MSG_INVITEFRIEND_VIEW;
								mAct.showWaitDialog();
								mAct.beginUserInitiatedSignIn();
							}
							break;
						case MSG_INVITATION_VIEW:
							if (mAct.m_bConnected && mAct.isSignedIn()) {
								my_debug("showWaitDialog5 =========");
								mAct.showWaitDialog();
								Intent intent = Games.Invitations.getInvitationInboxIntent(mAct.getApiClient());
								mAct.startActivityForResult(intent, RC_INVITATION_INBOX);
							} else {
								my_debug("MSG_INVITATION_VIEW");
								mAct.mSigninNextAction[0] = MSG_INVITATION_VIEW;
								mAct.showWaitDialog();
								mAct.beginUserInitiatedSignIn();
							}
							break;

						case MSG_GOOLOGIN:
							mAct.beginUserInitiatedSignIn();
							break;

						case MSG_GOOLOGOUT:
							mAct.signOut();
							break;

						case MSG_REWORD:
							doReward(mStrUUID);
						break;
						case MSG_SAVEDGAME_SAVE:
							// arg1 is the save kind that indexes mStrSaveGamePath and
							// mStrSaveGameIndex.
							savedGame_save(msg.arg1);
							break;

						case MSG_SAVEDGAME_LOAD:
							mAct.loadFromSnapshot(msg.arg1);
							break;

						case MSG_GAME_STANDBY:
						{
							byte[] mSendMsg = new byte[MESSAGE_LEN];
							mSendMsg[0] = P_GAME_STANDBY;
							mAct.broadcastMessage(mSendMsg);
							break;
						}
						case MSG_WINLOSECOUNT:
							// Stores the counts and sends them to the peer as a 14-byte int
							// message: wins, losses, 0.
							mAct.m_nMultiWinCount= msg.arg1;
							mAct.m_nMultiLoseCount = msg.arg2;
							mAct.SendIntMessage(P_GAME_MYSCORE, mAct.m_nMultiWinCount, mAct.m_nMultiLoseCount, 0);
							break;
						case MSG_SELECTMAP:
							mAct.SendIntMessage(P_GAME_SELECTMAP, msg.arg1, 0, 0);
							break;
						case MSG_GAME_REMATCH:
						{
							byte[] mSendMsg = new byte[MESSAGE_LEN];
							mSendMsg[0] = P_GAME_REMATCH;
							mAct.broadcastMessage(mSendMsg);
							break;
						}
						case MSG_GAME_MULTIWIN:
						{
							byte[] mSendMsg = new byte[MESSAGE_LEN];
							mSendMsg[0] = P_GAME_MYWIN;
							mAct.broadcastMessage(mSendMsg);
							break;
						}
						case MSG_GAME_MULTILOSE:
						{
							byte[] mSendMsg = new byte[MESSAGE_LEN];
							mSendMsg[0] = P_GAME_MYLOSE;
							mAct.broadcastMessage(mSendMsg);
							break;
						}
						case MSG_GAME_EXIT:
						{
							// The broadcast comes before leaveRoom, for the same reason as in
							// onStop.
							byte[] mSendMsg = new byte[MESSAGE_LEN];
							mSendMsg[0] = P_GAME_EXIT;
							mAct.broadcastMessage(mSendMsg);
							mAct.leaveRoom();
							break;
						}
						case MSG_GAME_BREAKBALLCOUNT:
							mAct.SendIntMessage(P_GAME_BREAKBALLCOUNT, msg.arg1, 0, 0);
							break;
						case MSG_LEADERRECORD_STAGETOTALSTAR:
							
							// arg1 is the score. submitScore needs a connected client; if the call
							// throws, the outer catch logs it.
							Games.Leaderboards.submitScore(
									mAct.getApiClient(),
									mAct.getString(R.string.leaderboard_starclear_ranking),
									msg.arg1);
							break;
						case MSG_LEADERRECORD_9BLOCKBESTSCORE:
							
							Games.Leaderboards.submitScore(
									mAct.getApiClient(),
									mAct.getString(R.string.leaderboard_9classic_ranking),
									msg.arg1);
							break;
						case MSG_LEADERRECORD_MULTIWINCOUNT:
							
							Games.Leaderboards.submitScore(
									mAct.getApiClient(),
									mAct.getString(R.string.leaderboard_multiplayer_ranking),
									msg.arg1);
							break;

						case MSG_ACHIEVEMENTS_RECODE:
							// arg1 is one of the achievement_* indices, and each maps to an
							// achievement id string resource.
							switch (msg.arg1)
							{
								case achievement_10_stars:
									Games.Achievements.unlock(
											mAct.getApiClient(),
											mAct.getString(R.string.achievement_10_stars));
									break;
								case achievement_100_stars:
									Games.Achievements.unlock(
											mAct.getApiClient(),
											mAct.getString(R.string.achievement_100_stars));
									break;
								case achievement_500_stars:
									Games.Achievements.unlock(
											mAct.getApiClient(),
											mAct.getString(R.string.achievement_500_stars));
									break;
								case achievement_1000_stars:
									Games.Achievements.unlock(
											mAct.getApiClient(),
											mAct.getString(R.string.achievement_1000_stars));
									break;
								case achievement_1500_stars:
									Games.Achievements.unlock(
											mAct.getApiClient(),
											mAct.getString(R.string.achievement_1500_stars));
								break;
							}
						break;
						case MSG_TOAST:

							// Cancelling the previous toast makes rapid messages replace each
							// other instead of queueing.
							if (mAct.m_ToastMsg != null) {
								mAct.m_ToastMsg.cancel();
							}
							mAct.m_ToastMsg = Toast.makeText(mAct, mAct.mStrToast, Toast.LENGTH_SHORT);
							mAct.m_ToastMsg.show();
							break;
						case MSG_SHARELINK:
							try {
								
									// Shares a store link built from this package name; Japanese
									// users get a separate chooser title.
									Intent i = new Intent(Intent.ACTION_SEND);
									i.setType("text/plain");
										i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
										i.putExtra(
												Intent.EXTRA_TEXT,
												"\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName() + "\n");
										if(m_strLanguage.equals("ja")){
											startActivity(Intent.createChooser(i, "\u5171\u6709"));
										}else{
											startActivity(Intent
									                .createChooser(i, "Share via"));
										}
								
									
							} catch (Exception e) {
								e.printStackTrace();
							}

							break;
						case MSG_HELP:
							// Reads the language again, so a locale change since startup is taken
							// into account: Korean gets the Korean help page, and every other
							// language gets the en-us page.
							m_strLanguage = Locale.getDefault().getLanguage();
							
							String strZenDesk = "";
							if (m_strLanguage.equals("ko")) {
								strZenDesk = "https://support.example/hc/ko";
								Intent browserIntent = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse(strZenDesk));
								startActivity(browserIntent);
							} else {
								strZenDesk = "https://support.example/hc/en-us";
								Intent browserIntent = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse(strZenDesk));
								startActivity(browserIntent);
							}
							break;
						case MSG_NATION:
							mAct.sendNationCode();
							break;
						case MSG_EXIT:
							// Tears down ads and billing; a dispose that throws is caught by the
							// outer handler.
							if(myAdmob != null)
								myAdmob.destroy();

							if (mHelper != null) {
								mHelper.dispose();
								mHelper = null;
							}
						break;
					
						case MSG_CHARGE:
							if (mHelper != null) {
								// arg1 is the ITEM_CODE index, and an out-of-range value throws
								// and is logged. The outcome arrives through
								// mPurchaseFinishedListener after onActivityResult forwards
								// RC_REQUEST.
								mAct.mHelper.launchPurchaseFlow(mAct,
										ITEM_CODE[msg.arg1], RC_REQUEST,
										mPurchaseFinishedListener);
							}
							break;

						case MSG_EXITWATINGROOM:
							// Acts only while the wait dialog exists. Clearing m_bQuickStartGame
							// makes a room whose creation is still pending get left in
							// onRoomCreated.
							if (waitDialog != null) {
								mAct.m_bQuickStartGame = false;
								mAct.finishActivity(RC_INVITATION_INBOX);
								mAct.finishActivity(RC_WAITING_ROOM);
								mAct.dissmissWaitDialog();
								mAct.leaveRoom();
							}
							break;
						case MSG_ACCEPT_INVITE:
							// The id is cleared after the join request, so a second accept has no
							// invitation to use.
							mAct.acceptInviteToRoom(mAct.mIncomingInvitationId);
							mAct.mIncomingInvitationId = null;
							break;
						case MSG_DISCONNECT:
							mAct.mJniMsg[0] = J_ERROR;
							doneGooPlayMessage(mAct.mJniMsg);
							mAct.leaveRoom();
							mAct.dissmissWaitDialog();
							break;

						case MSG_VER:
								// Sends the installed versionCode to native.
								doneVerCode(mAct.getPackageManager().getPackageInfo(mAct.getPackageName(), PackageManager.GET_META_DATA).versionCode);
						break;
					}
				}catch (Exception e) {
					my_debug("Exception " + e);
				}
			}
		}
	}


	

	public void savedGame_save(final int savekind) {
		new Thread( new Runnable() {

			public void run() {
				try{
					BufferedInputStream bufferedInputReader = null;
					FileInputStream fileInput = null;
					String strSaveData = "";

					int readLength = 0;
					byte[] buffer = new byte[512];
					try {
						my_debug("mAct.mStrSaveGamePath[msg.arg1] =" + mAct.mStrSaveGamePath[savekind]);

						// Runs off the UI thread. The file is read in 512-byte chunks, each chunk
						// is decoded with the default charset and appended, and the whole text is
						// then handed to saveGameData.
						fileInput = new FileInputStream(mAct.mStrSaveGamePath[savekind]);
						bufferedInputReader = new BufferedInputStream(fileInput);

						while( (readLength = bufferedInputReader.read(buffer, 0, 512)) != -1){
							strSaveData = strSaveData + new String(buffer, 0, readLength);
							my_debug("buffer =" + strSaveData+"=======================================");
						}
						my_debug("strSave =" + strSaveData+"=======================================");

						fileInput.close();

						if (bufferedInputReader != null)
						{
							if (strSaveData != null)
								mAct.saveGameData(strSaveData,mAct.mStrSaveGameIndex[savekind]);
							bufferedInputReader.close();
						}
					} catch (FileNotFoundException e){
						// When the file is missing, the stream was never created, so the null
						// check skips the upload and nothing is saved.
						my_debug("FileNotFoundException " + e);
						if (bufferedInputReader != null)
						{
							if (strSaveData != null)
								mAct.saveGameData(strSaveData,mAct.mStrSaveGameIndex[savekind]);
							bufferedInputReader.close();
						}
					} catch (IOException e){
						my_debug("IOException " + e);
						if (bufferedInputReader != null)
						{
							if (strSaveData != null)
								mAct.saveGameData(strSaveData,mAct.mStrSaveGameIndex[savekind]);
							bufferedInputReader.close();
						}
					}
				}
				catch (Exception e)
				{
				}
			}
		}).start();	
	}




	class CommitCallback implements ResultCallback<Snapshots.CommitSnapshotResult> {
		@Override
		public void onResult(Snapshots.CommitSnapshotResult commitSnapshotResult) {
			my_debug("== commit result : " +commitSnapshotResult.getStatus().getStatusCode() );
			if(commitSnapshotResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK){
				my_debug("Save OK.");
			}
		}
	}
	private void saveGameData(final String data, final String saveName) {
		my_debug("saveGameData =" + data + " ,saveName =" + saveName);
		// Nothing is saved unless the user is connected and signed in. The check is repeated in
		// the background, since the state can change before the task runs.
		if (!m_bConnected || !isSignedIn()) {
		} else {
			new AsyncTask<Void, Void, Snapshot>() {
				@Override
				protected Snapshot doInBackground(Void... params) {
					Snapshots.OpenSnapshotResult open;
					if (!m_bConnected || !isSignedIn()) {
						open = null;
					} else {
						try {
							// The true flag creates the snapshot if it is missing. await blocks,
							// which is why it runs in doInBackground.
							open = Games.Snapshots.open(
									getApiClient(), saveName, true).await();
						}catch (Exception e){
							e.printStackTrace();
							open = null;
						}
					}
					// Conflicts are resolved before anything is written; a null result skips the
					// write.
					return open == null ? null : processSnapshotOpenResult(open,0);
				}

				@Override
				protected void onPostExecute(Snapshot toWrite) {
					if(toWrite == null){
						my_debug("Error snapshot open result is null");
					}else {
						writeSnapshot(toWrite, data.getBytes(), null ,null);
					}
				}
			}.execute();
		}
	}

	public PendingResult<Snapshots.CommitSnapshotResult> writeSnapshot(Snapshot snapshot, byte[] data,
											   Bitmap coverImage, String desc) {

		my_debug("data " + data);
		if( snapshot != null ){
			// Replaces the snapshot's whole contents and commits with an empty metadata change.
			// The method returns null in every path, so callers cannot wait on the commit.
			snapshot.getSnapshotContents().writeBytes(data);
			my_debug("SavegameData 1");
			SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder().build();
			my_debug("SavegameData 2");
			try {
			Games.Snapshots.commitAndClose(getApiClient(), snapshot, metadataChange)
					.setResultCallback(new CommitCallback());
		}catch (Exception e){
			e.printStackTrace();
			}
		}
		return  null;
	}

	public void loadFromSnapshot(final int kind) {
		my_debug("loadFromSnapshot 0 //" + m_bConnected + "//" + isSignedIn());
		// Signed-out users get no load. Otherwise the snapshot is opened (created if missing),
		// read, and written to the local file only when isCompareStageResult returns false.
		if (!m_bConnected || !isSignedIn()) {
		} else {
			my_debug("loadFromSnapshot 0");
			new AsyncTask<Void, Void, Snapshot>() {
				@Override
				protected Snapshot doInBackground(Void... params) {
					try {
						return processSnapshotOpenResult(Games.Snapshots.open(getApiClient(), mStrSaveGameIndex[kind], true).await(), 0);
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					}
				}

				@Override
				protected void onPostExecute(Snapshot snapshot) {
					if (snapshot == null) {
						my_debug("Error snapshot open result is null");
						return;
					}
					try {
						String data = new String(snapshot.getSnapshotContents().readFully());
						// When the cloud copy is longer, the comparison itself sends
						// J_SAVEDGAME_RELOAD before the file write below takes place.
						if (!isCompareStageResult(data, mStrSaveGamePath[kind])) {
							FileOutputStream fileOutput = new FileOutputStream(mStrSaveGamePath[kind]);
							fileOutput.write(data.getBytes());
							fileOutput.close();
						}
					} catch (IOException e) {
						my_debug("IOException " + e);
					}
				}
			}.execute();
		}
	}

	Snapshot processSnapshotOpenResult(Snapshots.OpenSnapshotResult result, int retryCount){
		Snapshot resolvedSnapshot = null;
		retryCount++;
		int status = result.getStatus().getStatusCode();
		// Snapshots with status OK or CONTENTS_UNAVAILABLE are returned as they are; any status
		// other than these and CONFLICT yields null.
		if (status == GamesStatusCodes.STATUS_OK) {
			return result.getSnapshot();
		}else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE){
			return result.getSnapshot();

		}else if(status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT){
			Snapshot snapshot = result.getSnapshot();
			Snapshot conflictSnapshot = result.getConflictingSnapshot();
			if (snapshot != null) {
				// keep whichever copy was modified last
				resolvedSnapshot = snapshot;
				// The copy with the later last-modified timestamp wins. On a tie, the opened
				// snapshot is kept.
				long snapshotLastTimestamp = snapshot
						.getMetadata()
						.getLastModifiedTimestamp();
				long conflictLastTimestamp = conflictSnapshot
						.getMetadata()
						.getLastModifiedTimestamp();

				if (snapshotLastTimestamp < conflictLastTimestamp) {
					resolvedSnapshot = conflictSnapshot;
				}

				try {
					Snapshots.OpenSnapshotResult resolve = Games.Snapshots.resolveConflict(
							getApiClient(), result.getConflictId(), resolvedSnapshot).await();

					// Trace: calls made with counts 0, 1 and 2 resolve and recurse. The third
					// resolve runs with a count of 3, which fails the test, so null is returned
					// without examining that result.
					if (retryCount < MAX_SNAPSHOT_RESOLVE_RETRIES) {
						return processSnapshotOpenResult(resolve, retryCount);
					}
				}catch (Exception e){

				}
			}
		}
		return null;
	}

	// Compares the given data length with the file contents; false means the stored data is shorter.
	private boolean isCompareStageResult(String saveData, String strPath) {
		// The local file is read one byte at a time, each byte cast to a char. Example: cloud data
		// of 120 characters against a local file of 100 returns false and sends J_SAVEDGAME_RELOAD
		// with byte 1 set to 4, so the caller overwrites the file. A local file of 120 characters
		// or more returns true and is kept.
		my_debug("saveData = " + saveData);
		int nBack;
		String strSave = "";
		 FileInputStream fileInput = null;
		try {
			fileInput = new FileInputStream(strPath);
			while ((nBack = fileInput.read()) != -1) {
				strSave = strSave + (char)nBack;
			}
			my_debug("strSave =" + strSave);
			if(fileInput != null) {
				try {
					fileInput.close();
				} catch (IOException e) {
					;
				}

				if (saveData.length() <= strSave.length())
				{
					my_debug("length long");
					return true;
				}
				my_debug("length shut");
				mJniMsg[0] = J_SAVEDGAME_RELOAD;
				mJniMsg[1] = 4;
				doneGooPlayMessage(mJniMsg);
				return false;
			}
			return true;

			} catch (FileNotFoundException e) {
				// A missing local file leaves fileInput null and returns true, so loadFromSnapshot
				// writes nothing in that case.
				if(fileInput == null)
					return true;
				try {
					fileInput.close();
				} catch (IOException e1) {
					return true;
				}
				return true;
			} catch (IOException e) {
				if(fileInput == null)
					return true;
				try {
					fileInput.close();
				} catch (IOException e1) {
					;
				}
				if (saveData.length() <= strSave.length())
				{
					my_debug("length shut");
					mJniMsg[0] = J_SAVEDGAME_RELOAD;
					mJniMsg[1] = 4;
					doneGooPlayMessage(mJniMsg);
					return false;
				}
				my_debug("length long");
				return true;
			} catch (Throwable e) {
				if(fileInput == null)
					return true;
				try {
					fileInput.close();
				} catch (IOException e1) {
					;
				}
				e.printStackTrace();
				return false;
			}
	}
}
