/*
 * Shows the apps tab as a RecyclerView whose rows are picked by the class of each data object: a
 * loader at first, then spacers, a title and a card listing tasks. On view creation it sets up the
 * adapter and the scroll listener. It draws any task reply cached in AppPrefes, then requests the
 * task list and redraws from the fresh reply. The request and the cache key both come from the
 * second and third items of the host HomeFragment's "apps" menu entry. Scrolling feeds back into
 * HomeFragment, which gets a card elevation of 0 at the top and 2 otherwise.
 */
package com.bradezo.jiffy.home.fragments.tabs.apps;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bradezo.jiffy.R;
import com.bradezo.jiffy.databinding.FragmentAppsInnerBinding;
import com.bradezo.jiffy.databinding.ItemCardListBinding;
import com.bradezo.jiffy.databinding.ItemListBinding;
import com.bradezo.jiffy.databinding.ItemSummaryHorizontalWrapBinding;
import com.bradezo.jiffy.databinding.ItemSummayHorizontalBinding;
import com.bradezo.jiffy.databinding.ItemTitleBinding;
import com.bradezo.jiffy.generic.BaseLoaderActivity;
import com.bradezo.jiffy.home.designer.DesignerActivity;
import com.bradezo.jiffy.home.fragments.HomeFragment;
import com.bradezo.jiffy.home.fragments.tabs.apps.card.StartStopCard;
import com.bradezo.jiffy.home.fragments.tabs.apps.card.model.ListItem;
import com.bradezo.jiffy.home.fragments.tabs.apps.card.model.StartStop;
import com.bradezo.jiffy.home.fragments.tabs.apps.response.TaskListResponseModel;
import com.bradezo.jiffy.home.fragments.tabs.apps.response.TaskListResponseModel.ResultsBean;
import com.bradezo.jiffy.home.fragments.tabs.apps.response.TaskListResponseModel.Taskdata;
import com.bradezo.jiffy.home.fragments.tabs.model.RequestModel;
import com.bradezo.jiffy.home.fragments.tabs.model.Summary;
import com.bradezo.jiffy.home.fragments.tabs.model.Title;
import com.bradezo.jiffy.utils.AppPrefes;
import com.bradezo.jiffy.utils.api.ApiServiceProvider;
import com.bradezo.jiffy.utils.api.listeners.RetrofitListener;
import com.bradezo.jiffy.utils.api.models.ErrorObject;
import com.bradezo.jiffy.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Needs a BaseLoaderActivity as host for the task request, and a HomeFragment in the R.id.content
 * container for the menu entry and the elevation map.
 */
public class AppsInnerFragment extends Fragment {

    /**
     * Set in onCreateView; setAdapter and setScrollListener read it, so they can only run after
     * the view is inflated.
     */
    private FragmentAppsInnerBinding binding;
    private SlimAdapter slimAdapter;
    /**
     * Running sum of vertical scroll deltas since setScrollListener reset it; zero means the list
     * is back at its start.
     */
    private int mTotalScrolled = 0;
    /**
     * The HomeFragment's "apps" entry; it needs at least three items because getTask reads index 1
     * and 2 and joins them for the cache key. Null until onViewCreated finds it.
     */
    private List<String> list;
    /**
     * Created in onViewCreated before getTask runs, so the success callback always has it.
     */
    private AppPrefes appPrefes;

