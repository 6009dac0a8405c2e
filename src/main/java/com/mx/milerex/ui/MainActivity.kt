/*
 * Runs a bottom-tab main screen where each ViewPager page is paired with a label TextView and a
 * selected and an unselected top icon, all kept in parallel lists indexed by tab position.
 * initView fills these lists, adding an extra custom tab unless the build is Huawei. initData then
 * routes both page swipes and label taps to setSelect, so the highlighted label follows the
 * visible page. update and the CloseEvent handler clear state held by tabs other than the one
 * being shown.
 */
package com.mx.milerex.ui

import android.Manifest
import android.view.View
import android.widget.TextView
import com.mx.milerex.R
import com.mx.milerex.event.CloseEvent
import com.mx.milerex.ui.fragment.ContemptFragment
import com.mx.milerex.ui.fragment.FourFragment
import com.mx.milerex.ui.fragment.OneFragment
import com.mx.milerex.ui.fragment.ThreeFragment
import com.mx.milerex.utils.BuildConfigUtils
import com.yc.basis.ui.BasisMainVpActivity
import com.yc.basis.utils.DrawableUtil
import com.yc.basis.utils.PermissionUtils
import com.yc.basis.widget.ViewPagerFixed
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 冥想
 */
 class MainActivity : BasisMainVpActivity()  {

    /**
     * Fills the lists that setClick and setSelect read by index, so every list must end up the
     * same length as textViews.
     */
    override fun initView(){
        setContentView(R.layout.activity_main)

        setTextBlack(true)
        pager = findViewById(R.id.vp_main)
        mData.add( ContemptFragment())
        mData.add( ThreeFragment())
        mData.add( FourFragment())

        textViews.add(findViewById(R.id.tv_main_two))
        textViews.add(findViewById(R.id.tv_main_three))
        textViews.add(findViewById(R.id.tv_main_four))

        drawablesY.add(DrawableUtil.getDrawable(R.drawable.mingxiang_s1))
        drawablesY.add(DrawableUtil.getDrawable(R.drawable.huxi_s))
        drawablesY.add(DrawableUtil.getDrawable(R.drawable.wode_s1))

        drawablesN.add(DrawableUtil.getDrawable(R.drawable.mingxiang_uns1))
        drawablesN.add(DrawableUtil.getDrawable(R.drawable.huxi_uns))
        drawablesN.add(DrawableUtil.getDrawable(R.drawable.wode_uns1))


        if (!BuildConfigUtils.isHuaWei()){

            // Inserting at index 1 in all four lists keeps them parallel, so a tab's fragment,
            // label, selected icon and unselected icon share one index. Without this branch there
            // are three tabs; with it there are four, the second tab is OneFragment and the
            // breathing tab (ThreeFragment) moves to index 2.
            mData.add(1,OneFragment())
            textViews.add(1,findViewById(R.id.tv_main_one))

            drawablesY.add(1,DrawableUtil.getDrawable(R.drawable.zidingyi_s))
            drawablesN.add(1,DrawableUtil.getDrawable(R.drawable.zidingyi_uns))

        }else{
           // On Huawei builds this label is hidden and never added to textViews, so it gets no
           // click listener and no highlighting.
           val main_one_tv= findViewById<TextView>(R.id.tv_main_one)
            main_one_tv.visibility=View.GONE
        }

        // setSelect gives colorY to the selected label and colorN to all the others.
        colorN=(resources.getColor(R.color.color_666666))
        colorY=(resources.getColor(R.color.color_FFFFFF))


    }

    override fun initData() {
        super.initData()

        pager.addOnPageChangeListener(object : ViewPagerFixed.pageChangeListener {
            override fun onPageSelected(position: Int) {
                setSelect(position)
            }

        })

        setClick()
        // Highlights the first tab at start so the labels match page 0 before any swipe or tap.
        setSelect(0)


    }

    /**
     * Visits every tab index except position and clears that tab's state. With four tabs and
     * position 1, this closes DetailsActivity and calls ThreeFragment.deleteAll(). Index 3 has no
     * branch, so nothing runs for it.
     */
    fun update(position: Int){

        for (x in 0..mData.size-1){
            when(x){
                0->{
                   if (x!=position)DetailsActivity.close()
                }
                1->{
                    // The type check is needed because index 1 holds ThreeFragment when OneFragment
                    // was not inserted.
                    if (x!=position&&(mData.get(1)is OneFragment))(mData.get(1) as OneFragment).deleteAll()
                }
                2->{
                    // In the three-tab layout, index 2 holds FourFragment, so the type check fails
                    // and nothing is cleared.
                    if (x!=position&&(mData.get(2)is ThreeFragment))(mData.get(2) as ThreeFragment).deleteAll()
                }

            }
        }
    }
     @Subscribe(threadMode = ThreadMode.MAIN)
     fun onEventMainThread(entity:CloseEvent ) {
         // Only the close1 flag is handled, and any other flag is ignored.
         if (CloseEvent.close1==entity.flag){
             // Same check as in update: index 1 is OneFragment only in the four-tab layout.
             if (mData.get(1)is OneFragment) (mData.get(1) as OneFragment).deleteAll()
         }
     }

    override fun baseClick(v: View?) {

    }

    /**
     * Posi is matched against each label index, so an out-of-range posi leaves every label
     * unselected.
     */
    override fun setSelect(posi: Int) {

        for (x in 0..textViews.size-1) {

            if (posi == x){
                textViews.get(x).setTextColor(colorY)
                DrawableUtil.drawableTop(textViews.get(x), drawablesY.get(x))
            }else{
                textViews.get(x).setTextColor(colorN)
                DrawableUtil.drawableTop(textViews.get(x), drawablesN.get(x))
            }

        }
    }

    /**
     * Returns the PermissionUtils result for the external storage read and write permissions.
     */
    fun isPermission(): Boolean {
        return PermissionUtils.isPermission(
            this, "",
            arrayOf<String>(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            11010
        )

    }
    private fun setClick(){
        for (x in 0..textViews.size-1){
            // Each label stores its own index under R.id.main_id so the shared click handler can
            // recover which tab was tapped.
            textViews.get(x).setTag(R.id.main_id,x)
            textViews.get(x).setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                // The tag holds the index stored in setClick, which is used for both the highlight
                // and the pager page.
                var   posi=  view.getTag(R.id.main_id) as Int

                    setSelect(posi)
                    pager.currentItem=posi

                }

            })
        }
    }

}
