/*
 * Shows the guide screen as a banner of pages taken from the view model's guide list. Each page is
 * inflated from a custom layout and filled by bindPage. initView must run before initData, because
 * initData uses the banner field that initView looks up. The start button appears only on pages
 * whose entity asks for it, and tapping it tells the view model to finish the activity.
 */
package com.zaltavia.core.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.stx.xhb.androidx.XBanner;
import com.zaltavia.core.main.mvvm.factory.MainViewModelFactory;
import com.zaltavia.core.main.mvvm.viewmodel.GuideViewModel;
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity;
import com.zaltavia.module.guide.entity.GuideEntity;
import com.zaltavia.utils.StatusBarUtils;

/**
 * 引导页面
 */
public class GuideActivity extends BaseMvvmActivity<ViewDataBinding, GuideViewModel> {

    /**
     * Set in initView and null until then.
     */
    private XBanner banner;

    private void bindPage(XBanner banner, Object model, View contentView, int position) {
        ImageView ivBanner = contentView.findViewById(R.id.guide_img);
        TextView tvTitle = contentView.findViewById(R.id.guide_title);
        TextView tvDesc = contentView.findViewById(R.id.guide_describe);
        Button btnStart = contentView.findViewById(R.id.guide_btn);
        // Each model comes from getGuideList, so it is cast to GuideEntity; an item of another
        // type would throw ClassCastException.
        GuideEntity entity = (GuideEntity) model;
        tvTitle.setText(entity.getTitle());
        tvDesc.setText(entity.getDescribe());
        ivBanner.setImageResource(entity.getImageRes());
        // INVISIBLE rather than GONE keeps the button's space, so the page layout stays the same
        // whether or not the button shows.
        btnStart.setVisibility(entity.isShowButton() ? View.VISIBLE : View.INVISIBLE);
        btnStart.setOnClickListener(v -> onStartClick(v));
    }

    private void onStartClick(View v) {

        viewModel.finishActivity();

    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_guide;
    }

    @Override
    public void initData() {
        StatusBarUtils.INSTANCE.transparencyBar(this,false);
        // One page is built from R.layout.customelayout per guide entry; loadImage then hands each
        // page and its entry to bindPage.
        banner.setBannerData(R.layout.customelayout, viewModel.getGuideList());
        banner.loadImage((banner, model, contentView, position) -> bindPage(banner, model, contentView, position));
    }

    @Override
    public void initView() {
        banner = findViewById(R.id.xbanner);
    }

    @Override
    public void observeViewModel() {
        viewModel.getStateLiveData().observe(this, integer -> {

        });
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public Class<GuideViewModel> getViewModelClass() {
        return GuideViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return MainViewModelFactory.getInstance(getApplication());
    }

    @Override
    public int getToolbarId() {
        return 0;
    }

}
