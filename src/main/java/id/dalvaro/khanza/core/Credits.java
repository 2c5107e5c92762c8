/*
 * Credits wires a view's clicks to credit dialogs and shows a privacy dialog. Both constructors
 * keep the activity, and the two-argument one also stores the trigger view and sets whether it is
 * visible from the loaded ad settings. showCreditDialogList and showCreditDialog attach a click
 * listener to that view. Each click reads JSON from a bundled asset or fetches it over HTTP with
 * Volley, parses it into a model and shows a dialog. Any read or parse failure ends in a short
 * toast instead of a dialog.
 */
package id.dalvaro.khanza.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import id.dalvaro.khanza.R;
import id.dalvaro.khanza.core.adapter.CreditListAdapter;
import id.dalvaro.khanza.model.ModelCredit;
import id.dalvaro.khanza.model.ModelCreditList;
import id.dalvaro.khanza.tambahan.AppLiveAtStore;

import java.io.IOException;
import java.io.InputStream;

public class Credits {

    /**
     * Set only by the two-argument constructor; showCreditDialogList and showCreditDialog call
     * setOnClickListener on it, so they need that constructor.
     */
    private View triggerView;
    Activity activity;

    public Credits(Activity activity) {
        this.activity = activity;
    }

    public Credits(Activity activity, View triggerView) {
        this.activity = activity;
        this.triggerView = triggerView;
        // Visibility is decided once, from the settings as they stand when the object is built.
        applyVisibility(triggerView);
    }

    /**
     * The hide-when-not-live rule is checked first and wins over show_credit_info, but only when
     * the store check reported not live and the build is not debug; otherwise show_credit_info
     * alone picks VISIBLE or GONE.
     */
    private void applyVisibility(View view) {
        if (Settings.getAdsModel(activity).getSettings().isHide_credit_button_when_app_not_live_playstore() && !AppLiveAtStore.lastCheckAppLiveAtStoreStatus && !AdsSettingsLoaderV2.isDebug) {
            view.setVisibility(View.GONE);
        } else {
            if (Settings.getAdsModel(activity).getSettings().isShow_credit_info()) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The dialog is shown before its views are wired, which works because dialogView was inflated
     * here and is already held.
     */
    private void showCreditListDialog(ModelCreditList modelCreditList) {
        ViewGroup viewGroup = activity.findViewById(androidx.appcompat.R.id.content);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_credit_list, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        dialogView.findViewById(R.id.btnOk).setOnClickListener(v -> alertDialog.dismiss());
        RecyclerView recycleListCredit = (RecyclerView) dialogView.findViewById(R.id.recycleListCreditUrl);
        recycleListCredit.setLayoutManager(new LinearLayoutManager(activity));
        recycleListCredit.setAdapter(new CreditListAdapter(modelCreditList.getListCreditUrl(), activity));
    }

    private void showCreditInfoDialog(ModelCredit modelCredit) {
        ViewGroup viewGroup = activity.findViewById(androidx.appcompat.R.id.content);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_credit, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        dialogView.findViewById(R.id.btnOk).setOnClickListener(v -> alertDialog.dismiss());
        ((TextView) dialogView.findViewById(R.id.txtLinkWebPage)).setText(modelCredit.getWebPage());
        dialogView.findViewById(R.id.txtLinkWebPage).setOnClickListener(v -> {
            if (Settings.getAdsModel(activity).getSettings().isCredit_link_when_click_open_browser()) {
                Uri uri = Uri.parse(modelCredit.getWebPage().startsWith("http") ? modelCredit.getWebPage() : "https://".concat(modelCredit.getWebPage()));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
        });
        ((TextView) dialogView.findViewById(R.id.txtLinkRaw)).setText(modelCredit.getRawContentUrl());
        dialogView.findViewById(R.id.txtLinkRaw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Settings.getAdsModel(activity).getSettings().isCredit_link_when_click_open_browser()) {
                    Uri uri = Uri.parse(modelCredit.getRawContentUrl().startsWith("http") ? modelCredit.getRawContentUrl() : "https://".concat(modelCredit.getRawContentUrl()));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                }
            }
        });
    }

