// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_mine
// (the compiler plugin can't run here): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_mine

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.bralevex.library.activity.R
import com.google.android.material.tabs.TabLayout

/**
 * Each read searches the activity's current content view again, with the type argument inferred as
 * TabLayout or ViewPager from the declaration.
 */
val Activity.tab_layout: TabLayout
    get() = findViewById(R.id.tab_layout)

val Activity.view_pager: ViewPager
    get() = findViewById(R.id.view_pager)
