/*
 * Edits one scene of a smart-home setup, or creates a new one. loadIntentExtras reads a scene
 * position string and a parcelled home entity from the starting intent, then calls bindScenes.
 * bindScenes copies the chosen scene's buttons, flags matching group buttons as selected, and
 * installs a group adapter with a header. setupHeader fills that header with the scene name field
 * and a four-column grid of the scene's buttons, which can be reordered by long-press drag. The
 * title-bar save goes to the button adapter for an existing scene and to the group adapter
 * otherwise; onCreate must bind views and set the list's layout manager before loading.
 */
package com.zalvifen.app.ohh;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.mine.entity.CommandEntity;
import com.zalvifen.app.ohh.adapter.SceneButtonAdapter;
import com.zalvifen.app.ohh.adapter.SceneGroupAdapter;
import com.zalvifen.app.ohh.entity.OhhSmartHomeEntity;
import com.zalvifen.app.ohh.entity.OhhSmartHomeGroupEntity;
import com.zalvifen.app.ohh.entity.OhhSmartHomebutonlistEntity;
import com.zalvifen.app.ohh.entity.OhhSmartHomebuttonlistEntity;
import com.zalvifen.app.ohh.entity.OhhSmartHomesceneEntity;
import com.zalvifen.app.ohh.touch.GestureTouchListener;
import com.zalvifen.app.ohh.touch.SwipeCallback;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.OhhGridview;

import java.util.ArrayList;

