/*
 * Shared setup and helpers for the app tests. newProcess runs before each test and resets the
 * static state it lists. The helpers drive the app as a user would: they start MainActivity, tap
 * rows, answer dialogs and drag, and they read toasts and on-screen text. All waiting goes through
 * Host.waitFor, so a condition that never holds fails with "timed out" after 20 seconds.
 */
package com.ixlatia.baodian;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlatia.R;
import com.ixlatia.baodian.fragment.Books_Fragment;
import com.ixlatia.baodian.fragment.ColorMenuFragment;
import com.ixlatia.baodian.fragment.Index_Fragment;
import com.ixlatia.baodian.ui.BooksSingleActivity;
import com.ixlatia.baodian.ui.IndexBooksActivity;
import com.ixlatia.baodian.ui.MainActivity;
import com.ixlatia.start.Host;
import com.ixlatia.stub.ContentServer;
import com.normelor.ixlatia.data.CacheImageUtil;
import com.normelor.ixlatia.data.CacheJsonListUtil;
import com.normelor.ixlatia.network.GetListViewContentTask;
import com.normelor.ixlatia.network.UserLoginTask;
import com.normelor.ixlatia.util.ContantVariable;
import com.normelor.ixlatia.util.StaticVariable;
import com.normelor.ixlatia.util.UpArticleUtil;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test runs the app as a new process would: the stand-in server back to its data file and
 * the app's process-wide state empty. The server is started before any app class reads its address.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static final String ACCOUNT = "13800000000";
	protected static final String PASSWORD = "123456";

	protected ContentServer server;
	protected Context context;

	@Before
	public void newProcess() throws Exception {
		server = ContentServer.shared();
		server.reset();
		context = RuntimeEnvironment.getApplication();
		// The app's base URL must point at the local server started above, so no request leaves
		// the machine.
		assertTrue(ContantVariable.BASE_URL.startsWith("http://127.0.0.1:"));
		// These are static members that outlive any activity, so each is set back to the value the
		// tests expect at start.
		StaticVariable.userInfoBean = null;
		StaticVariable.bookPageId = 0;
		StaticVariable.subjectPageId = 0;
		CacheJsonListUtil.listJsonCache.clear();
		CacheImageUtil.columnImageCache.clear();
		CacheImageUtil.articleHtmlCache.clear();
		GetListViewContentTask.nowArticleIdMap.clear();
		// Clears UpArticleUtil's saved data with the app's own call.
		new UpArticleUtil(context).deleteUpArticle();
		ContantVariable.WEIBO_TOKEN = null;
		ContantVariable.isBookFragment = true;
		Books_Fragment.isGettingMore = true;
		IndexBooksActivity.isGettingMore = true;
		BooksSingleActivity.nextSwitcher = true;
		ColorMenuFragment.book_fragment = null;
		// Stops any tasks still scheduled from an earlier test and drops the executor, so this
		// test starts without them.
		if (Index_Fragment.scheduledExecutor != null) {
			Index_Fragment.scheduledExecutor.shutdownNow();
			Index_Fragment.scheduledExecutor = null;
		}
	}

	protected static void waitFor(BooleanSupplier condition) {
		assertTrue("timed out", Host.waitFor(condition));
	}

	/** MainActivity with its home page loaded from the server. */
	protected MainActivity startMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ViewGroup columns = (ViewGroup) main.findViewById(R.id.index_list);
		// Waits for exactly three columns, the number in the server's data; different data would
		// make this wait time out.
		waitFor(() -> columns.getChildCount() == 3);
		return main;
	}

	/** Logs the ready account in through the app's own login calls and its stored login. */
	protected void login() throws Exception {
		// Calls the task's network methods directly on the test thread, so login is done before
		// this returns. The token and logo then go into the app's stored login.
		UserLoginTask task = new UserLoginTask(null);
		String token = new JSONObject(task.loginUser(ACCOUNT, PASSWORD)).getString("token");
		new StaticVariable(context).updateTokenState(token, task.getUserLogo(token, "1"));
	}

	/** Taps row N (1 to 6) of the side menu. */
	protected static void tapMenuRow(MainActivity main, int row) {
		ListView list = (ListView) main.findViewById(android.R.id.list);
		// The row number serves as both child index and position, and these match only while the
		// list is at its top.
		list.performItemClick(list.getChildAt(row), row, row);
		Host.settle(50);
	}

	/** Answers the latest dialog with its positive button. */
	protected static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A short settle lets the click's effects run before the test goes on.
		Host.settle(50);
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Whether some TextView under the view shows the text (the app's in-page messages). */
	protected static boolean shows(View view, String text) {
		// Depth-first search with an exact match. An in-page message is found only while it is
		// still attached, and Kmessage removes its view after its delay.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	protected static boolean shows(Activity activity, String text) {
		return shows(activity.getWindow().getDecorView(), text);
	}

	/** Scrolls a list to its end with a finger, so that it asks for more. */
	protected static void scrollToEnd(ListView list) {
		scrollDown(list);
		// After the scroll, a 100 px upward finger drag gives the list a real gesture at its end.
		drag(list, 100, 300, 100, 200);
	}

	protected static void scrollDown(ListView list) {
		// Settles first so rows are laid out and the height is known. For example, an 800 px list
		// scrolls 400 px a step, up to 20000 px in all.
		Host.settle(300);
		for (int i = 0; i < 50; i++) {
			list.scrollListBy(list.getHeight() / 2);
		}
		Host.settle(50);
	}

	/** Taps the shown row whose TextView ID holds the text. */
	protected static void tapRow(ListView list, int id, String value) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Only rows currently attached are searched, so the target must be on screen. The
			// position passed adds the first visible position to the child index.
			if (row.findViewById(id) != null && value.equals(text(row, id))) {
				list.performItemClick(row, list.getFirstVisiblePosition() + i, 0);
				return;
			}
		}
		throw new AssertionError("no row " + value);
	}

	/** A quick drag across the view, as a finger swipes it. */
	protected static void drag(View view, float fromX, float fromY, float toX, float toY) {
		long t = SystemClock.uptimeMillis();
		// Every event shares the same down time, as one gesture requires.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		for (int i = 1; i <= 4; i++) {
			// Four moves at 10 ms steps cover four fifths of the way. From (100,300) to (100,200)
			// they pass y 280, 260, 240 and 220 before the up at 200.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, toY, 0));
	}
}
