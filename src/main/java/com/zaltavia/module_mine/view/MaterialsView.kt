package com.zaltavia.module_mine.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.zaltavia.module_mine.R

/**
 * One ingredient row of the create-recipe page (the ingredient and its amount) inside [parent],
 * the page's ingredient list. Its add button puts another row below the last one. [hasMaterial]
 * says whether any row of the list names an ingredient.
 */
class MaterialsView(context: Context, private val parent: LinearLayout) : LinearLayout(context) {

    companion object {
        @JvmStatic
        var hasMaterial = false
    }

    private val name: EditText

    init {
        LayoutInflater.from(context).inflate(R.layout.mine_view_materials, this, true)
        name = findViewById(R.id.et_material_name)
        name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                hasMaterial = (0 until parent.childCount).any {
                    (parent.getChildAt(it) as? MaterialsView)?.name?.text?.isNotBlank() == true
                }
            }
        })
        findViewById<TextView>(R.id.tv_material_add).setOnClickListener {
            parent.addView(MaterialsView(context, parent))
        }
    }
}
