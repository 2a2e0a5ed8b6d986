/*
 * Shows the guide article tab: a pull-to-refresh list of ArtsBean entries drawn by GuideAdapter,
 * reusing the car_fragment layout and its no-data panel. A pull-down, or the parent
 * MyInformationFragment calling artsUrl, posts request 1. onSuccess replaces artsBeans with the
 * returned list and shows the no-data panel when that list is empty. An unsuccessful result keeps
 * the old entries but hides the list. Tapping an entry opens its article page in TestHTML5WebView.
 */
package com.lantavan.ayocar.Activity.MyInformation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sino.sino_library.framework.Base.callback.ResultObject;
import com.sino.sino_library.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sino.sino_library.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lantavan.ayocar.Activity.MainPage.TestHTML5WebView;
import com.lantavan.ayocar.Activity.MyInformation.adapter.GuideAdapter;
import com.lantavan.ayocar.BaseUI.BaseUIFragment;
import com.lantavan.ayocar.Model.ArtsBean;
import com.lantavan.ayocar.Model.MyApplication;
import com.lantavan.ayocar.R;
import com.lantavan.ayocar.Utils.UrlManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuideFragment extends BaseUIFragment {
    @ViewInject(R.id.nodata_layout)
    LinearLayout nodata_layout;
    @ViewInject(R.id.nodata_logo)
    ImageView nodata_logo;
    @ViewInject(R.id.nodata_logo2)
    ImageView nodata_logo2;
    @ViewInject(R.id.nodata_title)
    TextView nodata_title;
    @ViewInject(R.id.lv_list)
    PullToRefreshListView lv_list;
    GuideAdapter guideAdapter;
    /**
     * Shared with guideAdapter by reference; onSuccess refills it in place and then notifies the
     * adapter.
     */
    List<ArtsBean> artsBeans = new ArrayList<>();
    /**
     * Set from getActivity in onCreateView and used only to build the article Intent.
     */
    Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Reuses the cart tab's layout, so both tabs look up the same view ids.
        View view = inflater.inflate(R.layout.car_fragment, container, false);
        mContext = getActivity();
        ViewUtils.inject(this, view); //注入view和事件
        init();
        initListener();
        return view;
    }
    private void init() {
        // Same starting state as the cart tab, but with the guide's own empty message.
        nodata_title.setText(context.getString(R.string.nodata_title_guide));
        nodata_layout.setVisibility(View.VISIBLE);
        nodata_logo.setVisibility(View.VISIBLE);
        lv_list.setVisibility(View.GONE);
        guideAdapter = new GuideAdapter(context,artsBeans);
        lv_list.setAdapter(guideAdapter);
        lv_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }
    private void initListener() {
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                // Gets the bean for the tapped position from the adapter view and puts its article
                // id into the page URL. For example, id 42 gives Domain + "article/show-42.html".
                ArtsBean bean = (ArtsBean) parent.getItemAtPosition(position);
                String url = UrlManager.Domain + "article/show-" + bean.getArticle_id() + ".html";
                Intent intent=new Intent(mContext,TestHTML5WebView.class);
                intent.putExtra("url",url);
                startActivity(intent);
            }
        });
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                artsUrl();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {}
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Visibility follows only the login state here. onSuccess may hide the list again later if
        // the loaded list is empty.
        if (MyApplication.userInfoBean==null){
            isShowList(false);
        }else {
            isShowList(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
    public void isShowList(boolean isShow){
        if (isShow){
            nodata_layout.setVisibility(View.GONE);
            nodata_logo.setVisibility(View.GONE);
            lv_list.setVisibility(View.VISIBLE);
        }else {
            nodata_layout.setVisibility(View.VISIBLE);
            nodata_logo.setVisibility(View.VISIBLE);
            lv_list.setVisibility(View.GONE);
        }
    }
    /**
     * 获取攻略
     */
    void artsUrl(){
        // Sends sign and token as request 1. The reply comes back through onSuccess or onFailure,
        // and both stop the refresh indicator.
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("sign", UrlManager.getSign());
        obj.put("apptoken", MyApplication.getToken());
        doPostRequest(1, UrlManager.artsUrl, obj);
    }

    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        if (result.isSuccess()) {
            switch (requestId) {
                case 1:
                    lv_list.onRefreshComplete();
                    // Parses the "data" array. The list is cleared before adding, so each load
                    // replaces the entries instead of appending to them.
                    List<ArtsBean> beans = result.getListBean("data", ArtsBean.class);
                    artsBeans.clear();
                    artsBeans.addAll(beans);
                    isShowList(true);
                    // With an empty result, the list shown one line earlier is hidden again,
                    // leaving the no-data panel in view.
                    if (artsBeans.size()<=0){
                        isShowList(false);
                    }
                    guideAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        } else {
            // Unlike the cart tab, this shows getErrorMessage and hides the list while leaving
            // artsBeans uncleared.
            Toast.makeText(context, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
            lv_list.onRefreshComplete();
            isShowList(false);
        }
    }

    @Override
    protected void onFailure(int requestId, ResultObject result){
        super.onFailure(requestId, result);
        // A network failure only stops the indicator; list contents and visibility stay as they
        // were.
        lv_list.onRefreshComplete();
    }
}
