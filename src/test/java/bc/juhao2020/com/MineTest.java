/*
 * Runs Robolectric tests on the Mine tab of the main screen and on the screens it opens: the user
 * card and counters, the order and service grids, agent customer-service contacts, help videos,
 * posters and link sharing. Each test seeds or edits rows in the JSON state held by server.api,
 * logs in through inherited helpers and launches screens. It then checks both what the views show
 * and what that state holds afterwards. Started screens are read from the shadow activity's queue
 * of started intents.
 */
package bc.juhao2020.com;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.dialog.MyShareDialog;
import bc.juhao2020.com.ui.activity.CustomServiceAddActivity;
import bc.juhao2020.com.ui.activity.CustomServiceHomeActivity;
import bc.juhao2020.com.ui.activity.H5WebViewActivity;
import bc.juhao2020.com.ui.activity.HelpActivity;
import bc.juhao2020.com.ui.activity.HelpDetailActivity;
import bc.juhao2020.com.ui.activity.LoginActivity;
import bc.juhao2020.com.ui.activity.MainActivity;
import bc.juhao2020.com.ui.activity.MyServiceActivity;
import bc.juhao2020.com.ui.activity.PlayBillActivity;
import bc.juhao2020.com.ui.fragment.MineFragment;
import bc.juhao2020.com.utils.MyShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MineTest extends AppTest {

    /** The Mine page of a fresh main screen, once users/index has filled it. */
    private View mine(MainActivity main, String userName) {
        // Walks every fragment of the activity and keeps the view of the last MineFragment found;
        // with none attached, view stays null and the lookup below throws.
        View view = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) view = f.getView();
        }
        TextView name = view.findViewById(R.id.tv_name);
        // The shown user name is the sign that the user data has reached the page, so the counters
        // are read only after it matches.
        waitFor("the user", () -> name.getText().toString().equals(userName));
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) ;
        return view;
    }

    /** Clicks position of the list or grid and answers the simple name of the screen it opened. */
    private static String open(Activity activity, AdapterView<?> list, int position) {
        // The child at position must already be attached for a real view to be passed;
        // performItemClick fires the list's item listener, and the screen it starts is read next.
        list.performItemClick(list.getChildAt(position), position, 0);
        return opened(activity);
    }

    private static String opened(Activity activity) {
        // Takes and removes the next started intent; null means the click started nothing.
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        // The regex drops everything up to the last dot, so ".ui.activity.HelpActivity" and
        // "bc.juhao2020.com.ui.activity.HelpActivity" both give "HelpActivity".
        return intent == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if
        // root has no view with that id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Puts these rows in place of the seeded ones under key. */
    private void setRows(String key, String... rows) {
        // Empties the array in place with repeated remove(0) rather than swapping it, then parses
        // each row; the rows use single quotes, which Gson's lenient parser accepts.
        JsonArray list = rows(key);
        while (list.size() > 0) list.remove(0);
        for (String row : rows) list.add(JsonParser.parseString(row));
    }

    private JsonArray rows(String key) {
        // getAsJsonArray throws IllegalStateException if the state under key is not a JSON array.
        return server.api.state(key).getAsJsonArray();
    }

    /** How many times the WeChat SDK has logged that it refused a request (no WeChat app here). */
    private static long weChatRefusals() {
        // Counts log entries whose message is exactly the SDK's refusal text, across everything
        // logged so far in the test. The count only grows, so each test asserts a running total
        // after its share clicks.
        return ShadowLog.getLogs().stream().filter(l -> "sendReq failed for wechat app signature check failed".equals(l.msg)).count();
    }

    @Test
    public void mineShowsTheUserAndCountsAndOpensItsScreens() {
        // User 1 gets two rows with status -2 and isPay 0, and one row each with status 0, 1 and
        // 2; the user-2 row must not be counted.
        setRows("orders", "{'userId':1,'orderStatus':-2,'isPay':0}", "{'userId':1,'orderStatus':-2,'isPay':0}",
                "{'userId':1,'orderStatus':0,'isPay':1}", "{'userId':1,'orderStatus':1,'isPay':1}",
                "{'userId':1,'orderStatus':2,'isPay':1}", "{'userId':2,'orderStatus':0,'isPay':1}");
        // Two favorites and one unused coupon belong to user 1, which gives the expected collect
        // count 2 and coupon count 1; the user-2 favorite and the used coupon must be left out.
        setRows("favorites", "{'userId':1,'favoriteType':0}", "{'userId':1,'favoriteType':1}", "{'userId':2,'favoriteType':0}");
        setRows("userCoupons", "{'userId':1,'isUse':0}", "{'userId':1,'isUse':1}");
        login("zhangsan");
        // Push registration: login sends the (stand-in's empty) JPush id.
        assertTrue(server.api.called("users/saveresid"));
        assertEquals("", rows("users").get(0).getAsJsonObject().get("resId").getAsString());
        // Exactly one service must resolve for that explicit component, so the push service is
        // declared in the merged manifest.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(
                new Intent().setClassName("bc.juhao2020.com", "bc.juhao2020.com.JPush.JPushService"), 0).size() == 1);
        MainActivity main = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        View mine = mine(main, "张三");
        assertEquals("金牌代理", text(mine, R.id.tv_lv));
        // 3 matches user 1's three rows with isPay 1, statuses 0, 1 and 2.
        assertEquals("3", text(mine, R.id.tv_count_buiessiness));
        assertEquals("2", text(mine, R.id.tv_count_collect));
        assertEquals("1", text(mine, R.id.tv_count_coupon));
        assertEquals("0.00", text(mine, R.id.tv_balance));
        AdapterView<?> orders = mine.findViewById(R.id.gv_order);
        // Expected badge for each order cell, null meaning the badge is not visible; the first
        // cell's 2 matches the two status -2 rows.
        String[] badges = {"2", "1", "1", null};
        for (int i = 0; i < 4; i++) {
            // Each cell is built fresh from the adapter with no convertView, so its badge can be
            // read without the grid being laid out.
            TextView badge = orders.getAdapter().getView(i, null, orders).findViewById(R.id.tv_num);
            assertEquals(badges[i], badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null);
        }
        // Clicking cell 1 must pass that index as the order type extra to the order home screen.
        orders.performItemClick(orders.getChildAt(1), 1, 0);
        Intent orderHome = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(1, orderHome.getIntExtra(Constance.orderType, -1));
        assertTrue(orderHome.getComponent().getClassName().endsWith(".OrderHomeActivity"));
        // ll_sub is visible for this user, while the level-zero user in the next test gets it
        // GONE.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_sub).getVisibility());

        AdapterView<?> services = mine.findViewById(R.id.gv_service);
        // This user gets twelve service cells; the level-zero user gets eight.
        assertEquals(12, services.getAdapter().getCount());
        String[] screens = {"AddressListActivity", "LogisticsListActivity", "ZujiActivity", "PlayBillActivity",
                "PrizeCalendarActivity", "IntegralActivity", "NullActivity", null, "MyServiceActivity",
                "CustomServiceHomeActivity", "HelpActivity", "SettingActivity"};
        for (int i = 0; i < 12; i++) {
            // Cell 7 starts no screen of its own; the mini-program test covers it, and there
            // open() returns null.
            if (i != 7) assertEquals(screens[i], open(main, services, i));
        }
        // buttons and targets are parallel arrays: button i must start targets[i].
        int[] buttons = {R.id.iv_setting, R.id.iv_message, R.id.iv_coupon_centre, R.id.rl_vip, R.id.ll_count_collect};
        String[] targets = {"SettingActivity", "MessageListActivity", "CouponCentreActivity", "VipWebViewActivity", "CollectionActivity"};
        for (int i = 0; i < buttons.length; i++) {
            mine.findViewById(buttons[i]).performClick();
            assertEquals(targets[i], opened(main));
        }
    }

    @Test
    public void levelZeroHasEightServicesAndNoSubOrders() {
        login("lisi");
        MainActivity main = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        View mine = mine(main, "李四");
        assertEquals("0", text(mine, R.id.tv_count_collect));
        // A level-zero user gets neither the sub-order row nor the VIP banner.
        assertEquals(View.GONE, mine.findViewById(R.id.ll_sub).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.rl_vip).getVisibility());
        AdapterView<?> services = mine.findViewById(R.id.gv_service);
        assertEquals(8, services.getAdapter().getCount());
        String[] screens = {"AddressListActivity", "LogisticsListActivity", "ZujiActivity", "PlayBillActivity",
                "IntegralActivity", "NullActivity", "MyServiceActivity", "SettingActivity"};
        // The eight cells keep the twelve-cell order without the prize calendar, cell 7, the
        // customer-service home and help.
        for (int i = 0; i < 8; i++) assertEquals(screens[i], open(main, services, i));
    }

    @Test
    public void mineWithAnEndedTokenOpensTheLogin() {
        // No login is done here; only the saved token is set before the main screen starts.
        MyShare.get(RuntimeEnvironment.getApplication()).putString("token", "ended");
        MainActivity main = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        waitFor("the login screen", () -> {
            // peek leaves the intent in the queue, so each poll of the condition can look at the
            // same entry again.
            ShadowActivity.IntentForResult login = Shadows.shadowOf(main).peekNextStartedActivityForResult();
            return login != null && login.requestCode == 79
                    && login.intent.getComponent().getClassName().endsWith(".LoginActivity");
        });
        assertTrue(server.api.called("users/index"));
    }

    @Test
    public void myServiceShowsTheMallAndItsAgentsAndAPhoneOpensTheDialer() {
        login("lisi");
        MyServiceActivity service = launch(MyServiceActivity.class, new Intent());
        ListView list = service.findViewById(R.id.lv_kefu);
        // Two attached rows mean the agent's contacts have loaded and been laid out.
        waitFor("the agent's contacts", () -> list.getChildCount() == 2);
        // The first tv_name found in the window is the header's mall name; each row has its own
        // tv_name, read below from the row itself.
        assertEquals("聚好商城", text(service.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("13800000001", text(service.getWindow().getDecorView(), R.id.tv_phone));
        View row = list.getChildAt(0);
        assertEquals("李客服", text(row, R.id.tv_name));
        assertEquals("0760-22220001", text(row, R.id.tv_mobile));
        assertEquals("li_kefu", text(row, R.id.tv_wx));
        // The row's phone text carries a URLSpan. Clicking its first span starts the dial intent
        // checked next, for 13900000001 and not the row's mobile text.
        TextView phone = row.findViewById(R.id.tv_phone);
        URLSpan[] links = ((Spanned) phone.getText()).getSpans(0, phone.length(), URLSpan.class);
        links[0].onClick(phone);
        Intent dial = Shadows.shadowOf(service).getNextStartedActivity();
        assertEquals("tel:13900000001", dial.getDataString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picked picture is decoded for real
    public void agentAddsEditsAndDeletesServiceContacts() throws Exception {
        login("zhangsan");
        CustomServiceHomeActivity home = launch(CustomServiceHomeActivity.class, new Intent());
        ListView list = home.findViewById(R.id.lv_service);
        waitFor("the contacts", () -> list.getChildCount() == 2);
        home.findViewById(R.id.tv_add).performClick();
        // The add screen is launched with the intent the home screen queued, so it gets whatever
        // extras the home screen put on it.
        CustomServiceAddActivity add = launch(CustomServiceAddActivity.class, Shadows.shadowOf(home).getNextStartedActivity());
        // Saving with nothing filled in is refused first for the missing avatar.
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());

        // The avatar: the gallery's answer is handed in, then uploaded.
        add.findViewById(R.id.rl_upload_head).performClick();
        // The recorded permission request is answered by hand. The permission is granted on the
        // shadow application, then onRequestPermissionsResult gets the same request code with a
        // granted result, which opens the source dialog read next.
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(add).getLastRequestedPermission();
        Shadows.shadowOf(add.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        add.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.lv_select);
        // Choice 1 of the source dialog is the one that starts ACTION_PICK, as the next assert
        // checks.
        choices.performItemClick(null, 1, 0);
        Intent pick = Shadows.shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The returned Uri must point at a real file because the picture is decoded; its bytes are
        // the Base64 text written into the activity's cache directory.
        File png = new File(add.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        }
        // Hands the picker's answer back as RESULT_OK with the file's Uri, as the gallery would.
        Shadows.shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The upload counts as done once the server saw users/uploadpic and the screen's private
        // headImgUrl field is non-null.
        waitFor("the upload", () -> server.api.called("users/uploadpic") && fieldSet(add, "headImgUrl"));
        add.findViewById(R.id.tv_save).performClick();
        // With the avatar set, the next missing field reported is the job number.
        assertEquals("请填写工号", ShadowToast.getTextOfLatestToast());
        type(add, R.id.rl_number, "003");
        type(add, R.id.rl_name, "赵客服");
        type(add, R.id.rl_phone, "13900000003");
        type(add, R.id.rl_qq, "10003");
        add.findViewById(R.id.tv_save).performClick();
        // isFinishing turns true once the save succeeds and the screen closes itself.
        waitFor("the saved contact", add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Index 2, because two contacts were listed before this one was added.
        JsonObject added = rows("agentServices").get(2).getAsJsonObject();
        assertEquals("赵客服", added.get("name").getAsString());
        assertEquals("10003", added.get("qq").getAsString());
        // The stored avatar is an upload URL on the server, not the local file Uri.
        assertTrue(added.toString(), added.get("headimg").getAsString().startsWith("http://www.shop.example/upload/users/"));

        // Edit the first contact, then delete the second, from a fresh list.
        home = launch(CustomServiceHomeActivity.class, new Intent());
        ListView list2 = home.findViewById(R.id.lv_service);
        // The fresh list shows three contacts: the two seeded ones and the one just added.
        waitFor("the contacts", () -> list2.getChildCount() == 3);
        list2.performItemClick(list2.getChildAt(0), 0, 0);
        CustomServiceAddActivity edit = launch(CustomServiceAddActivity.class, Shadows.shadowOf(home).getNextStartedActivity());
        // Opening a row pre-fills the edit screen with that contact, here the first contact's
        // WeChat id.
        assertEquals("li_kefu", text(edit.getWindow().getDecorView(), R.id.tv_wx));
        type(edit, R.id.rl_name, "李经理");
        edit.findViewById(R.id.tv_save).performClick();
        waitFor("the edit", edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("李经理", rows("agentServices").get(0).getAsJsonObject().get("name").getAsString());

        // The row's second child holds the action buttons; its first child must be the delete
        // button, checked by its label.
        ViewGroup menu = (ViewGroup) ((ViewGroup) list2.getChildAt(1)).getChildAt(1);
        assertEquals("删除", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
        // Deleting the second contact moves the added one from index 2 to index 1, both in the
        // list and in the stored rows.
        waitFor("the list without it", () -> list2.getChildCount() == 2);
        assertEquals(2, rows("agentServices").size());
        assertEquals("赵客服", rows("agentServices").get(1).getAsJsonObject().get("name").getAsString());

        // lisi, zhangsan's downline, is shown the contacts as his agent saved them
        login("lisi");
        MyServiceActivity service = launch(MyServiceActivity.class, new Intent());
        ListView contacts = service.findViewById(R.id.lv_kefu);
        waitFor("the agent's contacts", () -> contacts.getChildCount() == 2);
        assertEquals("李经理", text(contacts.getChildAt(0), R.id.tv_name));
        assertEquals("赵客服", text(contacts.getChildAt(1), R.id.tv_name));

        // offline, a picked QR code is not sent, and the toast tells why
        for (NetworkInfo network : ((ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            Shadows.shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        CustomServiceAddActivity offline = launch(CustomServiceAddActivity.class, new Intent());
        offline.findViewById(R.id.rl_qq_upload).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_select)).performItemClick(null, 1, 0);
        Shadows.shadowOf(offline).receiveResult(Shadows.shadowOf(offline).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        toast("您的网络连接已中断");
    }

    /** Opens the text dialog of the row and confirms the text. */
    private static void type(Activity activity, int row, String value) {
        // Relies on the row's click opening a dialog that becomes the latest one; et_text gets the
        // value and tv_comfirm confirms it.
        activity.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_text)).setText(value);
        dialog.findViewById(R.id.tv_comfirm).performClick();
    }

    /**
     * Reports whether a private field of the object holds a non-null value.
     */
    private static boolean fieldSet(Object object, String name) {
        try {
            // getDeclaredField looks only at the runtime class itself, not its superclasses.
            java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object) != null;
        } catch (ReflectiveOperationException e) {
            // A missing field is rethrown unchecked, so a polling condition fails loudly instead
            // of waiting on a false answer.
            throw new RuntimeException(e);
        }
    }

    @Test
    public void helpVideoPlaysAndCountsTheView() {
        HelpActivity help = launch(HelpActivity.class, new Intent());
        ListView cats = help.findViewById(R.id.listView);
        // Two attached rows mean the help categories have loaded.
        waitFor("the help categories", () -> cats.getChildCount() == 2);
        assertTrue(texts(cats).contains("新手入门"));
        cats.performItemClick(cats.getChildAt(0), 0, 0);
        Intent intent = Shadows.shadowOf(help).getNextStartedActivity();
        // The first category passes catId 1 to the detail screen.
        assertEquals(1, intent.getIntExtra("catId", 0));
        for (int i = 1; i <= 2; i++) {
            // ShadowMediaPlayer can only play a source registered beforehand; each video gets a
            // 200000 ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.mall.example/help/" + i + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(200000, 0));
        }
        HelpDetailActivity detail = launch(HelpDetailActivity.class, intent);
        View screen = detail.getWindow().getDecorView();
        // A count of 13 and a hidden cover image together show that the first video both started
        // and was counted.
        waitFor("the first video to play", () -> text(screen, R.id.tv_num).equals("13人已学")
                && detail.findViewById(R.id.iv_bg).getVisibility() == View.GONE);
        assertEquals("注册与登录演示", text(screen, R.id.tv_catName));
        // The server row also reads 13, so the view was counted in the stored state and not only
        // on screen.
        assertEquals(13, rows("helpVideos").get(0).getAsJsonObject().get("visitorNum").getAsInt());
        ListView videos = detail.findViewById(R.id.listview);
        videos.performItemClick(videos.getChildAt(1), 1, 0);
        // Picking the second video shows that video's own count of 9.
        waitFor("the second video's count", () -> text(screen, R.id.tv_num).equals("9人已学"));

        // A category without videos says so and closes.
        HelpDetailActivity none = launch(HelpDetailActivity.class, new Intent().putExtra("catId", 99));
        waitFor("the empty category to close", none::isFinishing);
        assertEquals("暂无视频", ShadowToast.getTextOfLatestToast());
        // A click on this view after the screen has started finishing must not throw.
        none.findViewById(R.id.fiv_isdispaly).performClick();
    }

    @Test
    public void postersByCategoryShareAndSaveWithTheShopCard() {
        PlayBillActivity bill = launch(PlayBillActivity.class, new Intent());
        TabLayout tabs = bill.findViewById(R.id.tl);
        RecyclerView grid = bill.findViewById(R.id.rv);
        // Three category tabs over six posters in all; selecting tab 2 narrows the grid to three.
        waitFor("all posters", () -> tabs.getTabCount() == 3 && grid.getAdapter().getItemCount() == 6);
        tabs.getTabAt(2).select();
        waitFor("the new-product posters", () -> grid.getAdapter().getItemCount() == 3 && grid.getChildCount() == 3);
        // RecyclerView has no performItemClick, so a down/up touch pair is sent at the first
        // poster's centre.
        tap(grid, grid.getChildAt(0));
        waitFor("the share card", () -> shown(MyShareDialog.class) != null);
        Dialog share = shown(MyShareDialog.class);
        assertEquals("自营旗舰店", text(share.getWindow().getDecorView(), R.id.tv_name));
        AdapterView<?> targets = share.findViewById(R.id.gv);
        assertEquals(4, targets.getAdapter().getCount());
        // Target 3 saves the image. The toast starts with the six characters 图片已保存到, so
        // substring(6) is the saved path, which must name a non-empty file.
        targets.performItemClick(null, 3, 0);
        String saved = ShadowToast.getTextOfLatestToast();
        assertTrue(saved, saved.startsWith("图片已保存到") && new File(saved.substring(6)).length() > 0);
        // Target 2 is refused with a toast because QQ is not installed.
        targets.performItemClick(null, 2, 0);
        assertEquals("未安装QQ，无法分享", ShadowToast.getTextOfLatestToast());
        // Target 0 goes through the WeChat SDK, which logs its first refusal.
        targets.performItemClick(null, 0, 0);
        assertEquals(1, weChatRefusals());
    }

    private static void tap(View parent, View child) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are in the parent's space: a child at left 0 with width 360 and top 100 with
        // height 200 is tapped at (180, 200).
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        // Both events share the down time, and the up comes 50 ms later at the same point.
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void linkShareGoesToWeChatAndQqAsTheCodeReports() {
        Intent intent = new Intent().putExtra(Constance.url, "http://www.mall.example/h5/page").putExtra(Constance.title, "活动");
        H5WebViewActivity h5 = launch(H5WebViewActivity.class, intent);
        h5.findViewById(R.id.ic_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        AdapterView<?> targets = share.findViewById(R.id.gv);
        // A link share offers three targets, one fewer than the poster card.
        assertEquals(3, targets.getAdapter().getCount());
        // Targets 0 and 1 both go through the WeChat SDK, so two refusals are logged in all.
        targets.performItemClick(null, 0, 0);
        targets.performItemClick(null, 1, 0);
        assertEquals(2, weChatRefusals());
        // Target 2 must show no toast and start no activity.
        targets.performItemClick(null, 2, 0);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(h5).getNextStartedActivity());
    }

    @Test
    public void miniProgramLaunchesTheAgentShopPage() {
        login("zhangsan");
        MainActivity main = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        View mine = mine(main, "张三");
        AdapterView<?> services = mine.findViewById(R.id.gv_service);
        // Cell 7 starts no activity, so open() returns null.
        assertNull(open(main, services, 7));
        // No WeChat app here: the SDK refuses the launch, and the app reports nothing.
        waitFor("the agent shop and the launch", () -> server.api.called("index/confinfo")
                && weChatRefusals() == 1);
    }
}
