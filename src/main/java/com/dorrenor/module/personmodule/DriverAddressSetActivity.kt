/*
 * Lets the driver search addresses in their registered city and return one chosen place to the
 * caller. cityName is read from the driver cache when the activity is constructed. initData shows
 * the city, or warns if it is empty, and creates the search manager. Each non-empty edit of the
 * address field starts a search, and a response with code 1 replaces the list. A tap on a row puts
 * that GeoPoiItem in the "poiInfo" extra, sets RESULT_OK and finishes.
 */
package com.dorrenor.module.personmodule

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torsavio.library.geo.GeoPoiItem
import com.torsavio.library.geo.GeoSearchManager
import com.torsavio.library.geo.GeoSearchOption
import com.torsavio.library.geo.GeoSearchResult
import com.torsavio.library.geo.GeoSearchResultListener
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.dorrenor.widget.toast.ToastUtils
import com.bralevex.library.AddressAdapter
import com.bralevex.library.DriverStateCache
import com.bralevex.library.ItemClickListener
import com.bralevex.library.StringUtils
import com.bralevex.library.tencent.geo.TencentSearchManager
import kotlinx.android.synthetic.main.activity_address_set.*

class DriverAddressSetActivity : BaseKoinActivity() {

    /** 城市名称 */
    private var cityName: String? = DriverStateCache.instance.user2.cityName

    // Built lazily on first access, which happens in initView when it is attached to the recycler
    // view.
    private val addressAdapter : AddressAdapter by lazy {
        AddressAdapter().apply {
            setOnItemClickListener(object : ItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, pos: Int) {
                    // this@apply is the adapter itself, so the tapped position indexes its current
                    // data, which holds search results set in afterTextChanged.
                    val item = this@apply.data[pos] as GeoPoiItem
                    val intent = Intent()
                    intent.putExtra("poiInfo",item);
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            })
        }
    }

    // lateinit: it must be assigned in initData before the text watcher runs a search, or reading
    // it throws UninitializedPropertyAccessException.
    private lateinit var geoManager: GeoSearchManager

    override fun getBarTitle(): String {
        return getString(R.string.str_home_address)
    }

    override fun isBarDarkMode(): Boolean = false

    override fun getNavigationIcon(): Int? {
        return R.drawable.ic_white_back
    }

    override fun getNavigationListener(): (() -> Unit)? {
        return { closeActivity() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_address_set
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing city only shows a toast; searches still run later with an empty city string.
        if (!StringUtils.isEmpty(cityName)) {
            city_tv.text = cityName
        } else {
            ToastUtils.showToast("未知的司机注册城市")
        }

        geoManager = TencentSearchManager.getInstance(this)
    }

    override fun initView() {
        // Focuses the address field and asks for the soft keyboard implicitly, so the driver can
        // type at once.
        address_tv.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(address_tv, InputMethodManager.SHOW_IMPLICIT)
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = addressAdapter
    }

    override fun registerListener() {
        address_tv.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Emptying the field sends no search and leaves the previous results on screen.
                if (s != null && s.isNotEmpty()) {
                    // Builds the query from two zero values, the city name, which becomes an empty
                    // string if null, and the typed text.
                    val option = GeoSearchOption(0.0, 0.0, cityName ?: "", s.toString())
                    geoManager.search(option, object : GeoSearchResultListener {
                        override fun onGeoSearched(result: GeoSearchResult) {
                            // Only code 1 updates the list, and a null poi list is passed on as
                            // null. Any other code leaves the list unchanged and shows its message
                            // only in the test environment.
                            if (result.code == 1) {
                                addressAdapter.setNewInstance(result.poiItemList?.toMutableList())
                            } else {
                                if (DriverStateCache.instance.isTestEnv) {
                                    ToastUtils.showToast(result.msg)
                                }
                            }
                        }
                    })
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }
}