    public void showCreditDialogList(String url) {
        triggerView.setOnClickListener(v -> {
            if (url.startsWith("file:///")) {
                ModelCreditList modelCreditList = new ModelCreditList();
                String stringJson;
                String fileName = url.replace("file:///android_asset/", "");
                try (InputStream is = activity.getAssets().open(fileName)) {
                    // The buffer is sized from available() and filled by one read, then decoded
                    // with the platform default charset.
                    int size = is.available();

                    byte[] buffer = new byte[size];

                    is.read(buffer);

                    stringJson = new String(buffer);
                } catch (IOException ex) {
                    Log.e(Settings.getTag(Credits.class.getSimpleName()), ex.getMessage());
                    ex.printStackTrace();
                    Toast.makeText(activity, "Failed to read credit info", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A null result marks JSON that could not be parsed into the model.
                modelCreditList = modelCreditList.getModelCreditListFromJson(stringJson);
                if (modelCreditList == null) {
                    Toast.makeText(activity, "Failed to read credit info", Toast.LENGTH_SHORT).show();
                    return;
                }
                showCreditListDialog(modelCreditList);
            } else if (url.startsWith("http")) {
                // Not cancelable, so it stays up until the success or error callback dismisses it.
                ProgressDialog progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Load Credit Info..");
                progressDialog.setCancelable(false);
                progressDialog.show();
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response -> {
                    progressDialog.dismiss();
                    ModelCreditList modelCreditList = new ModelCreditList();
                    modelCreditList = modelCreditList.getModelCreditListFromJson(response);
                    if (modelCreditList == null) {
                        Toast.makeText(activity, "Failed to read credit info from server", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showCreditListDialog(modelCreditList);
                }, error -> {
                    progressDialog.dismiss();
                    Toast.makeText(activity, "Failed to read credit info from server", Toast.LENGTH_SHORT).show();
                });
                // With caching off and a new queue made on each click, every click fetches the
                // response again.
                stringRequest.setShouldCache(false);
                RequestQueue requestQueue = Volley.newRequestQueue(activity);
                requestQueue.add(stringRequest);
            } else {
                Toast.makeText(activity, "Credit info not available", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Follows the same flow as showCreditDialogList, but parses a single ModelCredit and opens the
     * info dialog with the two links.
     */
    public void showCreditDialog(String url) {
        triggerView.setOnClickListener(v -> {
            if (url.startsWith("file:///")) {
                ModelCredit modelCredit = new ModelCredit();
                String stringJson;
                String fileName = url.replace("file:///android_asset/", "");
                try (InputStream is = activity.getAssets().open(fileName)) {
                    int size = is.available();

                    byte[] buffer = new byte[size];

                    is.read(buffer);

                    stringJson = new String(buffer);
                } catch (IOException ex) {
                    Log.e(Settings.getTag(Credits.class.getSimpleName()), ex.getMessage());
                    ex.printStackTrace();
                    Toast.makeText(activity, "Failed to read credit info", Toast.LENGTH_SHORT).show();
                    return;
                }
                modelCredit = modelCredit.getModelCreditFromJson(stringJson);
                if (modelCredit == null) {
                    Toast.makeText(activity, "Failed to read credit info", Toast.LENGTH_SHORT).show();
                    return;
                }
                showCreditInfoDialog(modelCredit);
            } else if (url.startsWith("http")) {
                ProgressDialog progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Load Credit Info..");
                progressDialog.setCancelable(false);
                progressDialog.show();
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response -> {
                    progressDialog.dismiss();
                    ModelCredit modelCredit = new ModelCredit();
                    modelCredit = modelCredit.getModelCreditFromJson(response);
                    if (modelCredit == null) {
                        Toast.makeText(activity, "Failed to read credit info from server", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showCreditInfoDialog(modelCredit);
                }, error -> {
                    progressDialog.dismiss();
                    Toast.makeText(activity, "Failed to read credit info from server", Toast.LENGTH_SHORT).show();
                });
                stringRequest.setShouldCache(false);
                RequestQueue requestQueue = Volley.newRequestQueue(activity);
                requestQueue.add(stringRequest);
            } else {
                Toast.makeText(activity, "Credit info not available", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Does not touch triggerView, so it works with either constructor; the page comes from the
     * app's bundled assets.
     */
    public void showPrivacyPolicy() {
        ViewGroup viewGroup = activity.findViewById(androidx.appcompat.R.id.content);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        WebView webView = dialogView.findViewById(R.id.webView);
        webView.loadUrl("file:///android_asset/privacy.html");
    }
}
