/*
 * Shows one page of home services as a two-column grid and opens the matching service screen on
 * tap. newInstance stores the list directly on the instance, onAttach keeps the host activity for
 * the adapter, and onCreateView builds the grid from that list. The tap handler maps service ids
 * "0" to "4" to five activities and ignores any other id.
 */
package com.zalvifen.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalvifen.R;
import com.zalvifen.adapter.ServiceDataAdapter;
import com.zalvifen.app.home.AppliancesCleanActivity;
import com.zalvifen.app.home.AppliancesMaintainActivity;
import com.zalvifen.app.home.CarWashingActivity;
import com.zalvifen.app.home.DryCleanActivity;
import com.zalvifen.app.home.HourlyEmployeeActivity;
import com.zalvifen.entity.ServiceDataEntity;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;
import java.util.List;

public class ServicePageFragment1 extends Fragment implements AdapterView.OnItemClickListener {
    private Activity activity;
    private UserPreferences userSession;
    /**
     * Set only by newInstance. initGrid replaces a null list with an empty one, so the adapter and
     * the tap handler work on a non-null list.
     */
    private List<ServiceDataEntity> services;

    public static ServicePageFragment1 newInstance(List<ServiceDataEntity> services) {
        ServicePageFragment1 f = new ServicePageFragment1();
        f.services = services;
        return f;
    }

    private void initGrid(View view) {
        userSession = UserPreferences.getInstance(getActivity());
        if (services == null) {
            services = new ArrayList<ServiceDataEntity>();
        }
        GridView optionGrid = (GridView) view.findViewById(R.id.gv_option);
        optionGrid.setNumColumns(2);
        optionGrid.setAdapter(new ServiceDataAdapter(services, activity));
        // A transparent selector hides the default highlight when an item is tapped.
        optionGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        optionGrid.setOnItemClickListener(this);



    }


    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_viewpager_main_home_option_one, null);
        initGrid(rootView);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The adapter is built on this same list, so the grid position indexes it directly.
        ServiceDataEntity type = services.get(position);
        if (type != null) {
            // A switch on a String compares with equals, so any id not listed here leaves the
            // switch without opening a screen.
            switch (type.getId()) {
                case "0" :
                    startActivity(new Intent(getActivity(),
                            HourlyEmployeeActivity.class));
                    break;
                case "1" :
                    startActivity(new Intent(getActivity(),
                            DryCleanActivity.class));
                    break;
                case "2" :
                    startActivity(new Intent(getActivity(),
                            CarWashingActivity.class));
                    break;
                case "3" :
                    startActivity(new Intent(getActivity(),
                            AppliancesCleanActivity.class));
                    break;
                case "4" :
                    startActivity(new Intent(getActivity(),
                            AppliancesMaintainActivity.class));
                    break;
            
            }
        }
    }
}
