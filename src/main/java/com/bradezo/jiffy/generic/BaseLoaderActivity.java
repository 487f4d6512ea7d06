package com.bradezo.jiffy.generic;

import android.app.Dialog;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bradezo.jiffy.R;

/**
 * An activity whose content is a data-binding layout, with a loading dialog and toasts.
 */
public class BaseLoaderActivity extends BaseActivity {

    /**
     * The binding of the layout given to setContentView.
     */
    public ViewDataBinding viewDataBinding;
    private Dialog dialog;

    /**
     * Inflates the layout with its binding and shows its root. DataBindingUtil.setContentView is
     * not used: it calls back into this method.
     */
    @Override
    public void setContentView(int layoutResID) {
        viewDataBinding = DataBindingUtil.inflate(getLayoutInflater(), layoutResID, null, false);
        super.setContentView(viewDataBinding.getRoot());
    }

    /**
     * Shows the loader over the screen; with isCancelable, Back dismisses it.
     */
    public void showDialog(boolean isCancelable) {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.ThemeDialog);
            dialog.setContentView(R.layout.loader);
        }
        dialog.setCancelable(isCancelable);
        dialog.show();
    }

    public void hideDialog() {
        if (dialog != null) dialog.dismiss();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
