/*
 * Fragment listing the current user's units, which are read from LitePal by userId. onCreateView
 * reads the screen size, binds views and scales the padding, then attaches click handlers and
 * loads the list. onResume loads the list again, so it reflects units changed on other screens.
 * Tapping a row or the outer layout opens Main2Activity, and tapping the listen image opens
 * Main3Activity. The list and adapter are created once and reused: each load refills the same list
 * and notifies the adapter.
 */
package com.example.luckymorning.englishpractise.first;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.luckymorning.englishpractise.R;
import com.example.luckymorning.englishpractise.entity.DBUser;
import com.example.luckymorning.englishpractise.entity.UnitData;
import com.example.luckymorning.englishpractise.second.Main2Activity;
import com.example.luckymorning.englishpractise.third.Main3Activity;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class FragmentFirst extends Fragment{
    View view;
    private RelativeLayout layout;
    /**
     * These first hold the screen size in pixels, then initView overwrites them with padding
     * units.
     */
    private int width,height;
    private ImageView tvGoListen;
    private ListView lvUnitList;
    private List<UnitData> list;
    private MyAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.activity_main_viewpager_item1,container,false);

        // The size must be read before initView, which scales these same fields.
        width=getActivity().getResources().getDisplayMetrics().widthPixels;
        height=getActivity().getResources().getDisplayMetrics().heightPixels;

        initView();
        addClickListener();
        initValue();
        return view;
    }

    private void initView() {
        layout= (RelativeLayout) view.findViewById(R.id.layout);
        tvGoListen= (ImageView) view.findViewById(R.id.tvGoListen);
        lvUnitList= (ListView) view.findViewById(R.id.lvUnitList);

        // Integer division happens before the multiply. A 1080x1920 screen gives 1080/4=270,
        // 270*0.7=189, and 1920/18=106. The padding becomes left 113, top 106, right 340, bottom
        // 106.
        width= (int) (width/4*0.7);
        height=height/18;
        view.setPadding((int)( width*0.6),height,(int)(width*1.8),height);


    }

    /**
     * Refills the shared list for the current user. Both onCreateView and onResume call it.
     */
    private void initValue(){
        if(list==null){
            list=new ArrayList<>();
        }
        // Clearing first keeps repeated loads from duplicating rows.
        list.clear();

        // The condition is built by appending the current user's id to "userId=".
        List<UnitData> unitDatas= DataSupport.where("userId="+DBUser.getCurrentDBUser().getId()).find(UnitData.class);

        for(UnitData data:unitDatas){
            list.add(data);
        }

        // The first load creates and attaches the adapter over this list; later loads only notify
        // it, because it holds the same list instance.
        if(adapter==null) {
            adapter = new MyAdapter(getActivity(), list);
            lvUnitList.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    private void addClickListener() {

        tvGoListen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivity(new Intent(getContext(),Main3Activity.class));
            }
        });

        lvUnitList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped position is ignored, and every row opens Main2Activity with no
                // extras.
                getActivity().startActivity(new Intent(getContext(),Main2Activity.class));
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivity(new Intent(getContext(),Main2Activity.class));
            }
        });

    }

    /**
     * Does the same navigation as the tvGoListen click handler.
     */
    public void goListener(View view){

        getActivity().startActivity(new Intent(getContext(),Main3Activity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first display this repeats the load onCreateView just did.
        initValue();
    }
}
