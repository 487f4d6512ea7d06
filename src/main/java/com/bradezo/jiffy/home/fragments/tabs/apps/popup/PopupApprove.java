/*
 * Shows a full-screen approval dialog and reports the user's choice through OnClipPopup. Tapping
 * the take-me button reports true and then dismisses the dialog. Every dismiss reports false, so
 * that tap delivers true followed by false. The close icon and any other dismiss deliver only
 * false.
 */
package com.bradezo.jiffy.home.fragments.tabs.apps.popup;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bradezo.jiffy.R;
import com.bradezo.jiffy.utils.image.ImageUtils;

public class PopupApprove {
    public void showPopupNormal(AppCompatActivity activity, OnClipPopup onClipPopup) {
        if(activity == null){
            return;
        }
        View selectView = activity.getLayoutInflater().inflate(R.layout.dialog_apps_approve,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.ThemeDialog);
        View tvTakeMe = selectView.findViewById(R.id.tvTakeMe);
        View imClose = selectView.findViewById(R.id.imClose);
        View liItem = selectView.findViewById(R.id.liItem);

        // The take-me button gets a rounded background with a radius of 15, built from the grad_1
        // color pair and its translucent pair; the content area gets a plain white rounded
        // background.
        ImageUtils.setRoundedBackground(activity,ImageUtils.convertToIntArray(activity.getColor(R.color.grad_1),activity.getColor(R.color.grad_1)),ImageUtils.convertToIntArray(activity.getColor(R.color.grad_1_trans),activity.getColor(R.color.grad_1_trans)),15,tvTakeMe);
        ImageUtils.setRoundedBackground(activity,activity.getColor(R.color.white),15,liItem);

        // The builder has no view; the view is set on the created dialog just before show.
        AlertDialog alert = builder.create();
        Window window = alert.getWindow();
        // The dialog is shown only when it has a window; the listeners below are attached either
        // way.
        if(window !=null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
            alert.getWindow().setAttributes(wlp);
            alert.setView(selectView);
            alert.show();
        }

        // Fires for every kind of dismiss, including the dismiss calls in both click handlers
        // below.
        alert.setOnDismissListener(dialog -> {
            if (onClipPopup != null) {
                onClipPopup.onSelection(false);
            }
        });

        tvTakeMe.setOnClickListener(v -> {
            if (onClipPopup != null) {
                onClipPopup.onSelection(true);
            }
            alert.dismiss();
        });

        imClose.setOnClickListener(v -> {
            alert.dismiss();
        });
    }


    /**
     * Callback for the result of the dialog; it may be null, and every call site checks for that.
     */
    public interface OnClipPopup {
        void onSelection(boolean isSelection);
    }
}
