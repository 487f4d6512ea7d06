/*
 * Runs the sign-in screen, with user name, password and server URL fields. The activity watches
 * their text and enables the confirm button only while all three are non-empty. onLogin clears
 * stored preferences, saves the typed URL and sends the credentials through ApiServiceProvider
 * while a progress dialog shows. A JSON reply whose status is true stores its token under "token"
 * and replaces this screen with HomeActivity. Other replies and errors show a toast and leave the
 * form in place. Focus and editor listeners scroll the form to its top or bottom.
 */
package com.bradezo.jiffy.auth;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bradezo.jiffy.R;
import com.bradezo.jiffy.auth.model.LoginRequestModel;
import com.bradezo.jiffy.auth.response.LoginResponseModel;
import com.bradezo.jiffy.databinding.ActivityLoginBinding;
import com.bradezo.jiffy.generic.BaseLoaderActivity;
import com.bradezo.jiffy.home.HomeActivity;
import com.bradezo.jiffy.utils.AppPrefes;
import com.bradezo.jiffy.utils.BaseUrlPref;
import com.bradezo.jiffy.utils.api.ApiServiceProvider;
import com.bradezo.jiffy.utils.api.listeners.RetrofitListener;
import com.bradezo.jiffy.utils.api.models.ErrorObject;
import com.bradezo.jiffy.utils.image.ImageUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class LoginActivity extends BaseLoaderActivity implements TextWatcher {

    private ActivityLoginBinding binding;
    /**
     * Cleared after the first focus change on the user-name field, so that first change never
     * scrolls.
     */
    private boolean firstTime = true;
    String BASE_URL;
    private AppPrefes appPrefes;
    BaseUrlPref baseUrlPref;

    /**
     * Opens this screen with a scene-transition animation from the calling activity, as
     * MainActivity does after its splash.
     */
    public static void start(final AppCompatActivity activity) {
        final Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any access to binding below, since the cast reads what this call sets
        // up.
        setContentView(R.layout.activity_login);

        appPrefes = new AppPrefes(this);
        baseUrlPref = new BaseUrlPref(this.getApplicationContext());

        // Binding is created by the base activity's setContentView
        binding = (ActivityLoginBinding) viewDataBinding;

        // UI Initializations
        ImageUtils.setRoundedBackground2Side(this, Color.WHITE, 25,
                binding.liTop, ImageUtils.Types.LEFT_TOP_RIGHT_TOP);

        ImageUtils.setRoundedBorder(this, this.getColor(R.color.gray_102), 2, 7, binding.viewAtC);

        ImageUtils.setRoundedBackgroundWithBorder(this, this.getColor(R.color.gray_245),
                this.getColor(R.color.gray_204), 1, 10, binding.liUserName);
        ImageUtils.setRoundedBackgroundWithBorder(this, this.getColor(R.color.gray_245),
                this.getColor(R.color.gray_204), 1, 10, binding.liPassword);

        ImageUtils.setRoundedBackgroundWithBorder(this, this.getColor(R.color.gray_245),
                this.getColor(R.color.gray_116), 1, 14, binding.viewRadio);

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        binding.liItem.startAnimation(anim);

        // The button starts disabled, and only onTextChanged turns it back on.
        enableDisableConfirmButton(false);

        ImageUtils.setRoundedBackgroundWithBorder(this,
                ImageUtils.convertToIntArray(this.getColor(R.color.white), this.getColor(R.color.white)),
                ImageUtils.convertToIntArray(this.getColor(R.color.black_trans), this.getColor(R.color.black_trans)),
                10, this.getColor(R.color.gray_102), 1, binding.tvRegister);

        // Listeners
        binding.edUserName.addTextChangedListener(this);
        binding.edPassword.addTextChangedListener(this);
        binding.edUrl.addTextChangedListener(this);

        // Pressing the keyboard action on the password scrolls to the top. Returning false leaves
        // the action unconsumed, so its default handling still runs.
        binding.edPassword.setOnEditorActionListener((v, actionId, event) -> {

            binding.scroll.scrollTo(0, 0);
            return false;
        });

        binding.edUserName.setOnFocusChangeListener((view, b) -> {
            if (!firstTime && b) {

                binding.scroll.scrollTo(0, binding.scroll.getBottom());
            }
            firstTime = false;
        });

        // The focus flag is ignored, so the form scrolls to the bottom both when the password
        // gains focus and when it loses it.
        binding.edPassword.setOnFocusChangeListener((view, b) ->
                binding.scroll.scrollTo(0, binding.scroll.getBottom()));

        String baseUrl = baseUrlPref.getBaseUrl();
        if (!baseUrl.equals("")) {
            binding.edUrl.setText(baseUrl);
        } else {
            binding.edUrl.setText("https://");
        }
    }

    /**
     * Both branches draw the same gradient background. Only the enabled flag and the text colour
     * (white or translucent white) change.
     */
    private void enableDisableConfirmButton(boolean isEnable) {
        binding.tvLogin.setEnabled(isEnable);

        ImageUtils.setRoundedBackground(this,
                ImageUtils.convertToIntArray(this.getColor(R.color.grad_1), this.getColor(R.color.grad_1)),
                ImageUtils.convertToIntArray(this.getColor(R.color.grad_1_trans), this.getColor(R.color.grad_1_trans)),
                10, binding.tvLogin);

        if (isEnable)
            binding.tvLogin.setTextColor(this.getColor(R.color.white));

        else
            binding.tvLogin.setTextColor(this.getColor(R.color.white_transparent_overlay));
    }


    public void onLogin(View view) {
        // Runs before the request whatever its outcome, so stored data is cleared even when this
        // login fails.
        appPrefes.clearData();

        BASE_URL = binding.edUrl.getText().toString();
        // The typed URL is saved before the request, so it stays saved even if the login is
        // rejected.
        baseUrlPref.setBaseUrl(BASE_URL);
        try {
            ApiServiceProvider apiServiceProvider = ApiServiceProvider.getInstance(this);
            LoginRequestModel loginRequestModel = new LoginRequestModel();

            // Fields are sent exactly as typed, with no trimming.
            loginRequestModel.setUsername(binding.edUserName.getText().toString());
            loginRequestModel.setPassword(binding.edPassword.getText().toString());

            Call<ResponseBody> call = apiServiceProvider.apiServices.callLogin(loginRequestModel);
            ApiServiceProvider.ApiParams apiParams = new ApiServiceProvider.ApiParams();
            apiParams.call = call;

            // Every later path hides this dialog again: the success and error callbacks, and the
            // catch block.
            showDialog(false);

            apiParams.retrofitListener = new RetrofitListener() {
                @Override
                public void onResponseSuccess(String response) {
                    // Hide Dialog
                    hideDialog();
                    LoginResponseModel loginResponseModel = null;
                    try {
                        // Gson returns null for an empty body and throws for malformed JSON, and
                        // both leave the model null.
                        loginResponseModel = new Gson().fromJson(response, LoginResponseModel.class);
                    } catch (JsonSyntaxException e) {
                        Log.e("error", e.toString());
                    }

                    // An empty or non-JSON body, such as an ordinary web page, is no login answer:
                    // the URL is not the server's. The token is stored only when the status is true.
                    if (loginResponseModel == null) {
                        showToast("Invalid Url, please check the login details provided");
                    } else if (loginResponseModel.isStatus()) {
                        showToast("Login Success");
                        appPrefes.saveData("token", loginResponseModel.getToken());

                        HomeActivity.start(LoginActivity.this);
                        // Finishing removes the login screen, so going back from HomeActivity does
                        // not return to it.
                        finish();
                    } else {
                        showToast("Invalid Login Credentials, please check the login details provided");
                    }
                }

                @Override
                public void onResponseError(ErrorObject e) {
                    // The same message shows for every error, whatever the ErrorObject holds.
                    showToast("Username or password incorrect!");
                    hideDialog();
                }
            };
            apiServiceProvider.callApi(apiParams);
        } catch (Exception e) {
            Log.e("error", e.toString());

            hideDialog();
            showToast("Invalid Url, please check the login details provided");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Each change in any of the three fields re-checks all of them and redraws the button.
        enableDisableConfirmButton(isValid());
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    private boolean isValid() {
        return checkEditLength(binding.edUserName, binding.edPassword, binding.edUrl);
    }

    /**
     * Returns true only when every given field has at least one character. Whitespace counts, so a
     * field holding only spaces passes, and no arguments at all gives true.
     */
    private boolean checkEditLength(EditText... editText) {
        for (EditText s : editText) {
            if (s.getText().length() == 0) {
                return false;
            }
        }
        return true;
    }

    public void onRegister(View view) {

    }
}
