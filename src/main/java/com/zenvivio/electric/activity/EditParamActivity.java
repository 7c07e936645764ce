/*
 * Shows a list of parameter items passed in through the launching intent, lets the user reorder
 * them by dragging and mark each one selected or not. onCreate calls initView and then
 * initMyListener, and that order is required because the listeners are attached to the adapter
 * that initView creates. Both the end of a drag and a tap on a row's add or delete control
 * serialize the whole list to JSON and store it under the PARAM_ORDER preference key. The back
 * arrow simply finishes the page.
 */
package com.zenvivio.electric.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.google.gson.Gson;
import com.zenvivio.electric.R;
import com.zenvivio.electric.adapter.ParamNotSelectAdapter;
import com.zenvivio.electric.adapter.ParamSelectAdapter;
import com.zenvivio.electric.base.BaseActivity;
import com.zenvivio.electric.bean.ItemParamDataBean;
import com.zenvivio.electric.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明    可以编辑参数的页面
 */
public class EditParamActivity extends BaseActivity {
    // rv 存储选中选项
    @Bind(R.id.rv_param_selected)
    RecyclerView rvParamSelected;
    // rv存储未选中的选项
    @Bind(R.id.rv_param_notselecct)
    RecyclerView rvParamNotselecct;
    // 返回按钮
    @Bind(R.id.iv_back)
    ImageView iv_back;
    // 选中的参数的adapter
    ParamSelectAdapter paramSelecctAdapter;
    // 未选中的参数的适配器
    ParamNotSelectAdapter paramNotSelecctAdapter;
    // 拖动开始的位置
    private int startPos = 0;
    // 拖动结束的位置
    private int endPos = 0;

    @Override
    public int getLayout() {
        return R.layout.activity_edit_param;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initMyListener();
    }

    // 初始化控件的默认值
    public void initView() {
        // The extra is read as a Serializable and cast without a check; if it is missing, list
        // becomes null instead of the empty default. This same list object is given to the adapter
        // and later serialized, so the saved order is whatever order this list holds.
        list = (List<ItemParamDataBean>) getIntent().getSerializableExtra(EXTRA_CODE.O_PARAM_LIST);
        rvParamSelected.setLayoutManager(new LinearLayoutManager(this));
        paramSelecctAdapter = new ParamSelectAdapter(R.layout.item_param_select_view, list);
        rvParamSelected.setAdapter(paramSelecctAdapter);
        // 设置可以拖动
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(paramSelecctAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(rvParamSelected);
        // 设置拖动用的移动图标
        paramSelecctAdapter.enableDragItem(itemTouchHelper, R.id.iv_param_move, true);


    }


    // 设置监听事件
    public void initMyListener() {
        // 为适配器添加拖动事件
        paramSelecctAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                startPos = pos;
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // 结束拖动时存储参数顺序
                String paramOrder = new Gson().toJson(list);
                SharedPreferenceUtils.putString(mContext, "PARAM_ORDER", paramOrder);
            }
        });
        // 为选中的参数点击添加事件
        paramSelecctAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Each branch sets the select flag of the tapped row and saves the full list; an
                // id matching neither case saves nothing but still refreshes. Example: tapping
                // delete on row 2 sets list.get(2) to not selected, writes the JSON of every item
                // under PARAM_ORDER, then redraws.
                switch (view.getId()) {
                    case R.id.iv_param_add:
                        // 点击了添加按钮
                        list.get(position).setSelect(true);
                        String paramOrder = new Gson().toJson(list);
                        SharedPreferenceUtils.putString(mContext, "PARAM_ORDER", paramOrder);
                        break;
                    case R.id.iv_param_delete:
                        // 点击了删除按钮
                        list.get(position).setSelect(false);
                        String paramOrder2 = new Gson().toJson(list);
                        SharedPreferenceUtils.putString(mContext, "PARAM_ORDER", paramOrder2);
                        break;
                }
                // A full refresh re-renders the tapped row so its controls match the changed
                // select flag.
                paramSelecctAdapter.notifyDataSetChanged();
            }
        });
        // 返回按钮的点击事件
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditParamActivity.this.finish();
            }
        });
    }

    List notSelectList = new ArrayList<ItemParamDataBean>();
    List selectList = new ArrayList<ItemParamDataBean>();
    private List<ItemParamDataBean> list = new ArrayList<>();
    private List<ItemParamDataBean> beans = new ArrayList<>();

    /**
     * Holds the intent extra key a caller must use when passing in the parameter list.
     */
    public class EXTRA_CODE {
        //        定义传入字段列表
        public static final String O_PARAM_LIST = "paramList";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
