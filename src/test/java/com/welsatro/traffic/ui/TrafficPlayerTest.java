/*
 * Opens TrafficPlayer for a chosen camera id through AppFlows.play. It checks what the screen
 * shows and what the server records under each report kind. The tests cover the buffering notice,
 * the gold box claim, toggling full screen, error alerts, collecting a camera, the ad and notice,
 * the traffic sum on quitting, and how rtspoint rewrites stream addresses. The phone, main and
 * server fields come from NanjingScreenBase. Several checks depend on the step lengths passed to
 * phone.run, so changing them can change which state is seen.
 */
package com.welsatro.traffic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsatro.traffic.sqlite.CollectMonitoryPointDB;
import com.welsatro.util.LanUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrafficPlayerTest extends NanjingScreenBase {
	@Test
	public void playsCameraAndReportsThePlay() {
		// 104's stream answers late: while it buffers, the alert shows the ad's blink pictures.
		TrafficPlayer player = AppFlows.play(phone, main, 104);
		// This first check relies on 104's stream still not having answered after this step, and
		// the later checks rely on it having answered after the further 2500.
		phone.run(1000);
		assertEquals(View.VISIBLE, player.playeralert_textview.getVisibility());
		Bitmap shown = ((BitmapDrawable) ((ImageView) player.findViewById(R.id.player_alert_imageview)).getDrawable()).getBitmap();
		String ads = "/sdcard/江苏天翼看交通/Advertisement/";
		// Either blink picture passes, because the test does not fix which of the two is shown at
		// the moment of the check.
		assertTrue(shown.sameAs(BitmapFactory.decodeFile(ads + "ad-blink-1.png"))
				|| shown.sameAs(BitmapFactory.decodeFile(ads + "ad-blink-2.png")));
		phone.run(2500);
		// The expected list has exactly one element, so any second play report for this camera
		// fails the test.
		assertEquals(List.of("104"), server.reports("play"));
		// The first frame clears the buffering notice and brings the full-screen button.
		assertEquals(View.GONE, player.playeralert_textview.getVisibility());
		assertEquals(View.VISIBLE, player.findViewById(R.id.player_fullscreen_btn).getVisibility());
		// The spaces on both sides of the name are part of the expected text.
		assertEquals(" 汉中路石鼓路口 ", player.point_textview.getText().toString());
	}

	@Test
	public void goldBoxIsShownAndClaimed() {
		TrafficPlayer player = AppFlows.play(phone, main, 101);
		phone.run(1500);
		View goldBox = player.findViewById(R.id.player_goldbox_iv);
		assertEquals(View.VISIBLE, goldBox.getVisibility());

		goldBox.performClick();
		// getLatestDialog returns the most recently shown dialog, which here is the one opened by
		// clicking the box.
		Dialog prize = ShadowDialog.getLatestDialog();
		prize.findViewById(R.id.goldbox_accept_prize_dialog_ok_btn).performClick();
		AlertDialog answer = AppFlows.alert(phone);
		assertEquals("恭喜您获得1级百宝箱!", shadowOf(answer).getMessage().toString());
		assertEquals(View.GONE, goldBox.getVisibility());
		// The order matters: one report with action 1 and then one with action 2, each written as
		// action, user and camera id joined by colons.
		assertEquals(List.of("1:" + AppFlows.USER + ":101", "2:" + AppFlows.USER + ":101"), server.reports("goldbox"));
	}

	@Test
	public void fullScreenUntilTouched() {
		TrafficPlayer player = AppFlows.play(phone, main, 105);
		phone.run(1500);
		player.findViewById(R.id.player_fullscreen_btn).performClick();
		assertEquals(View.GONE, player.findViewById(R.id.player_top_layout).getVisibility());

		// The event is handed straight to the activity's onTouchEvent instead of going through the
		// view tree, so no child view can consume it first.
		player.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(View.VISIBLE, player.findViewById(R.id.player_top_layout).getVisibility());
	}

	@Test
	public void cameraWithoutAddressShowsErrorAndReportsIt() {
		AppFlows.play(phone, main, 107);
		// The alert is checked without running the phone first, but the error report is only
		// expected after the following run(500).
		AlertDialog error = AppFlows.alert(phone);
		assertEquals("抱歉,暂无视频链接,无法播放视频!", shadowOf(error).getMessage().toString());
		phone.run(500);
		assertEquals(List.of("107:4:龙蟠路玄武湖"), server.reports("error"));
		// An empty play list shows that a camera with no address is never reported as played.
		assertEquals(List.of(), server.reports("play"));
	}

	@Test
	public void unreachableStreamIsRetriedOnceThenReported() {
		AppFlows.play(phone, main, 110);
		AlertDialog error = AppFlows.alert(phone);
		assertEquals("抱歉,暂无视频链接,无法播放视频!", shadowOf(error).getMessage().toString());
		phone.run(500);
		assertEquals(List.of("110:8:大光路御道街口"), server.reports("error"));
		// Two play reports for 110 match one first attempt plus one retry before the error report.
		assertEquals(List.of("110", "110"), server.reports("play"));
	}

	@Test
	public void collectsTheCameraOnce() {
		TrafficPlayer player = AppFlows.play(phone, main, 103);
		View collect = player.findViewById(R.id.player_collect_point);
		collect.performClick();
		assertEquals("温馨提示:成功收藏到<视频收藏>!", ShadowToast.getTextOfLatestToast());
		// This reads the row back through the database directly, rather than trusting the toast
		// alone.
		CollectMonitoryPointDB db = new CollectMonitoryPointDB(player);
		db.open();
		assertNotNull(db.getMonitoryPointById(103));
		db.close();

		// The second click must find the row written by the first one and answer with the
		// already-collected text.
		collect.performClick();
		assertEquals("温馨提示:已经被收藏到<视频收藏>!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showsTheHoursAdAndTheNotice() {
		TrafficPlayer player = AppFlows.play(phone, main, 105);
		BitmapDrawable ad = (BitmapDrawable) player.findViewById(R.id.player_news_imageview).getBackground();
		// The cast requires a BitmapDrawable background, and width is the only property of the ad
		// picture that is checked.
		assertEquals(60, ad.getBitmap().getWidth());
		TextView notice = (TextView) player.findViewById(R.id.player_menu_text_notice);
		assertTrue(notice.getText().toString().contains("欢迎使用路况视频"));
	}

	@Test
	public void quittingAddsTheTrafficAndCloses() {
		TrafficPlayer player = AppFlows.play(phone, main, 105);
		phone.run(1000);
		// The sum is read before leaving, and the final check needs it to be strictly greater, so
		// quitting with nothing added fails.
		double before = MyApplication.traffic_statistics_sum;
		phone.pressBack();
		AppFlows.alert(phone).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// This waits for MainActivity to come up, with 10000 as the limit.
		phone.runUntil(MainActivity.class, 10000);
		assertTrue(player.isFinishing());
		assertTrue(MyApplication.traffic_statistics_sum > before);
	}

	@Test
	public void rtspointSignsOrRejectsAddresses() {
		// The activity is only built, not set up, so rtspoint runs without any lifecycle method
		// having been called.
		TrafficPlayer player = Robolectric.buildActivity(TrafficPlayer.class).get();
		String signed = player.rtspoint("rtsp://h/live/p?PuId=p&PctGuid=G1&Expiretime=20200101000000&hashtoken=old");
		// Expiretime and hashtoken must both be replaced: the time must be any 14 digits, and the
		// token must be LanUtil.getMD5Str of the PctGuid, that new time and the salt string,
		// joined by commas.
		Matcher m = Pattern.compile("rtsp://h/live/p\\?PuId=p&PctGuid=G1&Expiretime=(\\d{14})&hashtoken=(\\w+)").matcher(signed);
		// The signed address is passed as the failure message so that a mismatch shows what came
		// back.
		assertTrue(signed, m.matches());
		assertEquals(LanUtil.getMD5Str("G1," + m.group(1) + ",HASH_SALT_PLACEHOLDER"), m.group(2));

		// An address with a hashtoken but without PctGuid is returned unchanged, while one with
		// neither gives null.
		assertEquals("rtsp://h/live/p?hashtoken=abc", player.rtspoint("rtsp://h/live/p?hashtoken=abc"));
		assertNull(player.rtspoint("rtsp://h/live/p?PuId=p&channel=1"));
	}
}
