/*
 * Shows the ranking screen for one activity item taken from the intent. initData attaches the list
 * adapter, reads the item, flags it and passes it to the presenter. The presenter then calls back
 * through the contract's View methods. activityDetail fills the shared detail view. activityRank
 * splits the reward list into a three-place podium header and a RecyclerView holding the rest.
 * activityRankStatusView inflates a status panel chosen by the item's rank status, then fills in
 * that panel's texts and its order-list link.
 */
package com.bralevex.library.activity.ui.rank

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bralevex.library.AppRouter
import com.bralevex.library.DensityUtil
import com.bralevex.library.activity.R
import com.bralevex.library.activity.ui.rank.adapter.ActivityRankAdapter
import com.bralevex.library.activity.ui.rank.presenter.ActivityRankContract
import com.bralevex.library.activity.ui.rank.presenter.ActivityRankPresenter
import com.bralevex.library.activity.ui.rank.view.RankItemDecoration
import com.bralevex.library.activity.utils.Utils
import com.bralevex.library.activity.view.item.ActivityDetailCommonView
import com.bralevex.library.activity.view.item.bean.ActivityItemBean
import com.bralevex.library.activity.view.item.bean.ActivityItemRankBean
import com.bralevex.library.activity.view.item.bean.ActivityItemRankRewardBean
import com.bralevex.library.baselibrary.base.BaseBarActivity

/**
 * Other screens open this activity through this ARouter path.
 */
@Route(path = "/activity/rank")
class ActivityRankActivity: BaseBarActivity(), ActivityRankContract.View {

    /**
     * Holds the item from the "EXTRA_DATA" extra; if the extra is missing it stays null, no rank
     * request is made and registerListener receives null.
     */
    private var data: ActivityItemBean? = null

