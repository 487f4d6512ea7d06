/*
 * Shows the details of one bot run taken from the fragment's argument Bundle. onViewCreated reads
 * the label, status, version, machine, startedBy and lastExecuted strings, styles the header and
 * the small view, and wires the top bar to HomeActivity.remove. Each detail becomes a
 * StartStopDetails holding a key, an icon and a value. addStartStopItem then turns it into one
 * inflated row appended to liItems, so rows appear in call order.
 */
package com.bradezo.jiffy.home.fragments.tabs.bot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.bradezo.jiffy.R;
import com.bradezo.jiffy.databinding.FragmentBotProcessingBinding;
import com.bradezo.jiffy.databinding.ItemStartStopCenterBinding;
import com.bradezo.jiffy.home.HomeActivity;
import com.bradezo.jiffy.home.fragments.tabs.apps.card.model.StartStop;
import com.bradezo.jiffy.utils.image.ImageUtils;

public class BotProcessingFragment extends Fragment {

    /**
     * Assigned in onCreateView. onViewCreated and addStartStopItem rely on it being set first.
     */
    private FragmentBotProcessingBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_bot_processing, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both the host activity and the argument Bundle are required. Without either, no rows are
        // added and only the layout's defaults show.
        if (getActivity() == null || getArguments() == null) {
            return;
        }

        // The one "label" argument fills both the label and the title views.
        binding.tvLabel.setText(getArguments().getString("label"));
        binding.tvTitle.setText(getArguments().getString("label"));

        ImageUtils.setRoundedBackground2Side(getActivity(), getActivity().getColor(R.color.gray_245), 20,
                binding.liItem, ImageUtils.Types.LEFT_TOP_RIGHT_TOP);
        ImageUtils.setRoundedBackground(getActivity(), getActivity().getColor(R.color.gray_116), 5, binding.view);
        // Tapping the top bar asks the host to remove this screen. The cast requires the host to
        // be a HomeActivity.
        binding.liTop.setOnClickListener(view1 -> {
            HomeActivity homeActivity = (HomeActivity) getActivity();
            homeActivity.remove();
        });

        // Row order follows these calls: status, version, machine, started by, last executed.
        StartStop.StartStopDetails startStopDetails = new StartStop.StartStopDetails();
        startStopDetails.setKey("Status: ");
        startStopDetails.setIcon(R.mipmap.icon_start_stop);
        // A missing "status" key gives null, which the value TextView shows as empty text.
        startStopDetails.setValue(getArguments().getString("status"));
        addStartStopItem(startStopDetails);

        startStopDetails = new StartStop.StartStopDetails();
        startStopDetails.setKey("Version: ");
        startStopDetails.setIcon(R.drawable.icon_version);
        startStopDetails.setValue(getArguments().getString("version"));
        addStartStopItem(startStopDetails);

        startStopDetails = new StartStop.StartStopDetails();
        startStopDetails.setKey("Machine: ");
        startStopDetails.setIcon(R.mipmap.icon_machine);
        startStopDetails.setValue(getArguments().getString("machine"));
        addStartStopItem(startStopDetails);

        startStopDetails = new StartStop.StartStopDetails();
        startStopDetails.setIcon(R.mipmap.icon_username);
        startStopDetails.setKey("Started by: ");
        // Null and "" both fall back to "Unknown". For example, startedBy="" shows "Started by:
        // Unknown".
        if (getArguments().getString("startedBy") == null || getArguments().getString("startedBy").equals("")) {
            startStopDetails.setValue("Unknown");
        } else {
            startStopDetails.setValue(getArguments().getString("startedBy"));
        }
        addStartStopItem(startStopDetails);

        startStopDetails = new StartStop.StartStopDetails();
        startStopDetails.setIcon(R.mipmap.icon_calendar);
        startStopDetails.setKey("Last executed by: ");
        // Same fallback rule as above. A null or empty lastExecuted shows the not-available
        // message instead of a blank value.
        if (getArguments().getString("lastExecuted") == null || getArguments().getString("lastExecuted").equals("")) {
            startStopDetails.setValue("Execution info is not available");
        } else {
            startStopDetails.setValue(getArguments().getString("lastExecuted"));
        }
        addStartStopItem(startStopDetails);
    }

    /**
     * Inflates item_start_stop_center with no parent and binds its liItem view. The local binding
     * is the row's binding, while this.binding is the fragment's, which owns the liItems container
     * the row is appended to.
     */
    private void addStartStopItem(StartStop.StartStopDetails startStopDetails){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_start_stop_center, null);
        ItemStartStopCenterBinding binding = DataBindingUtil.bind(view.findViewById(R.id.liItem));
        if (binding == null) {
            return;
        }

        // The icon is a resource id. Rows above mix mipmap and drawable ids, and either works with
        // setImageResource.
        binding.imIcon.setImageResource(startStopDetails.getIcon());
        binding.tvKey.setText(startStopDetails.getKey());
        binding.tvValue.setText(startStopDetails.getValue());
        this.binding.liItems.addView(view);
    }

    private void addSpace(LinearLayout layout){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.space_height, null);
        layout.addView(view);
    }

    /**
     * Returns 0, a transparent ARGB value, when the fragment is detached instead of failing on a
     * null activity.
     */
    private int getColor(int id){
        if (getActivity() == null) {
            return 0;
        }
        return getActivity().getColor(id);
    }
}
