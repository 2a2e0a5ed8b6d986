/*
 * Shows the cart summary tab: a pull-to-refresh list backed by goodsBeans through CarAdapter, with
 * a no-data panel shown in place of the list while no user is logged in. A pull-down, or the
 * parent MyInformationFragment calling goodsUrl, posts request 1. onSuccess then replaces the list
 * contents with the single returned summary and notifies the adapter, while an unsuccessful result
 * fills the list with one placeholder whose total is "0". The views are injected in onCreateView,
 * so goodsUrl and isShowList need that view to exist before they are called.
 */
package com.lantavan.ayocar.Activity.MyInformation;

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
import com.lantavan.ayocar.Activity.MyInformation.adapter.CarAdapter;
import com.lantavan.ayocar.BaseUI.BaseUIFragment;
import com.lantavan.ayocar.Model.GoodsTotalBean;
import com.lantavan.ayocar.Model.MyApplication;
import com.lantavan.ayocar.R;
import com.lantavan.ayocar.Utils.UrlManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarFragment extends BaseUIFragment {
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
    /**
     * Holds goodsBeans by reference, so onSuccess changes that list in place and calls
     * notifyDataSetChanged instead of building a new adapter.
     */
    CarAdapter carAdapter;
    /**
     * Never reassigned; after a response it holds exactly the one bean set by onSuccess, so the
     * adapter always sees the current contents.
     */
    List<GoodsTotalBean> goodsBeans = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.car_fragment, container, false);
        // Has to run before init, because init and every later call use the injected fields, which
        // are null until this point.
        ViewUtils.inject(this, view); //注入view和事件
        init();
        initListener();
        return view;
    }

    /**
     * Starts in the no-data state with an empty list. Only pulling from the top is enabled, so the
     * empty pull-up handler is never reached.
     */
    private void init() {
        nodata_title.setText(context.getString(R.string.nodata_title));
        nodata_layout.setVisibility(View.VISIBLE);
        nodata_logo.setVisibility(View.VISIBLE);
        lv_list.setVisibility(View.GONE);
        carAdapter = new CarAdapter(context,goodsBeans);
        lv_list.setAdapter(carAdapter);
        lv_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }
    private void initListener() {
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                goodsUrl();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {}
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visibility follows only the login state, not whether data has loaded: a logged-in user
        // sees the list even while goodsBeans is still empty.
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
     * 获取购物车图片
     */
    void goodsUrl(){
        // Sends sign and token as request 1. The reply comes back through onSuccess or onFailure,
        // and both stop the refresh indicator.
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("sign", UrlManager.getSign());
        obj.put("apptoken", MyApplication.getToken());
        doPostRequest(1, UrlManager.goodsTotal, obj);
    }

    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        if (result.isSuccess()) {
            switch (requestId) {
                case 1:
                    // Ends the pull-to-refresh indicator; the error branch and onFailure do the same.
                    lv_list.onRefreshComplete();
                    // Replaces the list with the one bean parsed from the "data" field of the
                    // response, so the adapter shows a single summary row.
                    GoodsTotalBean newbean = result.getBeanWithDataName("data", GoodsTotalBean.class);
                    goodsBeans.clear();
                    goodsBeans.add(newbean);
                    isShowList(true);
                    if (goodsBeans.size()<=0){
                        GoodsTotalBean bean = new GoodsTotalBean();
                        bean.setTotal("0");
                        bean.setImg("");
                        goodsBeans.add(bean);
                    }
                    carAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        } else {
            // Shows the server's "data" text. It then resets the list to one placeholder with
            // total "0" and an empty image, so the adapter draws a zero summary instead of the
            // previous data.
            Toast.makeText(context, result.getDataMap().get("data").toString(), Toast.LENGTH_SHORT).show();
            lv_list.onRefreshComplete();
            goodsBeans.clear();
            GoodsTotalBean bean = new GoodsTotalBean();
            bean.setTotal("0");
            bean.setImg("");
            goodsBeans.add(bean);
            carAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onFailure(int requestId, ResultObject result){
        super.onFailure(requestId, result);
        // A transport failure leaves goodsBeans and the list visibility as they were; only the
        // refresh indicator is stopped.
        lv_list.onRefreshComplete();
    }
}
