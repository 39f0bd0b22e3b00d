/*
 * Hosts the chat screen for one order: a message list, an input panel and the keyboard handling
 * between them. Messages come from the activity-shared OrderImViewModel through fetchMessages,
 * which either replaces the whole list or appends items after the last shown message id. Both
 * paths scroll the list to the end. Sending a message and receiving an EventBus event both lead
 * back to fetchMessages. Long-pressing a message opens a bubble with copy and revoke actions, and
 * the reedit button copies a message's text back into the input panel.
 */
package com.dorrenor.ordermodule.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.util.XPopupUtils
import com.torsavio.module.basecommon.base.BaseKoinFragment
import com.torsavio.module.basecommon.event.ConversationMsgEvent
import com.torsavio.module.basecommon.response.order.OrderImList
import com.dorrenor.ordermodule.R
import com.dorrenor.ordermodule.lifecycle.EventBusComponent
import com.dorrenor.ordermodule.view.BubbleAttachPopup
import com.dorrenor.widget.conversation.ConversationInputPanel
import com.dorrenor.widget.conversation.InputAwareLayout
import com.dorrenor.widget.conversation.KeyboardAwareLinearLayout
import com.bralevex.library.ClipboardUtils
import com.bralevex.library.ConversationAdapter
import com.bralevex.library.ItemChildClickListener
import com.bralevex.library.ItemChildLongClickListener
import com.bralevex.library.OrderImViewModel
import com.bralevex.library.http.extens.getStringExtra
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConversationFrag : BaseKoinFragment() {
    /**
     * Scoped to the host activity, so this fragment shares the same OrderImViewModel instance with
     * the activity and any sibling fragment that asks for it.
     */
    private val chatViewModel by activityViewModels<OrderImViewModel>()
    private val orderNo by lazy { getStringExtra("orderNo") }

    /**
     * Lazy so a single adapter instance backs the RecyclerView and every callback that reads
     * adapter.data.
     */
    private val adapter by lazy {
        ConversationAdapter(chatViewModel).apply {
            setOnItemChildClickListener(object: ItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    when(view.id) {
                        R.id.reeditTextView -> {
                            requireView().findViewById<ConversationInputPanel>(R.id.inputPanel).let {
                                // The cast assumes each adapter item is an OrderImList; a null
                                // msgContent puts an empty string into the input.
                                val im = (data[position] as OrderImList)
                                it.setInputText(im.msgContent ?: "")
                            }
                        }
                    }
                }
            })

            setOnItemChildLongClickListener(object: ItemChildLongClickListener {
                override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
                    val im = data[position] as OrderImList
                    // The popup is anchored to the pressed child view and shifted up by 8dp, and
                    // it is destroyed on dismiss, so each long press builds a new one.
                    val popup =  XPopup.Builder(this@apply.context).isDestroyOnDismiss(true).isViewMode(true).atView(view)
                        .isViewMode(true).hasShadowBg(false).offsetY(XPopupUtils.dp2px(this@apply.context, -8f))
                        .asCustom(BubbleAttachPopup(this@ConversationFrag.requireContext(), false).apply {
                            onCopyClickListener = {
                                ClipboardUtils.copy(im.msgContent ?: "")
                            }
                            // The success callback stamps msgRevokeTimestamp with the current time
                            // and redraws only the row at the long-pressed position; a failed
                            // revoke leaves the item unchanged.
                            onReturnClickListener = {
                                viewModel.revokeMessage(im.messageId ?: "",
                                    { im.msgRevokeTimestamp = System.currentTimeMillis(); notifyItemChanged(position) }, {
                                    }
                                )
                            }
                        }.setBubbleBgColor(ContextCompat.getColor(this@ConversationFrag.requireContext(), R.color.common_color_75_000000))
                            .setArrowWidth(XPopupUtils.dp2px(this@apply.context, 8f))
                            .setArrowHeight(XPopupUtils.dp2px(this@apply.context, 4f))
                            .setArrowRadius(XPopupUtils.dp2px(this@apply.context, 2f))
                        )
                    popup.show()
                    // Returning true consumes the long press, so no normal click fires after the
                    // popup opens.
                    return true
                }

            })

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.order_conversation_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        // Must run after initView, because fetchMessages writes into the adapter and scrolls the
        // RecyclerView that initView configures.
        loadMessages()
    }

    private fun initView() {
        // Added as a lifecycle observer of this fragment; the @Subscribe handler below can only
        // receive events while this fragment is registered with EventBus, and nothing else here
        // registers it.
        EventBusComponent(this).also {
            lifecycle.addObserver(it)
        }

        requireView().findViewById<ConversationInputPanel>(R.id.inputPanel).let {
            it.setup(
                this,
                requireView().findViewById(R.id.rootLinearLayout),
            )
            it.setOnSendListener {
                // After a successful send, an incremental fetch appends the messages that follow
                // the last shown one; a send failure is ignored.
                chatViewModel.sendMessage(it, { fetchMessages(true) }, { })
            }
        }

        requireView().findViewById<ConversationInputPanel>(R.id.inputPanel).let {
            it.setInputOptions(showQuickReply = true, showMore = true)
        }

        requireView().findViewById<ConversationInputPanel>(R.id.inputPanel).let {
            // Fixed phrases offered as one-tap quick replies in the panel.
            val messages = arrayListOf(
                "您好，上车点准确吗，我会按照导航过来接您",
                "您好，我马上过来，请稍等",
                "好的，我知道了",
                "您好，我已到达您的上车位置",
                "您好，路上有点堵，感谢您的耐心等候",
                "您好，我正快马加鞭赶过去，请您在温度舒适、安全地方等候。"
            )
            it.setQuickReplies(messages)
        }

        requireView().findViewById<ConversationInputPanel>(R.id.inputPanel).let {
            it.setOnConversationInputPanelStateChangeListener(object: ConversationInputPanel.OnConversationInputPanelStateChangeListener {
                // When the panel opens, the list jumps to the last message so it stays visible
                // above the panel; an empty list is skipped, since position -1 is invalid.
                override fun onInputPanelExpanded() {
                    if (adapter.data.size > 0) {
                        requireView().findViewById<RecyclerView>(R.id.msgRecyclerView).let {
                            it.scrollToPosition(adapter.data.size - 1)
                        }
                    }
                }
                override fun onInputPanelCollapsed() {
                    // do nothing
                    return
                }
            })
        }

        requireView().findViewById<InputAwareLayout>(R.id.rootLinearLayout).let {
            it.addOnKeyboardHiddenListener(object : KeyboardAwareLinearLayout.OnKeyboardHiddenListener {
                // Forwards keyboard visibility from the root layout to the panel so the panel can
                // adjust its own state.
                override fun onKeyboardHidden() {
                    requireView().findViewById<ConversationInputPanel>(R.id.inputPanel).let {
                        it.onKeyboardHidden()
                    }
                }
            })
        }

        requireView().findViewById<InputAwareLayout>(R.id.rootLinearLayout).let {
            it.addOnKeyboardShownListener(object: KeyboardAwareLinearLayout.OnKeyboardShownListener {
                override fun onKeyboardShown() {
                    requireView().findViewById<ConversationInputPanel>(R.id.inputPanel).let {
                        it.onKeyboardShown()
                        if (adapter.data.size > 0) {
                            requireView().findViewById<RecyclerView>(R.id.msgRecyclerView).let {
                                it.smoothScrollToPosition(adapter.itemCount - 1)
                            }
                        }
                    }
                }
            })
        }

        requireView().findViewById<RecyclerView>(R.id.msgRecyclerView).let {
            it.layoutManager = LinearLayoutManager(this.context)
        }

        requireView().findViewById<RecyclerView>(R.id.msgRecyclerView).let {
            it.adapter = this.adapter
        }

        // Whether the conversation accepts input is decided by the loaded imDetail; otherwise the
        // panel is disabled with a fixed notice.
        if (chatViewModel.imDetail.enableInput()) {
            requireView().findViewById<ConversationInputPanel>(R.id.inputPanel).let {
                it.enableInput()
            }
        } else {
            requireView().findViewById<ConversationInputPanel>(R.id.inputPanel).let {
                it.disableInput("行程已结束，无法联系乘客")
            }
        }

    }

    /**
     * isLoadMore is nullable, and only an explicit true triggers incremental loading. Example:
     * with messages A,B,C shown and isLoadMore true, the id of C is passed and the result is
     * appended. With false, or with an empty list, null is passed and the list is replaced.
     */
    private fun fetchMessages(isLoadMore: Boolean?) {
        // When loading more, continue after the last message already shown
        var lastMessageId: String? = null
        if (isLoadMore == true) {
            val messages = this.adapter.data
            if (messages.size > 0) {
                lastMessageId = messages[messages.size - 1].messageId
            }
        }

        this.chatViewModel.loadImList(
            this.orderNo,
            lastMessageId, {
                // Append or replace is decided by lastMessageId rather than isLoadMore, so an
                // incremental request on an empty list still replaces it.
                if (!TextUtils.isEmpty(lastMessageId)) {
                    this@ConversationFrag.adapter.addData(it)
                } else {
                    this@ConversationFrag.adapter.setNewInstance(it.toMutableList())
                }
                if (adapter.data.size > 0) {
                    requireView().findViewById<RecyclerView>(R.id.msgRecyclerView).let {
                        it.scrollToPosition(adapter.data.size - 1)
                    }
                }
            },
            {
            }
        )
    }


    private fun loadMessages() {
        fetchMessages(false)
    }

    /**
     * Re-enables the input panel from outside, for example after the order state changes.
     */
    fun showInput() {
        requireView().findViewById<ConversationInputPanel>(R.id.inputPanel).let {
            it.enableInput()
        }
    }

    /**
     * Returns true, consuming back, only when the root layout has an active input (keyboard or
     * panel). That input is hidden and the panel collapsed. A missing view or no active input
     * returns false so the host handles back.
     */
    fun onBackPressed(): Boolean {
        if (view?.findViewById<InputAwareLayout>(R.id.rootLinearLayout) != null) {
            val rootLayout = requireView().findViewById<InputAwareLayout>(R.id.rootLinearLayout)
            if (rootLayout.getCurrentInput() != null) {
                requireView().findViewById<InputAwareLayout>(R.id.rootLinearLayout).let {
                    it.hideCurrentInput(true)
                }
                requireView().findViewById<ConversationInputPanel>(R.id.inputPanel).let {
                    it.collapse()
                }
                return true
            }
        }
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMessage(event: ConversationMsgEvent) {
        // An event type with integer value 1 appends new messages after the last shown one. Any
        // other value reloads the whole list.
        fetchMessages(event.eventType?.toInt() == 1)
    }
}
