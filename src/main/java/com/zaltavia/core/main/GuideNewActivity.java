/*
 * Shows the newer guide screen, reachable through its route path, as a banner of image pages from
 * the view model's new guide list. bindPage fills each page with its image and a caption, and
 * shows the start control only on pages whose entity asks for it. Tapping that control records in
 * shared preferences that the guide was seen. It then goes to the login screen when the stored
 * token is empty, or to the main screen otherwise, and closes this activity in both cases.
 * initView must run before initData so that the banner field is set.
 */
package com.zaltavia.core.main;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.stx.xhb.androidx.XBanner;
import com.zaltavia.frame.common.router.RouteNavigator;
import com.zaltavia.core.main.mvvm.factory.MainViewModelFactory;
import com.zaltavia.core.main.mvvm.viewmodel.GuideViewModel;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity;
import com.zaltavia.module.guide.entity.GuideNewEntity;
import com.zaltavia.utils.ReplaceLetterUtils;
import com.zaltavia.utils.StatusBarUtils;
import com.zaltavia.utils.sp.SPUtils;

/**
 * 引导页面
 */
@Route(path = "/zaltavia/GuideNewActivity", name = "引导页")
public class GuideNewActivity extends BaseMvvmActivity<ViewDataBinding, GuideViewModel> {

    /**
     * Assigned in initView and used by initData.
     */
    private XBanner banner;

    private void bindPage(XBanner banner, Object model, View contentView, int position) {
        ImageView ivBanner = contentView.findViewById(R.id.guide_img);
        FrameLayout flStart = contentView.findViewById(R.id.guide_btn);
        TextView tvZq = contentView.findViewById(R.id.tv_zq);

        GuideNewEntity entity = (GuideNewEntity) model;
        ivBanner.setImageResource(entity.getImageRes());
        // The caption is a fixed prefix and suffix around the two strings ReplaceLetterUtils
        // returns for the keys "zq_z" and "zq_q"; every page gets the same text.
        tvZq.setText("一起去" + ReplaceLetterUtils.replaceText("zq_z") + ReplaceLetterUtils.replaceText("zq_q") + "吧");
        flStart.setVisibility(entity.isShowButton() ? View.VISIBLE : View.INVISIBLE);

        flStart.setOnClickListener(v -> onStartClick(v));
    }

    private void onStartClick(View v) {
        // Stored before navigating, so the flag is saved whichever route is taken.
        SPUtils.getInstance().put("guide_yes", Boolean.TRUE);
        // An empty token counts as signed out. For example, "" goes to the login route, while any
        // other value goes to the main route; either way finish closes this screen.
        if ((TokenManager.INSTANCE.getToken()).equals("")) {
            RouteNavigator.navigate("/moduleLogin/main2");
            finish();
        } else {
            RouteNavigator.navigate("/zaltavia/MainActivity");
            finish();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_guide_new;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initData() {
        StatusBarUtils.INSTANCE.transparencyBar(this,false);
        banner.setBannerData(R.layout.image_layout, viewModel.getGuideNewList());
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