public class OhhSceneModeSettingActivity extends BaseActivity implements SwipeCallback.ClearViewListener {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.imageButton_titleBarLeft)
    ImageButton imageButtonTitleBarLeft;
    @Bind(R.id.textView_titleBarRight)
    TextView textViewTitleBarRight;
    /**
     * Home entity taken from the intent; bindScenes and setupHeader both read its scene list.
     */
    private OhhSmartHomeEntity smartHomeEntity;
    private ArrayList<CommandEntity> commands = new ArrayList<CommandEntity>();
    private SceneGroupAdapter sceneAdapter;
    private SceneButtonAdapter buttonAdapter;
    /**
     * Holds this activity, used as the Context for the adapters and the layout inflater.
     */
    private OhhSceneModeSettingActivity activity65;
    /**
     * Scene position as a decimal string from the "+" extra; it must be supplied, because parsing
     * the empty default throws NumberFormatException.
     */
    private String sceneIndex = "";
    private EditText nameEdit;
    /**
     * Becomes true only in bindScenes when the position names an existing scene, and then decides
     * which adapter handles saving.
     */
    private boolean sceneSelected = false;
    private String sceneId;


    /**
     * Builds the header's button list from scene indexY and chooses the adapter's scene id.
     * Example: with 3 scenes and sceneIndex "1", indexY 1 is not the last position 2, so scene 1's
     * buttons are copied and sceneSelected becomes true. With sceneIndex "2" nothing is copied,
     * and the adapter receives the id "0".
     */
    private void bindScenes(OhhSmartHomeEntity homeEntity) {
        ArrayList<OhhSmartHomeGroupEntity> groups = homeEntity.getGroup();
        ArrayList<OhhSmartHomesceneEntity> scenes = homeEntity.getScene();

        // Each scene button is copied into a new entity holding only its id and name, so the
        // header list does not share objects with the scene.
        ArrayList<OhhSmartHomebutonlistEntity> buttonlist = new ArrayList<OhhSmartHomebutonlistEntity>();
        //判断当前场景是场景1...在添加场景时传过来一个值 sceneIndex
        int indexY = Integer.valueOf(sceneIndex);
        //判断场景的size是否为0(默认场景)
        if (homeEntity.getScene().size() != 0) {
            //如果当前场景不是“添加场景”，就把该场景的按钮复制到buttonlist，让buttonAdapter产生对应数据
            if (indexY != homeEntity.getScene().size() - 1) {
                ArrayList<OhhSmartHomebuttonlistEntity> sceneButtons = homeEntity.getScene().get(indexY).getButtonlist();
                sceneSelected = true;
                //把场景列表赋值给SceneButtonAdapter
                if (!sceneButtons.isEmpty()) {
                    for (int i = 0; i < sceneButtons.size(); i++) {
                        OhhSmartHomebutonlistEntity smartHomebutonlistEntity = new OhhSmartHomebutonlistEntity();
                        smartHomebutonlistEntity.setButton_id(sceneButtons.get(i).getButton_id());
                        smartHomebutonlistEntity.setName(sceneButtons.get(i).getName());
                        buttonlist.add(smartHomebutonlistEntity);
                    }
                }
                //在获取当前场景所有数据后，让这些生效的按钮状态改变
                for (int j = 0; j < homeEntity.getScene().get(indexY).getButtonlist().size(); j++) {
                    for (int m = 0; m < homeEntity.getGroup().size(); m++) {
                        for (int n = 0; n < homeEntity.getGroup().get(m).getButtonlist().size() - 1; n++) {
                            if (homeEntity.getGroup().get(m).getButtonlist().get(n).getButton_id().equals(homeEntity.getScene().get(indexY).getButtonlist().get(j).getButton_id())) {
                                homeEntity.getGroup().get(m).getButtonlist().get(n).setSelector(true);
                            }
                        }

                    }
                }
            }
        }
        // When no existing scene was chosen, the adapter gets the literal id "0", and the sceneId
        // field stays null for setupHeader.
        if (sceneSelected) {
            sceneId = homeEntity.getScene().get(indexY).getId();

            sceneAdapter = new SceneGroupAdapter(activity65, groups, scenes, buttonlist, recyclerView, sceneSelected, sceneId);
        } else {
            sceneAdapter = new SceneGroupAdapter(activity65, groups, scenes, buttonlist, recyclerView, sceneSelected, "0");
        }
        if (sceneAdapter != null) {
            // The header is inflated without a parent, so layout params on its root element are
            // not applied.
            View headerView = LayoutInflater.from(activity65).inflate(R.layout.activity_ohh_scene_mode_setting_header, null);
            // setupHeader calls sceneAdapter.setAdapter, so sceneAdapter has to be created before
            // this call.
            setupHeader(buttonlist, headerView);

            sceneAdapter.addHeaderView(headerView);

        }
        recyclerView.setAdapter(sceneAdapter);
    }

    /**
     * Fills the header with the scene name field and a draggable grid of headerButtons, and gives
     * the group adapter a reference to that grid's adapter.
     */
    private void setupHeader(final ArrayList<OhhSmartHomebutonlistEntity> headerButtons, View headerView) {
        RecyclerView mRecyclerView = (RecyclerView) headerView.findViewById(R.id.header_recyleView);
        //场景名称输入框
        nameEdit = (EditText) headerView.findViewById(R.id.tv_modle_edittext);
        //对场景名称的输入框进行初始化操作 如果是点进的现有场景，场景以及命好名称，点击进去则有默认显示
        if (Integer.valueOf(sceneIndex) == smartHomeEntity.getScene().size()) {
        } else {
            nameEdit.setText(smartHomeEntity.getScene().get(Integer.parseInt(sceneIndex)).getName());
        }
        mRecyclerView.setLayoutManager(new OhhGridview(activity65, 4, OrientationHelper.VERTICAL, false));
        buttonAdapter = new SceneButtonAdapter(R.layout.item_ohh_main, activity65, headerButtons, smartHomeEntity, sceneId);
        mRecyclerView.setAdapter(buttonAdapter);
        // The swipe callback moves items through buttonAdapter and reports a cleared view to this
        // activity, whose onChanged does nothing.
        ItemTouchHelper.Callback callback = new SwipeCallback(buttonAdapter).setClearListener(this);
        final ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.addOnItemTouchListener(new GestureTouchListener(mRecyclerView) {
            @Override
            public void onItemLongPress(RecyclerView.ViewHolder viewHolder) {
                int p = viewHolder.getLayoutPosition();
                // A position equal to headerButtons.size() lies past the last button, so a long
                // press there starts no drag.
                if (p == headerButtons.size()) {
                    return;
                } else {
                    touchHelper.startDrag(viewHolder);
                }
            }
        });
        sceneAdapter.setAdapter(buttonAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @OnClick({R.id.imageButton_titleBarLeft, R.id.textView_titleBarRight})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.textView_titleBarRight:
                // A blank or whitespace-only name only shows a toast, and nothing is saved.
                if (nameEdit.getText().toString().trim().length() == 0 && sceneAdapter != null) {
                    ToastUtils.showToast(this, R.string.add_scene_model_name);
                } else {
                    //表示改变了数据源
                    if (sceneSelected) {
                        buttonAdapter.saveScene(nameEdit.getText().toString().trim());
                    } else {
                        sceneAdapter.saveScene(nameEdit.getText().toString().trim());
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ohh_scene_mode_setting);
        ButterKnife.bind(this);

        // Must be set before loadIntentExtras, because bindScenes passes activity65 to the
        // adapters and the inflater.
        activity65 = this;
        initRightTextView();
        loadIntentExtras();

    }

    @Override
    public void onChanged() {

    }

    private void initRightTextView() {
        setTitleResource(R.string.smart_home_modle_scene_set);
        textViewTitleBarRight.setText(R.string.save);
        // This replaces the debouncing listener set during binding, so taps on the save text reach
        // onClick directly.
        textViewTitleBarRight.setOnClickListener(this);
        textViewTitleBarRight.setVisibility(View.VISIBLE);
        // setTextSize with a single float argument uses scaled pixels.
        textViewTitleBarRight.setTextSize(18);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity65, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        commands.clear();
    }

    /**
     * Both extras are read only when present, but bindScenes dereferences smartHomeEntity and
     * parses sceneIndex, so the caller must supply both "+" and "entity".
     */
    private void loadIntentExtras() {
        if (getIntent().hasExtra("+")) {
            sceneIndex = getIntent().getStringExtra("+");
        }
        if (getIntent().hasExtra("entity")) {
            smartHomeEntity = getIntent().getParcelableExtra("entity");
        }
        bindScenes(smartHomeEntity);
    }
}