    /**
     * Created once on first access; initData attaches this same instance to the RecyclerView, and
     * activityRank only swaps its list.
     */
    private val rankAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivityRankAdapter()
    }
    /**
     * Built with this activity as its view and set to null in onDestroy, so later calls through
     * mPresenter?. do nothing.
     */
    private var mPresenter: ActivityRankPresenter? = ActivityRankPresenter(this)


    /**
     * Enlarges and recolours the characters from start up to, but not including, end; callers
     * compute both indexes from the message text.
     */
    private fun focusSpan(spannableString: SpannableString, start: Int, end: Int) {
        spannableString.apply {
            setSpan(AbsoluteSizeSpan(DensityUtil.dp2px(this@ActivityRankActivity, 18.toFloat())), start, end, 33)
            setSpan(ForegroundColorSpan(Color.parseColor("#CF7D04")), start, end, 33)
        }
    }

    /**
     * Sizes the podium header and places its money, label, percent and name views through
     * Utils.getRawSize. Each view's params are cast to FrameLayout.LayoutParams, so the cast
     * throws if the layout moves these views out of a FrameLayout. Runs only when there are at
     * least three rewards.
     */
    private fun initHead() {
        findViewById<FrameLayout>(R.id.rankHead).apply {
            layoutParams.height = Utils.getRawSize(applicationContext, 181f)
            this.requestLayout()
        }

        findViewById<AppCompatTextView>(R.id.rankHeadTwoMoney).apply {
            (layoutParams as FrameLayout.LayoutParams).apply {
                width = Utils.getRawSize(applicationContext, 77f)
                leftMargin = Utils.getRawSize(applicationContext, 21f)
                topMargin = Utils.getRawSize(applicationContext, 33f)
            }
            this.requestLayout()
        }

        findViewById<AppCompatTextView>(R.id.rankHeadFirstMoney).apply {
            (layoutParams as FrameLayout.LayoutParams).apply {
                width = Utils.getRawSize(applicationContext, 97f)
                topMargin = Utils.getRawSize(applicationContext, 8f)
            }
            this.requestLayout()
        }

        findViewById<AppCompatTextView>(R.id.rankHeadThirdMoney).apply {
            (layoutParams as FrameLayout.LayoutParams).apply {
                width = Utils.getRawSize(applicationContext, 77f)
                rightMargin = Utils.getRawSize(applicationContext, 18f)
                topMargin = Utils.getRawSize(applicationContext, 43f)
            }
            this.requestLayout()
        }

        findViewById<TextView>(R.id.rankHeadTwoMoneyName).apply {
            (layoutParams as FrameLayout.LayoutParams).apply {
                leftMargin = Utils.getRawSize(applicationContext, 43.5f)
                topMargin = Utils.getRawSize(applicationContext, 61.5f)
            }
            this.requestLayout()
        }

        findViewById<TextView>(R.id.rankHeadFirstMoneyName).apply {
            (layoutParams as FrameLayout.LayoutParams).apply {
                topMargin = Utils.getRawSize(applicationContext, 44f)
            }
            this.requestLayout()
        }

        findViewById<TextView>(R.id.rankHeadThirdMoneyName).apply {
            (layoutParams as FrameLayout.LayoutParams).apply {
                rightMargin = Utils.getRawSize(applicationContext, 40.5f)
                topMargin = Utils.getRawSize(applicationContext, 71.5f)
            }
            this.requestLayout()
        }

        findViewById<TextView>(R.id.rankHeadTwoPercent).apply {
            (layoutParams as FrameLayout.LayoutParams).apply {
                width = Utils.getRawSize(applicationContext, 77f)
                leftMargin = Utils.getRawSize(applicationContext, 21f)
                bottomMargin = Utils.getRawSize(applicationContext, 56.5f)
            }
            this.requestLayout()
        }

        findViewById<TextView>(R.id.rankHeadFirstPercent).apply {
            (layoutParams as FrameLayout.LayoutParams).apply {
                width = Utils.getRawSize(applicationContext, 89f)
                bottomMargin = Utils.getRawSize(applicationContext, 60f)
            }
            this.requestLayout()
        }

        findViewById<TextView>(R.id.rankHeadThirdPercent).apply {
            (layoutParams as FrameLayout.LayoutParams).apply {
                width = Utils.getRawSize(applicationContext, 77f)
                rightMargin = Utils.getRawSize(applicationContext, 17.5f)
                bottomMargin = Utils.getRawSize(applicationContext, 46.5f)
            }
            this.requestLayout()
        }

        findViewById<TextView>(R.id.rankHeadTwoName).apply {
            (layoutParams as FrameLayout.LayoutParams).apply {
                leftMargin = Utils.getRawSize(applicationContext, 32f)
                bottomMargin = Utils.getRawSize(applicationContext, 5f)
            }
            this.requestLayout()
        }

        findViewById<TextView>(R.id.rankHeadFirstName).apply {
            (layoutParams as FrameLayout.LayoutParams).apply {
                bottomMargin = Utils.getRawSize(applicationContext, 3.5f)
            }
            this.requestLayout()
        }

        findViewById<TextView>(R.id.rankHeadThirdName).apply {
            (layoutParams as FrameLayout.LayoutParams).apply {
                rightMargin = Utils.getRawSize(applicationContext, 32f)
                bottomMargin = Utils.getRawSize(applicationContext, 5f)
            }
            this.requestLayout()
        }
    }

    /**
     * A null reward leaves the podium slot's views as they were; otherwise it fills the amount
     * through Utils.setPrice and puts the percentage on a line below "排名".
     */
    private fun initHeadTopThree(
        money: AppCompatTextView,
        percent: TextView,
        item: ActivityItemRankRewardBean?
    ) {
        if (item == null) {
            return
        }
        money.text = Utils.setPrice(this, item.rewardAmount, 10F)
        percent.text = "排名\n${item.rewardPercentage}"
    }


    /**
     * Status 2 inflates the lock panel, 3 the unlock panel, and 4 or 5 the end panel; any other
     * value inflates nothing. Index 0 places the panel before the other children of
     * rank_status_root. setStatusViewData looks up views inside this panel, so this must run
     * first.
     */
    private fun setStatusView(currentRankStatus: Int) {
        when(currentRankStatus) {
            2 -> {
                View.inflate(this, R.layout.item_rank_lock, null)
            }
            3 -> {
                View.inflate(this, R.layout.item_rank_unlock, null)
            }
            4,5 -> {
                View.inflate(this, R.layout.item_rank_end, null)
            }
            else -> null
        }?.apply {
            this@ActivityRankActivity.findViewById<LinearLayout>(R.id.rank_status_root).addView(this, 0)
        }
    }

    private fun setStatusViewData(
        currentRankStatus: Int,
        data: ActivityItemBean,
        partitionData: ActivityItemRankBean
    ) {
        val rankItemFlowPrefix: String
        when(currentRankStatus) {
            2 -> {
                rankItemFlowPrefix = "当前"
                // Example: 5 orders and 120 give "您还差5笔订单、120元流水解锁活动". The first span runs from
                // index 3, just after the three-character prefix, to "笔订单", covering "5". The
                // second starts after "、" and ends at "元流水解锁活动", covering "120".
                SpannableString("您还差${partitionData.remainOrderNum}笔订单、${partitionData.remainDriverPayment_2}元流水解锁活动").apply {
                    focusSpan(this,3, indexOf("笔订单"))
                    focusSpan(this, indexOf("、") + 1, indexOf("元流水解锁活动"))
                }.apply {
                    findViewById<TextView>(R.id.rankItemUnlockText).text = this
                }
            }
            3 -> {
                rankItemFlowPrefix = "当前"
                findViewById<TextView>(R.id.rankItemRewardName).text = partitionData.rewardLadderText
            }
            4 -> {
                rankItemFlowPrefix = "共"
                findViewById<ImageView>(R.id.rankItemEndIcon).setImageResource(R.mipmap.activity_rank_lock)
                findViewById<TextView>(R.id.rankItemEndDesc).text = partitionData.unlockStatusText
            }
            5 -> {
                rankItemFlowPrefix = "共"
                findViewById<ImageView>(R.id.rankItemEndIcon).setImageResource(R.mipmap.activity_rank_unlock)
                findViewById<TextView>(R.id.rankItemEndDesc).text = partitionData.unlockStatusText
            }
            else -> {
                return
            }
        }

        // Example: status 4 with 12 orders and 300 gives "共完单12单，流水300元。"; statuses 2 and 3 use
        // "当前" instead of "共".
        findViewById<TextView>(R.id.rankItemFlow).text =
            "${rankItemFlowPrefix}完单${partitionData.curCompletedOrderNum}单，流水${partitionData.curDriverPayment_2}元。"
        // Opens the order list for this activity; a null startDate is sent as 0.
        findViewById<TextView>(R.id.rankItemOrder).setOnClickListener {
            AppRouter.getInstance().build("/order/list")
                .withBoolean("FROM_ACTIVITY", true)
                .withString("ACTIVITY_ID", data.activityId)
                .withLong("START_DATE", data.startDate ?: 0)
                .navigation()
        }
    }

    /**
     * Hands the whole item to the shared detail view, which renders it.
     */
    override fun activityDetail(data: ActivityItemBean) {
        findViewById<ActivityDetailCommonView>(R.id.activity_detail_common).initData(data)
    }

    override fun activityRank(partitionData: ActivityItemRankBean?) {
        val list = partitionData?.rewardList
        // With three or more rewards the podium shows: entry 1 fills the "Two" views, entry 0 the
        // "First" views and entry 2 the "Third" views.
        if ((list?.size ?: 0) >= 3) {
            findViewById<FrameLayout>(R.id.rankHead).visibility = View.VISIBLE
            initHead()
            initHeadTopThree(
                findViewById<AppCompatTextView>(R.id.rankHeadTwoMoney),
                findViewById<TextView>(R.id.rankHeadTwoPercent),
                list?.get(1)
            )
            initHeadTopThree(
                findViewById<AppCompatTextView>(R.id.rankHeadFirstMoney),
                findViewById<TextView>(R.id.rankHeadFirstPercent),
                list?.get(0)
            )
            initHeadTopThree(
                findViewById<AppCompatTextView>(R.id.rankHeadThirdMoney),
                findViewById<TextView>(R.id.rankHeadThirdPercent),
                list?.get(2)
            )
            // Only entries from index 3 onward go into the list; with 5 rewards the list gets
            // entries 3 and 4, and with exactly 3 the list is hidden.
            if ((list?.size ?: 0) > 3) {
                findViewById<LinearLayout>(R.id.rank_list_root).visibility = View.VISIBLE
                ArrayList<ActivityItemRankRewardBean>().apply {
                    list?.forEachIndexed { index, activityItemRankRewardBean ->
                        if (index > 2) {
                            this.add(activityItemRankRewardBean)
                        }
                    }
                    rankAdapter.setNewInstance(this)
                }
            } else {
                findViewById<LinearLayout>(R.id.rank_list_root).visibility = View.GONE
            }
        } else {
            // With one or two rewards there is no podium and every entry goes into the list; a
            // null or empty list hides the list area.
            findViewById<FrameLayout>(R.id.rankHead).visibility = View.GONE

            if (list.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.rank_list_root).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.rank_list_root).visibility = View.VISIBLE
                rankAdapter.setNewInstance(list)
            }
        }
    }

    /**
     * Returns quietly if the item or its partitionData is null; the !! below depends on the check
     * at this method's start.
     */
    override fun activityRankStatusView(data: ActivityItemBean?) {
        data ?: return
        data.partitionData ?: return

        data.apply {
            // Read once so that the inflated panel and the data filled into it come from the same
            // status value.
            val currentRankStatus = this.getCurrentRankStatus()
            setStatusView(currentRankStatus)
            setStatusViewData(currentRankStatus, this, this.partitionData!!)
        }
    }

    override fun getLayoutId() = R.layout.activity_rank

    override fun getNavigationIcon() = R.drawable.ic_white_back

    override fun getNavigationListener(): (() -> Unit) = {
        finish()
    }

    /**
     * Sets up the list before any data arrives, so activityRank only needs to hand the adapter a
     * new list.
     */
    override fun initData(savedInstanceState: Bundle?) {
        // The layout manager and the item decoration are set on the same rank_list view that the
        // adapter is attached to.
        findViewById<RecyclerView>(R.id.rank_list).apply {
            layoutManager = LinearLayoutManager(this@ActivityRankActivity)
        }.addItemDecoration(RankItemDecoration())
        findViewById<RecyclerView>(R.id.rank_list).adapter = rankAdapter

        // A missing intent or extra leaves data null and skips the block below.
        data = intent?.getParcelableExtra("EXTRA_DATA")
        data?.apply {
            // Both flags are set on the item before it is passed to the presenter.
            activityDetail = true
            inCard = false
            mPresenter?.getActivityRank(this)
        }
    }

    override fun initView() {
        findViewById<ActivityDetailCommonView>(R.id.activity_detail_common).initView(1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The toolbar title comes from the intent item; while data is still null, the title is set
        // to null.
        mToolbar?.title = data?.title
    }

    override fun onDestroy() {
        super.onDestroy()

        // The block runs only while a presenter is held, and it drops the activity's reference to
        // it.
        mPresenter?.apply {
            mPresenter = null
        }

        // Lets the shared detail view run its own teardown.
        findViewById<ActivityDetailCommonView>(R.id.activity_detail_common).onDestroy()
    }

    override fun registerListener() {
        // Passes the intent item to the detail view; it may be null if the extra was absent.
        findViewById<ActivityDetailCommonView>(R.id.activity_detail_common).registerListener(data)
    }

    override fun getBarTitle(): String {
        return "排名瓜分奖池"
    }

    override fun isBarDarkMode() = true
}
