/*
 * Lets the driver pick which map app handles navigation, toggle auto-open navigation and toggle
 * the useTencentMap flag. Choices live in a NavSettingConfig read from SPUtil in initData. They
 * are edited in memory by the switches and by a bottom-sheet list, then written back under the
 * same key in onDestroy. The presenter's navigation-switch response can hide the map chooser and
 * force in-app navigation. The nested BaseAdapter renders the three map choices and highlights the
 * one matching the config.
 */
package com.dorrenor.module.personmodule

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.CompoundButton
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.switchmaterial.SwitchMaterial
import com.torsavio.module.basecommon.base.BaseMvpKoinActivity
import com.torsavio.module.basecommon.config.NavSettingConfig
import com.torsavio.module.basecommon.config.NavType
import com.torsavio.module.basecommon.response.driver.NaviSettingResponse
import com.dorrenor.module.personmodule.presenter.NaviSettingPresenter
import com.dorrenor.widget.dialog.BottomDialog
import com.dorrenor.widget.viewgroup.tab.SettingTabLayout
import com.bralevex.arch.mvp.CreatePresenter
import com.bralevex.library.DialogHelper
import com.bralevex.library.NaviSettingView
import com.bralevex.library.NavigationState
import com.bralevex.library.util.device.IntentUtil
import com.bralevex.library.util.storage.SPUtil

