package com.zaltavia.frame.common.adapter

import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder

/**
 * A list adapter whose rows are the data-binding layout [layoutResId]: each row's binding [B] is
 * handed to [bindItem] with its item.
 */
abstract class BaseQuickDataBindingAdapter<T, B : ViewDataBinding>(@LayoutRes layoutResId: Int, data: List<T>?) :
    BaseQuickAdapter<T, BaseDataBindingHolder<B>>(layoutResId, data?.let { it as? ArrayList<T> ?: it.toMutableList() }) {

    override fun convert(holder: BaseDataBindingHolder<B>, item: T) {
        val binding = holder.dataBinding ?: return
        bindItem(binding, item)
        binding.executePendingBindings()
    }

    abstract fun bindItem(binding: B, item: T)
}