    public AppsInnerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root itself.
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_apps_inner, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() == null)
            return;


        // setAdapter must come first: setTaskAdapter calls slimAdapter.updateData, and the adapter
        // starts by showing the loader row.
        setAdapter();
        setScrollListener();
        appPrefes = new AppPrefes(getActivity());

        HomeFragment homeFragment = (HomeFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.content);

        // With no HomeFragment or no "apps" entry, only the loader row stays and no request is
        // made.
        if (homeFragment != null && (list = homeFragment.menuTitle.get("apps")) != null) {
            // Example: items "x", "a", "b" give id "ab" and cache key "taskResponseab", the same
            // key getTask writes.
            String id = list.get(1) + list.get(2);
            // Draws the cached reply first so earlier data appears before the network answers; an
            // empty cache string changes nothing.
            setTaskAdapter(appPrefes.getData("taskResponse" + id));
            getTask();
        }
    }

    private void getTask() {

        // Returns with no request when the fragment is detached.
        BaseLoaderActivity baseLoaderActivity = (BaseLoaderActivity) getActivity();

        if (baseLoaderActivity == null)
            return;

        ApiServiceProvider apiServiceProvider = ApiServiceProvider.getInstance(baseLoaderActivity);
        // Passes "modified_on" and "DSC" as the request's sort arguments, which sets the order of
        // the rows the card later shows.
        RequestModel requestModel = new RequestModel("modified_on", "DSC");
        Call<ResponseBody> call = apiServiceProvider.apiServices.getTasks(list.get(1), list.get(2), requestModel);

        // Must match the key built in onViewCreated so the cache read there finds this reply.
        String id = list.get(1) + list.get(2);

        ApiServiceProvider.ApiParams apiParams = new ApiServiceProvider.ApiParams();
        apiParams.call = call;
        apiParams.retrofitListener = new RetrofitListener() {
            @Override
            public void onResponseSuccess(String response) {

                // The raw reply is stored before parsing, so the next onViewCreated can draw it at
                // once.
                appPrefes.saveData("taskResponse" + id, response);

                // set adapter
                setTaskAdapter(appPrefes.getData("taskResponse" + id));

                // get data
                Gson gson = new Gson();
                // Parsed again here only to choose between a toast and a redraw.
                TaskListResponseModel taskListResponseModel = gson.fromJson(response, TaskListResponseModel.class);

                Taskdata taskdata = taskListResponseModel.getData();

                // The activity's getString: the user may have left this screen before the answer.
                if (taskdata == null || taskdata.getResults() == null)
                    baseLoaderActivity.showToast(baseLoaderActivity.getString(R.string.no_tasks_found));
                else {
                    // Results present but empty still produce a card with no rows, because
                    // setTaskAdapter above adds the card whenever results are non-null.
                    if (taskdata.getResults().size() == 0)
                        baseLoaderActivity.showToast(baseLoaderActivity.getString(R.string.no_tasks_found));
                    else {
                        // Redraws from the same reply already drawn from cache; updateData
                        // replaces the whole list, so nothing is duplicated.
                        setTaskAdapter(response);
                    }
                }

            }

            @Override
            public void onResponseError(ErrorObject response) {
                // Errors are only logged; whatever was drawn before (cached rows or the loader)
                // stays on screen.
                Log.e("error", response.getMessage());
            }
        };
        apiServiceProvider.callApi(apiParams);
    }

    private void setTaskAdapter(String response) {

        // An empty reply returns early, leaving the loader or the earlier rows in place.
        if (response.isEmpty())
            return;

        // Row order is two spaces, the title, two spaces, the task card, then two spaces. Each
        // object's class selects the layout registered in setAdapter: Space for spacer rows, Title
        // for the heading, and Taskdata for the card, which a reply without task data or results
        // leaves out.
        List<Object> objects = new ArrayList<>();
        objects.add(new Space());
        objects.add(new Space());
        objects.add(new Title("Task List"));
        objects.add(new Space());
        objects.add(new Space());
        Gson gson = new Gson();
        // A reply without a data object gives a null taskdata, and then only the spacers and title
        // are shown.
        Taskdata taskdata = gson.fromJson(response, TaskListResponseModel.class).getData();
        if (taskdata != null && taskdata.getResults() != null) objects.add(taskdata);
        objects.add(new Space());
        objects.add(new Space());
        // Replaces the whole data set, which also removes the loader row.
        slimAdapter.updateData(objects);
    }

    private void setScrollListener() {
        // A new view starts at the top.
        mTotalScrolled = 0;
        // Added once per view, because onViewCreated calls this once after inflating.
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (getActivity() == null)
                    return;

                HomeFragment homeFragment = (HomeFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.content);
                // Example: scrolling down 30 and then up 30 brings the total back to 0, so the
                // elevation returns to 0.
                mTotalScrolled += dy;

                if (homeFragment != null) {
                    // The value is stored in the host's map under "apps" and then applied by the
                    // host through setCardElevation.
                    homeFragment.menuCardElevation.put("apps", mTotalScrolled == 0 ? 0f : 2f);
                    homeFragment.setCardElevation();
                }
            }
        });
    }

    private void setAdapter() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each register pairs a layout with the data class its injector takes; SlimAdapter picks
        // the layout by the runtime class of each item, so Integer, Boolean, StartStop, Space,
        // Title and Taskdata must stay distinct types.
        slimAdapter = SlimAdapter.create()
                .register(R.layout.item_summary_horizontal_wrap, new SlimInjector<Integer>() {
                    @Override
                    public void onInject(Integer data, IViewInjector injector) {

                        ItemSummaryHorizontalWrapBinding dataBinding =
                                DataBindingUtil.bind(injector.findViewById(R.id.liItem));

                        if (getActivity() == null || dataBinding == null)
                            return;

                        // Clearing both containers first keeps a recycled row from stacking a
                        // second set of summaries.
                        dataBinding.liItemFirst.removeAllViews();
                        dataBinding.liItemSecond.removeAllViews();

                        // Values are fixed here; the Integer item supplies none of them.
                        addSummaryItem(new Summary("25", "Total Invoices", R.mipmap.icon_invoice_02, R.mipmap.summary_bg_01),
                                dataBinding.liItemFirst);

                        addSummaryItem(new Summary("8", "Pending Invoices", R.mipmap.icon_clock, R.mipmap.summary_bg_02),
                                dataBinding.liItemSecond);
                    }
                })
                .register(R.layout.loader, new SlimInjector<Boolean>() {
                    // The loader row needs no binding; the layout alone is shown.
                    @Override
                    public void onInject(Boolean data, IViewInjector injector) {

                    }
                })
                .register(R.layout.start_stop_card, new SlimInjector<StartStop>() {
                    @Override
                    public void onInject(StartStop data, IViewInjector injector) {
                        // StartStopCard fills the injected view from the model, using the activity
                        // for context.
                        new StartStopCard().generateCard(getActivity(), data, injector);
                    }
                })
                .register(R.layout.space_height, new SlimInjector<Space>() {
                    // Nothing to bind; the spacer layout supplies the height.
                    @Override
                    public void onInject(Space data, IViewInjector injector) {

                    }
                })
                .register(R.layout.item_title, new SlimInjector<Title>() {
                    @Override
                    public void onInject(Title data, IViewInjector injector) {

                        ItemTitleBinding dataBinding =
                                DataBindingUtil.bind(injector.findViewById(R.id.liItem));

                        if (getActivity() == null || dataBinding == null)
                            return;

                        // The heading text comes from the Title object, "Task List" in
                        // setTaskAdapter.
                        dataBinding.tvTitle.setText(data.getTitle());
                    }
                })
                .register(R.layout.item_card_list, new SlimInjector<Taskdata>() {
                    @Override
                    public void onInject(Taskdata data, IViewInjector injector) {
                        ItemCardListBinding dataBinding =
                                DataBindingUtil.bind(injector.findViewById(R.id.card));

                        if (getActivity() == null || dataBinding == null)
                            return;

                        // Clears rows left by a recycled view before adding the current results.
                        dataBinding.liItems.removeAllViews();

                        // One row per result, in reply order, which follows the sort sent in
                        // getTask.
                        for (int i = 0; i < data.getResults().size(); i++) {
                            ResultsBean resultsBean = data.getResults().get(i);
                            addListItem(resultsBean, dataBinding.liItems);

                        }
                    }
                })
                .attachTo(binding.recyclerView);

        // Builds a start/stop model with three detail rows: start date, total run time and
        // machine.
        StartStop startStop = new StartStop();
        startStop.setTitle("Start / Stop App");
        startStop.setExpand(true);
        startStop.setStatus(-1);
        ArrayList<StartStop.StartStopDetails> startStopDetails = new ArrayList<>();
        startStop.setListDetails(startStopDetails);

        StartStop.StartStopDetails startStopDetails1 = new StartStop.StartStopDetails();
        startStopDetails1.setIcon(R.mipmap.icon_calendar);
        startStopDetails1.setKey("Start Date: ");
        startStopDetails1.setValue("October 25, 2019 10:23 AM");
        startStopDetails.add(startStopDetails1);
        startStop.setListDetails(startStopDetails);

        StartStop.StartStopDetails startStopDetails2 = new StartStop.StartStopDetails();
        startStopDetails2.setIcon(R.mipmap.icon_clock_sm);
        startStopDetails2.setKey("Total Run Time: ");
        startStopDetails2.setValue("15 days, 2 hrs, 12 mins, 19 secs  ");
        startStopDetails.add(startStopDetails2);
        startStop.setListDetails(startStopDetails);

        StartStop.StartStopDetails startStopDetails3 = new StartStop.StartStopDetails();
        startStopDetails3.setIcon(R.mipmap.icon_machine);
        startStopDetails3.setKey("Machine: ");
        startStopDetails3.setValue("machine-01.example");
        startStopDetails.add(startStopDetails3);
        startStop.setListDetails(startStopDetails);

        // Builds a list model with eight item titles.
        ListItem listItem = new ListItem();
        listItem.listDetails = new ArrayList<>();

        ListItem.Items item1 = new ListItem.Items();
        item1.title = "Demo invoice";
        listItem.listDetails.add(item1);

        ListItem.Items item2 = new ListItem.Items();
        item2.title = "Invoice document 01";
        listItem.listDetails.add(item2);

        ListItem.Items item3 = new ListItem.Items();
        item3.title = "Demo invoice";
        listItem.listDetails.add(item3);

        ListItem.Items item4 = new ListItem.Items();
        item4.title = "Invoice test";
        listItem.listDetails.add(item4);

        ListItem.Items item5 = new ListItem.Items();
        item5.title = "Enterprise invoice";
        listItem.listDetails.add(item5);

        ListItem.Items item6 = new ListItem.Items();
        item6.title = "Demo invoice";
        listItem.listDetails.add(item6);

        ListItem.Items item7 = new ListItem.Items();
        item7.title = "Invoice test";
        listItem.listDetails.add(item7);

        ListItem.Items item8 = new ListItem.Items();
        item8.title = "Enterprise invoice";
        listItem.listDetails.add(item8);


        // A single true selects the loader layout, so the list shows the loader until
        // setTaskAdapter replaces the data.
        List<Object> objects1 = new ArrayList<>();
        objects1.add(true);
        slimAdapter.updateData(objects1);
    }

    /**
     * Marker type for spacer rows; only its class matters, which selects the space_height layout.
     */
    public static class Space {

    }

    private void addSummaryItem(Summary detail, LinearLayout liItems) {
        // With a null parent, the layout_* attributes on the inflated root are ignored, and
        // addView applies the LinearLayout's default params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_summay_horizontal, null);

        ItemSummayHorizontalBinding itemSummayHorizontalBinding = DataBindingUtil.bind(view
                .findViewById(R.id.relItem));

        // Without a binding the summary is skipped and nothing is added.
        if (itemSummayHorizontalBinding == null)
            return;

        itemSummayHorizontalBinding.imBg.setImageResource(detail.getBackground());
        itemSummayHorizontalBinding.imIcon.setImageResource(detail.getIcon());
        itemSummayHorizontalBinding.tvTitle.setText(detail.getTitle());
        itemSummayHorizontalBinding.tvDescription.setText(detail.getDescription());

        liItems.addView(view);
    }

    private void addListItem(ResultsBean detail, LinearLayout liItems) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_list, null);

        ItemListBinding itemListBinding = DataBindingUtil.bind(view
                .findViewById(R.id.liItem));

        if (itemListBinding == null)
            return;

        itemListBinding.tvTitle.setText(detail.getName());
        // Example: id 42 gives "TK 00042"; the prefix is fixed, so id 1234 gives "TK 0001234".
        itemListBinding.tvCount.setText(String.format("TK 000%s", detail.getId()));

        // Gives the row a background built by ImageUtils from a white color pair, a black_trans
        // color pair and 0f.
        ImageUtils.setRoundedBackground(getContext(),
                ImageUtils.convertToIntArray(getColor(R.color.white),
                        getColor(R.color.white)),
                ImageUtils.convertToIntArray(getColor(R.color.black_trans),
                        getColor(R.color.black_trans)),
                0f, itemListBinding.liItem
        );

        // A tap opens DesignerActivity for this task's id; the check skips the tap if the fragment
        // has left its activity.
        itemListBinding.liItem.setOnClickListener(view1 -> {
            if (getActivity() == null)
                return;
            DesignerActivity.start(getActivity(), detail.getId());
        });
        liItems.addView(view);
    }

    /**
     * Returns 0, a fully transparent color, when detached, so a late bind does not throw.
     */
    private int getColor(int resid) {
        if (getActivity() == null)
            return 0;
        return getActivity().getColor(resid);
    }

}
