/*
 * Fills one bound card from a StartStop model: a title, one row per detail entry, an
 * expand/collapse toggle on the top area and three buttons that send a bot action request. The
 * button images come from changeStatus, which reads the model's own status (0, 1 or 2). Whether
 * each button is enabled, and its alpha, comes from initBotStatus, which reads the bot status.
 * When a request succeeds, the server's status string is mapped to an int, initBotStatus is
 * applied again, and changeStatus runs with isClicked true to mark the pressed button. Two static
 * fields hold the card that was last expanded, shared by every instance, so opening a different
 * card collapses it.
 */
package com.bradezo.jiffy.home.fragments.tabs.apps.card;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.bradezo.jiffy.R;
import com.bradezo.jiffy.databinding.ItemStartStopBinding;
import com.bradezo.jiffy.databinding.StartStopCardBinding;
import com.bradezo.jiffy.generic.BaseLoaderActivity;
import com.bradezo.jiffy.home.fragments.tabs.StartStopFragment;
import com.bradezo.jiffy.home.fragments.tabs.apps.card.model.StartStop;
import com.bradezo.jiffy.home.fragments.tabs.bot.response.BotActionResponseModel;
import com.bradezo.jiffy.utils.api.ApiServiceProvider;
import com.bradezo.jiffy.utils.api.BotActionRequest;
import com.bradezo.jiffy.utils.api.listeners.RetrofitListener;
import com.bradezo.jiffy.utils.api.models.ErrorObject;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class StartStopCard {
    /**
     * Static, so it is shared by every card: the item list of the card whose top area was tapped
     * last, kept so it can be hidden when another card is tapped.
     */
    private static LinearLayout selectedItem;
    /**
     * The model paired with selectedItem; its expand flag is cleared together with the view, so
     * the collapsed state survives when the card is bound again.
     */
    private static StartStop selectedData;

    /**
     * Returns early when the activity is gone or the injector's card view cannot be bound; nothing
     * is filled in that case.
     */
    public void generateCard(FragmentActivity activity, StartStop data, IViewInjector injector) {
        StartStopCardBinding mBinding = DataBindingUtil.bind(injector.findViewById(R.id.card));
        if (activity == null || mBinding == null) {
            return;
        }
        mBinding.tvStartStopTitle.setText(data.getTitle());
        // Visibility follows the model's expand flag, so a recycled view shows the state stored in
        // this data and not the state of the card it showed before.
        mBinding.liItems.setVisibility(data.isExpand() ? View.VISIBLE : View.GONE);
        // Views are reused across binds, so rows and spacers from the previous bind are removed
        // here; without this they would pile up on every rebind.
        mBinding.liItems.removeAllViews();
        // Only cards flagged for expand click get the toggle; other cards keep whatever visibility
        // isExpand gave them above.
        if(data.isNeedExpandClick()){
            mBinding.liTop.setOnClickListener(v -> {
                // Collapses the previously selected card, both its view and its model, unless it
                // is this same list; tapping the same card again only flips its own flag below.
                if(selectedItem !=null && selectedItem != mBinding.liItems){
                    selectedData.setExpand(false);
                    selectedItem.setVisibility(View.GONE);
                }
                selectedItem = mBinding.liItems;
                selectedData = data;
                data.setExpand(!data.isExpand());
                mBinding.liItems.setVisibility(data.isExpand() ? View.VISIBLE : View.GONE);
            });
        }
        for (int i = 0; i < data.getListDetails().size(); i++) {
            addStartStopItem(data.getListDetails().get(i),mBinding.liItems, activity);
        }
        // isClicked is false here, so only the images are set; enabled state and alpha are left to
        // initBotStatus on the next line.
        changeStatus(activity,mBinding, data.getStatus(), false);
        initBotStatus(mBinding, data.getBotStatus());
        mBinding.imStart.setOnClickListener(v -> {
            // The status is written to the model before the request is sent: 0 for start, 1 for
            // pause, 2 for stop. Pause and stop both send FORCESTOP and differ only in which
            // button shows its off image afterwards.
            data.setStatus(0);
            setBotAction(activity,mBinding,data,"START");
        });
        mBinding.imPause.setOnClickListener(v -> {
            data.setStatus(1);
            setBotAction(activity,mBinding,data,"FORCESTOP");
        });
        mBinding.imStop.setOnClickListener(v -> {
            data.setStatus(2);
            setBotAction(activity,mBinding,data,"FORCESTOP");
        });
        // Three spacer views go after the detail rows on each bind; they are cleared with the rows
        // by removeAllViews.
        addSpace(mBinding.liItems,activity);
        addSpace(mBinding.liItems,activity);
        addSpace(mBinding.liItems,activity);

    }

    /**
     * -1 disables all three buttons at alpha 0.5; 1 enables only pause and stop; any other value
     * enables only start. Example: status 1 gives start disabled at 0.5 and pause and stop enabled
     * at 1.
     */
    private void initBotStatus(StartStopCardBinding mBinding, int status) {
        if(status == -1){
            mBinding.imStart.setEnabled(false);
            mBinding.imPause.setEnabled(false);
            mBinding.imStop.setEnabled(false);
            mBinding.imStart.setAlpha(0.5f);
            mBinding.imPause.setAlpha(0.5f);
            mBinding.imStop.setAlpha(0.5f);
        }else if(status == 1){
            mBinding.imStart.setEnabled(false);
            mBinding.imPause.setEnabled(true);
            mBinding.imStop.setEnabled(true);
            mBinding.imStart.setAlpha(0.5f);
            mBinding.imPause.setAlpha(1f);
            mBinding.imStop.setAlpha(1f);
        }else{
            mBinding.imStart.setEnabled(true);
            mBinding.imStart.setAlpha(1f);
            mBinding.imPause.setEnabled(false);
            mBinding.imStop.setEnabled(false);
            mBinding.imPause.setAlpha(0.5f);
            mBinding.imStop.setAlpha(0.5f);
        }
    }

    /**
     * Inflated with a null root, so the layout's own layout_ parameters are not applied when the
     * view is added.
     */
    private void addSpace(LinearLayout linearLayout, FragmentActivity activity) {
        linearLayout.addView(LayoutInflater.from(activity).inflate(R.layout.space_height, null));
    }

    /**
     * Each detail becomes one row with an icon resource, a key and a value; if the row cannot be
     * bound it is skipped and not added.
     */
    private void addStartStopItem(StartStop.StartStopDetails details,LinearLayout linearLayout, FragmentActivity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_start_stop, null);
        ItemStartStopBinding standardBinding = DataBindingUtil.bind(view.findViewById(R.id.liItem));
        if (standardBinding == null) {
            return;
        }
        standardBinding.imIcon.setImageResource(details.getIcon());
        standardBinding.tvKey.setText(details.getKey());
        standardBinding.tvValue.setText(details.getValue());
        linearLayout.addView(view);
    }

    /**
     * All three images are reset to their normal form first, so only the button matching status
     * shows its off image; a status outside 0 to 2 leaves all three normal. With isClicked, the
     * matching button is disabled and the other two enabled, all at alpha 1, which overrides
     * initBotStatus. Example: status 2 clicked gives the stop off image, stop disabled, and start
     * and pause enabled.
     */
    private void changeStatus(FragmentActivity activity, StartStopCardBinding mBinding, int status, boolean isClicked) {
        mBinding.imStart.setImageResource(R.mipmap.icon_start);
        mBinding.imPause.setImageResource(R.mipmap.icon_pause);
        mBinding.imStop.setImageResource(R.mipmap.icon_stop);
        if (status == 0) {
            mBinding.imStart.setImageResource(R.mipmap.icon_start_off);
            if(isClicked){
                mBinding.imStart.setEnabled(false);
                mBinding.imStart.setAlpha(1f);
                mBinding.imPause.setEnabled(true);
                mBinding.imStop.setEnabled(true);
                mBinding.imPause.setAlpha(1f);
                mBinding.imStop.setAlpha(1f);
            }
        } else if (status == 1) {
            mBinding.imPause.setImageResource(R.mipmap.icon_pause_off);
            if(isClicked) {
                mBinding.imStart.setEnabled(true);
                mBinding.imStart.setAlpha(1f);
                mBinding.imPause.setEnabled(false);
                mBinding.imStop.setEnabled(true);
                mBinding.imPause.setAlpha(1f);
                mBinding.imStop.setAlpha(1f);
            }
        } else if (status == 2) {
            mBinding.imStop.setImageResource(R.mipmap.icon_stop_off);
            if(isClicked) {
                mBinding.imStart.setEnabled(true);
                mBinding.imStart.setAlpha(1f);
                mBinding.imPause.setEnabled(true);
                mBinding.imStop.setEnabled(false);
                mBinding.imPause.setAlpha(1f);
                mBinding.imStop.setAlpha(1f);
            }
        }
    }

    /**
     * The activity is cast to BaseLoaderActivity for its toast and as the API provider's context;
     * the request carries the model's id and the exec type passed in.
     */
    private void setBotAction(FragmentActivity activity, StartStopCardBinding mBinding, StartStop data, String execType){
        BaseLoaderActivity mActivity = (BaseLoaderActivity) activity;
        if (mActivity == null) {
            return;
        }
        ApiServiceProvider mApiServiceProvider = ApiServiceProvider.getInstance(mActivity);
        BotActionRequest mRequest = new BotActionRequest();
        mRequest.setId(data.getId());
        mRequest.setExec_type(execType);
        Call<ResponseBody> mCall = mApiServiceProvider.apiServices.setBotAction(mRequest);
        ApiServiceProvider.ApiParams mParams = new ApiServiceProvider.ApiParams();
        mParams.call = mCall;
        mParams.retrofitListener = new RetrofitListener() {
            @Override
            public void onResponseSuccess(String result) {
                // The body is parsed with Gson, and the status string is turned into the int that
                // initBotStatus reads by a newly created StartStopFragment. changeStatus then
                // applies the status that the click wrote to the model.
                BotActionResponseModel mResponse = new Gson().fromJson(result,BotActionResponseModel.class);
                String msg = mResponse.getData().getMsg();
                String status = mResponse.getData().getStatus();
                int s = new StartStopFragment().getStatus(status);
                initBotStatus(mBinding, s);
                mActivity.showToast(msg);
                changeStatus(activity, mBinding, data.getStatus(),true);
            }

            @Override
            public void onResponseError(ErrorObject errorObject) {
                // The error is logged and shown; the status already set on the model stays and
                // the buttons do not change.
                Log.e("error", String.valueOf(errorObject));
                mActivity.showToast(errorObject.getMessage());
            }
        };

        mApiServiceProvider.callApi(mParams);
    }


}
