/*
 * Lists pet breeds in a RecyclerView under two tabs, cat and dog, and opens a web article when an
 * item is tapped. The starting tab comes from the int extra "obj": 0 selects cat and any other
 * value selects dog. initData and onClick both reset the two tabs to the unselected colour with
 * hidden underlines, highlight the chosen tab, and call switchCategory, which asks the
 * HomeViewModel to load that list. The cat and dog LiveData both feed the same adapter, so the
 * list on screen is whichever one was posted last.
 */
package com.zaltavia.module_pet

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_pet.adapter.Pet_IllustratedHandbookAdapter
import com.zaltavia.module_pet.mvvm.factory.HomeModelFactory
import com.zaltavia.module_pet.mvvm.viewmodel.HomeViewModel

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.router.RouteNavigator

@Route(path = "/moduleCore_Pet/Pet_IllustratedHandbookActivity", name = "宠物图鉴")
class Pet_IllustratedHandbookActivity : BaseMvvmActivity<ViewDataBinding, HomeViewModel>() {

    /**
     * Created empty and shared by both lists; initView attaches it to the RecyclerView, and the
     * observers replace its contents.
     */
    val adapter: Pet_IllustratedHandbookAdapter =
            Pet_IllustratedHandbookAdapter(arrayListOf())

    override fun isStatusBarEnabled(): Boolean {
        return true
    }


    override fun getLayoutId(): Int {
        return R.layout.pet_activity_illustrated_handbook
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_car).setTextColor(Color.parseColor("#45597A"))
        findViewById<TextView>(R.id.tv_dog).setTextColor(Color.parseColor("#45597A"))
        findViewById<View>(R.id.view_car).visibility = View.INVISIBLE
        findViewById<View>(R.id.view_dog).visibility = View.INVISIBLE
        // A missing extra defaults to 0, which makes cat the default tab.
        val tmp = intent.getIntExtra("obj", 0)
        if (tmp == 0) {
            findViewById<View>(R.id.view_car).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_car).setTextColor(Color.parseColor("#2176FC"))
        } else {
            findViewById<View>(R.id.view_dog).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_dog).setTextColor(Color.parseColor("#2176FC"))
        }
        this.switchCategory(tmp)
    }

    override fun initObserver() {
        // Each observer replaces the whole adapter list, so the one that emits most recently
        // decides what is shown.
        viewModel.getCatList().observe(this) {
            adapter.setList(it)
        }
        viewModel.getDogList().observe(this) {
            adapter.setList(it)
        }
    }

    override fun initListener() {
        // The page title is element 2 of the item's path, so each path needs at least three
        // entries with a String at that index. The link appends the item's article to the fixed
        // blog address.
        adapter.setOnItemClickListener { _, _, position ->
            RouteNavigator.openWeb(
                    this@Pet_IllustratedHandbookActivity,
                    adapter.data[position].path[2] as String, "http://webapp.petdict.com/embed/blog/${adapter.data[position].article}"
            )
        }
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(this.application)!!
    }

    override fun getMenuResId(): Int {
        return 0
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.mRecycleView).adapter = adapter
    }

    /**
     * Both tabs are reset before the switch, so exactly one ends up highlighted. A click from any
     * other view routed here only resets the tabs and loads nothing.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        findViewById<TextView>(R.id.tv_car).setTextColor(Color.parseColor("#45597A"))
        findViewById<TextView>(R.id.tv_dog).setTextColor(Color.parseColor("#45597A"))
        findViewById<View>(R.id.view_car).visibility = View.INVISIBLE
        findViewById<View>(R.id.view_dog).visibility = View.INVISIBLE
        when (v?.id) {
            R.id.btn_cat -> {
                findViewById<View>(R.id.view_car).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_car).setTextColor(Color.parseColor("#2176FC"))
                switchCategory(0)
            }
            R.id.btn_dog -> {
                findViewById<View>(R.id.view_dog).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_dog).setTextColor(Color.parseColor("#2176FC"))
                switchCategory(1)
            }
        }
    }

    /**
     * Index 0 loads cats and any other value loads dogs, matching how initData reads the extra.
     */
    fun switchCategory(dex: Int) {
        if (dex == 0) {
            viewModel.loadCatList()
        } else {
            viewModel.loadDogList()
        }
    }


}
