/*
 * Builds the "My" page: a header that shows login state and the name and links to settings, login,
 * points and the name editor, above a ViewPager holding the cart tab and the guide tab. The title
 * bar and the pager are kept in step both ways. A bar tap sets the pager page, and a page change
 * moves the bar marker and, for a logged-in user, reloads that page's data. onResume refreshes the
 * header from MyApplication.userInfoBean and reloads only the page currently showing.
 */
package com.lantavan.ayocar.Activity.MyInformation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sino.sino_library.framework.Base.adapter.FragmentAdapter;
import com.sino.sino_library.framework.Utils.ListenerHelper;
import com.lantavan.ayocar.Activity.Login.LoginActivity;
import com.lantavan.ayocar.Activity.Setting.SettingActivity;
import com.lantavan.ayocar.BaseUI.BaseUIFragment;
import com.lantavan.ayocar.Model.MyApplication;
import com.lantavan.ayocar.R;
import com.lantavan.ayocar.View.KYViewPagerTitleBar;

import java.util.ArrayList;
import java.util.List;

public class MyInformationFragment extends BaseUIFragment {
    @ViewInject(R.id.iv_icon)
    ImageView iv_icon;
    @ViewInject(R.id.iv_setting)
    ImageView iv_setting;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_point)
    TextView tv_point;
    @ViewInject(R.id.ll_editname)
    LinearLayout ll_editname;
    @ViewInject(R.id.tv_editname)
    TextView tv_editname;

    private ViewPager viewpager;
    private KYViewPagerTitleBar viewpager_titlebar;
    private List<Fragment> mListFragment;
    /**
     * Created once with this fragment and handed to the pager, so these same instances are the
     * ones whose load methods this class calls.
     */
    private CarFragment carFragment=new CarFragment();
    private GuideFragment guideFragment=new GuideFragment();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        final View view = inflater.inflate(R.layout.myinformation_fragment, container, false);
        ViewUtils.inject(this, view); //注入view和事件
        ListenerHelper.bindOnCLickListener(view, this, R.id.iv_icon, R.id.iv_setting, R.id.tv_point,R.id.ll_editname);
        viewpager_titlebar = view.findViewById(R.id.viewpager_titlebar);
        viewpager = view.findViewById(R.id.viewpager);
        init();
        initListener();
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        if (MyApplication.userInfoBean!=null){
            // The empty-string prefix means a null username is shown as the text "null" instead of
            // throwing.
            tv_name.setText(""+MyApplication.userInfoBean.getUsername());
            iv_icon.setImageResource(R.drawable.myinformation_logined);

            tv_editname.setText(""+MyApplication.userInfoBean.getUsername());
            ll_editname.setVisibility(View.VISIBLE);
            viewpager.setVisibility(View.VISIBLE);
            // Loads data only for the page in view; the other page loads when onPageSelected fires
            // for it.
            if (viewpager.getCurrentItem() == 0) {
                carFragment.goodsUrl();
            }
            else {
                guideFragment.artsUrl();
            }
        }else {
            // The logged-out state resets the header, and the child fragments' own onResume
            // replaces their lists with the no-data panel.
            iv_icon.setImageResource(R.drawable.my_head);
            tv_name.setText("未登录");
            ll_editname.setVisibility(View.GONE);
        }

    }
    private void init() {
        // The tab order here must match mListFragment below: position 0 is the cart tab and 1 is
        // the guide tab.
        viewpager_titlebar.setMtab("车品","攻略","");
        viewpager_titlebar.setCurrentPos(0);

        mListFragment = new ArrayList<>();
        mListFragment.add(carFragment);
        mListFragment.add(guideFragment);
        viewpager.setAdapter(new FragmentAdapter(getFragmentManager(), mListFragment));
    }
    private void initListener() {
        viewpager_titlebar.setOnBarChangedListener(new KYViewPagerTitleBar.OnBarChangedListener() {
            @Override
            public void onChangedPos(int pos) {
                // When this changes the page, onPageSelected fires; it moves the bar marker and
                // loads that page.
                viewpager.setCurrentItem(pos);
            }
        });
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }
            @Override
            public void onPageSelected(int i) {
                viewpager_titlebar.setCurrentPos(i);
                // No request is sent while logged out, and positions other than 0 and 1 do
                // nothing.
                if (MyApplication.userInfoBean!=null){
                    if (i==0){
                        carFragment.goodsUrl();
                    }
                    if (i==1){
                        guideFragment.artsUrl();
                    }
                }
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_setting:
                nextActivity(SettingActivity.class);
                break;
            case R.id.iv_icon:
                // The icon leads to login only when nobody is logged in; otherwise the tap is
                // ignored.
                if (MyApplication.userInfoBean==null){
                    nextActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_point:
                //我的积分
                nextActivity(PointActivity.class);
                break;
            case R.id.ll_editname:
                //修改名
                Intent it = new Intent();
                it.putExtra("name", tv_editname.getText().toString());
                nextActivityForResult(it,EditNameActivity.class,100);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Updates only the edit row's text here; tv_name is refreshed from userInfoBean, which
        // EditNameActivity changed, when onResume runs.
        if (requestCode == 100){
            if (data != null) {
                if (data.hasExtra("name")){
                    if (!TextUtils.isEmpty(data.getStringExtra("name"))){
                        tv_editname.setText(data.getStringExtra("name"));
                    }
                }

            }
        }
    }
}
