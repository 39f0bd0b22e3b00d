// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_car_info
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_car_info

import android.app.Activity
import android.widget.LinearLayout
import com.dorrenor.module.personmodule.R
import com.dorrenor.widget.toolbar.CustomToolbar
import com.dorrenor.widget.viewgroup.tab.SettingTabLayout

/**
 * Each read repeats findViewById, and !! throws NullPointerException when the id is missing from
 * the current content view.
 */
val Activity.toolbar: CustomToolbar
    get() = findViewById<CustomToolbar>(R.id.toolbar)!!

/**
 * ll_car_type through ll_type_of_vehicle_energy are all typed SettingTabLayout, so another class
 * at any of these ids fails with ClassCastException when read.
 */
val Activity.ll_car_type: SettingTabLayout
    get() = findViewById<SettingTabLayout>(R.id.ll_car_type)!!

val Activity.ll_car_color: SettingTabLayout
    get() = findViewById<SettingTabLayout>(R.id.ll_car_color)!!

val Activity.ll_car_number: SettingTabLayout
    get() = findViewById<SettingTabLayout>(R.id.ll_car_number)!!

val Activity.ll_car_seat_number: SettingTabLayout
    get() = findViewById<SettingTabLayout>(R.id.ll_car_seat_number)!!

val Activity.ll_type_of_vehicle_energy: SettingTabLayout
    get() = findViewById<SettingTabLayout>(R.id.ll_type_of_vehicle_energy)!!

/**
 * extension_data and ll_content are typed only as LinearLayout, so any children are reached
 * through the returned group.
 */
val Activity.extension_data: LinearLayout
    get() = findViewById<LinearLayout>(R.id.extension_data)!!

val Activity.ll_content: LinearLayout
    get() = findViewById<LinearLayout>(R.id.ll_content)!!
