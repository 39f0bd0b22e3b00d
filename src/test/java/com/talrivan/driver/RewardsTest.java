/*
 * Drives the reward screens end to end under Robolectric. Each test seeds the backend through
 * RewardRoutes, logs in through the shared host, and opens a screen by its router path or by an
 * explicit Intent. It then asserts on view texts and on the last request the backend recorded.
 * host.settle follows every click or navigation so the main looper runs and the activity now in
 * front is returned; without it, assertions would read the previous screen. host, driver and PHONE
 * come from ApprovedDriverTestBase, and the tall-screen qualifier lets lists lay out enough rows
 * for rowTexts to see them.
 */
package com.talrivan.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bralevex.library.activity.ui.mine.ActivityMineActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import com.bralevex.library.AppRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.server.RewardRoutes;

/** Issue 14, J46–J51: reward activities and points. The screens are opened by the routes messages carry. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class RewardsTest extends ApprovedDriverTestBase {

    /** Logs in, then opens the route a message carries, as the message screen does. */
    private Activity openByRoute(String path) throws Exception {
        // Login must come first: the route is followed from the logged-in home, and settle(5_000)
        // then returns whatever activity the route started.
        host.loginToHome(PHONE);
        AppRouter.getInstance().build(path).navigation();
        return host.settle(5_000);
    }

    /**
     * The cast throws ClassCastException if the id is not a TextView, and a missing id gives a
     * NullPointerException on getText.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void myPointsShowTotalAndTasksAndSigningInAddsPoints() throws Exception {
        // One +120 record seeds the total; after signing in, the total must read 130, so the
        // sign-in adds 10 points.
        RewardRoutes.of(host.backend).add(driver, 120, "完成订单");
        Activity points = openByRoute("/my/integral");
        assertEquals("com.bralevex.library.activity.tianpeng.ui.MyIntegralActivity", points.getClass().getName());
        assertEquals("120", text(points, R.id.total_integral));
        // The failure message prints the row texts; the daily sign-in task, its button label and
        // the completed-order entry must all be among the list rows.
        assertTrue(AppHost.rowTexts(points, R.id.list).toString(), AppHost.rowTexts(points, R.id.list).containsAll(List.of("每日签到", "签到", "完成订单")));
        // The click and the later reads use the same activity instance; settle lets the sign-in
        // request finish before the total and the button label are read again.
        points.findViewById(R.id.sign_in).performClick();
        host.settle(5_000);
        assertEquals("130", text(points, R.id.total_integral));
        assertEquals("已签到", text(points, R.id.sign_in));
    }

    @Test
    public void pointsDetailsListTheHistoryNewestFirst() throws Exception {
        // Two records, +120 then -20; the details list must place the later -20 entry above the
        // earlier one.
        RewardRoutes.of(host.backend).add(driver, 120, "完成订单");
        RewardRoutes.of(host.backend).add(driver, -20, "积分商城兑换");
        Activity points = openByRoute("/my/integral");
        points.findViewById(R.id.integral_details).performClick();
        Activity details = host.settle(5_000);
        assertEquals("com.bralevex.library.activity.tianpeng.ui.IntegralDetailsListActivity", details.getClass().getName());
        List<String> shown = AppHost.rowTexts(details, R.id.list);
        // indexOf returns -1 for a missing entry, so the >= 0 check is needed, or a missing
        // redemption row would still pass the ordering test.
        assertTrue(shown.toString(), shown.indexOf("积分商城兑换") >= 0 && shown.indexOf("积分商城兑换") < shown.indexOf("完成订单"));
        // Amounts carry an explicit sign and the points suffix, so +120 appears as "+120积分" and
        // -20 as "-20积分".
        assertTrue(shown.toString(), shown.contains("-20积分") && shown.contains("+120积分"));
    }

    @Test
    public void activitiesOfTheWeekShowTheirCardsAndACardOpensItsRank() throws Exception {
        long now = System.currentTimeMillis();
        // The window runs from one hour before now to one day after, so the activity is open this
        // week; addActivity returns the stored object, so properties added below change what the
        // backend serves.
        com.google.gson.JsonObject a1 = RewardRoutes.of(host.backend).addActivity("A1", "周末冲单奖", 2, 2, now - 3_600_000L, now + 86_400_000L);
        a1.addProperty("completedOrderNum", 3);
        a1.addProperty("cityNameList", "上海市");
        Activity list = openByRoute("/activity/list");
        assertEquals("com.bralevex.library.activity.ui.list.ActivityListActivity", list.getClass().getName());
        // The list request's startTime must equal RewardRoutes.weekOf(now), so the screen opens on
        // the current week.
        assertEquals(String.valueOf(RewardRoutes.weekOf(now)),
                host.backend.lastRequest("GET", "app-bff/v1/rewardActivity/list").query.get("startTime"));
        List<String> cards = AppHost.rowTexts(list, R.id.listRecyclerView);
        // A card text must start with 已完成3单, which follows from completedOrderNum set to 3 above.
        assertTrue(cards.toString(), cards.contains("周末冲单奖") && cards.stream().anyMatch(t -> t.startsWith("已完成3单")));
        ((RecyclerView) list.findViewById(R.id.listRecyclerView)).getChildAt(0).performClick();
        // Tapping the first card opens the rank screen, which asks for the detail of that card's
        // activity, A1.
        Activity rank = host.settle(5_000);
        assertEquals("com.bralevex.library.activity.ui.rank.ActivityRankActivity", rank.getClass().getName());
        assertEquals("A1", host.backend.lastRequest("GET", "app-bff/v1/rewardActivity/getRewardActivityDetail").query.get("activityId"));
        assertTrue(AppHost.visibleTexts(rank).toString(), AppHost.visibleTexts(rank).contains("上海市"));
    }

    @Test
    public void theFenceMapDrawsTheActivitysFencesAndNamesTheSelectedOne() throws Exception {
        long now = System.currentTimeMillis();
        com.google.gson.JsonObject area = new com.google.gson.JsonObject();
        // The fence is four comma-separated coordinate pairs joined by semicolons, one rectangle.
        area.addProperty("fence", "121.40,31.20;121.50,31.20;121.50,31.30;121.40,31.30");
        area.addProperty("name", "虹桥片区");
        area.addProperty("railId", 1);
        com.google.gson.JsonArray areas = new com.google.gson.JsonArray();
        areas.add(area);
        // The areas array is attached after addActivity has stored the object, so the served
        // activity carries it.
        RewardRoutes.of(host.backend).addActivity("A2", "区域冲单奖", 2, 2, now - 3_600_000L, now + 86_400_000L).add("area", areas);
        Activity list = openByRoute("/activity/list");
        ((RecyclerView) list.findViewById(R.id.listRecyclerView)).getChildAt(0).performClick();
        Activity rank = host.settle(5_000);
        rank.findViewById(R.id.openMap).performClick();
        Activity map = host.settle(5_000);
        assertEquals("com.bralevex.library.activity.ui.map.FenceMapActivity", map.getClass().getName());
        // With a single fence, the name shown for the selected fence must be that fence's name.
        assertEquals("虹桥片区", text(map, R.id.tv_fence_name));
    }

    @Test
    public void choosingAnotherWeekShowsThatWeeksActivities() throws Exception {
        long now = System.currentTimeMillis();
        // lastWeek is exactly seven days before now; the L suffix keeps the product a long.
        long lastWeek = now - 7 * 86_400_000L;
        // Last week's activity lasts one hour and this week's is open around now, so the week
        // strip gets two entries.
        RewardRoutes.of(host.backend).addActivity("A0", "上周冲单奖", 2, 3, lastWeek, lastWeek + 3_600_000L);
        RewardRoutes.of(host.backend).addActivity("A1", "本周冲单奖", 2, 2, now - 3_600_000L, now + 86_400_000L);
        Activity list = openByRoute("/activity/list");
        // The strip opens on its first week, last week.
        assertTrue(AppHost.visibleTexts(list).toString(), AppHost.visibleTexts(list).contains("上周冲单奖"));
        ViewGroup weeks = list.findViewById(R.id.dateContainer);
        // One entry per week; index 1 is the current week, which the next click selects.
        assertEquals(2, weeks.getChildCount());
        weeks.getChildAt(1).performClick();
        host.settle(5_000);
        // After the click, the list is fetched again with the current week's start.
        assertEquals(String.valueOf(RewardRoutes.weekOf(now)),
                host.backend.lastRequest("GET", "app-bff/v1/rewardActivity/list").query.get("startTime"));
        assertTrue(AppHost.visibleTexts(list).toString(), AppHost.visibleTexts(list).contains("本周冲单奖"));
    }

    @Test
    public void myRewardsListReachedAndNotReachedAndATapOpensTheDetail() throws Exception {
        long lastWeek = System.currentTimeMillis() - 7 * 86_400_000L;
        // A5 is marked reached with a reward of 30 and A6 not reached; both ended last week.
        JsonObject reached = RewardRoutes.of(host.backend).addActivity("A5", "早高峰冲单奖", 2, 3, lastWeek, lastWeek + 3_600_000L);
        reached.addProperty("achieve", 1);
        reached.addProperty("rewardAmount", 30f);
        RewardRoutes.of(host.backend).addActivity("A6", "夜间冲单奖", 2, 3, lastWeek, lastWeek + 3_600_000L).addProperty("achieve", 0);
        host.loginToHome(PHONE);
        // Declared in the manifest but without a route or a caller: an explicit Intent is the only way in.
        Application app = RuntimeEnvironment.getApplication();
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an activity.
        app.startActivity(new Intent(app, ActivityMineActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity mine = host.settle(5_000);
        assertEquals(ActivityMineActivity.class, mine.getClass());
        // The fragment list is read once, and the same objects are used after switching tabs:
        // index 0 as the first tab and index 1 as the second.
        List<Fragment> tabs = ((FragmentActivity) mine).getSupportFragmentManager().getFragments();
        List<String> shown = AppHost.rowTexts(tabs.get(0).requireView(), R.id.list);
        // The float 30f appears as 30 in 获得30元活动奖励; the not-reached A6 must be absent from the
        // first tab.
        assertTrue(shown.toString(), shown.contains("早高峰冲单奖") && shown.contains("获得30元活动奖励") && !shown.contains("夜间冲单奖"));
        // The first tab's request asks for pages of 10.
        assertEquals("10", host.backend.lastRequest("GET", "app-bff/v1/rewardActivity/rewardList").query.get("pageSize"));
        ((TabLayout) mine.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        host.settle(3_000);
        // The second tab queries with type 0, the same value as A6's achieve.
        assertEquals("0", host.backend.lastRequest("GET", "app-bff/v1/rewardActivity/rewardList").query.get("type"));
        shown = AppHost.rowTexts(tabs.get(1).requireView(), R.id.list);
        assertTrue(shown.toString(), shown.contains("夜间冲单奖") && !shown.contains("早高峰冲单奖"));
        ((RecyclerView) tabs.get(1).requireView().findViewById(R.id.list)).getChildAt(0).findViewById(R.id.reward_item).performClick();
        Activity detail = host.settle(5_000);
        assertEquals("com.bralevex.library.activity.ui.rank.ActivityRankActivity", detail.getClass().getName());
        // The detail is requested for A6, the activity of the tapped row.
        assertEquals("A6", host.backend.lastRequest("GET", "app-bff/v1/rewardActivity/getRewardActivityDetail").query.get("activityId"));
    }
}