@CreatePresenter(presenter = NaviSettingPresenter::class)
class NavigateSettingActivity : BaseMvpKoinActivity<NaviSettingView, NaviSettingPresenter>(),
    NaviSettingView {

    /**
     * Created on the first tap of the chooser subtitle and reused after that, so the ListView is
     * attached to it once.
     */
    private var dialog: BottomDialog? = null

    /**
     * The single source of the current choices. Listeners change it, and it is persisted only in
     * onDestroy.
     */
    private var config: NavSettingConfig? = null

    /**
     * Shared by the adapter and the click handlers, so setting checked on these objects changes
     * what the list draws.
     */
    private var navItems: List<NavigationState>? = null

    private var adapter: NavItemAdapter? = null

    override fun getBarTitle(): String {
        return getString(R.string.str_nav_setting)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_navigate_setting
    }

    override fun getNavigationIcon(): Int ? {
        return R.drawable.ic_white_back
    }

    override fun getNavigationListener(): Function0<Unit>? {
        return {
            onBackPressed()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        presenter?.setApi(lxApi)
        presenter?.loadNaviSetting()
        // Falls back to a fresh default config when nothing was saved yet.
        config = loadConfig() ?: NavSettingConfig()
        findViewById<SettingTabLayout>(R.id.ll_choose_navigate)?.let {
            // Any navType other than the three listed, including null, shows the in-app default
            // label.
            val tip = when(config?.navType) {
                NavType.INSIDE -> getString(R.string.str_nav_default)
                NavType.GAODE -> getString(R.string.str_nav_gd)
                NavType.BAIDU -> getString(R.string.str_nav_bd)
                else -> getString(R.string.str_nav_default)
            }
            it.setSubTitle(tip)
        }
        findViewById<SwitchMaterial>(R.id.auto_nav_switch)?.let {
            it.isChecked = config?.isAutoOpenNavigation ?: true
        }

        findViewById<SwitchMaterial>(R.id.tt_switch)?.let {
            it.isChecked = config?.useTencentMap ?: true
        }

    }

    override fun initView() {
        // Each entry carries the package checked for installation before it can be chosen. The
        // in-app entry uses this app's own package name.
        navItems = listOf(
            NavigationState(
                getString(R.string.str_nav_default),
                NavType.INSIDE,
                packageName
            ),
            NavigationState(
                getString(R.string.str_nav_gd),
                NavType.GAODE,
                "com.autonavi.minimap"
            ),
            NavigationState(
                getString(R.string.str_nav_bd),
                NavType.BAIDU,
                "com.baidu.BaiduMap"
            )
        )
        adapter = NavItemAdapter(this, navItems)
        // One ListView is inflated here and later handed to the dialog, so the same view and
        // adapter serve every showing.
        val view = View.inflate(this, R.layout.layout_nav_setting_view, null) as ListView
        view.adapter = adapter
        view.onItemClickListener = object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                if (position < 0 ) {
                    return
                }
                val navItem = parent.adapter.getItem(position) as NavigationState?
                navItem?.let {
                    // For an uninstalled app the user only sees a notice. navType keeps its old
                    // value and the dialog stays open.
                    if (!IntentUtil.hasPackageInstalled(this@NavigateSettingActivity, navItem.pkgName)) {
                        DialogHelper.showMessageDialog(
                            this@NavigateSettingActivity,
                            getString(R.string.str_map_application_uninstalled),
                            getString(R.string.str_i_known)
                        ) {
                        }
                    } else {
                        config?.navType = navItem.type
                        dialog?.dismiss()
                    }
                }
                // Runs in both branches, so the subtitle is refreshed from navType.value even when
                // the choice was refused.
                findViewById<SettingTabLayout>(R.id.ll_choose_navigate)?.let {
                    val tip = config?.navType?.value
                    it.setSubTitle(tip)
                }
            }
        }
        findViewById<SettingTabLayout>(R.id.ll_choose_navigate)?.let {
            it.setSubTitleClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The dialog and its custom view are set up only once. Later taps just refresh
                    // and reshow it.
                    if (dialog == null) {
                        dialog = BottomDialog(this@NavigateSettingActivity)
                        dialog?.setCustomView(view)
                    }
                    // Recomputes the checked flags from the config before every showing. The
                    // highlighted row then matches the saved or forced type.
                    navItems?.forEach { navigationState ->
                        navigationState.checked = navigationState.type == config?.navType
                    }
                    adapter?.notifyDataSetChanged()
                    dialog?.show()
                }
            })
        }

        findViewById<SwitchMaterial>(R.id.auto_nav_switch)?.let {
            it.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    // Only changes the in-memory config; onDestroy persists it.
                    config?.isAutoOpenNavigation = isChecked
                }
            })
        }

        findViewById<SwitchMaterial>(R.id.tt_switch)?.setOnCheckedChangeListener { _, isChecked ->
            // Saved with the rest of the config in onDestroy.
            config?.useTencentMap = isChecked
        }

    }

    override fun navigationBarColor(): Int {
        return ContextCompat.getColor(this, R.color.color_161823)
    }
    override fun showError(msg: String?) {
    }

    override fun isBarDarkMode(): Boolean {
        return true
    }

    override fun registerListener() {

    }
    /**
     * A plain ListView adapter over the shared NavigationState list. A null list gives zero rows.
     */
    class NavItemAdapter(private val context: Context, private val items: List<NavigationState>?) :
        BaseAdapter() {

        override fun getCount(): Int {
            return items?.size ?: 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view: View
            val viewHolder: NavTypeHolder
            // Inflates only when no view is recycled and stores the holder in the tag. A recycled
            // view reuses its holder instead of calling findViewById again.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_nav_type, parent, false)
                viewHolder = NavTypeHolder()
                viewHolder.textView = view.findViewById(R.id.navText)
                view.tag = viewHolder
            } else {
                view = convertView
                viewHolder = convertView.tag as NavTypeHolder
            }
            getItem(position)?.let {
                viewHolder.textView?.text = it.name
                // The checked entry is drawn in the highlight color and the others in the standard
                // dark text color.
                viewHolder.textView?.setTextColor(if (it.checked) ContextCompat.getColor(context, R.color.gradientColorEnd) else ContextCompat.getColor(context, R.color.color_222222))
            }
            return view
        }

        override fun getItem(position: Int): NavigationState? {
            return items?.get(position)
        }

        /**
         * Ids are just the row positions, since the list is fixed.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }
    }
    class NavTypeHolder {
        var textView: TextView? = null
    }

    override fun updateNavSwitch(response: NaviSettingResponse?) {
        // A null response or null flag leaves the chooser as it is. False forces the in-app type
        // and hides the chooser. Because config is saved in onDestroy, the forced type is also
        // stored.
        response?.otherNevigationSwitchEnable?.let {
            if (!it) {
                config?.navType = NavType.INSIDE
                findViewById<SettingTabLayout>(R.id.ll_choose_navigate)?.visibility = View.GONE
            } else {
                findViewById<SettingTabLayout>(R.id.ll_choose_navigate)?.visibility = View.VISIBLE
            }
        }
    }

    private fun loadConfig(): NavSettingConfig ? {
        // Reads the same key that saveConfig writes. Null means nothing has been stored yet.
        return SPUtil.getObject("nav_setting_config", NavSettingConfig::class.java)
    }

    private fun saveConfig() {
        SPUtil.saveObject("nav_setting_config", config ?: NavSettingConfig())
    }

    override fun onDestroy() {
        // The config is written before super.onDestroy, so choices made on this screen are kept
        // for its next opening.
        saveConfig()
        super.onDestroy()
    }
}
